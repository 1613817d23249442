package com.samsung.voiceserviceplatform.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.voiceserviceplatform.tutorial.fork.SVoiceTutorialWidget;

/**
 * Listening level bars around the mic button (R.id.mic_animation_container). update takes the bar
 * height in dp worked out from the input level; the bars are drawn centred, the middle one at that
 * height and the outer ones shorter. initListeningAnimForTutorial plays a canned level sequence
 * for the tutorial, where there is no real input.
 */
public class ListeningView extends View {

	/**
	 * Relative height of each bar; the middle bar gets the full height passed to update.
	 */
	private static final float[] BAR_PROFILE = { 0.45f, 0.7f, 1.0f, 0.7f, 0.45f };
	private static final float BAR_WIDTH_DP = 6f;
	private static final float BAR_GAP_DP = 5f;
	/**
	 * Smallest height handed to update (level 0 plus the offset of 12), shown while silent.
	 */
	private static final int MIN_BAR_HEIGHT_DP = 12;
	private static final int BAR_COLOR = 0xFF2BB0C2;
	/**
	 * Canned bar heights for the tutorial, one per frame.
	 */
	private static final int[] TUTORIAL_LEVELS = { 12, 24, 40, 58, 64, 52, 36, 20, 30, 48, 64, 88,
			60, 42, 26, 16, 34, 56, 64, 44, 28, 12 };
	private static final int TUTORIAL_FRAME_MS = 100;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBarRect = new RectF();
	private final float mDensity;
	private int mBarHeight = MIN_BAR_HEIGHT_DP;
	private int mTutorialFrame = -1;

	private final Runnable mTutorialStep = new Runnable() {
		@Override
		public void run() {
			if (mTutorialFrame < 0 || mTutorialFrame >= TUTORIAL_LEVELS.length) {
				// The sample command has been "heard": the tutorial moves on to its thinking stage.
				if (mTutorialFrame >= 0 && SVoiceTutorialWidget.mHandler != null) {
					SVoiceTutorialWidget.mHandler.sendEmptyMessage(
							SVoiceTutorialWidget.START_THINKING_STATE_TUTORIAL);
				}
				mTutorialFrame = -1;
				setLevel(MIN_BAR_HEIGHT_DP);
				return;
			}
			setLevel(TUTORIAL_LEVELS[mTutorialFrame++]);
			postDelayed(this, TUTORIAL_FRAME_MS);
		}
	};

	public ListeningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mPaint.setColor(BAR_COLOR);
		mPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * barHeight is in dp, for example 52 for a medium level and 88 for a loud one. A live level
	 * stops a running tutorial animation.
	 */
	public void update(int barHeight) {
		stopTutorialAnim();
		setLevel(barHeight);
	}

	/**
	 * Starts the canned sequence from its first frame; it ends by falling back to the silent
	 * height.
	 */
	public void initListeningAnimForTutorial() {
		stopTutorialAnim();
		mTutorialFrame = 0;
		post(mTutorialStep);
	}

	private void stopTutorialAnim() {
		mTutorialFrame = -1;
		removeCallbacks(mTutorialStep);
	}

	private void setLevel(int barHeight) {
		mBarHeight = Math.max(barHeight, MIN_BAR_HEIGHT_DP);
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTutorialAnim();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float barWidth = BAR_WIDTH_DP * mDensity;
		float gap = BAR_GAP_DP * mDensity;
		float totalWidth = BAR_PROFILE.length * barWidth + (BAR_PROFILE.length - 1) * gap;
		float left = (getWidth() - totalWidth) / 2f;
		float centerY = getHeight() / 2f;
		// Bars never grow past the view's own height.
		float maxHeight = getHeight();
		float radius = barWidth / 2f;

		for (int i = 0; i < BAR_PROFILE.length; i++) {
			float height = Math.min(mBarHeight * BAR_PROFILE[i] * mDensity, maxHeight);
			height = Math.max(height, barWidth);
			mBarRect.set(left, centerY - height / 2f, left + barWidth, centerY + height / 2f);
			canvas.drawRoundRect(mBarRect, radius, radius, mPaint);
			left += barWidth + gap;
		}
	}
}
