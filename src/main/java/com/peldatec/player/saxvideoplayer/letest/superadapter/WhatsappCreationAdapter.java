/*
 * Lays out the creations list as a three-column grid of square thumbnails, using the same item
 * layout as WhatsappAdapter but read-only. The download button is hidden and nothing is copied
 * here. Files ending in .mp4, .mkv, .avi or .3gp get a play icon. Tapping a cell opens
 * WhatsappShowImageActivity with the whole list, the tapped index and wtype false.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superactivity.WhatsappShowImageActivity;
import com.peldatec.player.saxvideoplayer.letest.supermodel.WhatsappModel;

import java.util.ArrayList;

public class WhatsappCreationAdapter extends RecyclerView.Adapter<WhatsappCreationAdapter.MyViewHolder> {

    Context superContext;
    public ArrayList<WhatsappModel> imageList;

    public WhatsappCreationAdapter(Context context, ArrayList<WhatsappModel> imageList) {
        this.superContext = context;
        this.imageList = imageList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_whatsapp, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) superContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Needs an Activity context for the cast above; a cell is a third of the screen width,
        // e.g. 720 px wide gives 240 px squares.
        final int cellSize = dm.widthPixels / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
        myViewHolder.llMain.setLayoutParams(params);
        String path = imageList.get(position).getPath();
        // The suffix test is case-sensitive, so VIDEO.AVI shows no play icon.
        if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi") || path.endsWith(".3gp")) {
            myViewHolder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.ivPlay.setVisibility(View.GONE);
        }
        Glide.with(superContext).load(path).placeholder(R.drawable.placeholder).into(myViewHolder.ivWhatspp);
        // Hidden on every bind because the layout is shared with WhatsappAdapter, where this
        // button starts the download.
        myViewHolder.ivDownload.setVisibility(View.GONE);
        myViewHolder.ivWhatspp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(superContext, WhatsappShowImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("array", imageList);
                intent.putExtras(bundle);
                // position is the index captured when the cell was bound; wtype false is the value
                // that WhatsappAdapter sets to true.
                intent.putExtra("wposition", position);
                intent.putExtra("wtype", false);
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
        /**
         * ivDownload is looked up here only so that onBindViewHolder can hide it.
         */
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
