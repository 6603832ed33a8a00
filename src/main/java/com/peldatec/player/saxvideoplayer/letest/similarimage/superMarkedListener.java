/*
 * Told when the marked-for-deletion list of the exact or similar tab changes, so the "Marked"
 * label can be refreshed.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

public interface superMarkedListener {

    void updateMarkedExact();

    void updateMarkedSimilar();
}
