/*
 * Shows the similar-photo groups that the scan stored in superFunctions and lets the user mark and
 * delete duplicates. SetData sorts the groups by the saved sort preference and clears all marks.
 * setCheckBox then rebuilds the shared deletion list and its size total, which updateMarkedSimilar
 * shows in the label. The delete area opens a confirmation dialog, and Yes starts superDeleteAsync
 * on the marked list with this fragment as its listener. The static view fields are shared with
 * other classes, and onPause and onResume keep the list's scroll position.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superwidget.CustomLinearlayoutManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class superSimilarPhotosFragment extends Fragment implements superDeleteListenr,
  superMarkedListener {

 /**
  * Static views stay attached to the last inflated fragment and are read from other classes;
  * onDestroyView clears them while they are still this fragment's.
  */
 public static RecyclerView recyler_similar_photos;
 public static TextView txt_similar_duplicates;
 public static TextView txt_similar_marked;
 Dialog confirmDialog;
 RelativeLayout deleteLayout;
 TextView noDuplicateText;
 ImageLoader imageLoader;
 DisplayImageOptions imageOptions;
 superDuplicateGrpAdapter adapter;
 CustomLinearlayoutManager layoutManager;

 Button yesButton, noButton;
 TextView dialogHeader, dialogMessageView;
 String dialogTitle, dialogMessage;

 Typeface regularTypeface;
 Typeface condensedTypeface;
 Context context; Activity activity;
 View rootView;

 /**
  * -1 equals RecyclerView.NO_POSITION, so onResume doesn't scroll before the first pause has saved
  * a position.
  */
 int savedFirstPosition = -1;
 int savedScrollOffset = -1;
 /**
  * Filled by SetData and read by setCheckBox. It holds the same group objects as superFunctions,
  * so mark flags set here change the shared groups. If the sort preference matches none of the
  * four keys, it keeps its previous contents, which is the empty list on first use.
  */
 List<superGrpData> sortedGroups = new ArrayList<>();
 List<superGrpData> adapterGroups = new ArrayList<>();

 /**
  * A fragment needs a public no-argument constructor so that the system can recreate it. Loader
  * and options come from shared superFunctions state.
  */
 public superSimilarPhotosFragment() { imageLoader = superFunctions.getImageLoadingInstance(); imageOptions = superFunctions.getOptions(); }

 /**
  * Builds a new dialog on each call. The marked list is checked when Yes is clicked, not when the
  * dialog opens, and the dialog is dismissed in either case.
  */
 public void ConfirmDeleteDialog() {
  confirmDialog = new Dialog(getActivity());
  confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  confirmDialog.setContentView(R.layout.superdialog_confirm);
  yesButton = (Button) confirmDialog.findViewById(R.id.dialog_conform_btn_yes);
  noButton = (Button) confirmDialog.findViewById(R.id.dialog_conform_btn_no);
  dialogHeader = (TextView) confirmDialog.findViewById(R.id.dialog_conform_txt_header);
  dialogMessageView = (TextView) confirmDialog.findViewById(R.id.dialog_conform_txt_message);
  Typeface roboto = Typeface.createFromAsset(context.getAssets(), superHelper.roboto_regular_font);
  yesButton.setTypeface(roboto);
  noButton.setTypeface(roboto);
  dialogHeader.setTypeface(roboto);
  dialogMessageView.setTypeface(roboto);
  dialogTitle = "Delete";
  dialogMessage = "Are you sure you want to delete this placesImages?";
  dialogHeader.setText(dialogTitle);
  dialogMessageView.setText(dialogMessage);
  yesButton.setText("Delete");
  noButton.setText("Cancel");
  yesButton.setOnClickListener(new View.OnClickListener() {
   @Override public void onClick(View view) {
    if (superFunctions.file_To_Be_Deleted_Similar.size() > 0) {
     startSimilarDeletion();
    } else {
     Toast.makeText(context, "Please select at least one photo.", Toast.LENGTH_SHORT).show();
    }
    confirmDialog.dismiss();
   }
  });
  noButton.setOnClickListener(new View.OnClickListener() {
   @Override public void onClick(View view) {
    confirmDialog.dismiss();
   }
  });
  confirmDialog.show();
 }

 /**
  * Closes any scanning or preview activity still held in their static fields, starts a new
  * scanning screen and finishes the host with a fade.
  */
 private void HomeScreen() {
  if (superScanningActivity.scan_activity != null) superScanningActivity.scan_activity.finish();
  if (superDuplicatePreviewActivity.preview_activity != null) superDuplicatePreviewActivity.preview_activity.finish();
  activity.startActivity(new Intent(getActivity(), superScanningActivity.class));
  activity.finish();
  activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
 }

 /**
  * Unlike HomeScreen, this also clears the similar marks, the size total and the result totals, so
  * the next scan starts from zero.
  */
 private void ScanScreen() {
  if (superScanningActivity.scan_activity != null) superScanningActivity.scan_activity.finish();
  if (superDuplicatePreviewActivity.preview_activity != null) superDuplicatePreviewActivity.preview_activity.finish();
  superFunctions.file_To_Be_Deleted_Similar.clear();
  superFunctions.size_Of_File_Similar = 0;
  superFunctions.ONE_TIME_POPUP = false;
  superFunctions.setMemoryRegainedSimilar("");
  superFunctions.setTotalDuplicatesSimilar(0);
  activity.startActivity(new Intent(getActivity(), superScanningActivity.class));
  activity.finish();
  activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
 }

 /**
  * Each sort key maps to one ordering from superDialogClass. Every group and item check flag is
  * reset, so marks from an earlier view aren't shown again.
  */
 private void SetData() {
  if (superFunctions.getSortBy(context).equalsIgnoreCase(superFunctions.DATE_UP)) {
   sortedGroups = superDialogClass.sortByDateDescending(superFunctions.getGroupOfDuplicatesSimilar());
  } else if (superFunctions.getSortBy(context).equalsIgnoreCase(superFunctions.DATE_DOWN)) {
   sortedGroups = superDialogClass.sortByDateAscending(superFunctions.getGroupOfDuplicatesSimilar());
  } else if (superFunctions.getSortBy(context).equalsIgnoreCase(superFunctions.SIZE_UP)) {
   sortedGroups = superDialogClass.sortBySizeDescending(superFunctions.getGroupOfDuplicatesSimilar());
  } else if (superFunctions.getSortBy(context).equalsIgnoreCase(superFunctions.SIZE_DOWN)) {
   sortedGroups = superDialogClass.sortBySizeAscending(superFunctions.getGroupOfDuplicatesSimilar());
  }
  adapterGroups = new ArrayList<>();
  if (sortedGroups != null) {
   for (int i = 0; i < sortedGroups.size(); i++) {
    superGrpData grpData = sortedGroups.get(i);
    grpData.setGroupSetCheckBox(false);
    ArrayList<superImageItem> imagePaths = new ArrayList<>();
    for (int j = 0; j < grpData.getIndividualGrpOfDupes().size(); j++) {
     superImageItem imageItem = grpData.getIndividualGrpOfDupes().get(j);
     if (j == 0) {
      imageItem.setImageCheckBox(false);
      imagePaths.add(imageItem);
     } else {
      imageItem.setImageCheckBox(false);
      imagePaths.add(imageItem);
     }
    }
    grpData.setIndividualGrpOfDupes(imagePaths);
    adapterGroups.add(grpData);
   }
  }
  Log.e("Similar ::", "Similar Images Size : "+String.valueOf(adapterGroups.size()));
  try {
   // If a sort returned null, this size call throws and the catch shows the "no duplicates" text
   // instead of crashing.
   if (sortedGroups.size() > 0) {
    noDuplicateText.setVisibility(View.GONE);
    // setCheckBox(false) also empties the shared deletion list and size total, so opening this
    // view drops any earlier marks.
    adapter = new superDuplicateGrpAdapter(getActivity(), getActivity(), setCheckBox(false),
      this, imageLoader, imageOptions);
    layoutManager = new CustomLinearlayoutManager(getActivity());
    recyler_similar_photos.setLayoutManager(layoutManager);
    recyler_similar_photos.setAdapter(adapter);
   } else {
    noDuplicateText.setVisibility(View.VISIBLE);
   }
  } catch (Exception e) {
   noDuplicateText.setVisibility(View.VISIBLE);
  }
 }

 private void SimilarSelectAllAndDeselectAll(boolean flag) {
  // Rebuilds the adapter and layout manager. The new manager is stored in layoutManager, so
  // onPause saves from the one the list uses.
  adapter = new superDuplicateGrpAdapter(context, activity,
    setCheckBox(flag), this, imageLoader, imageOptions);
  recyler_similar_photos = (RecyclerView) rootView.findViewById(R.id.recycler_view_similar);
  layoutManager = new CustomLinearlayoutManager(context);
  recyler_similar_photos.setLayoutManager(layoutManager);
  recyler_similar_photos.setAdapter(adapter);
 }

 private void SimilarSortBy() {
  superGeneral.logmsg("Sort by in Similar!!!");
 }

 /**
  * Returns the sorted groups, changed in place. The first item of each group is always left
  * unmarked as the copy to keep. When flag is true, every later item is added to the shared
  * deletion list and its size to the total. For groups of 3 and 2, that marks 2 + 1 = 3 items. The
  * label is refreshed once per non-first item, so it ends on the final count.
  */
 private List<superGrpData> setCheckBox(boolean flag) {
  ArrayList<superGrpData> groups = new ArrayList<>();
  superFunctions.file_To_Be_Deleted_Similar.clear();
  superFunctions.size_Of_File_Similar = 0;
  if (sortedGroups != null) {
   for (int i = 0; i < sortedGroups.size(); i++) {
    superGrpData grpData = sortedGroups.get(i);
    grpData.setGroupSetCheckBox(flag);
    ArrayList<superImageItem> imagePaths = new ArrayList<superImageItem>();
    for (int j = 0; j < grpData.getIndividualGrpOfDupes().size(); j++) {
     superImageItem imageItem = grpData.getIndividualGrpOfDupes().get(j);
     if (j == 0) {
      imageItem.setImageCheckBox(false);
      imagePaths.add(imageItem);
     } else {
      if (flag) {
       superFunctions.file_To_Be_Deleted_Similar.add(imageItem);
       superFunctions.addSizeSimilar(imageItem.getSizeOfTheFile());
       updateMarkedSimilar();
      } else {
       updateMarkedSimilar();
      }
      imageItem.setImageCheckBox(flag);
      imagePaths.add(imageItem);
     }
    }
    grpData.setIndividualGrpOfDupes(imagePaths);
    groups.add(grpData);
   }
  }
  return groups;
 }

 /**
  * Exactly one marked photo selects the singular alert text. The delete task gets the shared
  * marked list and the full group list.
  */
 public void startSimilarDeletion() {
  if (superFunctions.file_To_Be_Deleted_Similar.size() == 1) {
   new superDeleteAsync(context, activity, superFunctions.DELETE_ALERT_MESSAGE_SIMILAR_SINGLE,
     superFunctions.file_To_Be_Deleted_Similar, superFunctions.getGroupOfDuplicatesSimilar(), this).execute();
  } else {
   new superDeleteAsync(context, activity, superFunctions.DELETE_ALERT_MESSAGE_SIMILAR,
     superFunctions.file_To_Be_Deleted_Similar, superFunctions.getGroupOfDuplicatesSimilar(), this).execute();
  }
 }

 /**
  * The listener callbacks that are left empty here have no effect on this screen.
  */
 @Override public void photosCleanedExact(int cleanedCount) {

 }

 @Override public void photosCleanedSimilar(int cleanedCount) {

 }

 @Override public void deletionResponseListener(Object deletedFilePath, boolean success, String message, Object deletedObjectType) {

 }

 @Override public void updateMarkedExact() {

 }

 /**
  * Reads shared state, so it reflects marks made by the adapter as well as by setCheckBox. A
  * deletion that ends after the view is gone has no label to update.
  */
 @Override public void updateMarkedSimilar() {
  if (txt_similar_marked != null)
   txt_similar_marked.setText("Marked: " + superFunctions.file_To_Be_Deleted_Similar.size()
     + " (" + superFunctions.sizeInString() + ")");
 }

 @Override public void updateDuplicateFoundExact(int size) {

 }

 @Override public void updateDuplicateFoundSimilar(int size) {

 }

 @Override public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
 }

 /**
  * The order matters. context, the empty-text view and the recycler must be set before SetData,
  * which reads the sort preference through context and writes to those views.
  */
 @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  rootView = inflater.inflate(R.layout.superfragment_similarphotos, container, false);
  activity = getActivity();
  // The application context is kept for preferences, toasts and the adapter that
  // SimilarSelectAllAndDeselectAll rebuilds, while the dialog uses the activity.
  context = activity.getApplicationContext();
  regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), superHelper.roboto_regular_font);
  condensedTypeface = Typeface.createFromAsset(getActivity().getAssets(), superHelper.roboto_condense_font);
  superFunctions.configureImageLoader(imageLoader, getActivity());
  noDuplicateText = (TextView) rootView.findViewById(R.id.tvNoduplicate);
  noDuplicateText.setTypeface(condensedTypeface);
  noDuplicateText.setVisibility(View.GONE);
  txt_similar_duplicates = (TextView) rootView.findViewById(R.id.similar_txt_duplicatefound);
  txt_similar_duplicates.setTypeface(condensedTypeface);
  txt_similar_duplicates.setVisibility(View.GONE);
  txt_similar_marked = (TextView) rootView.findViewById(R.id.similar_txt_marked);
  txt_similar_marked.setTypeface(condensedTypeface);
  recyler_similar_photos = (RecyclerView) rootView.findViewById(R.id.recycler_view_similar);
  SetData();
  deleteLayout = (RelativeLayout) rootView.findViewById(R.id.similar_rel_delete);
  deleteLayout.setOnClickListener(new View.OnClickListener() {
   @Override public void onClick(View view) {
    ConfirmDeleteDialog();
   }
  });
  setHasOptionsMenu(true);
  return rootView;
 }

 @Override public void onDestroyView() {
  super.onDestroyView();
  // The static views would keep the closed activity reachable; a newer fragment's are left alone.
  if (recyler_similar_photos == rootView.findViewById(R.id.recycler_view_similar)) {
   recyler_similar_photos = null;
   txt_similar_duplicates = null;
   txt_similar_marked = null;
  }
 }

 /**
  * Saves the first visible adapter position and how far its top sits below the list's top padding.
  * A first row scrolled 30 px off the top, with no padding, saves an offset of -30.
  */
 @Override public void onPause() {
  super.onPause();
  if (layoutManager != null) {
   savedFirstPosition = layoutManager.findFirstVisibleItemPosition();
   View firstVisibleView = recyler_similar_photos.getChildAt(0);
   savedScrollOffset = (firstVisibleView != null) ? (firstVisibleView.getTop() - recyler_similar_photos.getPaddingTop()) : 0;
  }
 }

 @Override public void onResume() {
  super.onResume();
  // Also skips restoring when the list was empty at pause, because the first visible position was
  // then NO_POSITION.
  if (savedFirstPosition != RecyclerView.NO_POSITION && layoutManager != null) {
   layoutManager.scrollToPositionWithOffset(savedFirstPosition, savedScrollOffset);
  }
 }
}
