/*
 * Shows a ranked list of up to six movies, each with poster, grade badge, rating and cast, plus a
 * More button that opens one shared URL. initialize sets the heading, builds the rows and captures
 * the More URL from the first entry; onUpdateWidget only rebuilds the rows. Rows are produced by
 * an adapter that is never attached to a list: its views are added straight into a LinearLayout.
 * Each row starts its own background task that downloads the poster named by the ImageView's tag
 * and sets it on the UI thread.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.NaverData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public final class NaverMovieChoiceWidget extends Widget<NaverData> implements View.OnClickListener {
    private Button mButtonMore;
    private LinearLayout layoutContainer;
    /**
     * Held per instance, so each widget's More button goes to the page of its own list.
     */
    private String moreUrl;
    private TextView txtMovieList;
	private Context mContext;
	private int mAppId;
	
	
    /** Age rating grade of a movie */
    public enum GradeInt {
        MOVIE_GRADE_12_OVER, MOVIE_GRADE_15_OVER,
        MOVIE_GRADE_18_OVER, MOVIE_GRADE_ALL, MOVIE_GRADE_UNKNOWN
    };
    
    public NaverMovieChoiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        layoutContainer = (LinearLayout) findViewById(R.id.movie_list_container);
        mButtonMore = (Button) findViewById(R.id.button_more);
        txtMovieList = (TextView) findViewById(R.id.text_Movie_MainTitle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Measurement is left entirely to the parent class.
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean isWidgetReplaceable() {
        return true;
    }

    @Override
    public void initialize(NaverData naver_data, WidgetDecorator decor, WidgetActionListener listener, int ApplicationID) {
		mAppId = ApplicationID;

		txtMovieList.setText(R.string.movie_list);

		if(naver_data.getNaverMovieChoiceData() != null) {
			setNaverMovieData(naver_data.getNaverMovieChoiceData());
		    // Reads entry 0 when the list has any entries. Only the first
		    // entry's more-URL is kept.
		    if (!naver_data.getNaverMovieChoiceData().isEmpty()) {
		        moreUrl = naver_data.getNaverMovieChoiceData().get(0).getMoreUrl();
		    }
		}
    
		mButtonMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if (moreUrl == null) {
                    return;
                }
                Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(moreUrl));
                mContext.startActivity(intentWeb);
			}
		});
    }

    @Override
    public View onUpdateWidget(Object object) {
        NaverData naverDataList = (NaverData) object;
		if(naverDataList.getNaverMovieChoiceData() != null) {
			setNaverMovieData(naverDataList.getNaverMovieChoiceData());
		}
        return null;
    }

    private void setNaverMovieData(ArrayList<NaverData.NaverMovieChoiceData> naverMovieDataList) {
        if(naverMovieDataList != null) {
    		ViewGroup.LayoutParams params;
    		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    		// Clearing first keeps repeated updates from stacking rows.
    		layoutContainer.removeAllViews();
        
            // The adapter only builds row views; every call passes a null convertView, so every
            // row is inflated fresh rather than recycled.
            NaverMovieListAdapter mAdapter = new NaverMovieListAdapter(getContext(), naverMovieDataList);
            for (int i = 0; i < mAdapter.getCount(); ++i) {
                View viewList = mAdapter.getView(i, null, null);
                layoutContainer.addView(viewList, params);
            }
        }
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        // Click details are forwarded to the DataManager singleton tagged with the fixed code 241.
        DataManager.getInstance().sendUserClickEvent(241, mClickEventDetails);
    }

    @Override
    public int getWidgetId() {
        return 3;
    }

    class NaverMovieListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        ArrayList<NaverData.NaverMovieChoiceData> naverMovieDataList;

        NaverMovieListAdapter(Context context, ArrayList<NaverData.NaverMovieChoiceData> naverMovieDataList1) {
            mInflater = LayoutInflater.from(context);
            naverMovieDataList = naverMovieDataList1;
        }

        public int getCount() {
            // The list is capped at six rows, so nine entries yield six and four yield four.
            return (naverMovieDataList.size() <= 6) ? naverMovieDataList.size() : 6;
        }

        public Object getItem(int position) {
            return naverMovieDataList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v = convertView;

            if (v == null) {
                v = mInflater.inflate(R.layout.item_naver_movie_choice, null);
                holder = new ViewHolder();
                holder.actors = (TextView) v.findViewById(R.id.mv_item_actors);
                holder.opendate = (TextView) v.findViewById(R.id.mv_item_open_date);
                holder.title = (TextView) v.findViewById(R.id.mv_item_title);
                holder.directors = (TextView) v.findViewById(R.id.mv_item_directors);
                holder.grade = (TextView) v.findViewById(R.id.mv_item_grade);
                holder.movieRank = (TextView) v.findViewById(R.id.text_Movie_Rank);
                holder.poster = (ImageView) v.findViewById(R.id.mv_item_imageviewposter);
                holder.rating = (RatingBar) v.findViewById(R.id.mv_item_ratingbar);
                holder.ratingValue = (TextView) v.findViewById(R.id.mv_item_rating_value);
                holder.mMovieDivider = v.findViewById(R.id.movie_divider);

                v.setTag(holder);

            } else {
                holder = (ViewHolder) v.getTag();
            }
            
            // For four rows: row 0 gets the top selector, row 3 the bottom one, rows 1 and 2 the
            // middle one. A single row counts as top.
            if (position == 0) {
	            v.setBackgroundResource(R.drawable.list_selector_top);
	        } else if (position >= this.getCount() - 1) {
	        	v.setBackgroundResource(R.drawable.list_selector_bottom);
	        } else {
	        	v.setBackgroundResource(R.drawable.list_selector_middle);
	        }

            final NaverData.NaverMovieChoiceData naverMovieChoiceData = naverMovieDataList.get(position);
            holder.actors.setText(naverMovieChoiceData.getActors());
            holder.opendate.setText(naverMovieChoiceData.getOpenDate());
            holder.title.setText(naverMovieChoiceData.getTitle());
            holder.directors.setText(naverMovieChoiceData.getDirectors());
            holder.ratingValue.setText(naverMovieChoiceData.getRating());
            // Ranks are one-based: position 0 shows "1".
            holder.movieRank.setText(String.valueOf(position + 1));
            
            // The poster URL travels in the ImageView's tag, which the download task reads back on
            // its background thread.
            holder.poster.setTag(naverMovieChoiceData.getPoster());


            new GetPosterImage().execute(holder.poster);
            
            // The score is halved before display: "8.6" shows 4.3 stars. A null or empty score
            // leaves the bar at its layout default.
            if (naverMovieChoiceData.getRating() != null && !naverMovieChoiceData.getRating().isEmpty()) {
                float numRate = Float.parseFloat(naverMovieChoiceData.getRating());
                holder.rating.setRating(numRate / 2);
            }
            // Indicator mode stops the user from changing the stars.
            holder.rating.setIsIndicator(true);

            TextView gradeView = holder.grade;
            GradeInt grade = getGradeToInt(naverMovieChoiceData.getGrade());
            // Both MOVIE_GRADE_ALL and an unrecognised grade show the "A" badge.
            switch (grade) {
                case MOVIE_GRADE_12_OVER:
                    gradeView.setBackgroundResource(R.drawable.movie_age_15_bg);
                    gradeView.setText("12");
                    break;
                case MOVIE_GRADE_15_OVER:
                    gradeView.setBackgroundResource(R.drawable.movie_age_15_bg);
                    gradeView.setText("15");
                    break;
                case MOVIE_GRADE_18_OVER:
                    gradeView.setBackgroundResource(R.drawable.movie_age_18_bg);
                    gradeView.setText("18");
                    break;
                case MOVIE_GRADE_ALL:
                    gradeView.setBackgroundResource(R.drawable.movie_age_all_bg);
                    gradeView.setText("A");
                    break;
                default:
                    gradeView.setBackgroundResource(R.drawable.movie_age_all_bg);
                    gradeView.setText("A");
                    break;
            }
	        
	        // For three rows, rows 0 and 1 keep their divider and row 2 loses it; a single row
	        // also loses its divider through the check below.
	        if (position != 0) {
	            if (position >= this.getCount() - 1) {
	                holder.mMovieDivider.setVisibility(View.INVISIBLE);		                
	            } else {
	            	v.setBackgroundResource(R.drawable.list_selector_middle);
	            }
	        }
	        if ( position == this.getCount() -1 )
	            v.findViewById(R.id.movie_divider).setVisibility(View.GONE);

            // The listener captures this row's entry, so each row opens its own service URL.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = naverMovieChoiceData.getserviceUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;

                    intent.setData(Uri.parse(url));
                    mContext.startActivity(intent);
                }
            });

            holder.position = position;
            return v;
        }

        class ViewHolder {
            int position;
            TextView actors;
            TextView opendate;
            TextView title;
            TextView directors;
            TextView grade;
            TextView movieRank;
            TextView ratingValue;
            View mMovieDivider;
            ImageView poster;
            RatingBar rating;
        }
    }

    /**
     * Prefix checks run first, so any grade starting with "18" matches before the exact
     * comparisons with the localized strings. Null or empty input, or text matching nothing, gives
     * MOVIE_GRADE_UNKNOWN.
     */
    public GradeInt getGradeToInt(String grade) {
        if (grade == null || grade.length() == 0) {
            return GradeInt.MOVIE_GRADE_UNKNOWN;
        }
        if (grade.startsWith("12")) {
            return GradeInt.MOVIE_GRADE_12_OVER;
        } else if (grade.startsWith("15")) {
            return GradeInt.MOVIE_GRADE_15_OVER;
        } else if (grade.startsWith("18")) {
            return GradeInt.MOVIE_GRADE_18_OVER;
        } else if (grade.equals(mContext.getString(R.string.movie_grade_18_over))) {
            return GradeInt.MOVIE_GRADE_18_OVER;
        } else if (grade.equals(mContext.getString(R.string.movie_teenanger_prohibited))) {
            return GradeInt.MOVIE_GRADE_18_OVER;
        } else if (grade.equals(mContext.getString(R.string.movie_grade_all))) {
            return GradeInt.MOVIE_GRADE_ALL;
        }
        return GradeInt.MOVIE_GRADE_UNKNOWN;
    }
    /**
     * A new task is created per row, so its fields belong to one download only.
     */
    private class GetPosterImage extends AsyncTask<ImageView, Void, Bitmap> {
        ImageView image = null;
        Bitmap bm = null;
        String url = null;

        @Override
        protected Bitmap doInBackground(ImageView... params) {
            // Naming the worker thread makes these downloads identifiable in thread dumps.
            Thread.currentThread().setName("MovieChoiceWidget");
            image = params[0];
            url = (String) image.getTag();
            return download_image(url);
        }

        /**
         * This runs on the UI thread; a null bitmap from a failed download clears the image.
         */
        protected void onPostExecute(Bitmap result) {
            image.setImageBitmap(result);
        }

        private Bitmap download_image(String url) {
            HttpURLConnection httpCon = null;
            try {
                URL imageUrl = new URL(url);;
                httpCon = (HttpURLConnection) imageUrl
                        .openConnection();

                // A non-200 status is only logged and reading continues; an error status usually
                // makes getInputStream throw, which the catch below turns into a null result.
                if (httpCon.getResponseCode() != 200) {
                    Log.d("jdoe", "Failed to connect");
                }
                InputStream is = httpCon.getInputStream();

                // decodeStream returns null when the bytes are not a decodable image.
                bm = BitmapFactory.decodeStream(is);

                is.close();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is released even when reading or decoding failed.
                if (httpCon != null) {
                    httpCon.disconnect();
                }
            }
            return bm;
        }

    }

    @Override
    public void onRetireWidget(Object object) {
    }

	@Override
	public int getApplicationId() {
		return mAppId;
	}
	
}
