/*
 * Shows the image files from the WhatsApp/Media/.Statuses folder as a three-column grid, or the
 * empty-state layout when none are found. Each onResume calls getImages, which rebuilds photoList,
 * and then attaches a new WhatsappAdapter. Each image is flagged true when a file with the same
 * name appears in WCreationFragment.creationList. The flags are therefore only as current as that
 * fragment's last scan, and all are false if it has not scanned yet.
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
import com.peldatec.player.saxvideoplayer.letest.superadapter.WhatsappAdapter;
import com.peldatec.player.saxvideoplayer.letest.supermodel.WhatsappModel;
import com.peldatec.player.saxvideoplayer.letest.superwidget.CustomGridlayoutManager;

import java.io.File;
import java.util.ArrayList;

public class WPhotoFragment extends Fragment {
    /**
     * Static and public, so its contents persist across instances. Every getImages call clears it
     * before rescanning.
     */
    public static ArrayList<WhatsappModel> photoList=new ArrayList<>();
    WhatsappAdapter mAdapter;
    RecyclerView recycleWhatsapp;
    LinearLayout rlNoMedia;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.superfragment_whatsappsaver,container,false);
        recycleWhatsapp=view.findViewById(R.id.recycleWhatsapp);
        rlNoMedia = view.findViewById(R.id.rlNoMedia);
        return view;
    }

    private void getImages() {
        photoList.clear();
        // Only bare file names are collected, so a match ignores the folder. For example,
        // ".Statuses/abc.jpg" matches "WDownload/abc.jpg" because getName gives "abc.jpg" for
        // both.
        ArrayList<String> creationNameList=new ArrayList<>();
        for (int i=0;i<WCreationFragment.creationList.size();i++){
            creationNameList.add(new File(WCreationFragment.creationList.get(i).getPath()).getName());
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
            // The list has already been cleared at this point, so onResume falls through to the
            // empty layout.
            return;
        }else {
            String path_sdcard = Environment.getExternalStorageDirectory().toString();
            File directory = new File( path_sdcard + "/WhatsApp/Media/.Statuses/");
            if (directory.isDirectory()) {
                File[] listFiles = directory.listFiles();
                // listFiles() returns null when the directory cannot be read
                if (listFiles == null) {
                    return;
                }
                for (int i=0;i<listFiles.length;i++){
                    String image = listFiles[i].getAbsolutePath();
                    // The suffix test is case-sensitive, so a file ending in ".JPG" or ".PNG" is
                    // skipped. Any other extension is ignored.
                    if (image.endsWith(".jpg") || image.endsWith(".jpeg")
                            || image.endsWith(".png")) {
                        // ArrayList.contains scans the whole name list for each status file. The
                        // cost is therefore the number of status files times the number of saved
                        // files.
                        if (creationNameList.contains(listFiles[i].getName())){
                            photoList.add(new WhatsappModel(listFiles[i].getAbsolutePath(),true));
                        }else {
                            photoList.add(new WhatsappModel(listFiles[i].getAbsolutePath(),false));
                        }
                        }
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getImages();
        // An empty list hides the grid and shows rlNoMedia. This also covers a missing or
        // unreadable folder.
        if (photoList.size()>0) {
            mAdapter = new WhatsappAdapter(getContext(), photoList);
            recycleWhatsapp.setLayoutManager(new CustomGridlayoutManager(getContext(), 3));
            recycleWhatsapp.setItemAnimator(new DefaultItemAnimator());
            recycleWhatsapp.setAdapter(mAdapter);
            rlNoMedia.setVisibility(View.GONE);
            recycleWhatsapp.setVisibility(View.VISIBLE);
        }else {
            rlNoMedia.setVisibility(View.VISIBLE);
            recycleWhatsapp.setVisibility(View.GONE);
        }
    }
}
