/*
 * Shows a grid whose adapter draws superConstants.RECENT_IMAGES; this screen only displays that
 * list and never fills it. A tapped grid position goes to the viewer as an index, together with
 * image_type "recent". Each onResume redraws the grid and sets the empty-state text, so changes
 * made in the viewer show on return.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superRecentAdapter;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;

/**
 * Recent media: every item of superConstants.RECENT_IMAGES (media modified since the saved recent
 * time, gathered by the timeline) in a grid; a tap opens the viewer on the recent list.
 */
public class superRecentActivity extends AppCompatActivity {

    GridView gvRecent;
    TextView tvNoRecent;
    superRecentAdapter dRecentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_recent);
        Toolbar toolbar = findViewById(R.id.toolbarRecent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setTitle("Recent");

        gvRecent = findViewById(R.id.gvRecent);
        tvNoRecent = findViewById(R.id.tvNoRecent);
        dRecentAdapter = new superRecentAdapter(this);
        gvRecent.setAdapter(dRecentAdapter);
        gvRecent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is an index into the recent list as the adapter shows it; the intent
                // is handed to ApplicationClass.showad instead of being started here.
                Intent intent = new Intent(superRecentActivity.this, superShowImageActivity.class);
                intent.putExtra(superConstants.INT_position, i);
                intent.putExtra("image_type", "recent");
                ApplicationClass.showad(superRecentActivity.this, intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the viewer can delete or hide recent items; show the list as it is now
        dRecentAdapter.notifyDataSetChanged();
        // The empty text shows only when the list has no items, for example after the viewer
        // removed the last one.
        tvNoRecent.setVisibility(superConstants.RECENT_IMAGES.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The back arrow finishes this screen and consumes the item.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
