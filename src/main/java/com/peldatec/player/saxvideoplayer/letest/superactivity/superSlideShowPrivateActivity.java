/*
 * Full-screen slideshow over the shared static superConstants.PRIVATE_IMAGE_LIST, starting at the
 * position from the intent extras. Each page's image is loaded from the item's getMediaNewPath. A
 * Handler moves the pager forward first after 1000 ms and then at the interval stored under
 * "SlideTimeDelay" by the settings screen. A touch on the pager or the end of the list calls
 * onBackPressed. Unlike the other slideshow, that first call both cancels the timer and closes the
 * screen.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.cuneytayyildiz.gestureimageview.GestureImageView;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;
import com.peldatec.player.saxvideoplayer.letest.superutils.superZoomOutViewPagerTransformerSuper;
import com.peldatec.player.saxvideoplayer.letest.superwidget.superCustomViewPager;

public class superSlideShowPrivateActivity extends AppCompatActivity {

    /**
     * Used only as the Context for reading the stored slide delay.
     */
    private Activity dActivity = this;
    public int dCurrentPos = 0;
    public Handler dHandler;
    public Runnable dRunnable;
    public superCustomViewPager dViewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_slide_show);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The intent must carry extras, since getExtras() is dereferenced directly. A missing
        // position key gives 0.
        this.dCurrentPos = getIntent().getExtras().getInt(superConstants.INT_position, 0);

        this.dViewPager = findViewById(R.id.viewpager);
        this.dViewPager.setAdapter(new SimplePagerAdapter());
        this.dViewPager.setCurrentItem(this.dCurrentPos);
        // Passing true draws pages in reverse order, as the zoom-out transformer needs for
        // overlapping pages.
        this.dViewPager.setPageTransformer(true, new superZoomOutViewPagerTransformerSuper());

        dHandler = new Handler();


        // The stored delay is read once here in seconds (the settings dialog accepts decimals such
        // as "2.5"), so a change in settings applies only to the next slideshow that is started.
        final float delaySeconds = Float.parseFloat(superSharedPref.getSharedPrefData(dActivity, "SlideTimeDelay"));

        dRunnable = new Runnable() {
            @Override
            public void run() {

                // Keeps the field on the running instance, which is the one that removeCallbacks
                // in onBackPressed cancels.
                dRunnable = this;

                // Pages advance every delaySeconds, so a stored "3" gives 3000 ms, and the
                // slideshow closes when the index passes the list size.
                if (dCurrentPos + 1 <= superConstants.PRIVATE_IMAGE_LIST.size()) {
                    dViewPager.setCurrentItem(++dCurrentPos, true);
                    // The cast to long drops any fraction of a millisecond: "2.5" gives 2500 ms,
                    // and "1.0005" gives 1000.5, stored as 1000.
                    dHandler.postDelayed(dRunnable, (long) (delaySeconds * 1000));
                } else {
                    onBackPressed();
                }
            }
        };

        // The first advance always waits 1000 ms, whatever delay is stored.
        dHandler.postDelayed(dRunnable, 1000);

        // The first event of a touch cancels the timer and closes the screen. Later events of the
        // same gesture find dHandler null and skip the cancel step.
        dViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                switch (motionEvent.getAction()) {


                }


                onBackPressed();
                return false;
            }
        });


    }

    public class SimplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return superConstants.PRIVATE_IMAGE_LIST.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GestureImageView gestureImageView = new GestureImageView(container.getContext());
            gestureImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            Glide.with(container.getContext())
                    .load(superConstants.PRIVATE_IMAGE_LIST.get(position).
                            getMediaNewPath()).override(800, 800).into(gestureImageView);


            container.addView(gestureImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return gestureImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * An object not found in the list returns POSITION_NONE, so ViewPager drops that page when
         * notifyDataSetChanged is called.
         */
        @Override
        public int getItemPosition(Object object) {
            if (superConstants.PRIVATE_IMAGE_LIST.contains(object)) {
                return superConstants.PRIVATE_IMAGE_LIST.indexOf(object);
            } else {
                return POSITION_NONE;
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


    }

    //android back press
    @Override
    public void onBackPressed() {
        // The null check lets repeated calls, such as several touch events, run safely. The timer
        // is cancelled before finishing so no tick runs against a closing activity.
        if (dHandler != null) {
            dHandler.removeCallbacks(dRunnable);
            dHandler = null;
        }
        super.onBackPressed();
        System.gc();
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
