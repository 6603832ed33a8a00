/*
 * Callback contract for a row tap, a row long press and a bottom-sheet request, each identified
 * only by its list position.
 */
package com.peldatec.player.saxvideoplayer.letest.superfragment;

public interface OnClickListnerMoment {

    void showBottomSheetDialog(int position);

    void onRowClicked(int position);

    void onRowLongClicked(int position);
}
