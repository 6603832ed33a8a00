/*
 * Full-screen slideshow that advances automatically over the shared static
 * superShowImageActivity.CUSTOM_LIST, starting at the position passed in the intent extras. A
 * Handler posts a Runnable that moves the pager one page forward and reposts itself every 2000 ms,
 * with the first move after 1000 ms. The adapter builds one zoomable image view per page and loads
 * each item's media path with Glide. Touching the pager and reaching the end of the list both call
 * onBackPressed. Its first call cancels the timer and clears the handler, and only a later call
 * closes the screen.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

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
import com.peldatec.player.saxvideoplayer.letest.superutils.ZoomInPageTransformer;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superwidget.superCustomViewPager;

public class superSlideShowActivity extends AppCompatActivity {

    public Handler dHandler;
    public Runnable dRunnable;
    public int dCurrentPos = 0;
    public superCustomViewPager dViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_slide_show);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The launching intent must carry extras, since getExtras() is dereferenced directly. A
        // missing position key gives 0.
        this.dCurrentPos = getIntent().getExtras().getInt(superConstants.INT_position, 0);

        this.dViewPager = findViewById(R.id.viewpager);
        this.dViewPager.setAdapter(new SimplePagerAdapter());
        this.dViewPager.setCurrentItem(this.dCurrentPos);
        // Passing false draws pages in forward order while ZoomInPageTransformer animates them.
        this.dViewPager.setPageTransformer(false, new ZoomInPageTransformer());

        dHandler = new Handler();
        dRunnable = new Runnable() {
            @Override
            public void run() {

                // Keeps the field pointing at the running instance, which is the one that
                // removeCallbacks in onBackPressed cancels.
                dRunnable = this;

                // With 3 items starting at 0: pages 1 and 2 are shown. Then 3 <= 3 sets item 3,
                // which ViewPager clamps to the last page, and dCurrentPos becomes 3. On the next
                // tick 4 <= 3 fails and onBackPressed runs.
                if (dCurrentPos + 1 <= superShowImageActivity.CUSTOM_LIST.size()) {
                    dViewPager.setCurrentItem(++dCurrentPos, true);
                    dHandler.postDelayed(dRunnable, 2000);
                } else {
                    onBackPressed();
                }
            }
        };

        dHandler.postDelayed(dRunnable, 1000);

        // The listener fires for every event of a gesture, so one tap (down, then up) calls
        // onBackPressed at least twice. The first call stops the timer and a later one closes the
        // screen. Returning false still lets the pager handle the event.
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

    /**
     * Each page object is the view itself, which is why isViewFromObject compares by identity.
     */
    public class SimplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return superShowImageActivity.CUSTOM_LIST.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GestureImageView gestureImageView = new GestureImageView(container.getContext());
            gestureImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The 800 x 800 override caps the decoded bitmap size, which keeps memory bounded for
            // large photos.
            Glide.with(container.getContext())
                    .load(superShowImageActivity.CUSTOM_LIST.get(position).
                            getMediaPath()).override(800, 800).into(gestureImageView);


            container.addView(gestureImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return gestureImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // An object not found in the list returns POSITION_NONE, which makes ViewPager drop
            // and rebuild that page when notifyDataSetChanged is called.
            if (superShowImageActivity.CUSTOM_LIST.contains(object)) {
                return superShowImageActivity.CUSTOM_LIST.indexOf(object);
            } else {
                return POSITION_NONE;
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }


    /**
     * Any exception thrown while cancelling or closing is caught and ignored. System.gc() only
     * asks the VM to collect.
     */
    @Override
    public void onBackPressed() {
        try {
            if (dHandler != null) {
                dHandler.removeCallbacks(dRunnable);
                dHandler = null;
            } else {

                super.onBackPressed();
                System.gc();
            }
        } catch (Exception e) {

        }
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
