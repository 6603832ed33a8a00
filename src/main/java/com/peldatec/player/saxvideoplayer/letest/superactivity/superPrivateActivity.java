/*
 * Runs in two stages in one activity. It opens on the PIN layout, and once the PIN or the security
 * answer matches, showVault replaces the content view with the grid and sets dUnlocked. The grid,
 * the selection and the slideshow all work on the shared PRIVATE_IMAGE_LIST, whose items carry
 * their own checked flag. Selection is simply "any item checked", which changes what a tap does
 * and whether the action bar shows. Unhide and delete walk the list from its end, so each removal
 * leaves the indices still to be visited unchanged.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMediaPrivate;
import com.peldatec.player.saxvideoplayer.letest.superpinlock.superPinEntryView;
import com.peldatec.player.saxvideoplayer.letest.superpinlock.superPinKeyboardView;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;

import java.io.File;
import java.util.ArrayList;

/**
 * The private area. It first asks for the PIN (the security answer recovers a forgotten one), then
 * lists every row of the hide table in a grid of GridColumn columns. Tap opens the private
 * slideshow at that item, long press selects; selected items can be unhidden (copied back to their
 * original path) or deleted.
 */
public class superPrivateActivity extends AppCompatActivity {

    /**
     * Kept as a field so listeners and inner classes can use this activity as a Context.
     */
    public Activity dActivity = this;
    /**
     * Opened in onCreate and closed in onDestroy; load, unhide and delete all share it.
     */
    public superDBHelper dDbHelper;
    public RecyclerView dRvPrivate;
    public PrivateAdapter dAdapter;
    /**
     * Set once the vault is shown; onBackPressed clears a selection only while this is true.
     */
    public boolean dUnlocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dDbHelper = new superDBHelper(dActivity);
        setContentView(R.layout.superactivity_pin_lock);
        bindToolbar();

        // The keyboard feeds digits into the entry view, which hands the entered PIN to the
        // listener set below.
        final superPinEntryView pinEntryView = findViewById(R.id.pinEntry);
        ((superPinKeyboardView) findViewById(R.id.pinKeyboard)).setPinEntryView(pinEntryView);
        ((TextView) findViewById(R.id.tvPinTitle)).setText("Enter PIN");
        findViewById(R.id.tvForgot).setVisibility(View.VISIBLE);

        pinEntryView.setOnPinEnteredListener(new superPinEntryView.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String pin) {
                // The entered PIN must equal the stored PinLock value exactly; a mismatch only
                // shows a toast and leaves the entry screen open.
                if (pin.equals(superSharedPref.getSharedPrefData(dActivity, superSharedPref.dPinLock))) {
                    showVault();
                } else {
                    Toast.makeText(dActivity, "Wrong PIN", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.tvForgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPin();
            }
        });
    }

    /**
     * Called again from showVault, because the vault layout brings its own toolbar that has to
     * become the action bar.
     */
    private void bindToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvTooltitle = toolbar.findViewById(R.id.tvTooltitle);
        tvTooltitle.setText("Private");
    }

    /**
     * Asks the stored security question; the right answer (case ignored) shows the PIN and opens
     * the vault.
     */
    public void forgotPin() {
        final EditText etAnswer = new EditText(dActivity);
        etAnswer.setInputType(InputType.TYPE_CLASS_TEXT);
        etAnswer.setHint("Answer");
        new AlertDialog.Builder(dActivity)
                .setTitle(superSharedPref.getSharedPrefData(dActivity, superSharedPref.dSecurityQue))
                .setView(etAnswer)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The answer is trimmed and compared ignoring case, so " Blue " matches a
                        // stored "blue".
                        if (etAnswer.getText().toString().trim().equalsIgnoreCase(superSharedPref.getSharedPrefData(dActivity, superSharedPref.dSecurityAns))) {
                            Toast.makeText(dActivity, "Your PIN is " + superSharedPref.getSharedPrefData(dActivity, superSharedPref.dPinLock), Toast.LENGTH_LONG).show();
                            showVault();
                        } else {
                            Toast.makeText(dActivity, "Wrong answer", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Swaps the PIN screen for the list of hidden media.
     */
    public void showVault() {
        // From here on the PIN views are gone and the activity shows the vault until it finishes.
        dUnlocked = true;
        setContentView(R.layout.superactivity_private);
        bindToolbar();
        dRvPrivate = findViewById(R.id.rvPrivate);
        // The column count is stored as text in the GridColumn preference and parsed here, so "3"
        // gives three columns.
        dRvPrivate.setLayoutManager(new GridLayoutManager(dActivity, Integer.parseInt(superSharedPref.getSharedPrefData(dActivity, superSharedPref.dGridColumn))));
        dAdapter = new PrivateAdapter();
        dRvPrivate.setAdapter(dAdapter);

        findViewById(R.id.tvUnhide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unhideSelected();
            }
        });
        findViewById(R.id.tvPrivateDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete asks for confirmation first; unhide runs at once because it keeps the
                // files.
                new AlertDialog.Builder(dActivity).setTitle("Delete")
                        .setMessage("Delete the selected private media for good?")
                        .setIcon(R.drawable.delete_dialg)
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteSelected();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
        // The list is loaded last, because refreshView touches the adapter and the views bound
        // just above.
        loadPrivateData();
    }

    /**
     * Fills PRIVATE_IMAGE_LIST from the hide table (rows whose hidden file is gone are pruned by
     * getPrivateData, which answers null when nothing is left).
     */
    public void loadPrivateData() {
        // The shared list is cleared first, so a reload never adds the same rows twice.
        superConstants.PRIVATE_IMAGE_LIST.clear();
        ArrayList<superCustomMediaPrivate> list = dDbHelper.getPrivateData();
        if (list != null) {
            superConstants.PRIVATE_IMAGE_LIST.addAll(list);
        }
        refreshView();
    }

    /**
     * The selection lives only in each item's own flag, so counting takes a full pass over the
     * list.
     */
    public int selectedCount() {
        int count = 0;
        for (superCustomMediaPrivate media : superConstants.PRIVATE_IMAGE_LIST) {
            if (media.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Shows either the empty text or the grid, never both, and shows the unhide/delete bar only
     * while at least one item is checked.
     */
    public void refreshView() {
        dAdapter.notifyDataSetChanged();
        boolean empty = superConstants.PRIVATE_IMAGE_LIST.isEmpty();
        findViewById(R.id.llNoPrivate).setVisibility(empty ? View.VISIBLE : View.GONE);
        dRvPrivate.setVisibility(empty ? View.GONE : View.VISIBLE);
        findViewById(R.id.llPrivateAction).setVisibility(selectedCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Each selected file is copied back to its original path; only when the copy is there is the
     * hidden file deleted, its row removed and the original scanned into the media store again.
     */
    public void unhideSelected() {
        // Counting down means remove(pos) only shifts items that were already visited; removing
        // index 3 of 5 leaves indices 0 to 2 in place.
        for (int pos = superConstants.PRIVATE_IMAGE_LIST.size() - 1; pos >= 0; pos--) {
            superCustomMediaPrivate media = superConstants.PRIVATE_IMAGE_LIST.get(pos);
            if (!media.isChecked()) {
                continue;
            }
            File hidden = new File(media.getMediaNewPath());
            File original = new File(media.getMediaPath());
            // The original folder may no longer exist, so it is created again before the copy.
            original.getParentFile().mkdirs();
            // The copy must both report success and exist on disk; otherwise nothing is deleted
            // and the item stays hidden, checked and listed.
            if (superAppUtils.copyFileToOther(hidden.getAbsolutePath(), original.getAbsolutePath()) && original.exists()) {
                hidden.delete();
                dDbHelper.removeFromPrivate(media.getMediaId());
                superAppUtils.refreshMediaStore(dActivity, original);
                superConstants.PRIVATE_IMAGE_LIST.remove(pos);
            }
        }
        refreshView();
    }

    public void deleteSelected() {
        for (int pos = superConstants.PRIVATE_IMAGE_LIST.size() - 1; pos >= 0; pos--) {
            superCustomMediaPrivate media = superConstants.PRIVATE_IMAGE_LIST.get(pos);
            if (!media.isChecked()) {
                continue;
            }
            File hidden = new File(media.getMediaNewPath());
            // A hidden file that is already gone counts as deleted, so its row still goes. If the
            // delete fails, the item stays in both the list and the table.
            if (!hidden.exists() || hidden.delete()) {
                dDbHelper.removeFromPrivate(media.getMediaId());
                superConstants.PRIVATE_IMAGE_LIST.remove(pos);
            }
        }
        refreshView();
    }

    /**
     * Flips one item's flag, then refreshes the whole grid and action bar, because the count may
     * have crossed zero.
     */
    public void toggleSelection(int position) {
        superCustomMediaPrivate media = superConstants.PRIVATE_IMAGE_LIST.get(position);
        media.setChecked(!media.isChecked());
        refreshView();
    }

    public class PrivateAdapter extends RecyclerView.Adapter<PrivateAdapter.PrivateHolder> {

        @Override
        public PrivateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PrivateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.superadapter_private_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final PrivateHolder holder, int position) {
            Glide.with(dActivity).load(superConstants.PRIVATE_IMAGE_LIST.get(position).getMediaNewPath())
                    .placeholder(R.drawable.placeholder).into(holder.ivPrivate);
            // The check mark follows the item's own flag each time the item is bound.
            holder.tvPrivateCheck.setVisibility(superConstants.PRIVATE_IMAGE_LIST.get(position).isChecked() ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time, so it stays
                    // right after items before it are removed.
                    int pos = holder.getAdapterPosition();
                    // While anything is checked a tap toggles the item; otherwise it opens the
                    // slideshow at this index of PRIVATE_IMAGE_LIST.
                    if (selectedCount() > 0) {
                        toggleSelection(pos);
                    } else {
                        Intent intent = new Intent(dActivity, superSlideShowPrivateActivity.class);
                        intent.putExtra(superConstants.INT_position, pos);
                        startActivity(intent);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleSelection(holder.getAdapterPosition());
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return superConstants.PRIVATE_IMAGE_LIST.size();
        }

        public class PrivateHolder extends RecyclerView.ViewHolder {
            ImageView ivPrivate;
            TextView tvPrivateCheck;

            public PrivateHolder(View view) {
                super(view);
                ivPrivate = view.findViewById(R.id.ivPrivate);
                tvPrivateCheck = view.findViewById(R.id.tvPrivateCheck);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While the vault shows a selection, back unchecks every item instead of leaving. Before
        // unlock, or with nothing checked, it leaves as usual.
        if (dUnlocked && selectedCount() > 0) {
            for (superCustomMediaPrivate media : superConstants.PRIVATE_IMAGE_LIST) {
                media.setChecked(false);
            }
            refreshView();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Closes the helper opened in onCreate.
        dDbHelper.close();
        super.onDestroy();
    }
}
