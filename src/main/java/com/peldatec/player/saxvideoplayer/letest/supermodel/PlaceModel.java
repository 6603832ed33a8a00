/*
 * Parcelable record of one media item: an id, a type, the time taken as both milliseconds and
 * text, a bucket id, a parent, a path, and four place strings (area, city, state, country).
 * CREATOR rebuilds an instance through the protected Parcel constructor, which reads the fields in
 * exactly the order writeToParcel writes them. Any field added or reordered must change in both
 * methods together, or later values are read into the wrong fields.
 */
package com.peldatec.player.saxvideoplayer.letest.supermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceModel implements Parcelable {
    private int dMediaId;
    private String dMediaParent;
    private String dMediaPath;
    private String dMediaBucketId;
    private int dMediaType;
    private long dMediaTakenMilli;
    private String dMediaTakenTime;
    /**
     * Public, and also reachable through getters and setters; parcelling covers all four.
     */
    public String country,city,state,area;

    /**
     * Required by Parcelable to unmarshal instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PlaceModel> CREATOR = new Parcelable.Creator<PlaceModel>() {
        @Override
        public PlaceModel createFromParcel(
                Parcel source)
        {
            return new PlaceModel(source);
        }

        @Override
        public PlaceModel[] newArray(int size)
        {
            return new PlaceModel[size];
        }
    };

    /**
     * The argument order differs from the field order: type comes before the taken time, then
     * bucket id, parent and path, then area, city, state, country. Callers must pass values
     * positionally in that order.
     */
    public PlaceModel(int mediaId, int mediaType, long mediaTakenMilli, String mediaTakenTime, String mediaBucketId, String mediaParent, String mediaPath,String area,String city,String state,String country) {
        dMediaId = mediaId;
        dMediaType = mediaType;
        dMediaTakenMilli = mediaTakenMilli;
        dMediaTakenTime = mediaTakenTime;
        dMediaBucketId = mediaBucketId;
        dMediaParent = mediaParent;
        dMediaPath = mediaPath;
        this.area=area;
        this.city=city;
        this.state=state;
        this.country=country;
    }

    /**
     * Leaves every string null and every number zero until the setters are called.
     */
    public PlaceModel() {
    }

    /**
     * Reads bucket id, id, parent, path, taken millis, taken text, type, area, city, state,
     * country. This sequence must match writeToParcel field for field.
     */
    protected PlaceModel(Parcel in) {
        dMediaBucketId =in.readString();
        dMediaId=in.readInt();
        dMediaParent=in.readString();
        dMediaPath=in.readString();
        dMediaTakenMilli=in.readLong();
        dMediaTakenTime=in.readString();
        dMediaType=in.readInt();
        area=in.readString();
        city=in.readString();
        state=in.readString();
        country=in.readString();

    }

    public int getMediaId() {
        return dMediaId;
    }

    public void setMediaId(int mediaId) {
        dMediaId = mediaId;
    }

    public int getMediaType() {
        return dMediaType;
    }

    public void setMediaType(int mediaType) {
        dMediaType = mediaType;
    }

    public long getMediaTakenMilli() {
        return dMediaTakenMilli;
    }

    public void setMediaTakenMilli(long mediaTakenMilli) {
        dMediaTakenMilli = mediaTakenMilli;
    }

    public String getMediaTakenTime() {
        return dMediaTakenTime;
    }

    public void setMediaTakenTime(String mediaTakenTime) {
        dMediaTakenTime = mediaTakenTime;
    }

    public String getMediaBucketId() {
        return dMediaBucketId;
    }

    public void setMediaBucketId(String mediaBucketId) {
        dMediaBucketId = mediaBucketId;
    }

    public String getMediaParent() {
        return dMediaParent;
    }

    public void setMediaParent(String mediaParent) {
        dMediaParent = mediaParent;
    }

    public String getMediaPath() {
        return dMediaPath;
    }

    public void setMediaPath(String mediaPath) {
        dMediaPath = mediaPath;
    }

    /**
     * Reports only the id, parent and path, under the label "CustomMedia". Type, times and place
     * strings are omitted.
     */
    @Override
    public String toString() {
        return "CustomMedia{" +
                "dMediaId=" + dMediaId +
                ", dMediaParent='" + dMediaParent + '\'' +
                ", dMediaPath='" + dMediaPath + '\'' +
                '}';
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the wire layout read back by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dMediaBucketId);
        dest.writeInt(dMediaId);
        dest.writeString(dMediaParent);
        dest.writeString(dMediaPath);
        dest.writeLong(dMediaTakenMilli);
        dest.writeString(dMediaTakenTime);
        dest.writeInt(dMediaType);
        dest.writeString(area);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
    }
}
