/*
 * Holds one city label with a cover string and an item count, all mutable through setters;
 * toString prints the city under the label "Timestamp".
 */
package com.peldatec.player.saxvideoplayer.letest.supermodel;

public class PlaceSection {
    private String city;
    private String dCover;
    private int dItemCount;

    /**
     * Arguments are city, cover, count in that order, matching the field order.
     */
    public PlaceSection(String city, String dCover, int dItemCount) {
        this.city = city;
        this.dCover = dCover;
        this.dItemCount = dItemCount;
    }

    public String getSectionCity() {
        return city;
    }

    public void setSectionCity(String city) {
        this.city = city;
    }

    public String getCover() {
        return dCover;
    }

    public void setCover(String cover) {
        dCover = cover;
    }

    public int getItemCount() {
        return dItemCount;
    }

    public void setItemCount(int itemCount) {
        dItemCount = itemCount;
    }


    @Override
    public String toString() {
        return "Section{" +
                "Timestamp='" + city + '\'' +
                ", dCover='" + dCover + '\'' +
                ", itemCount=" + dItemCount +
                '}';
    }


}
