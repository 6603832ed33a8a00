/*
 * Settings screen that loads stored preferences into its views when created and writes them back
 * as the user changes them. Every value goes through superSharedPref as a string under the keys
 * "SlideTimeDelay", "GridColumn" and "Vibrate". Each dialog handler writes the key first and then
 * updates the matching summary TextView, so the screen shows the stored value without reloading.
 * The btn... handlers are public void methods taking a View, the signature that a layout onClick
 * attribute requires. Other handlers open the PIN and security-question screens, the store page,
 * and a share chooser after a storage permission request.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superpinlock.superChangePassActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superpinlock.superChangeQuestionActivity;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDialogDismiss;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;
import com.ornach.bitpermission.BitPermission;
import com.ornach.bitpermission.PermissionListener;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class superSettingActivity extends AppCompatActivity {

    /**
     * Points at this same activity so the anonymous listeners below can pass a Context to prefs,
     * dialogs and intents without writing superSettingActivity.this.
     */
    public Activity dActivity = this;
    private LinearLayout dSuperlinearLayoutGallery;
    public TextView dTxtSlideSecond,dTxtGridColumn;
    private Switch dSwitchVibrate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_setting);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run after setContentView, because bindToolbar looks the toolbar up in the inflated
        // layout.
        bindToolbar();


        dSuperlinearLayoutGallery = findViewById(R.id.supernative_ad_container);
        dTxtSlideSecond = findViewById(R.id.txtSecond);
        dTxtGridColumn = findViewById(R.id.txtGridColumn);
        dSwitchVibrate = findViewById(R.id.switchVibrate);

        // The stored string is shown exactly as saved, with a suffix: "3" becomes "3 s", and a
        // decimal saved from the dialog such as "2.5" shows as "2.5 s".
        dTxtSlideSecond.setText(superSharedPref.getSharedPrefData(dActivity, "SlideTimeDelay") + " s");
        dTxtGridColumn.setText(superSharedPref.getSharedPrefData(dActivity, "GridColumn") + " column");


        // Only the exact string "1" shows the switch on; "0" or any other stored value shows it
        // off.
        if (superSharedPref.getSharedPrefData(dActivity, "Vibrate").equals("1")) {
            dSwitchVibrate.setChecked(true);
        } else {
            dSwitchVibrate.setChecked(false);
        }

        // The listener is attached after the initial setChecked, so loading the saved state does
        // not trigger a write back to prefs.
        dSwitchVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    superSharedPref.setSharedPrefData(dActivity, "Vibrate", "1");
                } else {
                    superSharedPref.setSharedPrefData(dActivity, "Vibrate", "0");
                }
            }
        });



    }



    /**
     * Installs the toolbar as the action bar with a custom back icon. Tapping that icon arrives as
     * android.R.id.home in onOptionsItemSelected.
     */
    private void bindToolbar(){

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvTooltitle = toolbar.findViewById(R.id.tvTooltitle);
        tvTooltitle.setText("Setting");

    }

    /**
     * The bounce animation starts on the tapped view, and the next screen opens at once without
     * waiting for it to finish.
     */
    public void btnChangePin(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
        startActivity(new Intent(dActivity, superChangePassActivity.class));
    }

    public void btnChangeQuestion(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
        startActivity(new Intent(dActivity, superChangeQuestionActivity.class));
    }

    public void btnChangeSlideDelay(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
        // A new Dialog, with new views and listeners, is built on every tap, so nothing is carried
        // over from an earlier dialog.
        final Dialog dialog = new Dialog(dActivity, R.style.CustomDialog);
        dialog.setContentView(R.layout.superdialog_slide_time);
        dialog.show();

        final EditText editText = dialog.findViewById(R.id.txtInterval);
        // Pre-fills the field with the stored delay and puts the cursor after it; for "3" the
        // selection index is 1.
        editText.setText(superSharedPref.getSharedPrefData(dActivity, "SlideTimeDelay"));
        editText.setSelection(editText.getText().length());


        dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superDialogDismiss.dismissWithCheck(dialog);
            }
        });
        dialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The empty check comes first because Float.parseFloat throws on an empty string.
                // The range test is inclusive: "1" and "9" pass, while "0.5" and "9.5" are
                // rejected.
                if (editText.getText().toString().isEmpty()){
                    editText.setError("Required");
                    editText.requestFocus();
                }else if (Float.parseFloat(editText.getText().toString()) <1 || Float.parseFloat(editText.getText().toString()) > 9){
                    editText.setError("1 - 9 seconds");
                    editText.requestFocus();
                } else {
                    // The text is saved exactly as typed, not normalised, so "03" is stored and
                    // shown as "03 s". The slideshow later parses it as a float.
                    superSharedPref.setSharedPrefData(dActivity, "SlideTimeDelay", editText.getText().toString());
                    dTxtSlideSecond.setText(editText.getText().toString() + " s");
                    // The dialog closes only on a valid value. On an error it stays open with the
                    // message on the field.
                    superDialogDismiss.dismissWithCheck(dialog);
                }
            }
        });


    }

    /**
     * Offers fixed choices of 2 to 5 columns. Each option stores its digit as a string, updates
     * the label and closes the dialog, so no input checking is needed.
     */
    public void btnChangeGridColumn(View v) {

        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
        final Dialog dialog = new Dialog(dActivity, R.style.CustomDialog);
        dialog.setContentView(R.layout.superdialog_grid_column);
        dialog.show();

        dialog.findViewById(R.id.tvInfoClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superDialogDismiss.dismissWithCheck(dialog);
            }
        });

        dialog.findViewById(R.id.ll2Column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superSharedPref.setSharedPrefData(dActivity, "GridColumn", "2");
                dTxtGridColumn.setText("2 column");

                superDialogDismiss.dismissWithCheck(dialog);
            }
        });

        dialog.findViewById(R.id.ll3Column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superSharedPref.setSharedPrefData(dActivity, "GridColumn", "3");
                dTxtGridColumn.setText("3 column");
                superDialogDismiss.dismissWithCheck(dialog);
            }
        });

        dialog.findViewById(R.id.ll4Column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superSharedPref.setSharedPrefData(dActivity, "GridColumn", "4");
                dTxtGridColumn.setText("4 column");
                superDialogDismiss.dismissWithCheck(dialog);
            }
        });

        dialog.findViewById(R.id.ll5Column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superSharedPref.setSharedPrefData(dActivity, "GridColumn", "5");
                dTxtGridColumn.setText("5 column");
                superDialogDismiss.dismissWithCheck(dialog);
            }
        });


    }


    /**
     * The market: URI opens the store app if one is installed; otherwise startActivity throws
     * ActivityNotFoundException and the catch opens the same page as a web URL. NO_HISTORY drops
     * the store screen from the back stack once it is left, and NEW_DOCUMENT with MULTIPLE_TASK
     * opens it as its own task in recents.
     */
    public void btnRateUs(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
        final String appPackageName = this.getPackageName(); // getPackageName() from Context or Activity object
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            String appPackageName2 = getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName2)));
        }
    }

    /**
     * Asks for both storage permissions and shares only if they are granted; a denial shows a
     * warning toast instead.
     */
    public void btnShare(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));

        ArrayList<String> gPermissionStorage = new ArrayList<>();
        gPermissionStorage.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gPermissionStorage.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionListener gPermissionListenerStorage = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Decodes a bundled drawable and inserts it into MediaStore. Every share adds a
                // new image titled with the current millisecond time followed by "title", and the
                // returned content URI string is passed to shareApps.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.drawer);
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + "title", null);
                shareApps(superSettingActivity.this, path);

            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toasty.warning(superSettingActivity.this, "Storage permission is necessary").show();
            }
        };
        BitPermission.with(superSettingActivity.this).setPermissionListener(gPermissionListenerStorage)
                .setPermissions(gPermissionStorage).build().request();


    }


    /**
     * Static, so it can be called with any Context. It sends an image/png ACTION_SEND carrying the
     * image URI and a promotional text that ends in a store web link built from the package name.
     * If no app can handle the chooser intent, a toast is shown.
     */
    public static void shareApps(Context mContext, String path) {
        Uri imageUri = Uri.parse(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\n*XNX Video Player - XNX Videos HD*\n\n🔥 Play XNX Video *Without Buffering*.\n🗝 *Hide Your Private Video*.\n▶️Free to Play 4K Videos : All Functionality are *FREE OF COST*.\n🔥 *NO Browsing History*.\n\nDownload this app now from google play\n\n👇    👇    👇   👇\n" + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        try {
            mContext.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext, " Sorry, Not able to Share!", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * The toolbar back icon is routed to the same path as the hardware back key. The superclass
     * result is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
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
