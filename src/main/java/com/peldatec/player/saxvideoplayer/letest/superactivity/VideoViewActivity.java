/*
 * Plays one video full screen in the framework VideoView and lets the user mark it as a favourite.
 * The intent supplies the path to play (medium), an index (videoPos) and a list key (videoType)
 * that picks one shared list: fav, other or moment. The favourite icons follow the list entry at
 * that index as checked in superDBHelper, not the played path itself. Playback loops on
 * completion, and the position is saved in onPause and restored in onResume.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.database.sqlite.SQLiteConstraintException;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superGlobal;

import java.io.File;
import java.util.ArrayList;

public class VideoViewActivity extends AppCompatActivity {

    public superDBHelper dSuperDBHelper;
    VideoView videoView;
    int stopPosition;
    ImageView ivFav, ivUnFav;
    String dVideoName, dVideoPath;
    /**
     * After onCreate this points at one of the shared lists rather than a copy; an unrecognised
     * type leaves it as this empty list.
     */
    public  ArrayList<superCustomMedia> CUSTOM_LIST = new ArrayList<>();
    int position = 0;
    String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_videoview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dSuperDBHelper = new superDBHelper(this);
        dVideoPath = getIntent().getStringExtra("medium");
        position = getIntent().getIntExtra("videoPos", 0);
        type = getIntent().getStringExtra("videoType");
        // videoType must be present: a missing extra leaves type null, and equals then throws.
        if (type.equals("fav")) {
            CUSTOM_LIST = superGlobal.FAVOURITE_LIST;
        } else if (type.equals("other")) {
            CUSTOM_LIST = superConstants.VIDEO_LIST;
        } else if (type.equals("moment")) {
            CUSTOM_LIST = superConstants.MOMENT_LIST;
        }
        dVideoName = new File(dVideoPath).getName();

        videoView = findViewById(R.id.videoView);
        ivFav = findViewById(R.id.ivFav);
        ivUnFav = findViewById(R.id.ivUnFav);

        try {
           // An empty list leaves both icons at their layout visibility; an index past the end
           // throws, and the catch finishes the activity.
           if(CUSTOM_LIST.size()>0){
               if (dSuperDBHelper.getFavoriteData(CUSTOM_LIST.get(position).getMediaId())) {
                   ivUnFav.setVisibility(View.GONE);
                   ivFav.setVisibility(View.VISIBLE);
               } else {
                   ivUnFav.setVisibility(View.VISIBLE);
                   ivFav.setVisibility(View.GONE);
               }
           }

        } catch (Exception e) {
            finish();
        }
        final MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        final Uri videoUri = Uri.parse(dVideoPath);

        videoView.setMediaController(mediaController);
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        videoView.start();

        // On completion the same URI is set and started again, so the video repeats until the user
        // leaves.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (videoView != null) {
                    videoView.setMediaController(mediaController);
                }
                videoView.setVideoURI(videoUri);
                videoView.start();
            }
        });

        ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tapping the filled icon removes the entry at position from the favourites
                    // and swaps the icons.
                    if (dSuperDBHelper.getFavoriteData(CUSTOM_LIST.get(position).getMediaId())) {
                        dSuperDBHelper.removeFromFavorite(CUSTOM_LIST.get(position).getMediaId());
                        ivUnFav.setVisibility(View.VISIBLE);
                        ivFav.setVisibility(View.GONE);
                    }
                } catch (SQLiteConstraintException e) {
                    e.printStackTrace();
                }
            }
        });
        ivUnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (CUSTOM_LIST != null) {
                        // Adds the whole media entry at position; an index past the end is caught
                        // and ignored, so the tap does nothing.
                        if (!dSuperDBHelper.getFavoriteData(CUSTOM_LIST.get(position).getMediaId())) {
                            dSuperDBHelper.addToFavorite(CUSTOM_LIST.get(position));
                            ivUnFav.setVisibility(View.GONE);
                            ivFav.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (SQLiteConstraintException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // stopPosition is in milliseconds and is read by onResume to seek there and restart.
            stopPosition = videoView.getCurrentPosition();
            videoView.pause();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // stopPosition is still 0 on the first resume, so playback begins at the start.
            videoView.seekTo(stopPosition);
            videoView.start();
        } catch (Exception e) {

        }
    }
}
