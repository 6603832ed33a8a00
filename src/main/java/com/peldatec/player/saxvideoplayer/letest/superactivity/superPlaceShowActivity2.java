/*
 * Shows a full-screen, swipeable viewer over the image list held in the static
 * superPlaceItemActivity.placesImages, starting at the index passed as the "placePos" extra.
 * onCreate binds the views and hides both bars, then initData attaches a SlideAdapter2 that reads
 * the same shared list for its page count and each page's path, so that list must already be
 * filled when this activity starts. Swiping updates the title and the favorite icons, which are
 * looked up through superDBHelper. Taps on a page image come back to this activity's onClick,
 * which shows or hides the bars.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cuneytayyildiz.gestureimageview.GestureImageView;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesImages;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superReaderViewPagerTransformer;

import java.io.File;
import java.util.ArrayList;

public class superPlaceShowActivity2 extends AppCompatActivity implements View.OnClickListener {
    public Activity dActivity;
    public Toolbar dToolbar;
    public TextView dTxtImageName;
    public ViewPager dViewPager;
    public SlideAdapter2 dAdapter;
    public File dFile;
    public LinearLayout dLlOperation;
    public superDBHelper dSuperDBHelper;
    ImageView ivFav, ivUnFav;
    /**
     * True while the toolbar and operation bar are shown; it starts false to match the GONE state
     * set in onCreate.
     */
    public boolean dFlagVisible = false;
    /**
     * Index into placesImages; it falls back to 0 when the intent has no "placePos" extra.
     */
    int dPagerPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_show_image);
        // The viewer hides the status bar and keeps the screen awake.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dActivity = this;
        dSuperDBHelper = new superDBHelper(dActivity);

        // Both bind calls must run before the visibility calls below, which use the views they
        // look up.
        bindToolbar();
        bindControl();

        dToolbar.setVisibility(View.GONE);
        dLlOperation.setVisibility(View.GONE);
        // An empty list or an out-of-range start index throws here; the exception is printed and
        // the pager is left with no adapter.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindToolbar() {
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dTxtImageName = dToolbar.findViewById(R.id.tvTooltitle);
        dTxtImageName.setText("Image");
    }

    private void bindControl() {
        dPagerPosition = getIntent().getIntExtra("placePos", 0);
        dViewPager = findViewById(R.id.viewpager);
        dLlOperation = findViewById(R.id.llOperation);
        ivFav = findViewById(R.id.ivFav);
        ivUnFav = findViewById(R.id.ivUnFav);

    }

    private void initData() {
        dFile = new File(superPlaceItemActivity.placesImages.get(dPagerPosition).getPath());
        // The activity is passed both as the Context and as the click listener, so taps on page
        // images reach onClick.
        dAdapter = new SlideAdapter2(this, this);
        dViewPager.setAdapter(dAdapter);

        // Runs after setAdapter, because the pager clamps the requested item to the adapter's
        // count.
        dViewPager.setCurrentItem(dPagerPosition);
        dViewPager.setPageTransformer(true, new superReaderViewPagerTransformer(superReaderViewPagerTransformer.TransformType.DEPTH));

        dViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs repeatedly while a swipe is in progress, with position being the leftmost
                // visible page. Each call queries the database and shows exactly one of the two
                // favorite icons.
                if (dSuperDBHelper.getFavoriteData(superPlaceItemActivity.placesImages.get(position).getId())) {
                    ivUnFav.setVisibility(View.GONE);
                    ivFav.setVisibility(View.VISIBLE);
                } else {
                    ivUnFav.setVisibility(View.VISIBLE);
                    ivFav.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps dPagerPosition and dFile in step with the page that has settled.
                dPagerPosition = position;
                dFile = new File(superPlaceItemActivity.placesImages.get(position).getPath());
                dTxtImageName.setText(dFile.getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the favorite icon for the starting page before any swipe happens.
        if (dSuperDBHelper.getFavoriteData(superPlaceItemActivity.placesImages.get(dPagerPosition).getId())) {
            ivUnFav.setVisibility(View.GONE);
            ivFav.setVisibility(View.VISIBLE);
        } else {
            ivUnFav.setVisibility(View.VISIBLE);
            ivFav.setVisibility(View.GONE);
        }
        // Only the file name goes in the title; for example, a path of /sdcard/a/b.jpg shows
        // "b.jpg".
        dTxtImageName.setText(new File(superPlaceItemActivity.placesImages.get(dViewPager.getCurrentItem()).getPath()).getName());
    }

    @Override
    public void onClick(View v) {
        // Tapping the image toggles the toolbar and the operation bar
        if (v.getId() == R.id.image) {
            if (dFlagVisible) {
                dToolbar.setVisibility(View.GONE);
                dLlOperation.setVisibility(View.GONE);
                dFlagVisible = false;
            } else {
                dToolbar.setVisibility(View.VISIBLE);
                dLlOperation.setVisibility(View.VISIBLE);
                dFlagVisible = true;
            }
        }
    }

    /**
     * A pager adapter whose pages come from the static placesImages list rather than from a list
     * it owns.
     */
    public static class SlideAdapter2 extends PagerAdapter {

        public Context context;
        private int pos = 0;
        private LayoutInflater inflater;
        View.OnClickListener listener;

        public SlideAdapter2(Context context, View.OnClickListener listener1) {
            this.context = context;
            listener = listener1;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads the shared list on every call, so the count changes as soon as that list is
            // replaced.
            return superPlaceItemActivity.placesImages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page,
            // which is how filterNewData refreshes the pages already shown.
            return POSITION_NONE;
        }

        /**
         * No pager state is saved or restored; the start page comes from the intent each time.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final View view = inflater.inflate(R.layout.item_slide_pager, container, false);
            final GestureImageView imageView = view.findViewById(R.id.image);
            final ImageView videoView = view.findViewById(R.id.ivVideo);
            // Each page image uses the activity's listener so it can toggle the bars.
            imageView.setOnClickListener(listener);

            // Loads the page's path with Glide, caching both the source and the transformed image
            // on disk.
            Glide.with(context)
                    .load(superPlaceItemActivity.placesImages.get(position).getPath())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is read when the video icon is tapped, using the list in place at
                    // that time.
                    superAppUtils.videoIntent(context, superPlaceItemActivity.placesImages.get(position).getPath());
                }
            });

            // The page is added to the container and then returned as its own key for
            // isViewFromObject.
            container.addView(view, 0);
            view.setTag(Integer.valueOf(position));
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key.
            return view.equals(object);
        }

        public void filterNewData(ArrayList<PlacesImages> imageItems) {
            // Replaces the list shared with superPlaceItemActivity and the activity above, so they
            // all see the new data; the pages then rebuild because of POSITION_NONE.
            superPlaceItemActivity.placesImages = imageItems;
            notifyDataSetChanged();
        }
    }
}
