/*
 * The results of a duplicate scan: a header with the duplicate totals and the memory that deleting
 * them would regain, a sort button, and two tabs (titled by superHelper.array_photos_tabs_title)
 * holding superFragDuplicate for the exact groups and superSimilarPhotosFragment for the similar
 * ones.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peldatec.player.saxvideoplayer.R;

public class superDuplicatePreviewActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * instance that is no longer current cannot null out the reference held for the current one.
     */
    public static superDuplicatePreviewActivity preview_activity;

    TextView tvTotals;
    Button btnSortBy;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_duplicate_preview);
        preview_activity = this;

        tvTotals = findViewById(R.id.tvDuplicateTotals);
        btnSortBy = findViewById(R.id.btnSortBy);
        tabLayout = findViewById(R.id.tabsDuplicate);
        viewPager = findViewById(R.id.vpDuplicate);

        btnSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Runnable runs after a sort choice; recreate() rebuilds the activity, and
                // with it the pager and both tab fragments, so the groups are laid out again.
                superDialogClass.showSortByDialog(superDuplicatePreviewActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        recreate();
                    }
                });
            }
        });

        // The exact tab's "duplicates found" label only exists once its fragment has a view.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                // Fires for the view of every fragment in this manager, the similar tab included;
                // showTotals is harmless to repeat because it only writes the exact label when
                // that label exists.
                showTotals();
            }
        }, false);

        // The adapter is set before setupWithViewPager so the tabs are built from getCount and
        // getPageTitle.
        viewPager.setAdapter(new PhotosPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // Fills the header at once; the exact tab's label is usually still null here, and the
        // lifecycle callback above fills it once that view is made.
        showTotals();
    }

    /**
     * Both lines come from the totals the scans stored in superFunctions; for example 3 exact
     * copies of 1 MB each give "Exact duplicates: 3 (3.00 MB)".
     */
    public void showTotals() {
        tvTotals.setText("Exact duplicates: " + superFunctions.getTotalDuplicatesExact()
                + " (" + superFunctions.getMemoryRegainedExact() + ")\n"
                + "Similar photos: " + superFunctions.getTotalDuplicatesSimilar()
                + " (" + superFunctions.getMemoryRegainedSimilar() + ")");
        if (superFragDuplicate.txt_exact_duplicates != null)
            superFragDuplicate.txt_exact_duplicates.setText("Duplicates found: " + superFunctions.getTotalDuplicatesExact());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preview_activity == this)
            preview_activity = null;
    }

    class PhotosPagerAdapter extends FragmentPagerAdapter {

        PhotosPagerAdapter(FragmentManager fm) {
            // Only the tab on screen is moved to RESUMED; the other page's fragment is kept at
            // STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Only the position equal to exact_tab_id gets the exact fragment; every other
            // position gets the similar one.
            if (position == superHelper.exact_tab_id)
                return new superFragDuplicate();
            return new superSimilarPhotosFragment();
        }

        @Override
        public int getCount() {
            // array_photos_tabs_title needs at least this many entries, since getPageTitle indexes
            // it by position.
            return superHelper.photos_total_tabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return superHelper.array_photos_tabs_title[position];
        }
    }
}
