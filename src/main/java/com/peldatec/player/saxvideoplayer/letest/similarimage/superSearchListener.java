/*
 * Callbacks of the duplicate scans: progress values ({"scanning", count} or {"sorting", text})
 * and the end of a scan.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

public interface superSearchListener {

    void checkSearchFinish();

    void updateUi(String... values);
}
