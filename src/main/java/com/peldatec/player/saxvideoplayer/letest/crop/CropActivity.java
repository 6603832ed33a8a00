/*
 * Lets the user crop a picture from storage before it goes on to the editor screen. onCreate binds
 * the views, starts in free-form crop mode and has Glide load the file named in the launch Intent
 * into the crop view. One shared click listener serves every button: each shape button dims all
 * options with dimAllOptions, highlights its own icon and label in black and changes the crop
 * view's mode, while the two rotate buttons turn the picture by ninety degrees. Done reads the
 * cropped bitmap into a static field, opens superEditorActivity and closes this screen.
 */
package com.peldatec.player.saxvideoplayer.letest.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superEditorActivity;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;

public class CropActivity extends AppCompatActivity {

    /**
     * Assigned only in bindViews, so bindViews must run before any line below that uses it,
     * including the setCropMode call in onCreate.
     */
    public CropImageView mCropView;
    /**
     * Static, so the crop result outlives this activity, which finishes right after starting the
     * editor. The Intent to the editor carries no extras, so this field is where the cropped
     * bitmap is left. Only Done writes it, and a Done pressed before the picture loads sets it
     * back to null.
     */
    public static Bitmap OriginalImages;
    public ImageView iv_back;

    /**
     * The source picture, built once in onCreate from the launch extras.
     */
    private File dImgFile;
    /**
     * Ten label and icon pairs, one per option button, matched by suffix. dimAllOptions greys all
     * twenty, and a click paints one pair black.
     */
    public TextView tv_free, tv_one11, tv_fitImage, tv_34, tv_43, tv_916, tv_169, tv_circle, tv_custom, tv_squrecircle;
    public ImageView iv_free, iv_one11, iv_fitImage, iv_34, iv_43, iv_916, iv_169, iv_circle, iv_custom, iv_squrecircle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup view
        setContentView(com.peldatec.player.saxvideoplayer.R.layout.activity_crop1);

        // The back arrow closes the screen without cropping and leaves OriginalImages as it was,
        // the same as onBackPressed below.
        iv_back = findViewById(com.peldatec.player.saxvideoplayer.R.id.back2);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must come before setCropMode on the next line, which would otherwise act on a null
        // mCropView.
        bindViews();
        mCropView.setCropMode(CropImageView.CropMode.FREE);
        // Precondition: the launching Intent must carry extras with a path under
        // superConstants.INT_imgPath, since getExtras returns null when there are none.
        dImgFile = new File(getIntent().getExtras().getString(superConstants.INT_imgPath));
        // The SimpleTarget asks Glide for a bitmap sized for a 900 by 900 target rather than the
        // file's full size, and delivers it on a later frame.
        Glide.with(this)
                .asBitmap()
                .load(dImgFile)
                .into(new SimpleTarget<Bitmap>(900, 900) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The bitmap arrives asynchronously; until this runs the crop view has no
                        // image, so Done pressed earlier has nothing to crop.
                        mCropView.setImageBitmap(bitmap);
                    }
                });

    }


    /**
     * All thirteen buttons share btnListener, which tells them apart by view id. The twenty
     * lookups after them fill the label and icon fields that dimAllOptions and the highlight code
     * paint.
     */
    private void bindViews() {
        mCropView = findViewById(com.peldatec.player.saxvideoplayer.R.id.cropImageView);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.buttonDone).setOnClickListener(btnListener);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.buttonRotateLeft).setOnClickListener(btnListener);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.buttonRotateRight).setOnClickListener(btnListener);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.buttonFitImage).setOnClickListener(btnListener);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.button1_1).setOnClickListener(btnListener);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.button3_4).setOnClickListener(btnListener);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.button4_3).setOnClickListener(btnListener);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.button9_16).setOnClickListener(btnListener);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.button16_9).setOnClickListener(btnListener);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.buttonFree).setOnClickListener(btnListener);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.buttonCustom).setOnClickListener(btnListener);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.buttonCircle).setOnClickListener(btnListener);
        findViewById(com.peldatec.player.saxvideoplayer.R.id.buttonShowCircleButCropAsSquare).setOnClickListener(btnListener);
        tv_free = (TextView) findViewById(com.peldatec.player.saxvideoplayer.R.id.tv_free);
        iv_free = (ImageView) findViewById(com.peldatec.player.saxvideoplayer.R.id.iv_free);
        tv_one11 = (TextView) findViewById(com.peldatec.player.saxvideoplayer.R.id.tv_one11);
        iv_one11 = (ImageView) findViewById(com.peldatec.player.saxvideoplayer.R.id.iv_one11);
        tv_fitImage = (TextView) findViewById(com.peldatec.player.saxvideoplayer.R.id.tv_fitImage);
        iv_fitImage = (ImageView) findViewById(com.peldatec.player.saxvideoplayer.R.id.iv_fitImage);
        tv_34 = (TextView) findViewById(com.peldatec.player.saxvideoplayer.R.id.tv_34);
        iv_34 = (ImageView) findViewById(com.peldatec.player.saxvideoplayer.R.id.iv_34);
        tv_43 = (TextView) findViewById(com.peldatec.player.saxvideoplayer.R.id.tv_43);
        iv_43 = (ImageView) findViewById(com.peldatec.player.saxvideoplayer.R.id.iv_43);
        tv_916 = (TextView) findViewById(com.peldatec.player.saxvideoplayer.R.id.tv_916);
        iv_916 = (ImageView) findViewById(com.peldatec.player.saxvideoplayer.R.id.iv_916);
        tv_169 = (TextView) findViewById(com.peldatec.player.saxvideoplayer.R.id.tv_169);
        iv_169 = (ImageView) findViewById(com.peldatec.player.saxvideoplayer.R.id.iv_169);
        tv_custom = (TextView) findViewById(com.peldatec.player.saxvideoplayer.R.id.tv_custom);
        iv_custom = (ImageView) findViewById(com.peldatec.player.saxvideoplayer.R.id.iv_custom);
        tv_circle = (TextView) findViewById(com.peldatec.player.saxvideoplayer.R.id.tv_circle);
        iv_circle = (ImageView) findViewById(com.peldatec.player.saxvideoplayer.R.id.iv_circle);
        tv_squrecircle = (TextView) findViewById(com.peldatec.player.saxvideoplayer.R.id.tv_squrecircle);
        iv_squrecircle = (ImageView) findViewById(com.peldatec.player.saxvideoplayer.R.id.iv_squrecircle);
    }

    // Handle button event
    private final View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // Ids with no case here do nothing. Every case but Done follows the same order: dim
            // everything, highlight the chosen pair, then change the crop view.
            switch (v.getId()) {

                case com.peldatec.player.saxvideoplayer.R.id.buttonDone:
                    // Crops at the frame currently shown, after any rotation and in whatever mode
                    // was chosen last.
                    OriginalImages = mCropView.getCroppedBitmap();
                    // Before the picture has loaded there is nothing to crop, so Done does nothing.
                    if (OriginalImages == null)
                        break;
                    // The editor is started before this screen finishes, so OriginalImages is
                    // already set when it opens. The dimming after finish only repaints views of a
                    // screen that is closing.
                    startActivity(new Intent(CropActivity.this, superEditorActivity.class));
                    finish();
                    dimAllOptions();
                    break;

                case com.peldatec.player.saxvideoplayer.R.id.buttonFitImage:
                    // Dimming first and then painting this pair black is what leaves exactly one
                    // option highlighted.
                    dimAllOptions();
                    iv_fitImage.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    tv_fitImage.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    // FIT_IMAGE makes the frame take the picture's own aspect ratio, so a 900 by
                    // 600 bitmap gets a 3:2 frame.
                    mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;

                case com.peldatec.player.saxvideoplayer.R.id.buttonFree:
                    dimAllOptions();
                    iv_free.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    tv_free.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                    break;

                case com.peldatec.player.saxvideoplayer.R.id.button1_1:
                    dimAllOptions();
                    iv_one11.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    tv_one11.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    // SQUARE keeps the frame at 1:1, so width and height always match while it is
                    // dragged.
                    mCropView.setCropMode(CropImageView.CropMode.SQUARE);

                    break;
                case com.peldatec.player.saxvideoplayer.R.id.button3_4:
                    dimAllOptions();
                    iv_34.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    tv_34.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    // RATIO_3_4 is portrait: a frame 300 wide is 400 high.
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;

                case com.peldatec.player.saxvideoplayer.R.id.button4_3:
                    dimAllOptions();
                    iv_43.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    tv_43.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    // RATIO_4_3 is the landscape form of the previous case: a frame 400 wide is
                    // 300 high.
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;

                case com.peldatec.player.saxvideoplayer.R.id.button9_16:
                    dimAllOptions();
                    iv_916.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    tv_916.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    // RATIO_9_16 is tall: a frame 90 wide is 160 high.
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;

                case com.peldatec.player.saxvideoplayer.R.id.button16_9:
                    dimAllOptions();
                    iv_169.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    tv_169.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    // RATIO_16_9 is wide: a frame 160 wide is 90 high.
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case com.peldatec.player.saxvideoplayer.R.id.buttonCustom:
                    dimAllOptions();
                    iv_custom.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    tv_custom.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    // Unlike the other shape cases, this one calls setCustomRatio instead of
                    // setCropMode, fixing the frame at 7 wide to 5 high, so a frame 700 wide is
                    // 500 high.
                    mCropView.setCustomRatio(7, 5);
                    break;

                case com.peldatec.player.saxvideoplayer.R.id.buttonCircle:
                    dimAllOptions();
                    iv_circle.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    tv_circle.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    // CIRCLE shows a round frame over the picture.
                    mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                    break;

                case com.peldatec.player.saxvideoplayer.R.id.buttonShowCircleButCropAsSquare:
                    dimAllOptions();
                    iv_squrecircle.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    tv_squrecircle.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black));
                    // CIRCLE_SQUARE shows the same round frame as the case above, but
                    // getCroppedBitmap returns the square around it rather than a round cut.
                    mCropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                    break;

                case com.peldatec.player.saxvideoplayer.R.id.buttonRotateLeft:
                    dimAllOptions();
                    // Turns the picture ninety degrees counter-clockwise. Each press turns a
                    // further ninety. The crop mode is kept, but dimAllOptions above clears every
                    // highlight.
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;

                case com.peldatec.player.saxvideoplayer.R.id.buttonRotateRight:
                    dimAllOptions();
                    // Turns the picture ninety degrees clockwise, so one left press followed by
                    // one right press gets back to the start.
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
            }
        }
    };


    /**
     * Paints all ten icons and all ten labels black_dull. It sets no colour for a chosen option,
     * so callers must paint their own pair black after calling it. Called after finish in the Done
     * case, it only repaints the closing screen.
     */
    public void dimAllOptions() {
        // Icons are tinted with a colour filter, while labels below get a text colour. Both use
        // the same black_dull resource so a dimmed pair matches.
        iv_free.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        iv_one11.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        iv_fitImage.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        iv_34.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        iv_43.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        iv_916.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        iv_169.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        iv_custom.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        iv_circle.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        iv_squrecircle.setColorFilter(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));

        tv_free.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        tv_one11.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        tv_fitImage.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        tv_43.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        tv_34.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        tv_custom.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        tv_circle.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        tv_squrecircle.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        tv_916.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));
        tv_169.setTextColor(getResources().getColor(com.peldatec.player.saxvideoplayer.R.color.black_dull));

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without producing a crop, the same as the back arrow, so
        // OriginalImages keeps whatever it held before.
        finish();

    }
}
