/*
 * Shows a digit by setting its background from TimerWidget's digit drawable arrays, and sizes
 * itself exactly to its layout params.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NumberImageView extends ImageView {

	public NumberImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNumber(int number){
		// Negative numbers are ignored; larger ones must be below the array length.
		if(number>=0)setBackgroundResource(TimerWidget.timeNumber[number]);
	}
	
	public void setNumberEnable(int number){
		if(number>=0)setBackgroundResource(TimerWidget.sEnabledNumber[number]);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams param = getLayoutParams();
		// Measure specs are ignored, so the layout params must hold explicit pixel sizes.
		setMeasuredDimension(param.width, param.height);
		
	}
	
	

}
