package com.peldatec.player.saxvideoplayer.letest.supermodel;

/**
 * A folder whose content changed (name, bucket id, whether it still exists), stored as JSON in
 * the default preferences ("icdir" for images, "vcdir" for videos).
 */
public class ChangedDirectory {
    private String folder;
    private String folderId;
    private boolean existed;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setExisted(boolean existed) {
        this.existed = existed;
    }
}
