/*
 * Lists groups of exact duplicate photos, marks every copy but the first in each group for
 * deletion, and deletes the marked files after a confirmation dialog. onCreateView finds the
 * views, then setData sorts the group list from superFunctions by the saved sort key and shows it
 * or a no-data label. ExactSelectAllAndDeselectAll rebuilds the adapter with everything marked or
 * unmarked. The marked files and their total size live in static fields of superFunctions that
 * setCheckBox clears and refills, and updateMarkedExact reads them into the "Marked" label.
 * onPause and onResume keep the scroll position.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superwidget.CustomLinearlayoutManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment passes itself as the listener to the adapter and to superDeleteAsync; among the
 * listener callbacks only updateMarkedExact has a body.
 */
public class superFragDuplicate extends Fragment implements superDeleteListenr, superMarkedListener {

    Activity activity;
    View view;

    Context context;
    /**
     * Static, so it holds the label from the most recent onCreateView and can be reached without a
     * fragment instance. onDestroyView clears the static views while they are still this
     * fragment's.
     */
    public static TextView txt_exact_duplicates;
    TextView app_lbl_nodata;
    /**
     * Filled by setData; setCheckBox changes the checkbox state of these same group and image
     * objects in place rather than copies.
     */
    List<superGrpData> sortedGroups = new ArrayList<superGrpData>();
    String dialogTitleText;
    String dialogMessageText;

    Button dialog_conform_btn_no;
    Button dialog_conform_btn_yes;
    TextView dialog_conform_txt_header;
    TextView dialog_conform_txt_message;
    Typeface typeface, typeface1;

    Dialog dialog;
    superDuplicateGrpAdapter groupAdapter;

    /**
     * -1 means no position was saved; onResume restores the position only after onPause has stored
     * one here.
     */
    int savedFirstVisiblePosition = -1;
    int savedTopOffset = -1;

    /**
     * setData fills this with the same group objects as sortedGroups, all checkboxes cleared.
     */
    List<superGrpData> groups = new ArrayList<superGrpData>();
    /**
     * setData (when there are groups) and ExactSelectAllAndDeselectAll assign this; onPause and
     * onResume read it, so they do nothing while it is null.
     */
    CustomLinearlayoutManager layoutManager;
    ImageLoader imageLoader = superFunctions.getImageLoadingInstance();
    DisplayImageOptions options = superFunctions.getOptions();

    public static RecyclerView recyler_exact_photos;
    FloatingActionButton exact_rel_delete;
    public static TextView txt_exact_marked;
    CheckBox selectall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.superfrag_duplicate, container, false);

        activity = getActivity();
        // The application context is what the adapter, the dialog typeface and the Toast use.
        context = activity.getApplicationContext();

        typeface = Typeface.createFromAsset(getActivity().getAssets(), superHelper.roboto_regular_font);
        typeface1 = Typeface.createFromAsset(getActivity().getAssets(), superHelper.roboto_condense_font);

        superFunctions.configureImageLoader(imageLoader, getActivity());

        app_lbl_nodata = (TextView) view.findViewById(R.id.tvNoduplicate);
        app_lbl_nodata.setTypeface(typeface1);
        app_lbl_nodata.setVisibility(View.GONE);

        txt_exact_duplicates = (TextView) view.findViewById(R.id.tvduplicatefound);
        txt_exact_duplicates.setTypeface(typeface1);
        txt_exact_marked = (TextView) view.findViewById(R.id.tvMarked);
        txt_exact_marked.setTypeface(typeface1);

        recyler_exact_photos = (RecyclerView) view.findViewById(R.id.rvDuplicate);

        // setData has to run after the RecyclerView and the no-data label are found, because it
        // writes to both.
        setData();
        selectall = (CheckBox) view.findViewById(R.id.selectall);
        // Checked before the listener is attached, so no callback fires here; the initial marking
        // happens at the end of onCreateView.
        selectall.setChecked(true);

        // Each check change installs a click listener that captures the new state isChecked.
        // CompoundButton toggles itself before it runs its click listener, so a tap sets
        // isChecked first and the click then rebuilds the list with that state.
        selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                compoundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isChecked) {
                            ExactSelectAllAndDeselectAll(true);
                        } else {
                            ExactSelectAllAndDeselectAll(false);
                        }
                    }
                });

            }
        });

        exact_rel_delete = (FloatingActionButton) view.findViewById(R.id.floatDelete);
        exact_rel_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the bounce animation on the button, then asks for confirmation.
                v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce));
                ConfirmDeleteDialog();
            }
        });
        setHasOptionsMenu(true);
        // Marks all copies except the first of each group and replaces the unmarked adapter that
        // setData installed.
        ExactSelectAllAndDeselectAll(true);

        return view;
    }

    /**
     * Builds a new Dialog on every call. Delete starts deletion only if the shared marked list is
     * not empty and shows a Toast otherwise; both buttons close the dialog.
     */
    public void ConfirmDeleteDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.superdialog_confirm);

        dialog_conform_btn_yes = (Button) dialog.findViewById(R.id.dialog_conform_btn_yes);
        dialog_conform_btn_no = (Button) dialog.findViewById(R.id.dialog_conform_btn_no);
        dialog_conform_txt_header = (TextView) dialog.findViewById(R.id.dialog_conform_txt_header);
        dialog_conform_txt_message = (TextView) dialog.findViewById(R.id.dialog_conform_txt_message);

        Typeface dialog_typeface = Typeface.createFromAsset(context.getAssets(), superHelper.roboto_regular_font);

        dialog_conform_btn_yes.setTypeface(dialog_typeface);
        dialog_conform_btn_no.setTypeface(dialog_typeface);
        dialog_conform_txt_header.setTypeface(dialog_typeface);
        dialog_conform_txt_message.setTypeface(dialog_typeface);

        dialogTitleText = "Delete";
        dialogMessageText = "Are you sure you want to delete this placesImages?";

        dialog_conform_txt_header.setText(dialogTitleText);
        dialog_conform_txt_message.setText(dialogMessageText);

        dialog_conform_btn_yes.setText("Delete");
        dialog_conform_btn_no.setText("Cancel");

        dialog_conform_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (superFunctions.file_To_Be_Deleted_Exact.size() > 0) {
                    try {
                        startExactDeletion();
                    } catch (OutOfMemoryError ignored) {
                        ignored.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                        ignored.printStackTrace();
                    } catch (ActivityNotFoundException ignored) {
                        ignored.printStackTrace();
                    } catch (Resources.NotFoundException ignored) {
                        ignored.printStackTrace();
                    } catch (NullPointerException ignored) {
                        ignored.printStackTrace();
                    } catch (StackOverflowError ignored) {
                        ignored.printStackTrace();
                    }

                } else {
                    try {
                        Toast.makeText(context, "Please select at least one photo.", Toast.LENGTH_SHORT).show();
                    } catch (OutOfMemoryError ignored) {
                        ignored.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                        ignored.printStackTrace();
                    } catch (ActivityNotFoundException ignored) {
                        ignored.printStackTrace();
                    } catch (Resources.NotFoundException ignored) {
                        ignored.printStackTrace();
                    } catch (NullPointerException ignored) {
                        ignored.printStackTrace();
                    } catch (StackOverflowError ignored) {
                        ignored.printStackTrace();
                    }

                }

                // Runs on both branches, so the dialog closes as soon as deletion starts, while it
                // still runs in the background.
                dialog.dismiss();
            }

        });

        dialog_conform_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each call makes a new adapter and a new layout manager; setCheckBox resets and refills the
     * shared marked list before the adapter receives the groups.
     */
    public void ExactSelectAllAndDeselectAll(boolean isCheck) {
        groupAdapter = new superDuplicateGrpAdapter(context, activity, setCheckBox(isCheck), this, imageLoader, options);
        recyler_exact_photos = (RecyclerView) view.findViewById(R.id.rvDuplicate);
        layoutManager = new CustomLinearlayoutManager(context);
        recyler_exact_photos.setLayoutManager(layoutManager);

        recyler_exact_photos.setAdapter(groupAdapter);
    }

    /**
     * Ends any open scan and preview screens through their static references, resets the shared
     * marked list, size and totals, then opens superScanningActivity and finishes this activity.
     */
    private void ScanScreen() {

        if (superScanningActivity.scan_activity != null) {
            superScanningActivity.scan_activity.finish();
        }


        if (superDuplicatePreviewActivity.preview_activity != null) {
            superDuplicatePreviewActivity.preview_activity.finish();
        }


        superFunctions.file_To_Be_Deleted_Exact.clear();
        superFunctions.size_Of_File_Exact = 0;
        superFunctions.ONE_TIME_POPUP = false;

        superFunctions.setMemoryRegainedExact("");
        superFunctions.setTotalDuplicatesExact(0);
        activity.startActivity(new Intent(getActivity(), superScanningActivity.class));
        activity.finish();
        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Example: a group of three images with isCheck true leaves image 0 unmarked and adds images 1
     * and 2 to the marked list, adding their sizes, so the label reads "Marked: 2". With false the
     * list stays empty, but the label still refreshes, to "Marked: 0".
     */
    private List<superGrpData> setCheckBox(boolean isCheck) {

        List<superGrpData> groupdata = new ArrayList<superGrpData>();
        // Clearing first keeps repeated select-all taps from adding the same files twice or
        // counting their sizes twice.
        superFunctions.file_To_Be_Deleted_Exact.clear();

        superFunctions.size_Of_File_Exact = 0;

        if (sortedGroups != null) {
            for (int i = 0; i < sortedGroups.size(); i++) {
                superGrpData group = sortedGroups.get(i);

                // The group flag follows isCheck, even though the first image of each group stays
                // unmarked.
                group.setGroupSetCheckBox(isCheck);

                // The first image of each group is kept; the rest follow isCheck
                List<superImageItem> children = new ArrayList<superImageItem>();
                for (int j = 0; j < group.getIndividualGrpOfDupes().size(); j++) {
                    superImageItem child = group.getIndividualGrpOfDupes().get(j);

                    if (j == 0) {
                        child.setImageCheckBox(false);
                        children.add(child);
                    } else {
                        if (isCheck) {
                            superFunctions.file_To_Be_Deleted_Exact.add(child);
                            superFunctions.addSizeExact(child.getSizeOfTheFile());
                            // The label is refreshed after each image, so it ends with the final
                            // count and size.
                            updateMarkedExact();

                        } else {
                            updateMarkedExact();
                        }
                        child.setImageCheckBox(isCheck);
                        children.add(child);
                    }
                }

                group.setIndividualGrpOfDupes(children);
                groupdata.add(group);
            }
        }

        return groupdata;

    }

    /**
     * Each matching sort key picks one superDialogClass sorter for the shared exact group list. If
     * the stored key matches none of the four, sortedGroups keeps its earlier value, which starts
     * as an empty list.
     */
    private void setData() {

        if (superFunctions.getSortBy(context).equalsIgnoreCase(superFunctions.DATE_UP)) {
            sortedGroups = superDialogClass.sortByDateDescending(superFunctions.getGroupOfDuplicatesExact());
        } else if (superFunctions.getSortBy(context).equalsIgnoreCase(superFunctions.DATE_DOWN)) {
            sortedGroups = superDialogClass.sortByDateAscending(superFunctions.getGroupOfDuplicatesExact());
        } else if (superFunctions.getSortBy(context).equalsIgnoreCase(superFunctions.SIZE_UP)) {
            sortedGroups = superDialogClass.sortBySizeDescending(superFunctions.getGroupOfDuplicatesExact());
        } else if (superFunctions.getSortBy(context).equalsIgnoreCase(superFunctions.SIZE_DOWN)) {
            sortedGroups = superDialogClass.sortBySizeAscending(superFunctions.getGroupOfDuplicatesExact());
        }
        groups = new ArrayList<superGrpData>();
        if (sortedGroups != null) {
            for (int i = 0; i < sortedGroups.size(); i++) {

                superGrpData group = sortedGroups.get(i);
                group.setGroupSetCheckBox(false);

                List<superImageItem> children = new ArrayList<superImageItem>();
                for (int j = 0; j < group.getIndividualGrpOfDupes().size(); j++) {

                    superImageItem child = group.getIndividualGrpOfDupes().get(j);

                    if (j == 0) {
                        child.setImageCheckBox(false);
                        children.add(child);
                    } else {
                        child.setImageCheckBox(false);
                        children.add(child);
                    }
                }

                group.setIndividualGrpOfDupes(children);
                groups.add(group);

            }
        }


        try {

            // If a sorter returned null, this line throws; the catch below then shows the no-data
            // label.
            if (sortedGroups.size() > 0) {
                app_lbl_nodata.setVisibility(View.GONE);


                // The list starts unmarked here, and onCreateView later replaces it with the fully
                // marked one.
                groupAdapter = new superDuplicateGrpAdapter(getActivity(), getActivity(), setCheckBox(false), this, imageLoader, options);

                layoutManager = new CustomLinearlayoutManager(getActivity());
                recyler_exact_photos.setLayoutManager(layoutManager);
                recyler_exact_photos.setAdapter(groupAdapter);

            } else {
                app_lbl_nodata.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {

            app_lbl_nodata.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Exactly one marked file picks the single-file message constant; more picks the plural one.
     * The task gets the shared marked list, the full group list and this fragment as its listener.
     */
    public void startExactDeletion() {

        if (superFunctions.file_To_Be_Deleted_Exact.size() == 1) {
            try {
                new superDeleteAsync(context, activity, superFunctions.DELETE_ALERT_MESSAGE_EXACT_SINGLE,
                        superFunctions.file_To_Be_Deleted_Exact, superFunctions.getGroupOfDuplicatesExact(),
                        this).execute();
            } catch (OutOfMemoryError ignored) {
                ignored.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException ignored) {
                ignored.printStackTrace();
            } catch (ActivityNotFoundException ignored) {
                ignored.printStackTrace();
            } catch (Resources.NotFoundException ignored) {
                ignored.printStackTrace();
            } catch (NullPointerException ignored) {
                ignored.printStackTrace();
            } catch (StackOverflowError ignored) {
                ignored.printStackTrace();
            }
        } else {
            try {
                new superDeleteAsync(context, activity, superFunctions.DELETE_ALERT_MESSAGE_EXACT,
                        superFunctions.file_To_Be_Deleted_Exact, superFunctions.getGroupOfDuplicatesExact(),
                        this).execute();
            } catch (OutOfMemoryError ignored) {
                ignored.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException ignored) {
                ignored.printStackTrace();
            } catch (ActivityNotFoundException ignored) {
                ignored.printStackTrace();
            } catch (Resources.NotFoundException ignored) {

                ignored.printStackTrace();
            } catch (NullPointerException ignored) {
                ignored.printStackTrace();
            } catch (StackOverflowError ignored) {
                ignored.printStackTrace();
            }

        }
    }

    @Override
    public void photosCleanedSimilar(int totalCleanedSize) {

    }

    @Override
    public void photosCleanedExact(int totalCleanedSize) {

    }

    @Override
    public void deletionResponseListener(final Object deletedFilePath, boolean success, String message, final Object deletedObjectType) {

    }

    @Override
    public void updateDuplicateFoundExact(int totalDuplicate) {

    }

    @Override
    public void updateDuplicateFoundSimilar(int totalDuplicate) {

    }

    @Override
    public void updateMarkedExact() {


        // Example: 3 marked files give "Marked: 3 (" followed by superFunctions.sizeInString() and
        // ")". A deletion that ends after the view is gone has no label to update.
        if (txt_exact_marked != null)
            txt_exact_marked.setText("Marked: " + (superFunctions.file_To_Be_Deleted_Exact.size()) + " " + "(" + superFunctions.sizeInString() + ")");

    }

    @Override
    public void updateMarkedSimilar() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static views would keep the closed activity reachable; a newer fragment's are left
        // alone.
        if (recyler_exact_photos == view.findViewById(R.id.rvDuplicate)) {
            recyler_exact_photos = null;
            txt_exact_duplicates = null;
            txt_exact_marked = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (layoutManager != null) {
            // Get the current position info
            savedFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleView = recyler_exact_photos.getChildAt(0);
            // The offset is the first child's top minus the list's top padding; a child top of 40
            // with padding 16 stores 24, and an empty list stores 0.
            savedTopOffset = (firstVisibleView == null ? 0 : (firstVisibleView.getTop() - recyler_exact_photos.getPaddingTop()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (savedFirstVisiblePosition != -1 && layoutManager != null) {
            // Now the list is available again, restore the scrolling position
            layoutManager.scrollToPositionWithOffset(savedFirstVisiblePosition, savedTopOffset);
        }
    }

}
