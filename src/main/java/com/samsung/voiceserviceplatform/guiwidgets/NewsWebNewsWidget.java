/*
 * Opens a news item's web address in whichever app handles ACTION_VIEW, on initialize or update,
 * when the action name is "Web News"; any other action name does nothing. The address is trimmed,
 * checked with URLUtil.isValidUrl and turned back into a string through java.net.URL before
 * launch. An invalid address shows an "Invalid URL" toast. The widget keeps no state besides its
 * context.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.samsung.voiceserviceplatform.database.SamsungNewsDescData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.net.MalformedURLException;
import java.net.URL;

public class NewsWebNewsWidget extends Widget<Object> {
	
	private Context mContext;
	
	public NewsWebNewsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

	}

	@Override
	public void initialize(Object data, WidgetDecorator decor, WidgetActionListener listener, int AppID) {
		if(data!=null) {
			launchBrowser(data);
		}
	}
	
	public void launchBrowser(Object object){
		if(object!=null) {
			SamsungNewsDescData webnewsObject = (SamsungNewsDescData)object;
			if(webnewsObject.getActionName().equalsIgnoreCase("Web News")) {
				String urlString=webnewsObject.getUrl();
				
				if(urlString!= null && (!urlString.isEmpty()))urlString=urlString.trim();

				try {
	
				if(URLUtil.isValidUrl(urlString)){
					URL url = new URL(urlString);
					String url2String = url.toString();
					Intent launchUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url2String));
					mContext.startActivity(launchUrl);
				}
				else
				{
					Toast toast = Toast.makeText(mContext, "Invalid URL", Toast.LENGTH_LONG);
		              toast.show();
				}
			
					}
				catch(ActivityNotFoundException exception)
				{
					exception.printStackTrace();
				}
				catch (MalformedURLException e) {
					Toast.makeText(mContext , "Invalid URL" , Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public View onUpdateWidget(Object data) {
		if(data != null) {
			launchBrowser(data);
		}
		return null;
	}

	@Override
	public void onRetireWidget(Object data)
	{
		
	}

	@Override
	public int getApplicationId() {
		// Always reports application id 0, whatever AppID initialize received.
		return 0;
	}

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        
    }

    @Override
    public int getWidgetId() {
        
        return 4;
    }

}
