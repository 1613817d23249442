/*
 * Shows one movie record from NaverData: its text fields, a rating bar, up to three link buttons
 * and a poster fetched over the network. Layout inflation binds the views in onFinishInflate. The
 * framework then calls initialize, and later onUpdateWidget. Each of those starts a background
 * thread that downloads the poster into mPosterImage and posts an empty message, while setData
 * fills the text and buttons on the calling thread. NaverMoviePosterHandler receives that message
 * on the looper of the thread that created the widget, and swaps the cover view for the poster.
 * Button taps open their links through ACTION_VIEW intents.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.NaverData;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * This class is the ui class for displaying naver movie service information.
 */
public final class NaverMovieWidget extends Widget<NaverData> {

    TextView txtMovieTitle;
    TextView txtMoviePlayFlag;
    TextView txtRatingScore;
    TextView txtMovieGenre;
    TextView txtMovieRuntime;
    TextView txtMovieOpenDate;
    TextView txtMovieDirectors;
    TextView txtMovieActors;
    TextView txtMovieGrade;
    ImageView mMoviePoster;
    WebView mWebViewPoster;
    Button mButtonBookingUrl;
    Button mButtonDetailUrl;
    Button mButtonSameNameUrl;
    RatingBar mMovieRatingBar;
    View divider1;
    View divider2;
    /**
     * Written by the download thread and read by the handler after the message arrives. It stays
     * null until a download decodes, and a failed later download leaves the previous bitmap in
     * place.
     */
    private Bitmap mPosterImage;
    /**
     * Set by initialize and returned by getApplicationId. It is also stored as the view tag.
     */
    private int appID;
    /**
     * Context from the constructor, used to start the browser activities from the button
     * listeners.
     */
    private Context mcontext;
    /**
     * A Handler built with no Looper argument binds to the looper of the thread running this field
     * initializer. Its handleMessage therefore runs there, not on the download thread.
     */
    private NaverMoviePosterHandler mHandler = new NaverMoviePosterHandler(this);

    /**
     * Constructor for NaverMovieWidget.
     * @param context Context
     * @param attrs AttributeSet
     */
    public NaverMovieWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run once the layout is inflated, so initialize and onUpdateWidget must
        // come after this method or setData would find null views.
        txtMovieTitle = (TextView) findViewById(R.id.naver_movie_title);
        txtMoviePlayFlag = (TextView) findViewById(R.id.naver_movie_playflag);
        txtRatingScore = (TextView) findViewById(R.id.naver_movie_ratingscore);
        txtMovieGenre = (TextView) findViewById(R.id.naver_movie_genre);
        txtMovieRuntime = (TextView) findViewById(R.id.naver_movie_runtime);
        txtMovieOpenDate = (TextView) findViewById(R.id.naver_movie_opendate);
        txtMovieDirectors = (TextView) findViewById(R.id.naver_movie_directors);
        txtMovieActors = (TextView) findViewById(R.id.naver_movie_actors);
        txtMovieGrade = (TextView) findViewById(R.id.naver_movie_grade);

        mButtonBookingUrl = (Button) findViewById(R.id.naver_movie_bookingUrl);
        mButtonDetailUrl = (Button) findViewById(R.id.naver_movie_detailUrl);
        mButtonSameNameUrl = (Button) findViewById(R.id.naver_movie_sameNameMovieUrl);
        mMovieRatingBar = (RatingBar) findViewById(R.id.naver_movie_ratingbar);
        mMoviePoster = (ImageView) findViewById(R.id.image_Movie_Poster);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);

    }

    @Override
    public void initialize(final NaverData mNaverData, final WidgetDecorator decor,
               final WidgetActionListener listener, final int AppID) {
        this.appID = AppID;
        // Tags the view with the application id boxed as an Integer, so the id can be read back
        // from the view itself.
        setTag(Integer.valueOf(appID));

        // The poster is fetched off the calling thread because opening and reading a URL stream
        // blocks. The UI views are touched only later, through mHandler.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                URL picURL = null;
                InputStream is = null;
                try {
                    // If the single-movie data is null, or the poster URL is malformed, the catch
                    // block handles the resulting exception.
                    String url = mNaverData.getNaverMovieSingleData().getPoster();
                    picURL = new URL(url);
                    is = picURL.openStream();
                    // Returns null when the stream is not a decodable image; the handler then
                    // keeps the ImageView's current drawable.
                    mPosterImage = BitmapFactory.decodeStream(is);
                    // Sent before the stream is closed, so the handler may already run while close
                    // is still pending.
                    mHandler.sendEmptyMessage(0);
                    is.close();
                } catch (Exception e) {
                    // The same message is sent on failure, so the cover view is hidden and the
                    // poster view is shown even when no image was loaded.
                    mHandler.sendEmptyMessage(0);
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        thread.start();

        // Text and buttons are filled at once, without waiting for the poster thread.
        if (mNaverData.getNaverMovieSingleData() != null) {
            setData(mNaverData.getNaverMovieSingleData());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setData(final NaverData.NaverMovieSingleData object) {

        txtMovieTitle.setText(object.getTitle());
        // An empty play flag hides its label with GONE, which frees its space; otherwise the label
        // shows the text. The value must be non-null, since equals is called on it.
        if (object.getPlayflag().equals("")) {
            txtMoviePlayFlag.setVisibility(View.GONE);
        } else {
            txtMoviePlayFlag.setText(object.getPlayflag());
            txtMoviePlayFlag.setVisibility(View.VISIBLE);
        }
        txtRatingScore.setText(object.getRating());
        txtMovieGenre.setText(object.getGenre());
        txtMovieRuntime.setText(object.getRuntime());
        txtMovieOpenDate.setText(object.getOpenDate());
        // Director, actor and grade lines take the form "<localized label> - <value>". For
        // example, a label of "Director" with the value "A, B" becomes "Director - A, B".
        txtMovieDirectors.setText(getResources().getString(R.string.naver_director) + " - "
                        + object.getDirectors());
        txtMovieActors.setText(getResources().getString(R.string.naver_actors)
                + " - " + object.getActors());
        txtMovieGrade.setText(getResources().getString(R.string.naver_grade)
                + " - " + object.getGrade());
        // The rating text must parse as a float, and it is halved for the bar. For example, "8.5"
        // gives 4.25 stars. Null or empty text leaves the bar at its previous value, while the
        // score label still gets the raw text.
        if (object.getRating() != null && !object.getRating().isEmpty()) {
            mMovieRatingBar.setRating(Float.parseFloat(object.getRating()) / 2);
        }
        // Indicator mode makes the bar display-only, so a tap cannot change the shown rating.
        mMovieRatingBar.setIsIndicator(true);
        // The detail button is always enabled, while booking and same-name buttons depend on their
        // URLs.
        mButtonDetailUrl.setEnabled(true);

        // Together with the block below, the net result is that the booking button and divider1
        // are shown and enabled only when the booking URL is non-empty. The same-name button and
        // divider2 are likewise tied to the same-name URL. For example, booking "" and same-name
        // "x" hide booking and show same-name.
        if (object.getBookingUrl().equals("")) {
             mButtonBookingUrl.setVisibility(View.GONE);
             mButtonBookingUrl.setEnabled(false);
             divider1.setVisibility(View.GONE);
             if (object.getSamenamesUrl().equals("")) {
                 mButtonSameNameUrl.setVisibility(View.GONE);
                 mButtonSameNameUrl.setEnabled(false);
                 divider2.setVisibility(View.GONE);
             } else {
                 mButtonSameNameUrl.setVisibility(View.VISIBLE);
                 mButtonSameNameUrl.setEnabled(true);
                 divider2.setVisibility(View.VISIBLE);
             }
        } else {
            mButtonBookingUrl.setVisibility(View.VISIBLE);
            mButtonBookingUrl.setEnabled(true);
            divider1.setVisibility(View.VISIBLE);
        }

        // This block re-applies both rules in the opposite nesting order. Its outcome matches the
        // block above for every pair of empty and non-empty URLs.
        if (object.getSamenamesUrl().equals("")) {
            mButtonSameNameUrl.setVisibility(View.GONE);
            mButtonSameNameUrl.setEnabled(false);
            divider2.setVisibility(View.GONE);
            if (object.getBookingUrl().equals("")) {
                 mButtonBookingUrl.setVisibility(View.GONE);
                 mButtonBookingUrl.setEnabled(false);
                 divider1.setVisibility(View.GONE);
            } else {
                mButtonBookingUrl.setVisibility(View.VISIBLE);
                mButtonBookingUrl.setEnabled(true);
                divider1.setVisibility(View.VISIBLE);
            }
        } else {
            mButtonSameNameUrl.setVisibility(View.VISIBLE);
            mButtonSameNameUrl.setEnabled(true);
            divider2.setVisibility(View.VISIBLE);
        }

        mButtonBookingUrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Each listener captures this call's object, so after an update the buttons open
               // the newest record's links.
               Intent intent = new Intent(Intent.ACTION_VIEW);
               String url = object.getBookingUrl();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                intent.setData(Uri.parse(url));
                mcontext.startActivity(intent);
            }
        });

        mButtonDetailUrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(Intent.ACTION_VIEW);
               String url = object.getDetailUrl();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                intent.setData(Uri.parse(url));
                mcontext.startActivity(intent);
            }
        });
        mButtonSameNameUrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(Intent.ACTION_VIEW);
               String url = object.getSamenamesUrl();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                intent.setData(Uri.parse(url));
                mcontext.startActivity(intent);
            }
        });
    }

    @Override
    public View onUpdateWidget(final Object data) {
        // The argument must be a NaverData, or the cast throws ClassCastException.
        final NaverData mNaverData = (NaverData) data;
        // This repeats the poster download from initialize for the new data. Each update starts
        // its own thread, and the last one to write mPosterImage before a message is handled
        // decides the image shown.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                URL picURL;
                InputStream is = null;
                try {
                    String url = mNaverData.getNaverMovieSingleData().getPoster();
                    picURL = new URL(url);
                    is = picURL.openStream();
                    mPosterImage = BitmapFactory.decodeStream(is);
                    mHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(0);
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        thread.start();

        if (mNaverData.getNaverMovieSingleData() != null) {
            setData(mNaverData.getNaverMovieSingleData());
        }

        // Returns null, so no replacement view is offered; the widget updates itself in place.
        return null;
    }

    @Override
    public void onRetireWidget(final Object data) {
    }

    @Override
    public int getApplicationId() {
        return appID;
    }

    @Override
    public int getWidgetId() {
        // Fixed widget id, the same value NaverRegionWidget and NewsDetailWidget return.
        return 2;
    }

    @Override
    public void handleUserClickEvents(final UserClickEventDetails mClickEventDetails) {
        // Forwards every click to the DataManager singleton with the fixed code 241.
        DataManager.getInstance().sendUserClickEvent(
            241, mClickEventDetails);
    }

    /**
     * Handler that shows the downloaded poster image on the UI thread.
     */
    private static class NaverMoviePosterHandler extends Handler {
        /**
         * A weak reference lets the widget be collected while messages are still queued;
         * handleMessage then does nothing.
         */
        private final WeakReference<NaverMovieWidget> outer;

        NaverMoviePosterHandler(NaverMovieWidget out) {
            this.outer = new WeakReference<NaverMovieWidget>(out);
        }

        @Override
        public void handleMessage(Message msg) {
            NaverMovieWidget o = outer.get();
            if (o != null) {
                // A null bitmap from a failed or undecodable download leaves the current image,
                // but the poster is still made visible.
                if (o.mPosterImage != null) {
                    o.mMoviePoster.setImageBitmap(o.mPosterImage);
                }
                o.mMoviePoster.setVisibility(View.VISIBLE);
                // Hides the cover view that sits in the poster's place until the first message
                // arrives.
                o.findViewById(R.id.text_Movie_Poster_Cover).setVisibility(View.GONE);
                o.mMoviePoster.invalidate();
            }
        }
    }
}
