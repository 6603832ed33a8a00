/*
 * Supplies the fixed option lists for an editing screen and turns a filter choice into a GPUImage
 * filter. Each fetch method builds and returns a new ArrayList on every call, so a caller can
 * change its list without affecting later calls. applyFilter is the only method that needs an
 * Activity, which it hands to the custom filter classes or uses to decode colour lookup bitmaps
 * from resources.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superfilters.superIFInkwellFilter;
import com.peldatec.player.saxvideoplayer.letest.superfilters.superIFSierraFilter;
import com.peldatec.player.saxvideoplayer.letest.superfilters.superIFToasterFilter;
import com.peldatec.player.saxvideoplayer.letest.superfilters.superIFXprollFilter;
import com.peldatec.player.saxvideoplayer.letest.superfilters.superSuperIF1977Filter;
import com.peldatec.player.saxvideoplayer.letest.superfilters.superSuperIFBrannanFilter;
import com.peldatec.player.saxvideoplayer.letest.superfilters.superSuperIFEarlybirdFilter;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superControl;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCrop;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superFilter;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * Has no fields and only static methods, so the methods can be called in any order and from any
 * caller without setup.
 */
public class superDataBinder {

    /**
     * Returns five question strings in a fixed order, so any caller that stores an index into this
     * list depends on that order staying the same.
     */
    public static ArrayList<String> fetchQue() {
        ArrayList<String> que = new ArrayList<>();
        que.add("What was your childhood nickname?");
        que.add("What is your favorite color?");
        que.add("In which dCity were you born?");
        que.add("What is your dream job?");
        que.add("What is your favorite movie?");
        return que;
    }

    /**
     * Six entries, each pairing a drawable icon with a label, with the filter entry first at index
     * 0.
     */
    public static ArrayList<superControl> fetchControl() {
        ArrayList<superControl> controlList = new ArrayList<>();
        controlList.clear();
        controlList.add(new superControl(R.drawable.icon_effect, "Filter"));
        controlList.add(new superControl(R.drawable.icon_brightness, "Brightness"));
        controlList.add(new superControl(R.drawable.icon_contrast, "Contrast"));
        controlList.add(new superControl(R.drawable.icon_blur, "Blur"));
        controlList.add(new superControl(R.drawable.icon_saturation, "Saturation"));
        controlList.add(new superControl(R.drawable.icon_hue, "Hue"));
        return controlList;
    }

    /**
     * Nineteen entries at indices 0 to 18, the same range as the cases in applyFilter, so an index
     * into this list picks the case at the same number. Adding, removing or reordering entries
     * here without matching changes in applyFilter changes which filter a thumbnail produces. The
     * thumbnail resource numbers are not consecutive, so the list position, not the drawable
     * number, is what lines up with applyFilter.
     */
    public static ArrayList<superFilter> fetchFilterData() {
        ArrayList<superFilter> filterList = new ArrayList<>();
        filterList.add(new superFilter(R.drawable.filter_thumb_1, "Original"));
        filterList.add(new superFilter(R.drawable.filter_thumb_2, "Tropic"));
        filterList.add(new superFilter(R.drawable.filter_thumb_3, "Valencia"));
        filterList.add(new superFilter(R.drawable.filter_thumb_4, "Nashville"));
        filterList.add(new superFilter(R.drawable.filter_thumb_5, "B&W"));
        filterList.add(new superFilter(R.drawable.filter_thumb_6, "Lomo"));
        filterList.add(new superFilter(R.drawable.filter_thumb_7, "Autumn"));
        filterList.add(new superFilter(R.drawable.filter_thumb_8, "Fresh"));
        filterList.add(new superFilter(R.drawable.filter_thumb_9, "Elegance"));
        filterList.add(new superFilter(R.drawable.filter_thumb_11, "Time"));
        filterList.add(new superFilter(R.drawable.filter_thumb_13, "Dark"));
        filterList.add(new superFilter(R.drawable.filter_thumb_14, "Retro"));
        filterList.add(new superFilter(R.drawable.filter_thumb_15, "Twilight"));
        filterList.add(new superFilter(R.drawable.filter_thumb_16, "Inkwell"));
        filterList.add(new superFilter(R.drawable.filter_thumb_17, "Rise"));
        filterList.add(new superFilter(R.drawable.filter_thumb_18, "Myth"));
        filterList.add(new superFilter(R.drawable.filter_thumb_19, "Soft"));
        filterList.add(new superFilter(R.drawable.filter_thumb_20, "Sweet"));
        filterList.add(new superFilter(R.drawable.filter_thumb_21, "Forest"));
        return filterList;
    }

    /**
     * Builds a new filter on every call and caches nothing, so each call for a lookup position
     * decodes its bitmap again. Any position outside 0 to 18, including a negative one, falls
     * through the switch and returns null, so callers must check the result before using it.
     */
    public static GPUImageFilter applyFilter(Activity activity, int position) {
        // One lookup filter is created up front but only gets a colour table in cases 8 to 18;
        // positions 0 to 7 return other objects and leave it unused.
        GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();

        switch (position) {
            case 0:

                // The GPUImage base filter draws its input unchanged, so position 0 gives the
                // unmodified image.
                return new GPUImageFilter();

            case 1:

                // Positions 1 to 7 each construct a dedicated filter class and pass it the
                // Activity.
                return new superSuperIF1977Filter(activity);

            case 2:

                return new superSuperIFBrannanFilter(activity);

            case 3:

                return new superSuperIFEarlybirdFilter(activity);

            case 4:

                return new superIFInkwellFilter(activity);

            case 5:

                return new superIFSierraFilter(activity);

            case 6:

                return new superIFToasterFilter(activity);

            case 7:

                return new superIFXprollFilter(activity);

            case 8:

                // Positions 8 to 18 all reuse the same lookup filter with a different colour-table
                // drawable. decodeResource returns null if the drawable cannot be decoded. With no
                // options given, the bitmap is decoded at full size on the calling thread.
                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf2));
                return lookupFilter;

            case 9:

                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf6));
                return lookupFilter;

            case 10:

                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf10));
                return lookupFilter;

            case 11:

                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf11));
                return lookupFilter;

            case 12:

                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf12));
                return lookupFilter;

            case 13:

                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf14));
                return lookupFilter;

            case 14:

                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf17));
                return lookupFilter;

            case 15:

                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf18));
                return lookupFilter;

            case 16:

                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf24));
                return lookupFilter;

            case 17:

                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf28));
                return lookupFilter;

            case 18:

                lookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf32));
                return lookupFilter;

        }
        // Reached only when no case matched, that is, for any position below 0 or above 18.
        return null;
    }

    /**
     * Each entry holds a display label and two integers. For the ratio entries the integers repeat
     * the label, so "16:9" gives 16 and 9. Each portrait ratio directly follows its landscape
     * pair, for example 4:3 and then 3:4.
     */
    public static ArrayList<superCrop> fetchCrop() {
        ArrayList<superCrop> superCropList = new ArrayList<>();
        superCropList.add(new superCrop("Original", 10, 10));
        superCropList.add(new superCrop("1:1", 1, 1));
        superCropList.add(new superCrop("5:4", 5, 4));
        superCropList.add(new superCrop("4:5", 4, 5));
        superCropList.add(new superCrop("4:3", 4, 3));
        superCropList.add(new superCrop("3:4", 3, 4));
        superCropList.add(new superCrop("3:2", 3, 2));
        superCropList.add(new superCrop("2:3", 2, 3));
        superCropList.add(new superCrop("16:9", 16, 9));
        superCropList.add(new superCrop("9:16", 9, 16));
        return superCropList;
    }
}
