/*
 * The red, green and blue values (0-255) of one sampled pixel.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

public class superRgbObj {

    private int red;
    private int green;
    private int blue;

    public superRgbObj(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
