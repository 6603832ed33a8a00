/*
 * Shows the video files from the WhatsApp/Media/.Statuses folder as a three-column grid, or the
 * empty-state layout when none are found. Each onResume calls getVideos, which rebuilds videoList,
 * and then attaches a new WhatsappAdapter. Each video is flagged true when a file of the same name
 * is in WCreationFragment.creationList, so the flags depend on that fragment's last scan. Unlike
 * the photo scan, this one tries to create the status folder when it is absent.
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

public class WVideoFragment extends Fragment {

    /**
     * Static and public. It is cleared at the start of every getVideos call, so it holds only the
     * latest scan.
     */
    public static ArrayList<WhatsappModel> videoList=new ArrayList<>();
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

    @Override
    public void onResume() {
        super.onResume();
        getVideos();
        // When the list is empty, no adapter is created and the previous one stays on the hidden
        // RecyclerView.
        if (videoList.size()>0) {
            mAdapter = new WhatsappAdapter(getContext(), videoList);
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

    private void getVideos() {
        videoList.clear();
        // Matching uses file names only. For example, ".Statuses/clip.mp4" counts as present when
        // "WDownload/clip.mp4" exists.
        ArrayList<String> creationNameList=new ArrayList<>();
        for (int i=0;i<WCreationFragment.creationList.size();i++){
            creationNameList.add(new File(WCreationFragment.creationList.get(i).getPath()).getName());
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
            // videoList is already empty here, so the caller shows the empty layout.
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
                    String video = listFiles[i].getAbsolutePath();
                    // Only these four lowercase suffixes are accepted. A name like "a.MP4" fails
                    // the case-sensitive endsWith test.
                    if (video.endsWith(".mp4") || video.endsWith(".mkv")
                            || video.endsWith(".avi") || video.endsWith(".3gp")) {
                        if (creationNameList.contains(listFiles[i].getName())) {
                            videoList.add(new WhatsappModel(listFiles[i].getAbsolutePath(),true));
                        }else {
                            videoList.add(new WhatsappModel(listFiles[i].getAbsolutePath(),false));
                        }
                    }
                }
            }else{
                // File.mkdir creates only the last path component. If WhatsApp/Media itself is
                // missing, it creates nothing and returns false. Either way this scan ends with an
                // empty list.
                directory.mkdir();
            }
        }
    }
}
