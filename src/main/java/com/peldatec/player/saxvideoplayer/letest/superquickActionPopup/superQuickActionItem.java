package com.peldatec.player.saxvideoplayer.letest.superquickActionPopup;

import android.graphics.drawable.Drawable;

/**
 * One entry of the quick-action popup: the id reported on click, its title and icon, and whether
 * the popup stays open after it is picked (sticky).
 */
public class superQuickActionItem {
    private int actionId = -1;
    private String title;
    private Drawable icon;
    private boolean sticky;

    public superQuickActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public superQuickActionItem(int actionId, String title) {
        this(actionId, title, null);
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSticky() {
        return sticky;
    }
}
