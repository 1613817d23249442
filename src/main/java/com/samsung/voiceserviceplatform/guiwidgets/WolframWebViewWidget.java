/*
 * Holds a web-search data object and, when the layout's button is clicked, opens its launch URL in
 * another activity with an ACTION_VIEW intent after checking and, if needed, re-encoding it.
 * initialize must run before any click, since it looks up the button, stores the data and
 * registers this view as the click listener. An invalid or unencodable URL shows a toast, while a
 * missing activity to handle the intent is only logged.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.Toast;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.database.WolframAlphaData;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class WolframWebViewWidget extends Widget<Object> implements View.OnClickListener
{

	private WolframAlphaData mWebSearchData;
	private Context mContext;
	private Button mButton;

	/**
	 * this constructor initializes the Context object
	 * @param context
	 * @param attrs
	 */
	public WolframWebViewWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	public void initialize(Object data, WidgetDecorator widgetDecorator, WidgetActionListener mActionListener, int AppID) 
	{
		// The button comes from the inflated layout, so initialize must run after inflation or
		// findViewById returns null.
		mButton = (Button) findViewById(R.id.button);
		mWebSearchData = (WolframAlphaData) data;
		mButton.setOnClickListener(this);
	}

	@Override
	public View onUpdateWidget(Object data) {
		return null;

	}

	@Override
	public void onRetireWidget(Object data) 
	{

	}

	@Override
	public int getApplicationId() 
	{
		// Both ids are fixed at 0, whatever app id initialize received.
		return 0;
	}

	@Override
	public int getWidgetId() 
	{
		return 0;
	}

	@Override
	public void handleUserClickEvents(UserClickEventDetails clickEventDetails) 
	{
		
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.button:
			launchBrowser();			
			break;
		}
	}


	/**
	 * This method validates and re-encodes the launch url and opens it in a browser
	 */
	public void launchBrowser() 
	{	
	
				String url = "";
				Intent launchUrl;

				// With no data stored, a click does nothing.
				if(mWebSearchData != null)
				{
					url = mWebSearchData.getLaunchurl();

					if ((url != null) && (!url.isEmpty())) 
					{
						url = url.trim();
					}
					try {
						
																
						// A null or empty URL fails this check and shows the "Invalid URL" toast.
						if(URLUtil.isValidUrl(url))
						{
							// Parsing with URL yields the separate parts used to rebuild the URI
							// below; an unknown protocol throws MalformedURLException, handled by
							// the toast further down.
							URL urlValiditychk=new URL(url);
							
							// A URL that is already well formed is kept as it is. Otherwise, splitting
							// the URL into its parts and rebuilding it with the multi-argument URI
							// constructor quotes characters not legal in each part. For example, a
							// space in the path becomes %20.
							URI uri;
							try {
								uri = new URI(url);
							} catch (URISyntaxException notEncoded) {
								uri = new URI(urlValiditychk.getProtocol(), urlValiditychk.getUserInfo(), urlValiditychk.getHost(),
										urlValiditychk.getPort(),urlValiditychk.getPath(), urlValiditychk.getQuery(), urlValiditychk.getRef());
							}
							URL correctEncodedURL=uri.toURL();
							
							 // The intent carries the encoded form, so the receiving activity gets
							 // a URL with illegal characters already escaped.
							 launchUrl = new Intent(Intent.ACTION_VIEW,Uri.parse(correctEncodedURL.toString()));						
							mContext.startActivity(launchUrl);
						}
						else
						{
							Toast toast=Toast.makeText(mContext,"Invalid URL", Toast.LENGTH_LONG);
							toast.show();
						}							
					}
					
					catch (ActivityNotFoundException exception) 
					{
						exception.printStackTrace();
					}
					catch (MalformedURLException e) {
						
						Toast.makeText(mContext,"Invalid Character in URL" , Toast.LENGTH_LONG).show();;						
						
						e.printStackTrace();
					} catch (URISyntaxException e) {
						
						Toast.makeText(mContext,"Invalid Character in URL" , Toast.LENGTH_LONG).show();;
						
						e.printStackTrace();
					}
				}

			}		
	}
