/*
 * Sorting of duplicate groups for the result tabs. Each sorter returns a new list holding the same
 * group objects, ordered by the date or size of each group's first (kept) photo; null stays null.
 * showSortByDialog lets the user pick the sort key that the tabs read through
 * superFunctions.getSortBy.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class superDialogClass {

    /**
     * Sorts on the date of each group's first photo; a group with an empty photo list throws when
     * it is compared.
     */
    private static final Comparator<superGrpData> BY_DATE = new Comparator<superGrpData>() {
        @Override
        public int compare(superGrpData a, superGrpData b) {
            return Long.compare(first(a).getDateAndTime(), first(b).getDateAndTime());
        }
    };

    private static final Comparator<superGrpData> BY_SIZE = new Comparator<superGrpData>() {
        @Override
        public int compare(superGrpData a, superGrpData b) {
            return Long.compare(first(a).getSizeOfTheFile(), first(b).getSizeOfTheFile());
        }
    };

    /**
     * The first photo is the one the group checkbox never marks, so it decides the order.
     */
    private static superImageItem first(superGrpData group) {
        return group.getIndividualGrpOfDupes().get(0);
    }

    private static List<superGrpData> sorted(List<superGrpData> groups, Comparator<superGrpData> comparator) {
        if (groups == null)
            return null;
        // Sorting a copy leaves the caller's order alone; Collections.sort is stable, so groups
        // with equal keys keep their relative order.
        List<superGrpData> list = new ArrayList<superGrpData>(groups);
        Collections.sort(list, comparator);
        return list;
    }

    public static List<superGrpData> sortByDateAscending(List<superGrpData> groups) {
        return sorted(groups, BY_DATE);
    }

    public static List<superGrpData> sortByDateDescending(List<superGrpData> groups) {
        // reverseOrder flips the comparison, and ties still keep their input order because the
        // sort is stable.
        return sorted(groups, Collections.reverseOrder(BY_DATE));
    }

    public static List<superGrpData> sortBySizeAscending(List<superGrpData> groups) {
        return sorted(groups, BY_SIZE);
    }

    public static List<superGrpData> sortBySizeDescending(List<superGrpData> groups) {
        return sorted(groups, Collections.reverseOrder(BY_SIZE));
    }

    /**
     * SORT_KEYS and SORT_TITLES are parallel arrays: the title at index i stands for the key at
     * index i.
     */
    private static final String[] SORT_KEYS = {superFunctions.DATE_UP, superFunctions.DATE_DOWN,
            superFunctions.SIZE_UP, superFunctions.SIZE_DOWN};
    private static final String[] SORT_TITLES = {"Newest first", "Oldest first", "Largest first", "Smallest first"};

    /** Saves the chosen key and runs onChosen when it differs from the saved one. */
    public static void showSortByDialog(final Activity activity, final Runnable onChosen) {
        final String current = superFunctions.getSortBy(activity);
        // If the saved key matches none of the keys, ignoring case, the first entry is
        // preselected.
        int checked = 0;
        for (int i = 0; i < SORT_KEYS.length; i++) {
            if (SORT_KEYS[i].equalsIgnoreCase(current))
                checked = i;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Sort by")
                .setSingleChoiceItems(SORT_TITLES, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on any pick, including the entry that was already
                        // selected.
                        dialog.dismiss();
                        // Picking the key that is already saved neither saves it again nor runs
                        // onChosen.
                        if (!SORT_KEYS[which].equalsIgnoreCase(current)) {
                            superFunctions.setSortBy(activity, SORT_KEYS[which]);
                            onChosen.run();
                        }
                    }
                })
                .show();
    }
}
