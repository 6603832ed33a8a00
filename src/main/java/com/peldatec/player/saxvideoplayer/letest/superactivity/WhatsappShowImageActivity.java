/*
 * Shows a list of status images and videos, passed in through the intent, as a swipeable
 * full-screen pager with actions to save, share to WhatsApp, "Set as" and delete the file on the
 * current page. The activity tracks the current page in dPagerPosition and the matching file in
 * dFile, and every action button reads dFile, so the page listener and the delete handler keep
 * both in step. WSlideAdapter builds one zoomable page per entry through Glide and gives video
 * files a play overlay that opens ActivityPlayer. The adapter holds the same list object as
 * CUSTOM_LIST, so removals made by the activity reach the pager once it is notified.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.superfragment.WCreationFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.WhatsappModel;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superReaderViewPagerTransformer;
import com.peldatec.player.saxvideoplayer.letest.superwidget.superHackyViewPager;
import com.peldatec.player.saxvideoplayer.letest.vplayer.ActivityPlayer;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

public class WhatsappShowImageActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the "array" extra, and that same object is handed to WSlideAdapter.
     */
    ArrayList<WhatsappModel> CUSTOM_LIST = new ArrayList<>();
    public WSlideAdapter dAdapter;
    /**
     * Index of the page on screen, written by both onPageScrolled and onPageSelected and read by
     * the counter and by delete.
     */
    public int dPagerPosition = 0;
    /**
     * Set from the "wtype" extra and only decides whether the download button is visible.
     */
    boolean isDownload = false;
    /**
     * File that download, repost, set-as and delete act on; it must match the entry at
     * dPagerPosition.
     */
    File dFile;
    public TextView dTxtImageName;
    public Toolbar dToolbar;
    public superHackyViewPager dViewPager;

    FloatingActionsMenu fabMenu;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wshowimage);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dPagerPosition = getIntent().getExtras().getInt("wposition",0);
        isDownload = getIntent().getBooleanExtra("wtype",false);
        CUSTOM_LIST = getIntent().getExtras().getParcelableArrayList("array");
        dFile=new File(CUSTOM_LIST.get(dPagerPosition).getPath());
        bindToolbar();

        if(isDownload){
            findViewById(R.id.fabDownload).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.fabDownload).setVisibility(View.GONE);
        }

        findViewById(R.id.fabDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickDownload(view);
            }
        });

        findViewById(R.id.repost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickRepost(view);
            }
        });

        findViewById(R.id.fabSetas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSetas(view);
            }
        });
        findViewById(R.id.clickDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickDelete(view);
            }
        });

        String path=CUSTOM_LIST.get(dPagerPosition).getPath();
        if(path.endsWith(".mp4") || path.endsWith(".mkv") ||path.endsWith(".wmv") ||path.endsWith(".3gp")){
            findViewById(R.id.fabSetas).setVisibility(View.GONE);
        }else{
            findViewById(R.id.fabSetas).setVisibility(View.VISIBLE);
        }

        fabMenu = findViewById(R.id.fabMenu);
        dViewPager = findViewById(R.id.viewpager);
        dAdapter = new WSlideAdapter(WhatsappShowImageActivity.this, CUSTOM_LIST);
        dViewPager.setAdapter(dAdapter);
        dViewPager.setCurrentItem(dPagerPosition);
        // The int addition runs before the string concatenation, so position 2 in a list of 5
        // shows "3 OF 5".
        dTxtImageName.setText(dPagerPosition + 1 + " OF " + CUSTOM_LIST.size());
        // The first argument reverses the drawing order of pages, which depth-style transforms
        // rely on.
        dViewPager.setPageTransformer(true, new superReaderViewPagerTransformer(superReaderViewPagerTransformer.TransformType.DEPTH));
        dViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag the pager reports the leftmost visible page here. dPagerPosition
                // can therefore briefly differ from dFile, which is only updated on selection.
                dPagerPosition = position;
            }

            public void onPageSelected(int position) {
                // Closes an open action menu so its buttons don't stay expanded over a new page.
                if(fabMenu.isExpanded()){
                    fabMenu.collapse();
                }
                dPagerPosition = position;
                dTxtImageName.setText(dPagerPosition + 1 + " OF " + CUSTOM_LIST.size());
                String path=CUSTOM_LIST.get(dPagerPosition).getPath();
                // keep the actions working on the page being shown
                dFile = new File(path);
                if(path.endsWith(".mp4") || path.endsWith(".mkv") ||path.endsWith(".wmv") ||path.endsWith(".3gp")){
                    findViewById(R.id.fabSetas).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.fabSetas).setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void bindToolbar(){
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dTxtImageName = dToolbar.findViewById(R.id.tvTooltitle);
    }


    /**
     * Copies dFile under its own name into Gallery/WDownload on external storage. On success it
     * rescans the media store and rebuilds the shared creation list from that folder.
     */
    public void clickDownload(View view) {
        Log.e("mylog", "clickDownload: " );
        File file= dFile;
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/Gallery/WDownload/");
        if (!f.exists())
            f.mkdir();
        File newPath = new File(f + "/" + file.getName());
        boolean success = superAppUtils.copyFileToOther(file.getAbsolutePath(),newPath.getAbsolutePath());
        // Both the copy result and the file's existence must hold before the download counts as a
        // success.
        if(success && newPath.exists()){
            Toast.makeText(this,"Download successfully",Toast.LENGTH_SHORT).show();
            superAppUtils.refreshMediaStore(this, newPath);

            try {
                // Clears and refills the list from the folder, so it ends up mirroring the
                // folder's contents in listFiles order, which File does not guarantee to be
                // sorted. Any exception in the rebuild is swallowed after the success toast has
                // already shown.
                WCreationFragment.creationList.clear();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File dirImage = new File(Environment.getExternalStorageDirectory().toString() + "/Gallery/WDownload/");
                    if (dirImage.isDirectory()) {
                        File[] listFile = dirImage.listFiles();
                        for (int i = 0; i < listFile.length; i++) {
                            File imgFile = listFile[i];
                            WCreationFragment.creationList.add(new WhatsappModel(imgFile.getAbsolutePath(),true));
                        }
                    }
                    // The fragment adapter may not exist yet, so it is only notified when present.
                    if (WCreationFragment.mAdapter != null) {
                        WCreationFragment.mAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this,"Error! No SDCARD Found!",Toast.LENGTH_LONG).show();
                    // Returning here skips the ad call below. A failed copy still reaches it.
                    return;
                }
            }catch (Exception e){}

        }
        // Runs after both a successful and a failed copy.
        ApplicationClass.showad_foursfully(this, null);

    }

    /**
     * Sends dFile only to the WhatsApp package as a content URI. The URI comes from the
     * FileProvider authority packageName + ".provider", and the flag grants the receiver read
     * access to it.
     */
    public void clickRepost(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/* video/*");
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        Uri dUri = FileProvider.getUriForFile(WhatsappShowImageActivity.this, getPackageName() + ".provider", dFile);
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra (Intent.EXTRA_STREAM, dUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity returns null when no installed activity in that package accepts the
        // intent, for example when WhatsApp is absent, and that case shows the toast.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        } else {
            Toast.makeText(this,"Something went wrong",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers the current file to apps that handle ACTION_ATTACH_DATA through a chooser titled "Set
     * as". Failures from startActivity are only logged.
     */
    public void clickSetas(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.fromFile(dFile), "image/*");
            intent.putExtra("mimeType", "image/*");
            startActivity(Intent.createChooser(intent, "Set as"));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Asks for confirmation before deleting. The entry is removed from the list only when the file
     * existed and File.delete returned true.
     */
    public void clickDelete(View view) {
        new AlertDialog.Builder(this).setTitle("Delete").setMessage("Do you want to Delete")
                .setIcon(R.drawable.delete_dialg)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dFile.exists()) {
                            if (dFile.delete()) {
                                // This removes the entry from the adapter's list as well, since
                                // both fields refer to the same ArrayList.
                                CUSTOM_LIST.remove(dPagerPosition);
                                superAppUtils.refreshMediaStore(WhatsappShowImageActivity.this, dFile);
                                // Rebuilds the creation list after a successful delete.
                                getImages();
                            }
                        }
                        dialog.dismiss();
                        // With getItemPosition returning POSITION_NONE, this rebuilds every live
                        // page from the shortened list.
                        dAdapter.notifyDataSetChanged();
                        // When the last item is gone there is nothing left to page through, so the
                        // screen is closed. Otherwise the pager already shows the item that took the
                        // deleted one's place (or the previous one), so the counter and file follow it.
                        if (CUSTOM_LIST.size() == 0) {
                            onBackPressed();
                        } else {
                            // Example: deleting index 2 of 3 leaves 2 items, the pager moves back
                            // to index 1, and the counter reads "2 OF 2".
                            dPagerPosition = dViewPager.getCurrentItem();
                            dTxtImageName.setText(dPagerPosition + 1 + " OF " + CUSTOM_LIST.size());
                            dFile = new File(CUSTOM_LIST.get(dPagerPosition).getPath());
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    /**
     * Clears the shared creation list and refills it with every file in <app_name>/WDownload on
     * external storage, using the app_name string resource. It leaves the list empty when storage
     * is not mounted or the folder is missing.
     */
    public void getImages() {
        WCreationFragment.creationList.clear();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String downloadPath = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/WDownload/";
            File dirImage = new File(downloadPath);
            if (dirImage.isDirectory()) {
                File[] listFile = dirImage.listFiles();
                for (int i = 0; i < listFile.length; i++) {
                    File imgFile = listFile[i];
                    WCreationFragment.creationList.add(new WhatsappModel(imgFile.getAbsolutePath(),true));
                }
            }
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back, so the action menu is collapsed before the
        // screen closes.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Collapses the action menu before finishing.
        if(fabMenu.isExpanded()){
            fabMenu.collapse();
        }
        super.onBackPressed();
    }


    /* pager adapter */
    public static class WSlideAdapter extends PagerAdapter {
        public Context context;
        /**
         * The list object passed in, not a copy, so changes the activity makes show here after a
         * notify.
         */
        public ArrayList<WhatsappModel> IMAGES;
        private LayoutInflater inflater;
        public WSlideAdapter(Context context, ArrayList<WhatsappModel> list) {
            this.context = context;
            this.IMAGES = list;
            inflater = LayoutInflater.from(context);
        }

        /**
         * The object is the page view returned by instantiateItem, so removing it detaches the
         * page.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public int getCount() {
            return this.IMAGES.size();
        }

        /**
         * Inflates without attaching, then adds the page to the container itself, as PagerAdapter
         * expects.
         */
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = this.inflater.inflate(R.layout.item_slide_pager, view, false);
            PhotoView imageView = imageLayout.findViewById(R.id.image);
            ImageView ivVideo = imageLayout.findViewById(R.id.ivVideo);
            String name=IMAGES.get(position).getPath();

            // Same case-sensitive extension check as the activity, so both agree on which entries
            // count as videos.
            if (name.endsWith(".mp4") || name.endsWith(".mkv") || name.endsWith(".wmv") || name.endsWith(".3gp")) {
                ivVideo.setVisibility(View.VISIBLE);
            }else{
                ivVideo.setVisibility(View.GONE);
            }

            // Glide loads the path for videos as well, so a video page shows a still frame under
            // the play overlay.
            Glide.with(context).load(IMAGES.get(position).getPath()).into(imageView);
            ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityPlayer.class);
                    // Reads the entry when tapped, using the position the page was built for.
                    // Pages are rebuilt after each change, so that index stays current.
                    intent.putExtra("video_path", IMAGES.get(position).getPath());
                    intent.putExtra("FROM","SINGAL");
                    context.startActivity(intent);
                }
            });

            view.addView(imageLayout, 0);
            imageLayout.setTag(position);
            return imageLayout;
        }

        /**
         * Each page's key object is its own view, so a page matches only itself.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * After this call IMAGES is a different object from the activity's CUSTOM_LIST, so
         * removals made there no longer reach the adapter.
         */
        public void filterNewData( ArrayList<WhatsappModel> list) {
            this.IMAGES = list;
            notifyDataSetChanged();
        }

        public void restoreState(Parcelable state, ClassLoader classLoader) {
        }

        /**
         * Saves no state, and restoreState ignores any state it is given.
         */
        public Parcelable saveState() {
            return null;
        }

        /**
         * Marks every page as changed, so every notifyDataSetChanged destroys and re-creates all
         * live pages. This is what lets a deletion show without tracking which page moved.
         */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }
}
