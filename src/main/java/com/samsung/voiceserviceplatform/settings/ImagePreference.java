/*
 * Preference row whose widget area holds an image. Visibility and bitmap are kept in fields so
 * they can be set before the row's view exists, and updateUI applies them once onCreateView has
 * found the ImageView.
 */
package com.samsung.voiceserviceplatform.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.voiceserviceplatform.R;

class ImagePreference extends Preference {

	private ImageView imageView;
	private int visibility = View.VISIBLE;
	private Bitmap bitmap = null;

	public ImagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.preference_with_image);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View v = super.onCreateView(parent);
		imageView = (ImageView) v.findViewById(R.id.preferenceImage);
		updateUI();
		return v;
	}

	@Deprecated
	public ImageView getImageView(){
		return imageView;
	}
	
	private void updateUI() {
		// Returns without effect until the view exists; onCreateView applies the stored values
		// later.
		if (imageView != null) {
			imageView.setVisibility(visibility);
			imageView.setImageBitmap(bitmap);
		}
	}

	public void setImageViewVisibility(int vis) {
		this.visibility = vis;
		updateUI();
	}

	public void setImageViewBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		updateUI();
	}
}
