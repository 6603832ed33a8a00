/*
 * Lists every entry of the Gallery/WDownload folder on external storage as a three-column grid, or
 * shows the empty-state layout when the folder yields nothing. onCreateView only binds the two
 * views. Each onResume rescans the folder through getImages and then builds a fresh adapter over
 * the result. The static creationList is shared: the photo and video fragments read the file names
 * in it to flag status files already present in this folder, so their flags reflect this
 * fragment's most recent scan.
 */
package com.peldatec.player.saxvideoplayer.letest.superfragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superadapter.WhatsappCreationAdapter;
import com.peldatec.player.saxvideoplayer.letest.supermodel.WhatsappModel;
import com.peldatec.player.saxvideoplayer.letest.superwidget.CustomGridlayoutManager;

import java.io.File;
import java.util.ArrayList;

public class WCreationFragment extends Fragment {

    /**
     * Static, so it outlives any one fragment instance. It is cleared and refilled by every
     * getImages call.
     */
    public static ArrayList<WhatsappModel> creationList=new ArrayList<>();
    public static WhatsappCreationAdapter mAdapter;
    RecyclerView recycleWhatsapp;
    LinearLayout rlNoMedia;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.superfragment_whatsappsaver,container,false);
        recycleWhatsapp=view.findViewById(R.id.recycleWhatsapp);
        rlNoMedia = view.findViewById(R.id.rlNoMedia);
        return view;
    }

    public void getImages(){
        // Clearing first means a missing card, a missing folder or an unreadable folder all leave
        // the list empty rather than stale, which onResume then shows as the empty layout.
        creationList.clear();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
            return;
        }else {
            String path_sdcard = Environment.getExternalStorageDirectory().toString();
            File directory = new File( path_sdcard + "/Gallery/WDownload/");
            if (directory.isDirectory()) {
                File[] listFiles = directory.listFiles();
                // listFiles() returns null when the directory cannot be read
                if (listFiles != null) {
                    for (File creation:listFiles) {
                        // No extension filter is applied here; every entry listFiles returns is
                        // added with the boolean set to true.
                        creationList.add(new WhatsappModel(creation.getAbsolutePath(),true));
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getImages();
        if (creationList.size() > 0) {
            // A new adapter and layout manager are installed on every resume with files, replacing
            // the static mAdapter that other code may hold.
            mAdapter = new WhatsappCreationAdapter(getContext(), creationList);
            recycleWhatsapp.setLayoutManager(new CustomGridlayoutManager(getContext(), 3));
            recycleWhatsapp.setItemAnimator(new DefaultItemAnimator());
            recycleWhatsapp.setAdapter(mAdapter);
            // a later resume that finds saved files shows the grid again
            rlNoMedia.setVisibility(View.GONE);
            recycleWhatsapp.setVisibility(View.VISIBLE);
        }else {
            rlNoMedia.setVisibility(View.VISIBLE);
            recycleWhatsapp.setVisibility(View.GONE);
        }

    }
}
