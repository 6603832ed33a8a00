package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * Mutable holder for a text string and two ints, left and right. They are stored exactly as
 * passed, with no check on their relative order.
 */
public class superCrop {
    String dText;
    int dLeft,dRight;

    public superCrop(String text, int left, int right) {
        this.dText = text;
        this.dLeft = left;
        this.dRight = right;
    }

    public String getText() {
        return dText;
    }

    public void setText(String text) {
        this.dText = text;
    }

    public int getLeft() {
        return dLeft;
    }

    public void setLeft(int left) {
        this.dLeft = left;
    }

    public int getRight() {
        return dRight;
    }

    public void setRight(int right) {
        this.dRight = right;
    }
}
