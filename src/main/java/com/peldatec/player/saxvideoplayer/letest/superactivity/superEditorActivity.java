/*
 * Drives a filter editor whose working image comes from the static CropActivity.OriginalImages
 * bitmap. Its preview is a GPUImageFilterGroup that is rebuilt whenever a value changes. The
 * integer dCurrentLayout records which bottom panel is open: 0 for none, and 1 to 6 for filter,
 * brightness, contrast, blur, saturation and hue. The control list's tap handler sets it, and
 * hideLayout reads it and resets it to 0. Slider callbacks write a live array, while closeLayout,
 * saveLayout, Back and Done all pass through hideLayout, which rebuilds the view from the
 * committed array. Done then runs savePicture, whose success path picks an ad network from shared
 * preferences and a static rotation counter in ApplicationClass.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.ankushgrover.hourglass.Hourglass;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.crop.CropActivity;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superControlAdapter;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superFilterAdapter;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDataBinder;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDialogDismiss;
import com.peldatec.player.saxvideoplayer.letest.superutils.superRecyclerItemClickListener;
import com.peldatec.player.saxvideoplayer.letest.superwidget.CustomLinearlayoutManager;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Editor screen that shows one bitmap in a GPUImageView and lets the user stack a preset filter
 * with brightness, contrast, blur, saturation and hue adjustments. Every edit is kept in two
 * states: a "new" state that drives the live preview while a panel is open, and an "old" state
 * that is committed by saveLayout and rolled back to by closeLayout or Back. When the edit is
 * done, the filtered image is saved as a JPEG and an ad flow runs that always ends by finishing
 * the activity; if the save fails, the user is told and the editor stays open.
 */
public class superEditorActivity extends AppCompatActivity implements superFilterAdapter.FilterCallback,
        SeekBar.OnSeekBarChangeListener
{
    /**
     * Used as the Context for layout managers, adapters, animations, filters and dialogs,
     * including from the anonymous listeners and the inner task.
     */
    public Activity dActivity = this;
    private superFilterAdapter dFilterAdapter;
    private RecyclerView dRvControl, dRvFilter;
    private TextView dTxtBlur, dTxtBrightness, dTxtContrast, dTxtHue, dTxtSaturation;
    /**
     * Which panel is open: 0 none, 1 filter, 2 brightness, 3 contrast, 4 blur, 5 saturation, 6
     * hue. hideLayout switches on it and sets it back to 0.
     */
    public int dCurrentLayout = 0;
    public LinearLayout dLlBlur, dLlBrightness, dLlContrast, dLlHue, dLlSaturation, dLlFilter;
    public GPUImageView dGpuImageView;
    public SeekBar dBlurSeekbar, dBrightnessSeekbar, dContrastSeekbar, dHueSeekbar, dSaturationSeekbar;
    public Animation dSlideUpAnimation;
    private Animation dSlideDownAnimation;
    public File dImgFile;
    /**
     * Scratch bounds of the linear slider mapping. Every branch sets both before using them, so
     * they carry no meaning between calls.
     */
    private float dEnd, dStart;
    /**
     * Live adjustment values, indexed 0 brightness, 1 contrast, 2 blur, 3 saturation, 4 hue.
     * onProgressChanged writes them and previews them while a slider moves.
     */
    private float[] dFilterNewValue = new float[5];
    /**
     * Committed values with the same indexes. hideLayout and onActivityResult build the shown
     * filter group from these, and closeLayout copies them back over the live array.
     */
    private float[] dFilterOldValue = new float[5];
    /**
     * The preset index picked in the filter list, the committed preset index, and the last slider
     * progress reported, which saveLayout commits.
     */
    private int dNewFilterPosition = 0, dOldFilterPosition = 0, dNewSeekBarValue;
    /**
     * Committed progress of whichever slider panel is open. One value is shared by all five
     * sliders, so it is recaptured from the slider each time its panel opens and only describes
     * the open panel.
     */
    public int dOldSeekBarValue;
    LinearLayout llAdview;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_editor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bindToolbar();
        bindControls();
        bindClickEvent();

        // Both arrays start equal, so a cancel before any edit restores these starting values:
        // brightness 0, contrast 1, blur 0, saturation 1 and hue 0.
        dFilterOldValue[0] = dFilterNewValue[0] = 0.0f;
        dFilterOldValue[1] = dFilterNewValue[1] = 1.0f;
        dFilterOldValue[2] = dFilterNewValue[2] = 0.0f;
        dFilterOldValue[3] = dFilterNewValue[3] = 1.0f;
        dFilterOldValue[4] = dFilterNewValue[4] = 0.0f;

        // The bitmap is read from a static field of CropActivity, which must hold a bitmap when
        // this activity is created; a null value throws at getWidth just below.
        Bitmap lBitmap = CropActivity.OriginalImages;
        // The GPU view is sized to the bitmap's pixel width and height and centered in its
        // RelativeLayout parent.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(lBitmap.getWidth(), lBitmap.getHeight());
        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dGpuImageView.setLayoutParams(lParams);
        dGpuImageView.setImage(lBitmap);
        llAdview = findViewById(R.id.llAdview);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only asks the runtime for a garbage collection; the runtime may ignore the request.
        System.gc();
    }

    private void bindToolbar()
    {
        Toolbar lToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(lToolbar);
        // The setSupportActionBar call just above is what makes getSupportActionBar return the
        // toolbar for these three calls.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView lTxtTitle = lToolbar.findViewById(R.id.tvTooltitle);
        lTxtTitle.setText("Editor");
    }

    private void bindControls()
    {
        dGpuImageView = (GPUImageView) findViewById(R.id.gpuImageView);
        dRvControl = (RecyclerView) findViewById(R.id.rvControl);
        // Horizontal tile list whose adapter positions 0 to 5 are the ones bindClickEvent maps to
        // panels.
        dRvControl.setLayoutManager(new CustomLinearlayoutManager(dActivity, CustomLinearlayoutManager.HORIZONTAL, false));
        dRvControl.setAdapter(new superControlAdapter(dActivity, superDataBinder.fetchControl()));

        dLlFilter = (LinearLayout) findViewById(R.id.filterLayout);
        dLlBrightness = (LinearLayout) findViewById(R.id.brightnessLayout);
        dLlContrast = (LinearLayout) findViewById(R.id.contrastLayout);
        dLlBlur = (LinearLayout) findViewById(R.id.blurLayout);
        dLlSaturation = (LinearLayout) findViewById(R.id.saturationLayout);
        dLlHue = (LinearLayout) findViewById(R.id.hueLayout);
        dSlideUpAnimation = AnimationUtils.loadAnimation(dActivity, R.anim.slide_up);
        dSlideDownAnimation = AnimationUtils.loadAnimation(dActivity, R.anim.slide_down);

        dRvFilter = (RecyclerView) findViewById(R.id.recyclerViewFilter);
        dRvFilter.setLayoutManager(new CustomLinearlayoutManager(dActivity, CustomLinearlayoutManager.HORIZONTAL, false));
        // Kept in a field because hideLayout resets its selection. The adapter receives the
        // activity, which implements superFilterAdapter.FilterCallback.
        dFilterAdapter = new superFilterAdapter(dActivity, superDataBinder.fetchFilterData());
        dRvFilter.setAdapter(dFilterAdapter);

        dTxtBrightness = (TextView) findViewById(R.id.txtBrightness);
        dTxtContrast = (TextView) findViewById(R.id.txtContrast);
        dTxtBlur = (TextView) findViewById(R.id.txtVignette);
        dTxtSaturation = (TextView) findViewById(R.id.txtSaturation);
        dTxtHue = (TextView) findViewById(R.id.txtSharp);

        dBrightnessSeekbar = (SeekBar) findViewById(R.id.brightnessSeekbar);
        dContrastSeekbar = (SeekBar) findViewById(R.id.contrastSeekbar);
        dBlurSeekbar = (SeekBar) findViewById(R.id.blurSeekbar);
        dSaturationSeekbar = (SeekBar) findViewById(R.id.saturationSeekbar);
        dHueSeekbar = (SeekBar) findViewById(R.id.hueSeekbar);
        // All five sliders share this activity as listener, and onProgressChanged tells them apart
        // by view id.
        dBrightnessSeekbar.setOnSeekBarChangeListener(this);
        dContrastSeekbar.setOnSeekBarChangeListener(this);
        dBlurSeekbar.setOnSeekBarChangeListener(this);
        dSaturationSeekbar.setOnSeekBarChangeListener(this);
        dHueSeekbar.setOnSeekBarChangeListener(this);
    }

    private void bindClickEvent()
    {
        // Taps are detected through an item touch listener on the RecyclerView, which hands the
        // handler the tapped tile view and its adapter position.
        dRvControl.addOnItemTouchListener(new superRecyclerItemClickListener(dActivity, new superRecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View pView, int pPosition)
            {
                // Adapter positions 0 to 5 open the filter, brightness, contrast, blur, saturation
                // and hue panels, and set dCurrentLayout to position + 1. Any other position does
                // nothing. Each slider panel records its own progress as both old and new value.
                switch (pPosition)
                {
                    case 0:
                        pView.startAnimation(AnimationUtils.loadAnimation(superEditorActivity.this, R.anim.bounce));
                        dCurrentLayout = 1;
                        // One slide-up animation object is shared by every panel; it is started on
                        // the target panel, and then changeVisibility shows that panel and hides
                        // the rest.
                        dLlFilter.startAnimation(dSlideUpAnimation);
                        changeVisibility(superConstants.dVisibleLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout);
                        ApplicationClass.showad(superEditorActivity.this, null);

                        break;

                    case 1:
                        pView.startAnimation(AnimationUtils.loadAnimation(superEditorActivity.this, R.anim.bounce));
                        dCurrentLayout = 2;
                        // Recording the slider's current progress gives hideLayout the value to
                        // fall back to if this panel is closed without Apply; the other slider
                        // cases do the same for their own slider.
                        dOldSeekBarValue = dBrightnessSeekbar.getProgress();
                        dLlBrightness.startAnimation(dSlideUpAnimation);
                        changeVisibility(superConstants.dGoneLayout,
                                superConstants.dVisibleLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout);
                        ApplicationClass.showad(superEditorActivity.this, null);

                        break;

                    case 2:
                        pView.startAnimation(AnimationUtils.loadAnimation(superEditorActivity.this, R.anim.bounce));
                        dCurrentLayout = 3;
                        dOldSeekBarValue = dContrastSeekbar.getProgress();
                        dLlContrast.startAnimation(dSlideUpAnimation);
                        changeVisibility(superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dVisibleLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout);
                        ApplicationClass.showad(superEditorActivity.this, null);

                        break;

                    case 3:
                        pView.startAnimation(AnimationUtils.loadAnimation(superEditorActivity.this, R.anim.bounce));
                        dCurrentLayout = 4;
                        dOldSeekBarValue = dBlurSeekbar.getProgress();
                        dLlBlur.startAnimation(dSlideUpAnimation);
                        changeVisibility(superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dVisibleLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout);
                        ApplicationClass.showad(superEditorActivity.this, null);

                        break;

                    case 4:
                        pView.startAnimation(AnimationUtils.loadAnimation(superEditorActivity.this, R.anim.bounce));
                        dCurrentLayout = 5;
                        dOldSeekBarValue = dSaturationSeekbar.getProgress();
                        dLlSaturation.startAnimation(dSlideUpAnimation);
                        changeVisibility(superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dVisibleLayout,
                                superConstants.dGoneLayout);
                        ApplicationClass.showad(superEditorActivity.this, null);

                        break;

                    case 5:
                        pView.startAnimation(AnimationUtils.loadAnimation(superEditorActivity.this, R.anim.bounce));
                        dCurrentLayout = 6;
                        dOldSeekBarValue = dHueSeekbar.getProgress();
                        dLlHue.startAnimation(dSlideUpAnimation);
                        changeVisibility(superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dGoneLayout,
                                superConstants.dVisibleLayout);
                        ApplicationClass.showad(superEditorActivity.this, null);

                        break;
                }
                // This runs after every tap, including the filter tile and positions with no case.
                // That way saveLayout on an untouched slider recommits the progress captured above
                // rather than an older value.
                dNewSeekBarValue = dOldSeekBarValue;
            }
        }));
    }

    /**
     * Takes one View visibility constant per panel in this order. Callers pass one visible and
     * five gone, so a single panel is shown at a time.
     */
    public void changeVisibility(int filterLayout, int brightnessLayout, int contrastLayout, int blurLayout,
                                 int saturationLayout, int hueLayout)
    {
        dLlFilter.setVisibility(filterLayout);
        dLlBrightness.setVisibility(brightnessLayout);
        dLlContrast.setVisibility(contrastLayout);
        dLlBlur.setVisibility(blurLayout);
        dLlSaturation.setVisibility(saturationLayout);
        dLlHue.setVisibility(hueLayout);
    }

    /**
     * Cancel: discards the live values by copying the committed ones back, then closes the open
     * panel. The committed slider value is left untouched, and hideLayout sets the chosen preset
     * back to the committed one.
     */
    public void closeLayout(View pView)
    {
        for (int i = 0; i < dFilterNewValue.length; i++)
            dFilterNewValue[i] = dFilterOldValue[i];

        hideLayout(dCurrentLayout);
    }

    /**
     * Apply: commits the open panel's slider value and preset, then copies the live adjustments
     * into the committed array before hideLayout rebuilds from it. dNewSeekBarValue starts at the
     * open slider's progress when its panel opens, so an unmoved slider keeps its value.
     */
    public void saveLayout(View pView)
    {
        dOldSeekBarValue = dNewSeekBarValue;
        dOldFilterPosition = dNewFilterPosition;

        for (int i = 0; i < dFilterNewValue.length; i++)
            dFilterOldValue[i] = dFilterNewValue[i];

        hideLayout(dCurrentLayout);
    }

    /**
     * For a slider panel, it recomputes that slider's committed value from dOldSeekBarValue with
     * the same mapping as onProgressChanged, and puts the label and slider back at that progress.
     * It then rebuilds the shown filters from the committed array. With 0 or any unmatched value
     * the switch does nothing and only the rebuild runs, as when Done is pressed with no panel
     * open.
     */
    private void hideLayout(int pCurrentLayoutVisibility)
    {
        switch (pCurrentLayoutVisibility)
        {
            case 1:
                // The filter list's selection and the chosen preset return to the committed one, so
                // a cancelled choice is neither shown as selected nor committed by a later Apply.
                dFilterAdapter.setSelection(dOldFilterPosition);
                dNewFilterPosition = dOldFilterPosition;
                dLlFilter.startAnimation(dSlideDownAnimation);
                dLlFilter.setVisibility(superConstants.dGoneLayout);
                break;

            case 2:
                dStart = -0.5f;
                dEnd = 0.5f;
                // Same mapping as the slider callback: progress 75 gives 1.0 * 75 / 100 - 0.5 =
                // 0.25, and progress 50 gives 0.0.
                dFilterOldValue[0] = (dEnd - dStart) * ((float) dOldSeekBarValue) / 100 + dStart;
                dTxtBrightness.setText(String.valueOf(dOldSeekBarValue));
                dLlBrightness.startAnimation(dSlideDownAnimation);
                dLlBrightness.setVisibility(superConstants.dGoneLayout);
                // Setting the progress can call onProgressChanged, which writes the live array and
                // sets a preview filter. The rebuild after the switch runs later, so the committed
                // group is what stays on screen.
                dBrightnessSeekbar.setProgress(dOldSeekBarValue);
                break;

            case 3:
                dStart = 0.4f;
                dEnd = 2.0f;
                // Progress 50 gives 1.6 * 50 / 100 + 0.4 = 1.2; the range runs from 0.4 at
                // progress 0 to 2.0 at progress 100.
                dFilterOldValue[1] = (dEnd - dStart) * ((float) dOldSeekBarValue) / 100 + dStart;
                dTxtContrast.setText(String.valueOf(dOldSeekBarValue));
                dLlContrast.startAnimation(dSlideDownAnimation);
                dLlContrast.setVisibility(superConstants.dGoneLayout);
                dContrastSeekbar.setProgress(dOldSeekBarValue);
                break;

            case 4:
                dStart = 0.0f;
                dEnd = 1.0f;
                // Blur size is simply progress / 100, so progress 30 gives 0.3.
                dFilterOldValue[2] = (dEnd - dStart) * ((float) dOldSeekBarValue) / 100 + dStart;
                dTxtBlur.setText(String.valueOf(dOldSeekBarValue));
                dLlBlur.startAnimation(dSlideDownAnimation);
                dLlBlur.setVisibility(superConstants.dGoneLayout);
                dBlurSeekbar.setProgress(dOldSeekBarValue);
                break;

            case 5:
                dStart = 0.0f;
                dEnd = 2.0f;
                // Progress 50 gives 2.0 * 50 / 100 = 1.0, and progress 100 gives 2.0.
                dFilterOldValue[3] = (dEnd - dStart) * ((float) dOldSeekBarValue) / 100 + dStart;
                dTxtSaturation.setText(String.valueOf(dOldSeekBarValue));
                dLlSaturation.startAnimation(dSlideDownAnimation);
                dLlSaturation.setVisibility(superConstants.dGoneLayout);
                dSaturationSeekbar.setProgress(dOldSeekBarValue);
                break;

            case 6:
                dStart = 0.0f;
                dEnd = 360.0f;
                // Progress 25 gives 360 * 25 / 100 = 90.0, and progress 100 gives 360.0.
                dFilterOldValue[4] = (dEnd - dStart) * ((float) dOldSeekBarValue) / 100 + dStart;
                dTxtHue.setText(String.valueOf(dOldSeekBarValue));
                dLlHue.startAnimation(dSlideDownAnimation);
                dLlHue.setVisibility(superConstants.dGoneLayout);
                dHueSeekbar.setProgress(dOldSeekBarValue);
                break;
        }

        // The group applies its filters in list order: preset first, then brightness, contrast,
        // blur, saturation and hue. The same six-step list is built in onActivityResult and
        // onProgressChanged, so any change to the chain has to be made in every copy.
        List<GPUImageFilter> filters = new LinkedList<>();
        filters.add(superDataBinder.applyFilter(dActivity, dOldFilterPosition));
        filters.add(new GPUImageBrightnessFilter(dFilterOldValue[0]));
        filters.add(new GPUImageContrastFilter(dFilterOldValue[1]));
        filters.add(new GPUImageGaussianBlurFilter(dFilterOldValue[2]));
        filters.add(new GPUImageSaturationFilter(dFilterOldValue[3]));
        filters.add(new GPUImageHueFilter(dFilterOldValue[4]));
        dGpuImageView.setFilter(new GPUImageFilterGroup(filters));
        // Clearing the panel index makes the next Back leave the activity instead of closing a
        // panel.
        dCurrentLayout = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A successful UCrop result replaces the working image with the cropped output, read
        // through the content resolver.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK)
        {
            Uri resultUri = UCrop.getOutput(data);
            Bitmap lBitmap = null;
            if (resultUri != null)
            {
                try
                {
                    // Any read failure is swallowed and leaves lBitmap null, so the current image
                    // and filters stay as they are.
                    lBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                }
                catch (Exception pE)
                {
                }
            }

            if (lBitmap != null)
            {
                // The old image is removed from the GPUImage before the new bitmap is set. The
                // committed filter chain is then reapplied, so earlier edits carry over to the
                // cropped image.
                dGpuImageView.getGPUImage().deleteImage();
                dGpuImageView.setImage(lBitmap);

                List<GPUImageFilter> filters = new LinkedList<>();
                filters.add(superDataBinder.applyFilter(dActivity, dOldFilterPosition));
                filters.add(new GPUImageBrightnessFilter(dFilterOldValue[0]));
                filters.add(new GPUImageContrastFilter(dFilterOldValue[1]));
                filters.add(new GPUImageGaussianBlurFilter(dFilterOldValue[2]));
                filters.add(new GPUImageSaturationFilter(dFilterOldValue[3]));
                filters.add(new GPUImageHueFilter(dFilterOldValue[4]));
                dGpuImageView.setFilter(new GPUImageFilterGroup(filters));
            }
        }
        else if (resultCode == UCrop.RESULT_ERROR)
        {
            UCrop.getError(data);
        }

        if (resultCode == RESULT_OK)
        {
            // A second crop path takes its bitmap from the static superConstants.dCropBitmap. It
            // runs only for REQUEST_CODE_CROP_IMAGE with a non-null bitmap.
            if (requestCode == superConstants.REQUEST_CODE_CROP_IMAGE && superConstants.dCropBitmap != null) {
                dGpuImageView.getGPUImage().deleteImage();
                dGpuImageView.setImage(superConstants.dCropBitmap);

                List<GPUImageFilter> filters = new LinkedList<>();
                filters.add(superDataBinder.applyFilter(dActivity, dOldFilterPosition));
                filters.add(new GPUImageBrightnessFilter(dFilterOldValue[0]));
                filters.add(new GPUImageContrastFilter(dFilterOldValue[1]));
                filters.add(new GPUImageGaussianBlurFilter(dFilterOldValue[2]));
                filters.add(new GPUImageSaturationFilter(dFilterOldValue[3]));
                filters.add(new GPUImageHueFilter(dFilterOldValue[4]));
                dGpuImageView.setFilter(new GPUImageFilterGroup(filters));
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // menu_done supplies the Done item that onOptionsItemSelected handles by saving.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each of three flags in the "admobad" preferences counts as enabled when its string equals
     * "1", ignoring case, and also when the key is missing. With exactly two enabled, adpref 0
     * shows AdMob for the AdMob and Unity pair and Facebook for the other two pairs, then sets 1.
     * Any other value, including the 2 left by the three-way rotation, shows the remaining network
     * and sets 0. With one enabled it is shown with no counter change, and with none the activity
     * finishes at once.
     */
    public void showad_foursfully(final Context context, final Intent intent)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("admobad", MODE_PRIVATE);

        Log.e("mylog","showad_foursfully: " );

        if ((sharedPreferences.getString("admobenable","1").equalsIgnoreCase("1")) && (sharedPreferences.getString("unityenable","1").equalsIgnoreCase("1")) &&(sharedPreferences.getString("facebookenable","1").equalsIgnoreCase("1")))
        {
            // With all three enabled, the counter rotates Facebook, AdMob, Unity. For example, 1
            // shows AdMob and stores 2, the next call shows Unity and stores 0, and the call after
            // that is back to Facebook.
            if (ApplicationClass.adpref == 0)
            {
                ApplicationClass.adpref = 1;

                showfacbook(context,intent);


            }
            else if (ApplicationClass.adpref==1)
            {
                ApplicationClass.adpref = 2;

                shoadmob(context,intent);

            }

            else
                {
                ApplicationClass.adpref = 0;

                showunity(context,intent);

            }


        }

        else if (sharedPreferences.getString("admobenable","1").equalsIgnoreCase("1") && sharedPreferences.getString("unityenable","1").equalsIgnoreCase("1"))
        {
            if (ApplicationClass.adpref == 0) {
                ApplicationClass.adpref = 1;


                shoadmob(context,intent);

            }

            else {
                ApplicationClass.adpref = 0;

                showunity(context,intent);
            }


        }

        else if (sharedPreferences.getString("unityenable","1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable","1").equalsIgnoreCase("1"))
        {
            if (ApplicationClass.adpref == 0) {
                ApplicationClass.adpref = 1;

                showfacbook(context,intent);

            }
            else {
                ApplicationClass.adpref = 0;

                showunity(context,intent);
            }
        }
        else if (sharedPreferences.getString("admobenable","1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable","1").equalsIgnoreCase("1"))
        {
            if (ApplicationClass.adpref == 0) {
                ApplicationClass.adpref = 1;

                showfacbook(context,intent);

            }
            else {
                ApplicationClass.adpref = 0;
                shoadmob(context,intent);
            }

        }
        else if (sharedPreferences.getString("facebookenable","1").equalsIgnoreCase("1"))
        {
            showfacbook(context,intent);
        }
        else if (sharedPreferences.getString("admobenable","1").equalsIgnoreCase("1"))
        {
            shoadmob(context,intent);
        }
        else if (sharedPreferences.getString("unityenable","1").equalsIgnoreCase("1"))
        {
            showunity(context,intent);
        }
        else
            {
            // No network is enabled, so the editor closes without any ad.
            try
            {
                finish();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Shows the AdMob interstitial when one is loaded and finishes the activity once it is closed.
     * If none is loaded, it starts a new load and finishes at once without an ad. The intent is
     * only compared with null: null gets a countdown dialog before the ad, while any other value
     * shows the ad immediately.
     */
    public void shoadmob(final Context context, final Intent intent) {
        if (ApplicationClass.admob.isLoaded()) {


            if (intent == null) {


                final Dialog dialog = new Dialog(context);



                View view= LayoutInflater.from(context).inflate(R.layout.adloadinground,null);
                dialog.setContentView(view);
                // Not cancelable, so Back or an outside tap cannot dismiss the countdown.
                dialog.setCancelable(false);






                dialog.show();
                // The dialog window is stretched to full width and wraps its height.
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                final CircularProgressIndicator circular_progress = view.findViewById(R.id.circular_progress);



                circular_progress.setProgress(0,100);
                // Hourglass runs 3000 ms in 100 ms ticks and reports the time left on each tick.
                Hourglass timer = new Hourglass(3000, 100) {

                    @Override
                    public void onTimerTick(long timeRemaining) {
                        // Remaining milliseconds are divided by 10 and then by 3 in long
                        // arithmetic before widening to double. For example, 2400 ms left gives
                        // 240, then 80, so the ring shows 80 of 100 and falls toward 0 as time
                        // runs out.
                        long value = timeRemaining/10;
                        double last = value/3;



                        circular_progress.setProgress(last,100);
                    }

                    @Override
                    public void onTimerFinish() {

                        try {
                            dialog.dismiss();
                        }catch (Exception e){}

                        ApplicationClass.admob.show();
                        ApplicationClass.admob.setAdListener(new AdListener()
                        {
                            @Override
                            public void onAdClosed()
                            {
                                super.onAdClosed();
                                // A fresh interstitial is requested for the next call before this
                                // activity finishes.
                                ApplicationClass.admob = ApplicationClass.loadadadmob(context);
                                try
                                {
                                    finish();
                                }catch (Exception e){}
                            }
                        });

                    }
                };
                timer.startTimer();


            } else {

                ApplicationClass.admob.show();
                ApplicationClass.admob.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdClosed()
                    {
                        super.onAdClosed();
                        ApplicationClass.admob = ApplicationClass.loadadadmob(context);
                        try
                        {
                            finish();
                        }catch (Exception e){}
                    }
                });

            }

        } else {
            // Nothing is loaded: a load is started for later, and the user leaves the editor
            // without waiting for it.
            ApplicationClass.admob = ApplicationClass.loadadadmob(context);
            try
            {

                finish();
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Facebook variant. Unlike shoadmob and showunity, it ignores the intent and always shows the
     * countdown dialog first when an ad is loaded. On dismissal it loads a replacement through
     * ApplicationClass.loadad and finishes. Without a loaded ad it starts a load and finishes
     * immediately.
     */
    public void showfacbook(final Context context, final Intent intent)
    {
        if (ApplicationClass.facbook.isAdLoaded())
        {
            final Dialog dialog = new Dialog(context);



            View view= LayoutInflater.from(context).inflate(R.layout.adloadinground,null);
            dialog.setContentView(view);
            dialog.setCancelable(false);






            dialog.show();
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            final CircularProgressIndicator circular_progress = view.findViewById(R.id.circular_progress);



            circular_progress.setProgress(0,100);
            Hourglass timer = new Hourglass(3000, 100) {

                @Override
                public void onTimerTick(long timeRemaining) {
                    // Same arithmetic as the AdMob countdown: 3000 ms left gives 300 and then 100,
                    // a full ring at the start.
                    long value = timeRemaining/10;
                    double last = value/3;



                    circular_progress.setProgress(last,100);
                }

                @Override
                public void onTimerFinish()
                {

                    try {
                        dialog.dismiss();
                    }catch (Exception e){}

                    ApplicationClass.facbook.show();
                    ApplicationClass.facbook.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad)
                        {
                            super.onInterstitialDismissed(ad);
                            ApplicationClass.facbook = ApplicationClass.loadad(context);
                            try
                            {
                                finish();
                            } catch (Exception e)
                            {
                            }
                        }
                    });
                }
            };
            timer.startTimer();

        } else
        {
            ApplicationClass.facbook = ApplicationClass.loadad(context);
            try
            {
                finish();
            } catch (Exception e)
            {
            }
        }


    }

    /**
     * Unity variant. The context is cast to Activity for the UnityAds calls, so callers must pass
     * an Activity, as savePicture does. A finished or failed ad finishes the activity, and the
     * other listener callbacks do nothing. When no ad is ready, the SDK is initialized with the
     * unityappid preference and the activity finishes without an ad.
     */
    public void showunity(final Context context, final Intent intent)
    {
        if (UnityAds.isReady())
        {
            if (intent == null)
            {


                final Dialog dialog = new Dialog(context);



                View view= LayoutInflater.from(context).inflate(R.layout.adloadinground,null);
                dialog.setContentView(view);
                dialog.setCancelable(false);






                dialog.show();
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                final CircularProgressIndicator circular_progress = view.findViewById(R.id.circular_progress);



                circular_progress.setProgress(0,100);
                Hourglass timer = new Hourglass(3000, 100) {

                    @Override
                    public void onTimerTick(long timeRemaining) {
                        long value = timeRemaining/10;
                        double last = value/3;



                        circular_progress.setProgress(last,100);
                    }

                    @Override
                    public void onTimerFinish()
                    {

                        try {
                            dialog.dismiss();
                        }catch (Exception e){}

                        UnityAds.show((Activity) context);
                        // Once the ad is up, the finish and error callbacks of this listener are
                        // what close the editor.
                        UnityAds.setListener(new IUnityAdsExtendedListener() {
                            @Override
                            public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {

                            }

                            @Override
                            public void onUnityAdsClick(String s) {

                            }

                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                try
                                {
                                    finish();
                                }catch (Exception e){}
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                try
                                {
                                    finish();
                                }catch (Exception e){}
                            }
                        });
                    }
                };
                timer.startTimer();

            } else
            {
                UnityAds.show((Activity) context);
                UnityAds.setListener(new IUnityAdsExtendedListener() {
                    @Override
                    public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {

                    }

                    @Override
                    public void onUnityAdsClick(String s) {

                    }

                    @Override
                    public void onUnityAdsReady(String s) {

                    }

                    @Override
                    public void onUnityAdsStart(String s) {

                    }

                    @Override
                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                        try
                        {
                            finish();
                        }catch (Exception e){}
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        try
                        {
                            finish();
                        }catch (Exception e){}
                    }
                });

            }

        } else
            {
            SharedPreferences sharedPreferences = context.getSharedPreferences("admobad", MODE_PRIVATE);
            // Starts SDK initialization so that a later call may find an ad ready; this call still
            // leaves without one.
            UnityAds.initialize((Activity) context, sharedPreferences.getString("unityappid",""), false);

            try
            {
                finish();
            } catch (Exception e)
            {
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's home arrow behaves like Back, so an open panel closes before the activity
        // does.
        int lId = item.getItemId();
        if (lId == android.R.id.home)
        {
            onBackPressed();
        }
        else if (lId == R.id.menu_done)
        {
            // hideLayout rolls an open panel back to its committed values rather than applying it,
            // so only applied edits reach the saved picture. The task then captures the bitmap
            // from the view.
            hideLayout(dCurrentLayout);
            new savePicture().execute();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // With a panel open, Back only closes it and restores the committed slider progress and
        // preset.
        if (dCurrentLayout != 0)
            hideLayout(dCurrentLayout);
        else
        {
            super.onBackPressed();
            finish();
        }
    }


    /**
     * Previews a preset by itself; the slider adjustments disappear from the view until the next
     * rebuild. Only dNewFilterPosition changes; closing the panel without Apply resets it.
     */
    @Override
    public void onFilterSelected(int pPosition)
    {
        dGpuImageView.setFilter(superDataBinder.applyFilter(dActivity, pPosition));
        dNewFilterPosition = pPosition;
    }

    @Override
    public void onStartTrackingTouch(SeekBar pArg0)
    {
    }

    @Override
    public void onProgressChanged(SeekBar pSeekBar, int pProgress, boolean pArg2)
    {
        // Map the 0-100 progress linearly onto the range of the matching filter
        switch (pSeekBar.getId())
        {
            case R.id.blurSeekbar:
                dStart = 0.0f;
                dEnd = 1.0f;
                dFilterNewValue[2] = (dEnd - dStart) * ((float) pProgress) / 100 + dStart;
                dTxtBlur.setText(String.valueOf(pProgress));
                break;

            case R.id.brightnessSeekbar:
                dStart = -0.5f;
                dEnd = 0.5f;
                // Progress 0 gives -0.5 and progress 100 gives 0.5.
                dFilterNewValue[0] = (dEnd - dStart) * ((float) pProgress) / 100 + dStart;
                dTxtBrightness.setText(String.valueOf(pProgress));
                break;

            case R.id.contrastSeekbar:
                dStart = 0.4f;
                dEnd = 2.0f;
                dFilterNewValue[1] = (dEnd - dStart) * ((float) pProgress) / 100 + dStart;
                dTxtContrast.setText(String.valueOf(pProgress));
                break;

            case R.id.hueSeekbar:
                dStart = 0.0f;
                dEnd = 360.0f;
                // Progress 50 gives 180.0 degrees of hue.
                dFilterNewValue[4] = (dEnd - dStart) * ((float) pProgress) / 100 + dStart;
                dTxtHue.setText(String.valueOf(pProgress));
                break;

            case R.id.saturationSeekbar:
                dStart = 0.0f;
                dEnd = 2.0f;
                dFilterNewValue[3] = (dEnd - dStart) * ((float) pProgress) / 100 + dStart;
                dTxtSaturation.setText(String.valueOf(pProgress));
                break;
        }

        // The live preview stacks the committed preset, not one that is only being previewed in
        // the filter list, under the live slider values.
        List<GPUImageFilter> filters = new LinkedList<>();
        filters.add(superDataBinder.applyFilter(dActivity, dOldFilterPosition));
        filters.add(new GPUImageBrightnessFilter(dFilterNewValue[0]));
        filters.add(new GPUImageContrastFilter(dFilterNewValue[1]));
        filters.add(new GPUImageGaussianBlurFilter(dFilterNewValue[2]));
        filters.add(new GPUImageSaturationFilter(dFilterNewValue[3]));
        filters.add(new GPUImageHueFilter(dFilterNewValue[4]));
        dGpuImageView.setFilter(new GPUImageFilterGroup(filters));
        // Remembered so that saveLayout can commit the progress of the open panel's slider.
        dNewSeekBarValue = pProgress;
    }

    @Override
    public void onStopTrackingTouch(SeekBar pArg0)
    {
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Captures the filtered bitmap on the UI thread, writes it as a JPEG in the background, then
     * dismisses the progress dialog and starts the ad flow, which finishes the activity. When the
     * file could not be written, it says so instead and the editor stays open.
     */
    public class savePicture extends AsyncTask<Void, Void, Void>
    {
        /**
         * The progress dialog, output file and captured bitmap are shared across the task's three
         * steps. dSavedFile is null after doInBackground when the write failed.
         */
        Dialog dDialog;
        File dSavedFile;
        Bitmap dBitmap;

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            dDialog = new Dialog(dActivity, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
            // The filtered bitmap is taken on the UI thread before the background step starts, so
            // doInBackground only compresses and writes it.
            dBitmap = dGpuImageView.getGPUImage().getBitmapWithFilterApplied();
        }

        @Override
        public Void doInBackground(Void... voids)
        {
            try
            {
                File lDirectory = superAppUtils.createGalleryDirectory();
                String lImageName = superAppUtils.getTimeNow();

                // The name is "IMG_" plus superAppUtils.getTimeNow() plus ".jpg", inside the
                // directory returned by createGalleryDirectory.
                dSavedFile = new File(lDirectory, "IMG_" + lImageName + ".jpg");
                FileOutputStream lOutputStream = new FileOutputStream(dSavedFile);
                // JPEG at quality 100. On an I/O failure the trace is printed and no file is
                // reported, so onPostExecute tells the user and stays on the editor.
                dBitmap.compress(Bitmap.CompressFormat.JPEG, 100, lOutputStream);
                lOutputStream.close();
                // Only reached after the stream was written and closed. The new file is then
                // passed to superAppUtils.refreshMediaStore.
                superAppUtils.refreshMediaStore(dActivity, dSavedFile);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                dSavedFile = null;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                dSavedFile = null;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void pVoid)
        {
            super.onPostExecute(pVoid);
            // Drops the task's reference to the captured bitmap once the write is done.
            dBitmap = null;
            superDialogDismiss.dismissWithCheck(dDialog);
            if (dSavedFile == null)
            {
                Toast.makeText(dActivity, "File not Saved. Try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Passing a null intent makes shoadmob and showunity take their countdown-dialog path.
            showad_foursfully(superEditorActivity.this,null);
        }
    }
}
