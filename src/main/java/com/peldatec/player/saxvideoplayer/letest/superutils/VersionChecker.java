/*
 * Shows a blocking update prompt when this build's fixed version name is missing from a list of
 * accepted names kept in shared preferences. check_version parses the "vnames" string of the
 * "admobad" preferences as a JSON array. It calls update only when the array is non-empty and
 * lacks the name. update builds the dialog from a layout and fills an English and a Hindi message
 * with the app name. Its button opens the store page built from a string resource plus the package
 * name.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.peldatec.player.saxvideoplayer.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class VersionChecker {
    private Activity context;
    private String latestVersion;
    private String versionname;

    public VersionChecker(Activity context) {
        this.context = context;
    }

    public void check_version() {
        // Compared as exact strings: a stored ["20.0.0","21.0.0"] shows nothing, while ["21.0.0"]
        // shows the dialog.
        this.versionname = "20.0.0";
        // A missing key gives "", which JSONArray rejects; the JSONException is caught and no
        // dialog appears.
        this.latestVersion = this.context.getSharedPreferences("admobad", 0).getString("vnames", "");
        try {
            JSONArray jArray = new JSONArray(this.latestVersion);
            ArrayList<String> listdata = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                listdata.add(jArray.getString(i));
                Log.e("vlog", "check_version: " + jArray.getString(i) + "       " + this.latestVersion);
            }
            if (listdata.size() != 0 && !listdata.contains(this.versionname)) {
                update(this.context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void update(final Context context) {
        final Dialog forceUpdate = new Dialog(context);
        // Back press and outside taps cannot close it, and the button does not dismiss it either.
        forceUpdate.setCancelable(false);
        View popupView = LayoutInflater.from(context).inflate(R.layout.updatenewdialog, null);
        forceUpdate.setContentView(popupView);
        TextView update = popupView.findViewById(R.id.update);
        TextView updatetextEn = popupView.findViewById(R.id.update_text_en);
        TextView updatetextHi = popupView.findViewById(R.id.update_text_hi);
        updatetextEn.setText("Please update the " + context.getResources().getString(R.string.app_name) + " , Do not miss latest Features.");
        updatetextHi.setText("कृपया " + context.getResources().getString(R.string.app_name) + " को अपडेट करें नवीनतम सुविधाओं को न चूकें");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = context.getResources().getString(R.string.playstorurl_front) + context.getPackageName();
                // A missing handler for the view intent is swallowed, so the tap then does
                // nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            forceUpdate.create();
        }
        forceUpdate.show();
        // Layout and background are set after show(), when the window exists; a transparent
        // background lets the layout's own shape show.
        Window window = forceUpdate.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
