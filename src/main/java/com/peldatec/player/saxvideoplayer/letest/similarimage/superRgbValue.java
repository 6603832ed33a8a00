/*
 * Samples the colours of a (256x256 scaled) bitmap on an evenly spaced grid, row by row, so that
 * two photos scaled to the same size give lists that can be compared point by point.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class superRgbValue {

    /** Distance in pixels between two sampled points, in both directions. */
    private static final int STEP = 16;

    public List<superRgbObj> getRgbValue(Bitmap bitmap) {
        List<superRgbObj> list = new ArrayList<superRgbObj>();
        for (int y = STEP / 2; y < bitmap.getHeight(); y += STEP) {
            for (int x = STEP / 2; x < bitmap.getWidth(); x += STEP) {
                int pixel = bitmap.getPixel(x, y);
                list.add(new superRgbObj(Color.red(pixel), Color.green(pixel), Color.blue(pixel)));
            }
        }
        return list;
    }
}
