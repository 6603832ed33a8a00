/*
 * Parcelable pair of a path and a download flag. The flag travels as an int: 1 for true and 0 for
 * false. It reads back as true only when the int is exactly 1.
 */
package com.peldatec.player.saxvideoplayer.letest.supermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class WhatsappModel implements Parcelable {
    private String path;
    private boolean isDownload;

    public WhatsappModel(String path, boolean isDownload) {
        this.path = path;
        this.isDownload = isDownload;
    }

    /**
     * Reads the path, then the flag, in the same order writeToParcel writes them; swapping either
     * side would misread both values.
     */
    protected WhatsappModel(Parcel in) {
        path = in.readString();
        isDownload = in.readInt() == 1;
    }

    public static final Creator<WhatsappModel> CREATOR = new Creator<WhatsappModel>() {
        @Override
        public WhatsappModel createFromParcel(Parcel in) {
            return new WhatsappModel(in);
        }

        @Override
        public WhatsappModel[] newArray(int size) {
            return new WhatsappModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    /**
     * Getter for isDownload; the setter is setDownload.
     */
    public boolean isDownloaded() {
        return isDownload;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(path);
        parcel.writeInt(isDownload ? 1 : 0);
    }
}
