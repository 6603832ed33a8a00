/*
 * Changes the PIN in two steps on the shared PIN layout. One listener handles both entries, and
 * dOldPinChecked tells it which step it is in. The first entry must equal the stored PinLock
 * value. Once it does, the next entry is saved as the new PinLock and the screen closes.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity.superpinlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superpinlock.superPinEntryView;
import com.peldatec.player.saxvideoplayer.letest.superpinlock.superPinKeyboardView;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;

/**
 * Change PIN from settings: the stored PIN first, then the new one, which replaces PinLock.
 */
public class superChangePassActivity extends AppCompatActivity {

    public Activity dActivity = this;
    /**
     * False until the old PIN has matched, and never reset after that, so every later entry is
     * taken as the new PIN.
     */
    public boolean dOldPinChecked = false;
    public TextView dTvPinTitle;
    public superPinEntryView dPinEntryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_pin_lock);
        bindToolbar();

        dTvPinTitle = findViewById(R.id.tvPinTitle);
        dPinEntryView = findViewById(R.id.pinEntry);
        ((superPinKeyboardView) findViewById(R.id.pinKeyboard)).setPinEntryView(dPinEntryView);
        dTvPinTitle.setText("Enter old PIN");

        dPinEntryView.setOnPinEnteredListener(new superPinEntryView.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String pin) {
                if (!dOldPinChecked) {
                    if (pin.equals(superSharedPref.getSharedPrefData(dActivity, superSharedPref.dPinLock))) {
                        dOldPinChecked = true;
                        dTvPinTitle.setText("Enter new PIN");
                    } else {
                        // A wrong old PIN keeps the first step, and the user can enter it again.
                        Toast.makeText(dActivity, "Wrong PIN", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The new PIN is stored exactly as entered, with no second entry to confirm
                    // it. Entering 1234 here makes 1234 the value the private area compares
                    // against.
                    superSharedPref.setSharedPrefData(dActivity, superSharedPref.dPinLock, pin);
                    Toast.makeText(dActivity, "PIN changed", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    private void bindToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvTooltitle = toolbar.findViewById(R.id.tvTooltitle);
        tvTooltitle.setText("Change PIN");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The back arrow acts like the back key, and the item is still passed on to the
            // superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
