/*
 * Renders a list of titled image groups as HTML in a newly created WebView that replaces the
 * contents of the layout's container, with the logo image view added after it. onFinishInflate
 * looks up the container and the logo, so initialize and onUpdateWidget, which both rebuild the
 * page through loadUI, need inflation to have finished first. Each entry adds an HTML-escaped
 * title in a fixed color and face, then one img tag per image URL.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.ImageURLData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.database.WolframAlphaData;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * this class will show wolfram Alpha details
 *
 */
public class WolframAlphaWidget extends Widget<ArrayList<WolframAlphaData>> implements View.OnClickListener{

	private Context mContext;
	private ImageView imgview;
	private int appID;
	private LinearLayout mainLayout;
	/**
	 * Passed with encoding to loadDataWithBaseURL so the built string is read as UTF-8 HTML.
	 */
	private String mimeType = "text/html";
	private String encoding = "UTF-8";
	/**
	 * this constructor initializes the context
	 * @param context
	 * @param attrs
	 */
	public WolframAlphaWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void onClick(View arg0) 
	{

	}

	@Override
	public int getApplicationId() {
		return appID;
	}

	@Override
	public int getWidgetId() 
	{
		// The widget id is fixed at 1 regardless of the data or app id passed to initialize.
		return 1;
	}
	
	@Override
	public void onFinishInflate() 
	{
		super.onFinishInflate();
		mainLayout = (LinearLayout)findViewById(R.id.wolfram_layout);
		imgview = (ImageView)findViewById(R.id.logo_image);
		
	}	
	
	@Override
	public void initialize(ArrayList<WolframAlphaData> data, WidgetDecorator decor, WidgetActionListener wal, int AppID)
	{
		appID = AppID;
		loadUI(data);
	}
	
	private void loadUI(ArrayList<WolframAlphaData> data)
	{
		StringBuilder builder = new StringBuilder();
		createHTML(builder, data);
		
		loadHTML(builder);		
	}
	
	private void loadHTML(StringBuilder sbb)
	{	
		WebView webView = new WebView(mContext);
		// An empty base URL and history URL are passed, so the page is loaded from the built
		// string alone.
		webView.loadDataWithBaseURL("", sbb.toString(), mimeType, encoding, "");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 5, 5, 5);
		// Clearing first drops the WebView from any earlier load, so repeated updates replace the
		// page instead of stacking pages, and the logo is added again below the new one.
		mainLayout.removeAllViews();
		mainLayout.addView(webView, params);
		mainLayout.addView(imgview);
	}

	private String createHTML(StringBuilder stb,ArrayList<WolframAlphaData> response){

		stb.append("<br/>");
		for(WolframAlphaData wolf:response){
			makeHeaderHTML(wolf.getTitle(),stb);
			makeImageHTML(wolf.getUrl(),stb);
		}
		return stb.toString();
	}

	private void makeHeaderHTML(String text, StringBuilder stb)
	{
		String color = "#2396C5";
		stb.append("<font color='").append(color).append("' face=\"Times New Roman\">");
		// String.valueOf turns a null title into the text "null", and htmlEncode escapes
		// characters such as < and & so the title can't inject markup.
		stb.append(TextUtils.htmlEncode(String.valueOf(text)));
		stb.append("</font><br/><br/>");
	}
	
	private void makeImageHTML(List<ImageURLData> imageUrlList,StringBuilder stb){
		
		for(ImageURLData imgData:imageUrlList){
					stb.append("<img  style=\"margin-left: 0px; margin-right: 8px;\" src='");
					stb.append(TextUtils.htmlEncode(String.valueOf(imgData.getUrl()))).append("'");
					// Images wider than 300 are stretched to the full width; e.g. width 450 adds
					// width="100%", while width 300 keeps its natural size.
					if(imgData.getWidth() > 300) 
					{
						stb.append(" width=\"100%\"");
					}
					stb.append(" /><br/><br/>");
				}
		stb.append("<br/>");		
	}
	
	
	@Override
	public void handleUserClickEvents(UserClickEventDetails clickEventDetails){

	}

	@SuppressWarnings("unchecked")
	@Override
	public View onUpdateWidget(Object data) 
	{
		// Null data leaves the current page in place. This method always returns null.
		if(data != null)
		{
			loadUI((ArrayList<WolframAlphaData>) data);
		}
		return null;
	}
	
	@Override
	public void onRetireWidget(Object data) 
	{
		
	}
}
