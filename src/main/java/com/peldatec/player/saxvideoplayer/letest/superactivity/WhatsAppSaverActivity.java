/*
 * Sets up a titled toolbar with a back arrow, then places a three-page swipeable pager under a tab
 * strip. The tabs take their labels from the adapter's page titles, so the strip and the pager
 * show the same three pages in the same order. The toolbar's back arrow goes through the ordinary
 * back handling.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superfragment.WCreationFragment;
import com.peldatec.player.saxvideoplayer.letest.superfragment.WPhotoFragment;
import com.peldatec.player.saxvideoplayer.letest.superfragment.WVideoFragment;

/**
 * Status saver: three tabs over the status photos, the status videos and the saved statuses.
 */
public class WhatsAppSaverActivity extends AppCompatActivity {

    public ViewPager dViewPager;
    public TabLayout dTabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_whatsapp_saver);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvTooltitle = toolbar.findViewById(R.id.tvTooltitle);
        tvTooltitle.setText("Status Saver");

        dViewPager = findViewById(R.id.vpWhatsapp);
        dTabLayout = findViewById(R.id.tabWhatsapp);
        // The adapter is attached before setupWithViewPager, which reads the adapter's count and
        // page titles to build one tab per page.
        dViewPager.setAdapter(new SaverPagerAdapter(getSupportFragmentManager()));
        dTabLayout.setupWithViewPager(dViewPager);
    }

    public static class SaverPagerAdapter extends FragmentPagerAdapter {

        /**
         * One title per page; its length is also the page count, so adding a page means adding a
         * title here and a case in getItem.
         */
        private final String[] dTitles = {"Photos", "Videos", "Saved"};

        public SaverPagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible page's fragment is resumed; neighbouring pages
            // that the pager keeps alive stay at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is photos and 1 is videos. Every other position, which with three titles
            // can only be 2, falls through to the saved list.
            switch (position) {
                case 0:
                    return new WPhotoFragment();
                case 1:
                    return new WVideoFragment();
                default:
                    return new WCreationFragment();
            }
        }

        @Override
        public int getCount() {
            return dTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dTitles[position];
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow acts like the system back key, and the item is still passed on
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
