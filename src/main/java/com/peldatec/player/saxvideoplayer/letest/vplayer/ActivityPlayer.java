package com.peldatec.player.saxvideoplayer.letest.vplayer;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.peldatec.player.saxvideoplayer.R;

/**
 * Plays one video full screen with the platform VideoView and its MediaController.
 * Extras: "video_path" (a file path, or with "is_uri" true a Uri string as Splash_Activity hands
 * over from a VIEW intent), and "FROM": "OTHER_APP" when another app asked for the video,
 * "SINGAL" when it was picked from one of the app's own lists.
 */
public class ActivityPlayer extends AppCompatActivity {

    public VideoView videoView;
    public String videoPath;
    int stopPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoPath = getIntent().getStringExtra("video_path");
        boolean isUri = getIntent().getBooleanExtra("is_uri", false);

        videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        if (videoPath == null) {
            finish();
            return;
        }
        if (isUri) {
            videoView.setVideoURI(Uri.parse(videoPath));
        } else {
            videoView.setVideoPath(videoPath);
        }
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            stopPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null && stopPosition > 0) {
            videoView.seekTo(stopPosition);
            videoView.start();
        }
    }
}
