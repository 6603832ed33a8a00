/*
 * Runs the first-time PIN setup as a two-step flow on one layout. PIN entries arrive through the
 * entry view's listener, and dFirstPin carries the state between them: null means the next PIN is
 * a first entry, non-null means the next one must confirm it. A matching confirmation swaps the
 * PIN panel for the question panel. The save button then stores the confirmed PIN with the
 * question and trimmed answer, marks setup as done and moves on to the private area.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity.superpinlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPrivateActivity;
import com.peldatec.player.saxvideoplayer.letest.superpinlock.superPinEntryView;
import com.peldatec.player.saxvideoplayer.letest.superpinlock.superPinKeyboardView;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDataBinder;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;

/**
 * First visit of the private area (MainActivity opens it while "OneTime" is "0"): the PIN is typed
 * twice, then a security question is picked and answered. Saving stores PinLock, SecurityQue and
 * SecurityAns, sets OneTime to "1" and opens superPrivateActivity.
 */
public class superSetLockSuperPinActivity extends AppCompatActivity {

    public Activity dActivity = this;
    /**
     * Holds the first PIN typed; after a matching confirmation it is the PIN that gets saved.
     */
    public String dFirstPin = null;
    public TextView dTvPinTitle;
    public superPinEntryView dPinEntryView;
    public Spinner dSpQuestion;
    public EditText dEtAnswer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_pin_lock);
        bindToolbar();

        dTvPinTitle = findViewById(R.id.tvPinTitle);
        dPinEntryView = findViewById(R.id.pinEntry);
        dSpQuestion = findViewById(R.id.spQuestion);
        dEtAnswer = findViewById(R.id.etAnswer);
        ((superPinKeyboardView) findViewById(R.id.pinKeyboard)).setPinEntryView(dPinEntryView);

        dTvPinTitle.setText("Set PIN");
        dSpQuestion.setAdapter(new ArrayAdapter<>(dActivity, android.R.layout.simple_spinner_dropdown_item, superDataBinder.fetchQue()));

        dPinEntryView.setOnPinEnteredListener(new superPinEntryView.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String pin) {
                // First entry: remember it and ask for it again.
                if (dFirstPin == null) {
                    dFirstPin = pin;
                    dTvPinTitle.setText("Confirm PIN");
                } else if (dFirstPin.equals(pin)) {
                    findViewById(R.id.llPin).setVisibility(View.GONE);
                    findViewById(R.id.llQuestion).setVisibility(View.VISIBLE);
                } else {
                    // Mismatch: the first PIN is dropped, so the user starts again from the first
                    // entry instead of retrying only the confirmation.
                    dFirstPin = null;
                    dTvPinTitle.setText("Set PIN");
                    Toast.makeText(dActivity, "PIN does not match", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.tvSaveQuestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or spaces-only answer stops the save before any value is written, so
                // OneTime stays unchanged.
                if (dEtAnswer.getText().toString().trim().isEmpty()) {
                    dEtAnswer.setError("Required");
                    dEtAnswer.requestFocus();
                    return;
                }
                superSharedPref.setSharedPrefData(dActivity, superSharedPref.dPinLock, dFirstPin);
                superSharedPref.setSharedPrefData(dActivity, superSharedPref.dSecurityQue, dSpQuestion.getSelectedItem().toString());
                superSharedPref.setSharedPrefData(dActivity, superSharedPref.dSecurityAns, dEtAnswer.getText().toString().trim());
                // OneTime is written only after the PIN, question and answer.
                superSharedPref.setSharedPrefData(dActivity, superSharedPref.dOneTime, "1");
                startActivity(new Intent(dActivity, superPrivateActivity.class));
                // Finishing right after the start keeps this screen off the back stack, so back
                // from the private area does not return to setup.
                finish();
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
        tvTooltitle.setText("Private");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
