/*
 * Lets the user replace the saved security question and answer. onCreate reuses the PIN lock
 * layout with its PIN panel hidden, fills the spinner from superDataBinder.fetchQue and preselects
 * the question stored under dSecurityQue. The save button then writes the spinner's choice and the
 * trimmed answer back through superSharedPref and closes the screen. The PIN itself is neither
 * shown nor changed here.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity.superpinlock;

import android.app.Activity;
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
import com.peldatec.player.saxvideoplayer.letest.superutils.superDataBinder;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;

import java.util.ArrayList;

/**
 * Change security question from settings: a question and its answer, which replace SecurityQue
 * and SecurityAns.
 */
public class superChangeQuestionActivity extends AppCompatActivity {

    public Activity dActivity = this;
    public Spinner dSpQuestion;
    public EditText dEtAnswer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_pin_lock);
        bindToolbar();

        // The layout is shared with the PIN setup screen, so only the question panel is made
        // visible here.
        findViewById(R.id.llPin).setVisibility(View.GONE);
        findViewById(R.id.llQuestion).setVisibility(View.VISIBLE);
        dSpQuestion = findViewById(R.id.spQuestion);
        dEtAnswer = findViewById(R.id.etAnswer);

        ArrayList<String> que = superDataBinder.fetchQue();
        dSpQuestion.setAdapter(new ArrayAdapter<>(dActivity, android.R.layout.simple_spinner_dropdown_item, que));
        // indexOf gives -1 when the stored question is not in the list, for instance before any
        // was saved, and the spinner then keeps its first entry. With questions A, B and C and B
        // stored, current is 1.
        int current = que.indexOf(superSharedPref.getSharedPrefData(dActivity, superSharedPref.dSecurityQue));
        if (current >= 0) {
            dSpQuestion.setSelection(current);
        }

        findViewById(R.id.tvSaveQuestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is checked after trimming, so one made only of spaces is refused and
                // nothing is written.
                if (dEtAnswer.getText().toString().trim().isEmpty()) {
                    dEtAnswer.setError("Required");
                    dEtAnswer.requestFocus();
                    return;
                }
                superSharedPref.setSharedPrefData(dActivity, superSharedPref.dSecurityQue, dSpQuestion.getSelectedItem().toString());
                // The answer is stored trimmed, the same form that passed the empty check.
                superSharedPref.setSharedPrefData(dActivity, superSharedPref.dSecurityAns, dEtAnswer.getText().toString().trim());
                Toast.makeText(dActivity, "Security question changed", Toast.LENGTH_SHORT).show();
                // The screen closes only after both values are written.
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
        tvTooltitle.setText("Change question");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's back arrow acts like the system back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
