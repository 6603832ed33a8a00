/*
 * Shows the device's media as a date-sectioned list, with a strip of recently modified files above
 * it, and lets the user check items and then move, copy, delete, share or make them private. The
 * list data lives in static lists on superConstants. FetchTimeLineData refills MOMENT_LIST, the
 * section list and RECENT_IMAGES, then tells the adapters to redraw. A long press starts a
 * contextual action mode held in the static actionMode. Taps then toggle checks, which the adapter
 * records both in its dItemChecked array, indexed like MOMENT_LIST, and in a sparse map used for
 * counts. Each file task reads dItemChecked in the background, then refreshes the shared lists and
 * reruns FetchTimeLineData.
 */
package com.peldatec.player.saxvideoplayer.letest.superfragment;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.fastscroll.FastScrollRecyclerView;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superRecentActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superShowImageActivity;
import com.peldatec.player.saxvideoplayer.letest.superadapter.SuperGalleryAda_MomentRecycler;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superFolderAdapter;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superRecentAdapter;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.superutils.MyRecyclerScroll;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDialogDismiss;
import com.peldatec.player.saxvideoplayer.letest.superutils.superRandomStringGenerator;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;
import com.peldatec.player.saxvideoplayer.letest.superwidget.HorizontalListView;
import com.peldatec.player.saxvideoplayer.letest.superwidget.OnSwipeTouchListener;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.sardari.anim_utils.AnimUtils;
import com.sardari.anim_utils.Techniques;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Receives row taps, long presses and menu-button presses from MomentAdapterSuper through
 * OnClickListnerMoment. It turns them into selection changes, a viewer launch or the per-item
 * bottom sheet.
 */
public class superTimeLineFragment extends Fragment implements OnClickListnerMoment {

    /**
     * Chooses the onResume path: false reloads data through FetchTimeLineData, while true only
     * swaps in fresh adapters over the current lists. It is static, so every instance shares it,
     * and onResume sets it back to false each time.
     */
    private static boolean RESUME_FROM_ACTIVITY = false;
    /**
     * Second-precision formatter shared by onResume and FetchTimeLineData. SimpleDateFormat keeps
     * internal state, and both users call it from the main thread.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    public FastScrollRecyclerView dRvTimeLine;
    public MomentAdapterSuper dTimeLineAdapterNew;
    public String dParentName;
    /**
     * Non-null while selection mode is on. Because it is static, the adapter, a static nested
     * class, reads it directly to decide whether checked overlays are shown.
     */
    public static ActionMode actionMode;
    LinearLayout dLlAdview;
    /**
     * The current time as formatted by sdf, rewritten for each recent item in FetchTimeLineData.
     */
    String endDate1;
    /**
     * Lower bound for the recent-files filter, recomputed from the stored recent time on every
     * onResume.
     */
    Date startDate;
    DotProgressBar dotProgress;
    HorizontalListView hlistRecent;
    RelativeLayout llTop;
    ProgressBar progress;
    SwipeRefreshLayout swipeTime;
    superRecentAdapter recentAdapter;
    CardView cardRecent;
    /**
     * Built in onCreateView and passed to the activity each time enableActionMode starts a mode.
     */
    private ActionModeCallback actionModeCallback;

    /**
     * Starts the action mode on the first long press, then flips the pressed row's check. The host
     * activity must be an AppCompatActivity for the cast. Example: with no mode active, a long
     * press on index 3 starts the mode and finds no entry for 3 in selectedItems, so the row is
     * checked and the title becomes "1". A second long press on 3 unchecks it, the count falls to
     * 0 and the mode ends.
     */
    private void enableActionMode(int position)
    {
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position,!dTimeLineAdapterNew.selectedItems.get(position));
    }

    /**
     * Sets one row's check in the adapter, then syncs the action mode with the new count. Zero
     * ends the mode and clears the static reference; any other count becomes the title. When the
     * bottom sheet calls this with no mode active, the call on the null actionMode throws and the
     * catch swallows it, so the row stays checked in dItemChecked for the task that follows.
     */
    private void toggleSelection(int position, boolean checked) {
        dTimeLineAdapterNew.toggleSelection(position,checked);
        final int checkedCount = dTimeLineAdapterNew.getSelectedItemCount();
        try {
            if (checkedCount == 0) {
                actionMode.finish();
                actionMode = null;
            } else {
                actionMode.setTitle(String.valueOf(checkedCount));
                actionMode.invalidate();
            }
        }catch (Exception e){

        }
    }

    /**
     * Checks every row in the adapter's sparse map and shows the count, or finishes the mode when
     * nothing is checked. The static reference is cleared in both branches.
     */
    private void selectAll(){
        dTimeLineAdapterNew.selectAll();
        final int checkedCount = dTimeLineAdapterNew.getSelectedItemCount();
        if (checkedCount == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(checkedCount));
            actionMode.invalidate();
        }
        actionMode = null;
    }

    /**
     * position is an index into MOMENT_LIST. With a mode active, a tap flips that row's check.
     * Otherwise the viewer activity is started through ApplicationClass.showad, given the index
     * under superConstants.INT_position and the type "moment". Any exception is ignored.
     */
    @Override
    public void onRowClicked(int position) {

        try {
            if (actionMode != null) {
                toggleSelection(position,!dTimeLineAdapterNew.selectedItems.get(position));
            } else {
                Intent intent = new Intent(getContext(), superShowImageActivity.class);
                intent.putExtra(superConstants.INT_position, position);
                intent.putExtra("image_type", "moment");
                ApplicationClass.showad(getContext(),intent);
            }
        }catch (Exception e){}

    }

    @Override
    public void onRowLongClicked(int position) {
        enableActionMode(position);
    }

    /**
     * Interface entry from the adapter's menu button; it passes this fragment's context to the
     * overload below.
     */
    @Override
    public void showBottomSheetDialog(int position) {

        showBottomSheetDialog(position, getContext());
    }

    /**
     * The sheet title is the file name after the last slash of the item's path, so
     * "/sdcard/DCIM/a.mp4" gives "a.mp4". Each button first checks this row, then starts an action
     * that works on every row checked in dItemChecked. The delete button runs DeleteMultiple at
     * once, with no confirmation dialog.
     */
    public void showBottomSheetDialog(int postion, Context Con) {
        // Outside action mode the sheet acts on this row only, not on rows a finished action left checked.
        if (actionMode == null) dTimeLineAdapterNew.resetData();
        final Dialog mBottomSheetDialog = new BottomSheetDialog(Con);
        View sheetView = LayoutInflater.from(Con).inflate(R.layout.bottomsheet, null);
        mBottomSheetDialog.setContentView(sheetView);
        TextView videoname = sheetView.findViewById(R.id.videoname);
        try {
            videoname.setText(superConstants.MOMENT_LIST.get(postion).getMediaPath().substring(superConstants.MOMENT_LIST.get(postion).getMediaPath().lastIndexOf("/") + 1));
        }catch (Exception e){}
        LinearLayout bb1 = sheetView.findViewById(R.id.bb1);
        LinearLayout bb2 = sheetView.findViewById(R.id.bb2);
        LinearLayout bb3 = sheetView.findViewById(R.id.bb3);
        LinearLayout bb4 = sheetView.findViewById(R.id.bb4);
        bb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(postion,true);
                new AddPrivateMultiple().execute();
                mBottomSheetDialog.dismiss();
            }
        });
        bb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(postion,true);
                new ShareMultiple().execute();
                mBottomSheetDialog.dismiss();
            }
        });
        // Copy opens the folder picker; the move or copy itself starts only after a folder and an
        // action are chosen there.
        bb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(postion,true);
                openCopyDialog();
                mBottomSheetDialog.dismiss();
            }
        });
        bb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(postion,true);
                new DeleteMultiple().execute();
                mBottomSheetDialog.dismiss();
            }
        });


        mBottomSheetDialog.create();
        mBottomSheetDialog.show();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and wires the views. actionModeCallback and all the views are set before
     * loadData binds the adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.superfragment_time_line, container, false);
        dRvTimeLine = view.findViewById(R.id.rvTimeLine);
        dotProgress = view.findViewById(R.id.dotProgress);
        // hide slides the top bar out, but sets it to GONE straight away rather than when the
        // animation ends. show is empty, so scrolling back does not bring the bar back. The
        // listener fires only on scroll, after llTop is assigned below.
        dRvTimeLine.setOnScrollListener(new MyRecyclerScroll() {
            @Override
            public void hide() {
                AnimUtils.with(Techniques.SlideOutUp)
                        .delay(0)
                        .duration(1000)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        }).playOn(llTop);
                llTop.setVisibility(View.GONE);


            }

            @Override
            public void show() {

            }
        });

        cardRecent = view.findViewById(R.id.cardRecent);
        llTop = view.findViewById(R.id.llTop);
        hlistRecent = view.findViewById(R.id.hlistRecent);
        // Hidden until FetchTimeLineData finds at least one recent item.
        cardRecent.setVisibility(View.GONE);
        // Swiping right slides the recent card and reveals the remove label; swiping left slides
        // it back and hides the label; a tap opens the recent-files activity.
        hlistRecent.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            public void onSwipeRight() {
                super.onSwipeRight();
                Animation animSlideRight = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_right);
                cardRecent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                cardRecent.startAnimation(animSlideRight);
                view.findViewById(R.id.tvRemoverecent).setVisibility(View.VISIBLE);
            }

            public void onSwipeLeft() {
                super.onSwipeLeft();
                Animation animSlideLeft = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_left);
                cardRecent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                cardRecent.startAnimation(animSlideLeft);
                view.findViewById(R.id.tvRemoverecent).setVisibility(View.GONE);
            }

            @Override
            public void onClick() {
                super.onClick();
                startActivity(new Intent(getActivity(), superRecentActivity.class));
            }


        });
        // The remove label plays a bounce on the top bar and hides the bar when that animation
        // ends.
        view.findViewById(R.id.tvRemoverecent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.with(Techniques.BounceIn)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                llTop.setVisibility(View.GONE);

                            }
                        }).playOn(llTop);

            }
        });




        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dRvTimeLine.setNestedScrollingEnabled(true);
        }
        dLlAdview = view.findViewById(R.id.llAdview);
        progress = view.findViewById(R.id.progress);
        swipeTime = view.findViewById(R.id.swipeTime);
        // A pull reloads all lists; FetchTimeLineData stops the spinner when it finishes.
        swipeTime.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new FetchTimeLineData().execute();
            }
        });
        actionModeCallback = new ActionModeCallback();


        loadData();
        return view;
    }

    /**
     * Each new MomentAdapterSuper sizes dItemChecked to MOMENT_LIST at that moment. An adapter
     * built before the first fetch therefore starts with an empty array, which toggleSelection
     * reallocates on first use.
     */
    public void loadData(){
        dTimeLineAdapterNew = new MomentAdapterSuper(getActivity(), this);
        dRvTimeLine.setAdapter(dTimeLineAdapterNew);


        recentAdapter = new superRecentAdapter(getContext());
        hlistRecent.setAdapter(recentAdapter);
    }


    /**
     * On every resume, rebuilds the list's layout manager as a single-column linear list with no
     * item animator. It then recomputes startDate before the data is reloaded or rebound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Integer.parseInt(superSharedPref.getSharedPrefData(getActivity(), "GridColumn")) != 0) {
            Integer.parseInt(superSharedPref.getSharedPrefData(getActivity(), "GridColumn"));
        }

            // Any failure here, such as no layout manager being set yet, is ignored.
            try {
                dRvTimeLine.getLayoutManager().removeAllViews();
            } catch (Exception e) {
            }
            dRvTimeLine.setItemAnimator(null);
            dRvTimeLine.setLayoutManager(new LinearLayoutManager(getContext()));


        // Formats and re-parses the recent time through "dd-MM-yyyy HH:mm:ss", so it drops
        // milliseconds, matching the dates compared in FetchTimeLineData.
        startDate = sdf.parse(sdf.format(superSharedPref.getRecentTime(getContext())), new ParsePosition(0));


        if (!RESUME_FROM_ACTIVITY) {
            new FetchTimeLineData().execute();
        } else {
            // The fresh adapters re-read the static lists and size dItemChecked to the current
            // MOMENT_LIST. Clearing the recycled pool first drops holders bound under the old
            // adapter.
            if (dTimeLineAdapterNew != null) {
                dRvTimeLine.getRecycledViewPool().clear();
                dTimeLineAdapterNew = new MomentAdapterSuper(getContext(), this);

                dRvTimeLine.setAdapter(dTimeLineAdapterNew);
            }
            if (recentAdapter != null) {
                recentAdapter = new superRecentAdapter(getContext());
                hlistRecent.setAdapter(recentAdapter);
            }

        }
        RESUME_FROM_ACTIVITY = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Reloads each time a pager shows this fragment, in addition to the load in onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            new FetchTimeLineData().execute();
        }
    }

    /**
     * Binds the static section list and MOMENT_LIST into a sectioned list. onBindViewHolder
     * receives an absolute index into MOMENT_LIST for each row. Selection is kept twice:
     * dItemChecked, read by the overlays and by the fragment's file tasks, and selectedItems, used
     * for counts and the activated state. toggleSelection and resetData update both, while
     * selectAll and clearSelections touch only selectedItems.
     */
    public static class MomentAdapterSuper extends SuperGalleryAda_MomentRecycler<MomentAdapterSuper.MomentHolder> {

        /**
         * -1 means no current item; removeData sets it back to -1.
         */
        public int currentSelectedIndex = -1;
        public Context dContext;
        /**
         * Static, so each new adapter replaces the listener for all adapters and for every
         * MomentHolder's long press.
         */
        static OnClickListnerMoment listener;
        public boolean[] dItemChecked;
        public SparseBooleanArray selectedItems;

        /**
         * dItemChecked gets one slot per MOMENT_LIST entry at construction time. Later growth of
         * the list is not reflected until resetData or a new adapter.
         */
        public MomentAdapterSuper(Context Con, OnClickListnerMoment listener) {
            this.dContext = Con;
            this.listener = listener;
            dItemChecked = new boolean[superConstants.MOMENT_LIST.size()];
            selectedItems = new SparseBooleanArray();
        }

        @Override
        public int getSectionCount() {
            return superConstants.superSectionList.size();
        }

        /**
         * Item count of one section. If the lookup throws, the section number itself is returned,
         * for example 2 for section 2.
         */
        @Override
        public int getItemCount(int section) {
            try {
                return superConstants.superSectionList.get(section).getItemCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return section;
        }

        /**
         * Only header rows have dTxtHeader; failures are ignored.
         */
        @Override
        public void onBindHeaderViewHolder(MomentHolder holder, int section) {
            try {
                holder.dTxtHeader.setText(superConstants.superSectionList.get(section).getTimestamp());
            } catch (Exception e) {
            }
        }

        /**
         * index is the absolute MOMENT_LIST position for this row. setIsRecyclable(false) keeps
         * this holder out of the recycled pool.
         */
        @Override
        public void onBindViewHolder(MomentHolder holder, final int section, final int i, final int index) {

            holder.setIsRecyclable(false);
            if (holder instanceof MomentHolder) {
                try {
                    // Both branches load the same path through Glide; a video takes no
                    // different path.
                    if (superConstants.MOMENT_LIST.get(index).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        Glide.with(dContext)
                                .load(superConstants.MOMENT_LIST.get(index).getMediaPath())
                                .into(holder.dImgView);
                    } else {
                        Glide.with(dContext)
                                .load(superConstants.MOMENT_LIST.get(index).getMediaPath())
                                .into(holder.dImgView);
                    }

                    // The checked overlay appears only while a mode is active and dItemChecked
                    // holds true for the row; outside a mode every overlay is hidden.
                    if (actionMode == null) {
                        holder.llSelected.setVisibility(View.GONE);
                    } else {
                        if (dItemChecked[index]) {
                            holder.llSelected.setVisibility(View.VISIBLE);
                        } else {
                            holder.llSelected.setVisibility(View.GONE);
                        }
                    }

                    // Listeners are recreated on each bind so they capture this row's index.
                    holder.main_l.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onRowClicked(index);
                        }
                    });
                    holder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.showBottomSheetDialog(index);
                        }
                    });



                    holder.main_l.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            listener.onRowLongClicked(index);
                            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            return true;
                        }
                    });
                    // The activated state follows selectedItems, so rows marked by selectAll are
                    // activated even though dItemChecked is unchanged.
                    holder.llSelected.setActivated(selectedItems.get(index, false));

                    try {

                        // Sizes use integer division by 1024 at each step. For example, 5,368,709
                        // bytes gives kb 5242 and mb 5, shown as "5 MB"; 1,610,612,736 bytes gives
                        // mb 1536 and gb 1.5, shown as "1.50 GB". A file under 1024 bytes has kb 0
                        // and matches no branch, so no size text is set. A missing file has length
                        // 0 and takes the same path.
                        long size;
                        File f = new File(superConstants.MOMENT_LIST.get(index).getMediaPath());
                        size = f.length();
                        long kb = size / 1024;
                        long mb = (kb / 1024);
                        double gb = (mb / 1024.0);
                        DecimalFormat dfMB = new DecimalFormat("#.00");
                        DecimalFormat dfMBZERO_DECIMAL = new DecimalFormat("#");

                        if (kb < 1 && kb != 0) {
                            holder.vsize.setText(size + " " + "B");
                        } else if (kb >= 1 && kb < 1024) {
                            holder.vsize.setText(kb + " " + "KB");
                        } else if (kb >= 1024 && mb < 1024) {
                            if (mb % 1.0 == 0) {
                                holder.vsize.setText(dfMBZERO_DECIMAL.format(mb).toString() + " " + "MB");
                            } else {
                                holder.vsize.setText(dfMB.format(mb).toString() + " " + "MB");
                            }
                        } else if (mb >= 1024) {
                            if (gb % 1.0 == 0) {
                                holder.vsize.setText(dfMBZERO_DECIMAL.format(gb).toString() + " " + "GB");
                            } else {
                                holder.vsize.setText(dfMB.format(gb).toString() + " " + "GB");
                            }
                        }

                    } catch (Exception e) {

                    }


                    // A cached duration is shown directly; otherwise the view is hidden and a
                    // getvideoduration task reads the duration. If this step throws, the bind
                    // returns early and the file name below is not set.
                    try {
                        if (superConstants.MOMENT_LIST.get(index).getDuration() != null && !superConstants.MOMENT_LIST.get(index).getDuration().equalsIgnoreCase(""))
                        {
                            holder.v_duration.setText(superConstants.MOMENT_LIST.get(index).getDuration());

                        } else {
                            holder.v_duration.setVisibility(View.GONE );
                            new getvideoduration(holder.v_duration,index).execute();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        String file_name = superConstants.MOMENT_LIST.get(index).getMediaPath().substring(superConstants.MOMENT_LIST.get(index).getMediaPath().lastIndexOf("/") + 1);
                        holder.vname.setText(file_name);
                    } catch (Exception e) {
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * One holder class serves both layouts. Fields whose ids are absent from the inflated
         * layout stay null, and the try blocks in the bind methods absorb the resulting
         * exceptions.
         */
        @Override
        public MomentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final int layout;
            switch (viewType) {
                // Every type other than the section header gets the item
                // layout.
                case VIEW_TYPE_HEADER:
                    layout = R.layout.superadapter_time_line_header;
                    break;
                default:
                    layout = R.layout.superadapter_time_line;
                    break;
            }
            return new MomentHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        /**
         * Writes the check into both stores and redraws every row. A zero-length array, as when
         * the adapter was built before MOMENT_LIST was filled, is reallocated first. An index
         * outside the array is skipped by the catch, but selectedItems is still updated.
         */
        public void toggleSelection(int pos, boolean check) {
            if(dItemChecked.length==0)
            {
                dItemChecked = new boolean[superConstants.MOMENT_LIST.size()];
            }
            try {
                dItemChecked[pos] = check;
            }catch (Exception e){

            }
            if (check) {
                selectedItems.put(pos, check);
            } else {
                selectedItems.delete(pos);
            }
            notifyDataSetChanged();
        }

        /**
         * Marks rows 0 to getItemCount() - 1 in selectedItems only. dItemChecked is left as it
         * was, so the file tasks do not see these checks.
         */
        public void selectAll() {
            for (int i = 0;i<getItemCount();i++) {
                selectedItems.put(i, true);
            }
            notifyDataSetChanged();
        }
        /**
         * Clears the sparse map only. dItemChecked keeps its checks, so a file task started just
         * before the mode ends can still read them.
         */
        public void clearSelections() {
            selectedItems.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces both stores with empty ones sized to the current MOMENT_LIST.
         */
        public void resetData(){
            dItemChecked = new boolean[superConstants.MOMENT_LIST.size()];
            selectedItems = new SparseBooleanArray();
        }

        public int getSelectedItemCount() {
            return selectedItems.size();
        }

        /**
         * Returns the checked indices in ascending order, since SparseBooleanArray keeps its keys
         * sorted. The entries are Integer values in a raw List.
         */
        public List getSelectedItems() {
            List items = new ArrayList(selectedItems.size());
            for (int i = 0; i < selectedItems.size(); i++) {
                items.add(selectedItems.keyAt(i));
            }
            return items;
        }

        /**
         * Reads one video's duration off the main thread and formats it. It then stores the result
         * on the media item and shows it in the row's duration view.
         */
        private final class getvideoduration extends AsyncTask<Void,Void,String>
        {
            TextView v_duration;
            int i;
            superCustomMedia media;
            public getvideoduration(TextView v_duration, int i) {
                this.v_duration=v_duration;
                this.i= i;
                // The item bound at index i, so a refresh that changes MOMENT_LIST meanwhile cannot
                // point the task at another item.
                this.media = superConstants.MOMENT_LIST.get(i);
            }

            /**
             * Hours, minutes and seconds each come from the millisecond value minus the larger
             * units. Example: 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5
             * seconds, so "01:02:05"; 125,000 ms has zero hours and gives "02:05". Any failure
             * returns "00:00", which is then cached like any other value. Failures include a file
             * with no duration and a value above Integer.MAX_VALUE milliseconds, which
             * Integer.parseInt rejects.
             */
            @Override
            protected String doInBackground(Void... params) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(media.getMediaPath());
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    String time1 = String.valueOf(Long.parseLong(time));

                    String time2;

                    if (time1 != null) {

                        if (TimeUnit.MILLISECONDS.toHours(Integer.parseInt(time1)) > 0) {
                            time2 = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(Integer.parseInt(time1)),
                                    TimeUnit.MILLISECONDS.toMinutes(Integer.parseInt(time1)) -
                                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Integer.parseInt(time1))),
                                    TimeUnit.MILLISECONDS.toSeconds(Integer.parseInt(time1)) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Integer.parseInt(time1))));
                        } else {
                            time2 = String.format(Locale.getDefault(), "%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(Integer.parseInt(time1)),
                                    TimeUnit.MILLISECONDS.toSeconds(Integer.parseInt(time1)) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Integer.parseInt(time1))));
                        }
                        retriever.release();
                        return time2;
                    }
                    retriever.release();

                } catch (Exception e) {

                }
                return "00:00";
            }

            /**
             * Clears any old text before the read; the bind has already hidden the view.
             */
            @Override
            protected void onPreExecute() {
                v_duration.setText("");
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                // Caches the result on the item it was read for, so later binds of that item show
                // it directly.
                media.setDuration(s);
                // Shows the view again, since the bind hid it while the read ran.
                v_duration.setVisibility( View.VISIBLE );
                v_duration.setText(s);

            }
        }

        /**
         * Removes the entry from the shared list without notifying the adapter, so the caller must
         * trigger a redraw.
         */
        public void removeData(int position) {
            superConstants.MOMENT_LIST.remove(position);
            resetCurrentIndex();
        }

        private void resetCurrentIndex() {
            currentSelectedIndex = -1;
        }

        /**
         * Holds the views of both header and item rows. It handles long presses on the row's root
         * view, mapping the flat position back to a MOMENT_LIST index first.
         */
        public static class MomentHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
            ImageView dImgView;
            LinearLayout main_l;
            RelativeLayout llSelected;
            TextView dTxtHeader;
            ImageView more;

            TextView vname, vsize,v_duration;

            public MomentHolder(View view) {
                super(view);
                dTxtHeader = view.findViewById(R.id.txtHeader);
                dImgView = view.findViewById(R.id.ivSplash);
                llSelected = view.findViewById(R.id.llSelected);
                vname = view.findViewById(R.id.vname);
                vsize = view.findViewById(R.id.vsize);
                v_duration = view.findViewById(R.id.v_duration);
                main_l = view.findViewById(R.id.main_l);
                more = view.findViewById(R.id.more);
                view.setOnLongClickListener(this);

            }

            @Override
            public boolean onLongClick(View v) {
                // The flat adapter position counts header rows; the listener takes the item index
                // (none for a header).
                int index = ((SuperGalleryAda_MomentRecycler) getBindingAdapter()).getAbsolutePosition(getAdapterPosition());
                // Returning false leaves the long press unconsumed.
                if (index < 0) return false;
                listener.onRowLongClicked(index);
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        }
    }

    /**
     * The background step does nothing. The whole reload runs in onPostExecute, which AsyncTask
     * calls on the main thread once doInBackground returns.
     */
    private class FetchTimeLineData extends AsyncTask<Void, Void, Void> {

        /**
         * The dot indicator shows only while ApplicationClass.firstProcessMoment is true. This
         * method clears that flag, so later loads show no indicator.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (ApplicationClass.firstProcessMoment) {
                    dotProgress.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    ApplicationClass.firstProcessMoment = false;
                } else {
                    dotProgress.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {

                // The main lists are fetched and grouped into sections first; MOMENT_LIST is
                // copied from them only after that.
                superAppUtils.fetchAllData(getActivity());
                superAppUtils.fetchSection(getActivity());
                // MOMENT_LIST is a copy of CUSTOM_MEDIA_ARRAY_LIST taken after the fetch. It is
                // cleared and refilled here on the UI thread, where the adapter reads it.
                superConstants.MOMENT_LIST.clear();
                for (superCustomMedia customMedia : superConstants.CUSTOM_MEDIA_ARRAY_LIST) {
                    superConstants.MOMENT_LIST.add(customMedia);
                }

                // The recent list is emptied before the recent fetch and sectioning run.
                superConstants.RECENT_MEDIA_ARRAY_LIST.clear();
                superAppUtils.fetchRecentData(getActivity());
                superAppUtils.fetchRecentSection(getActivity());

                // Keeps a recent item when its file's last-modified time, cut to whole seconds by
                // sdf, lies between startDate and now, both ends included. Example: with startDate
                // 10:00:00 and now 11:00:00, a file modified at 10:30:15.400 counts as 10:30:15
                // and is kept. One modified at 09:59:59 the same day is not.
                superConstants.RECENT_IMAGES.clear();
                for (superCustomMedia customMedia : superConstants.RECENT_MEDIA_ARRAY_LIST) {
                    Date d1 = sdf.parse(sdf.format(new Date(new File(customMedia.getMediaPath()).lastModified())));
                    endDate1 = sdf.format(Calendar.getInstance().getTime());
                    Date endDate = sdf.parse(endDate1);
                    if (d1.compareTo(startDate) >= 0 && d1.compareTo(endDate) <= 0) {
                        superConstants.RECENT_IMAGES.add(customMedia);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list adapter is notified only when MOMENT_LIST has items.
            try {
                if (dTimeLineAdapterNew != null) {
                    if (superConstants.MOMENT_LIST.size() > 0) {
                        dTimeLineAdapterNew.notifyDataSetChanged();
                    }
                }
                if (superConstants.RECENT_IMAGES.size() != 0) {
                    // The recent card shows only when there are recent items, with a fresh adapter.
                    cardRecent.setVisibility(View.VISIBLE);
                    recentAdapter = new superRecentAdapter(getContext());
                    hlistRecent.setAdapter(recentAdapter);
                }else{
                    cardRecent.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            // Ends the pull-to-refresh spinner and hides both indicators, whichever way the load
            // went.
            if (swipeTime != null)
                swipeTime.setRefreshing(false);
            if (progress.getVisibility() == View.VISIBLE)
                progress.setVisibility(View.GONE);
            if (dotProgress.getVisibility() == View.VISIBLE)
                dotProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a two-step picker. The user picks a folder from the grid built from
     * superConstants.VideoList, or creates a new album, which sets dParentName to the destination
     * folder. A second dialog then starts MoveMultiple or CopyMultiple. Both tasks read
     * dParentName and the rows checked in dItemChecked when they run.
     */
    public void openCopyDialog()
    {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.superdialog_move_copy);
        dialog.setCancelable(false);
        TextView tvCopyTitle = dialog.findViewById(R.id.tvCopyTitle);
        tvCopyTitle.setText("Copy To");

        TextView tvCopyCancel = dialog.findViewById(R.id.tvCopyCancel);
        tvCopyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                superDialogDismiss.dismissWithCheck(dialog);
            }
        });
        GridView lvFolder = dialog.findViewById(R.id.lvFolder);
        lvFolder.setAdapter(new superFolderAdapter(getActivity(), superConstants.VideoList));
        lvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                superDialogDismiss.dismissWithCheck(dialog);
                // The destination is the parent folder of the chosen entry's media path; for
                // example "/storage/emulated/0/Movies/a.mp4" gives "/storage/emulated/0/Movies".
                File vFolder = new File(superConstants.VideoList.get(i).getMediaPath());
                dParentName = vFolder.getParent();

                final Dialog moveDialog = new Dialog(getActivity());
                moveDialog.setContentView(R.layout.superdialog_momentpopup);
                moveDialog.setCancelable(false);
                moveDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                moveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                moveDialog.show();
                moveDialog.findViewById(R.id.cardCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        moveDialog.dismiss();
                    }
                });
                moveDialog.findViewById(R.id.tvMove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new MoveMultiple().execute();
                        moveDialog.dismiss();
                    }
                });

                moveDialog.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new CopyMultiple().execute();
                        moveDialog.dismiss();
                    }
                });
            }
        });

        // A new album is a folder with the typed name under
        // superAppUtils.createGalleryDirectory(), created when absent. An empty name keeps the
        // dialog open with an error on the field. The inner dialog variable hides the outer one
        // inside this listener.
        dialog.findViewById(R.id.tvCreateNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                superDialogDismiss.dismissWithCheck(dialog);
                final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
                dialog.setContentView(R.layout.superdialog_create_new);
                final EditText txtNewAlbum = dialog.findViewById(R.id.txtNewAlbum);
                dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        superDialogDismiss.dismissWithCheck(dialog);
                    }
                });
                dialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String newAlbumName = txtNewAlbum.getText().toString();
                        if (!newAlbumName.isEmpty()) {
                            File newFolder = new File(superAppUtils.createGalleryDirectory(), newAlbumName);
                            if (!newFolder.exists()) {
                                newFolder.mkdir();
                            }
                            dParentName = newFolder.getAbsolutePath();
                            superDialogDismiss.dismissWithCheck(dialog);

                            final Dialog moveDialog = new Dialog(getActivity());
                            moveDialog.setContentView(R.layout.superdialog_momentpopup);
                            moveDialog.setCancelable(false);
                            moveDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            moveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            moveDialog.show();
                            moveDialog.findViewById(R.id.cardCancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    moveDialog.dismiss();
                                }
                            });
                            moveDialog.findViewById(R.id.tvMove).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new MoveMultiple().execute();
                                    moveDialog.dismiss();
                                }
                            });

                            moveDialog.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new CopyMultiple().execute();
                                    moveDialog.dismiss();
                                }
                            });
                        } else {
                            txtNewAlbum.requestFocus();
                            txtNewAlbum.setError("Album name can not be empty!");
                        }
                    }
                });
                dialog.show();
            }
        });
        dialog.show();
    }

    /**
     * Menu for the selection mode. Finishing the mode runs onDestroyActionMode, which clears only
     * selectedItems. dItemChecked therefore still holds the checks when a task started just before
     * mode.finish() reads them.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        /**
         * A new mode starts with no checks, since both stores are replaced here.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_moment, menu);
            dTimeLineAdapterNew.resetData();
            return true;
        }

        /**
         * Returning false reports that the menu needs no update.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {

                // The count in the warning is read before the mode finishes. The mode ends right
                // after the dialog opens, but the checks stay in dItemChecked, so confirming later
                // still deletes the rows that were checked. Cancelling leaves them checked in the
                // array.
                case R.id.menu_delete:
                    final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
                    dialog.setContentView(R.layout.superdialog_delete);
                    TextView tvCopyCancel = dialog.findViewById(R.id.tvCopyCancel);
                    TextView txtDialogConfirm = dialog.findViewById(R.id.txtDialogConfirm);
                    TextView txtWarning = dialog.findViewById(R.id.txtWarning);
                    txtWarning.setText("Are you sure to delete " + dTimeLineAdapterNew.getSelectedItemCount() + " files?");
                    tvCopyCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            superDialogDismiss.dismissWithCheck(dialog);
                        }
                    });
                    txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            superDialogDismiss.dismissWithCheck(dialog);
                            new DeleteMultiple().execute();
                        }
                    });
                    dialog.show();
                    mode.finish();
                    return true;

                // This case breaks out of the switch and reaches the final return false, while the
                // other item cases return true.
                case R.id.menu_Addto:
                    openCopyDialog();

                    mode.finish();
                    break;

                case R.id.menu_share:
                    new ShareMultiple().execute();
                    mode.finish();
                    return true;

                case R.id.menu_private:
                    new AddPrivateMultiple().execute();
                    mode.finish();
                    return true;
                default:
                    return false;
            }
            return false;
        }

        /**
         * Runs whenever the mode ends, whether through finish() or because the user closes it.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            dTimeLineAdapterNew.clearSelections();
            actionMode = null;
        }
    }

    /**
     * Moves each checked file in steps: copy it to dParentName, confirm the copy exists, pass it
     * to superAppUtils.refreshMediaStore, then delete the original. Rows are walked from the
     * highest index down so that removing row i from MOMENT_LIST does not shift rows not yet
     * visited. With rows 2 and 5 checked, 5 goes first and 2 still points at the same item. A file
     * whose destination equals its own path is skipped.
     */
    private class MoveMultiple extends AsyncTask<Void, Void, Void> {
        Dialog dialog;
        superDBHelper superDbHelper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            superDbHelper = new superDBHelper(getActivity());
            dialog = new Dialog(getActivity(), R.style.CustomDialog);
            dialog.setContentView(R.layout.superdialog_progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                for (int i = dTimeLineAdapterNew.dItemChecked.length - 1; i >= 0; i--) {
                    if (dTimeLineAdapterNew.dItemChecked[i]) {
                        File oldFile = new File(superConstants.MOMENT_LIST.get(i).getMediaPath());
                        File newFile = new File(dParentName, oldFile.getName());
                        if (!newFile.getAbsolutePath().equals(oldFile.getAbsolutePath())) {
                            if (superAppUtils.copyFileToOther(oldFile.getAbsolutePath(), newFile.getAbsolutePath())) {
                                if (newFile.exists()) {
                                    superAppUtils.refreshMediaStore(getActivity(), newFile);
                                    // The favorite entry is removed and the row dropped only after
                                    // the original is deleted. A failed delete leaves both the
                                    // copy and the row in place.
                                    if (superAppUtils.deleteFile(getActivity(), superConstants.MOMENT_LIST.get(i))) {
                                        superDbHelper.removeFromFavorite(superConstants.MOMENT_LIST.get(i).getMediaId());
                                        superConstants.MOMENT_LIST.remove(i);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Closes the database and finishes the mode. It then refetches the photo, album and video
         * lists and notifies the folder screen's static adapter, ignoring any failure there,
         * before FetchTimeLineData rebuilds this list. The success toast is shown whatever the
         * loop did.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            superDbHelper.close();
            if (actionMode != null) {
                actionMode.finish();
            }
            try {
                superAppUtils.fetchPhotoData(getActivity());
                superAppUtils.fetchAlbum(getActivity());
                superConstants.VIDEO_ALBUM_LIST.clear();
                superConstants.VideoList.clear();
                superAppUtils.fetchVideoData(getActivity());
                superAppUtils.fetchVideoAlbum(getActivity());
                superVideoFolderFragment.dAdapterNew.notifyDataSetChanged();
            }catch (Exception e){

            }
            new FetchTimeLineData().execute();
            superDialogDismiss.dismissWithCheck(dialog);
            Toast.makeText(getActivity(), "Move successful", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies each checked file to dParentName, leaving the source and MOMENT_LIST unchanged. It
     * posts a Snackbar per file, either for a copy confirmed by the destination existing or for a
     * destination equal to the source.
     */
    private class CopyMultiple extends AsyncTask<Void, Void, Void> {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getActivity(), R.style.CustomDialog);
            dialog.setContentView(R.layout.superdialog_progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                for (int i = dTimeLineAdapterNew.dItemChecked.length - 1; i >= 0; i--) {
                    if (dTimeLineAdapterNew.dItemChecked[i]) {
                        File oldFile = new File(superConstants.MOMENT_LIST.get(i).getMediaPath());
                        File newFile = new File(dParentName, oldFile.getName());
                        if (newFile.getAbsolutePath().equals(oldFile.getAbsolutePath())) {
                            Snackbar snackbar = Snackbar.make(dRvTimeLine, "Opps!! Not Copied. Path are same.", Snackbar.LENGTH_LONG);
                            snackbar.setAction("Okay", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            snackbar.show();
                        } else {
                            if (superAppUtils.copyFileToOther(oldFile.getAbsolutePath(), newFile.getAbsolutePath())) {
                                if (newFile.exists()) {
                                    superAppUtils.refreshMediaStore(getActivity(), newFile);
                                    Snackbar snackbar = Snackbar.make(dRvTimeLine, "Copied Sucessfully.", Snackbar.LENGTH_LONG);
                                    snackbar.setAction("Okay", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                                    snackbar.show();
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs the same refresh sequence as the move task, with no database to close and no toast.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (actionMode != null) {
                actionMode.finish();
            }
            try {
                superAppUtils.fetchPhotoData(getActivity());
                superAppUtils.fetchAlbum(getActivity());
                superConstants.VIDEO_ALBUM_LIST.clear();
                superConstants.VideoList.clear();
                superAppUtils.fetchVideoData(getActivity());
                superAppUtils.fetchVideoAlbum(getActivity());
                superVideoFolderFragment.dAdapterNew.notifyDataSetChanged();
            }catch (Exception e){

            }
            new FetchTimeLineData().execute();
            superDialogDismiss.dismissWithCheck(dialog);
        }
    }

    /**
     * Deletes each checked file through superAppUtils.deleteFile, from the highest index down for
     * the same reason as the move task. It drops the favorite entry and the row only when the
     * delete succeeds. The menu path confirms first; the bottom sheet starts this task directly.
     */
    private class DeleteMultiple extends AsyncTask<Void, Void, Void> {
        Dialog dDialog;
        superDBHelper dSuperDbHelper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dSuperDbHelper = new superDBHelper(getActivity());
            dDialog = new Dialog(getActivity(), R.style.CustomDialog);
            dDialog.setContentView(R.layout.super_dialog_delete);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                for (int i = dTimeLineAdapterNew.dItemChecked.length - 1; i >= 0; i--) {
                    if (dTimeLineAdapterNew.dItemChecked[i]) {
                        if (superAppUtils.deleteFile(getActivity(), superConstants.MOMENT_LIST.get(i))) {
                            dSuperDbHelper.removeFromFavorite(superConstants.MOMENT_LIST.get(i).getMediaId());
                            superConstants.MOMENT_LIST.remove(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Closes the database, finishes the mode, then runs the same refetch and notify sequence
         * as the move task before reloading this list.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dSuperDbHelper.close();
            if (actionMode != null) {
                actionMode.finish();
            }

            superAppUtils.fetchPhotoData(getActivity());
            superAppUtils.fetchAlbum(getActivity());
            superConstants.VIDEO_ALBUM_LIST.clear();
            superConstants.VideoList.clear();
            superAppUtils.fetchVideoData(getActivity());
            superAppUtils.fetchVideoAlbum(getActivity());
            superVideoFolderFragment.dAdapterNew.notifyDataSetChanged();

            new FetchTimeLineData().execute();
            superDialogDismiss.dismissWithCheck(dDialog);
            Toast.makeText(getActivity(), "Delete successful", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects a URI for each checked file and hands the list to superAppUtils.shareMultipleFile.
     * Nothing is removed, so rows are walked in ascending order.
     */
    private class ShareMultiple extends AsyncTask<Void, Void, Void> {
        ArrayList shareList;
        Dialog dialog;

        public ShareMultiple() {
            shareList = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getActivity(), R.style.CustomDialog);
            dialog.setContentView(R.layout.superdialog_progress);
            dialog.setCancelable(false);
            dialog.show();
            shareList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < dTimeLineAdapterNew.dItemChecked.length; i++) {
                // a failing item is skipped so the loop still advances
                try {
                    if (dTimeLineAdapterNew.dItemChecked[i]) {
                        File file = new File(superConstants.MOMENT_LIST.get(i).getMediaPath());
                        Uri uri;
                        try {
                            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
                            shareList.add(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = Uri.fromFile(file);
                            shareList.add(uri);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            superDialogDismiss.dismissWithCheck(dialog);
            if (actionMode != null) {
                actionMode.finish();
            }
            superAppUtils.shareMultipleFile(getActivity(), shareList);
        }
    }

    /**
     * Copies each checked file to a new name in the same folder, taken from
     * superRandomStringGenerator(30).nextString(), and records the copy as private in the
     * database. Rows are walked from the highest index down, so removals do not shift rows not yet
     * visited.
     */
    private class AddPrivateMultiple extends AsyncTask<Void, Void, Void> {
        Dialog dDialog;
        superDBHelper dSuperDbHelper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dSuperDbHelper = new superDBHelper(getActivity());
            dDialog = new Dialog(getActivity(), R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                for (int i = dTimeLineAdapterNew.dItemChecked.length - 1; i >= 0; i--) {
                    if (dTimeLineAdapterNew.dItemChecked[i]) {
                        File file = new File(superConstants.MOMENT_LIST.get(i).getMediaPath());
                        String privatePath = file.getParent() + File.separator + new superRandomStringGenerator(30).nextString();
                        File newFile = new File(privatePath);
                        if (superAppUtils.copyFileToOther(file.getAbsolutePath(), newFile.getAbsolutePath())) {
                            if (newFile.exists()) {
                                // As in the move and delete tasks, the entry is recorded as
                                // private and dropped from MOMENT_LIST only once the original is
                                // deleted; otherwise the copy is dropped and the file stays public.
                                if (superAppUtils.deleteFile(getActivity(), superConstants.MOMENT_LIST.get(i))) {
                                    dSuperDbHelper.addToPrivate(superConstants.MOMENT_LIST.get(i), newFile.getAbsolutePath());
                                    dSuperDbHelper.removeFromFavorite(superConstants.MOMENT_LIST.get(i).getMediaId());
                                    superConstants.MOMENT_LIST.remove(i);
                                } else {
                                    newFile.delete();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Closes the dialog and database and ends the mode. Photo and album data are refetched
         * only while the fragment is attached to an activity. The video lists are not refetched
         * here, unlike in the move, copy and delete tasks.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            superDialogDismiss.dismissWithCheck(dDialog);
            dSuperDbHelper.close();
            if (actionMode != null) {
                actionMode.finish();
            }
            try {
                if (getActivity() != null) {
                    superAppUtils.fetchPhotoData(getActivity());
                    superAppUtils.fetchAlbum(getActivity());
                }
            } catch (Exception e) {
            }
            new FetchTimeLineData().execute();
            Toast.makeText(getActivity(), "Added to private", Toast.LENGTH_SHORT).show();
        }
    }

    
}
