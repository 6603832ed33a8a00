/*
 * Shows a three-column grid of WhatsappModel files in a RecyclerView, marking video files with a
 * play icon and offering a download button per cell. A download copies the file into the app's
 * WDownload folder, flags the model as downloaded and adds the file to the media store. It then
 * rebuilds WCreationFragment's static creationList from that folder and notifies its adapter.
 * Tapping a thumbnail opens WhatsappShowImageActivity with the whole list, the tapped position and
 * wtype true. The context must be an Activity, because onBindViewHolder casts it to read the
 * screen width.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superactivity.WhatsappShowImageActivity;
import com.peldatec.player.saxvideoplayer.letest.superfragment.WCreationFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.WhatsappModel;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;

import java.io.File;
import java.util.ArrayList;

public class WhatsappAdapter extends RecyclerView.Adapter<WhatsappAdapter.MyViewHolder> {


    public WhatsappAdapter(Context context, ArrayList<WhatsappModel> imageList) {
        this.superContext = context;
        this.imageList = imageList;
    }

    Context superContext;
    /**
     * The same list object the caller passed in; a successful download calls setDownload on its
     * models in place.
     */
    public ArrayList<WhatsappModel> imageList;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_whatsapp, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) superContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each cell is a square a third of the screen width, e.g. 1080 px wide gives 360 by 360;
        // integer division drops any remainder.
        final int cellSize = dm.widthPixels / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
        myViewHolder.llMain.setLayoutParams(params);

        final String path = imageList.get(position).getPath();

        // Matching is by lower-case suffix only, so clip.MP4 gets no play icon.
        if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi") || path.endsWith(".3gp")) {
            myViewHolder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.ivPlay.setVisibility(View.GONE);
        }
        Glide.with(superContext).load(path).placeholder(R.drawable.placeholder).into(myViewHolder.ivWhatspp);
        myViewHolder.ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click captures path and position from bind time, so it acts on the item that was
                // bound then.
                File srcFile = new File(path);
                //getting device storage path
                String root = Environment.getExternalStorageDirectory().toString();
                String app_name = superContext.getResources().getString(R.string.app_name);
                //creating new folder to store images
                File myDir = new File(root + "/" + app_name + "/WDownload/");
                if (!myDir.exists()) {
                    // mkdir creates only the last folder; if the app_name folder is missing this
                    // fails and copyFileToOther creates the folders instead.
                    myDir.mkdir();
                }
                //file path to save
                String dst_path = String.valueOf(myDir);
                // The copy keeps the source file name, so two sources with the same name map to
                // the same destination path.
                String name = srcFile.getName();
                File dstFile = new File(dst_path + "/" + name);
                boolean success = superAppUtils.copyFileToOther(srcFile.getAbsolutePath(), dstFile.getAbsolutePath());
                // Both the copy result and the destination's presence must hold before the model
                // is flagged.
                if (success && dstFile.exists()) {
                    imageList.get(position).setDownload(true);
                    // Refreshes the whole grid, not just this cell.
                    notifyDataSetChanged();
                    Toast.makeText(superContext, "Download successfully", Toast.LENGTH_SHORT).show();
                    //to add downloaded image to gallery
                    superAppUtils.refreshMediaStore(superContext, dstFile);
                    try {
                        // The list is cleared before the mounted check, so on that early return it
                        // stays empty and mAdapter is not notified.
                        WCreationFragment.creationList.clear();
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(superContext, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Locate the download folder on the SD card
                        String filepath = Environment.getExternalStorageDirectory().toString();
                        String folderName = superContext.getString(R.string.app_name);
                        // The same folder as myDir above, rebuilt from the same root and app name.
                        File file = new File(filepath + "/" + folderName + "/WDownload/");
                        if (file.isDirectory()) {
                            File[] listFile = file.listFiles();
                            for (int i = 0; i < listFile.length; i++) {
                                // Every file in the folder is added with the download flag true,
                                // in listFiles order, which carries no guaranteed sort.
                                WCreationFragment.creationList.add(new WhatsappModel(listFile[i].getAbsolutePath(), true));
                            }
                        }
                        // Skipped when mAdapter is null; creationList is refilled either way.
                        if (WCreationFragment.mAdapter != null) {
                            WCreationFragment.mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        myViewHolder.ivWhatspp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(superContext, WhatsappShowImageActivity.class);
                Bundle bundle = new Bundle();
                // Sends the full list with the tapped index as wposition; wtype true distinguishes
                // this grid from WhatsappCreationAdapter, which sends false.
                bundle.putParcelableArrayList("array", imageList);
                intent.putExtras(bundle);
                intent.putExtra("wposition", position);
                intent.putExtra("wtype", true);
                superContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivWhatspp;
        LinearLayout llMain;
        ImageView ivPlay, ivDownload;

        public MyViewHolder(View view) {
            super(view);
            ivWhatspp = view.findViewById(R.id.ivWhatspp);
            llMain = view.findViewById(R.id.llMain);
            ivPlay = view.findViewById(R.id.ivPlay);
            ivDownload = view.findViewById(R.id.ivDownload);

        }
    }
}
