/*
 * The list of duplicate groups on the exact and similar tabs. Each row shows the group's title, a
 * group checkbox that marks or unmarks every photo but the first, and a grid of the group's photos
 * with one checkbox each. Marking adds the photo to the marked list of the tab (exact when the
 * listener is superFragDuplicate, similar otherwise) and its size to the marked size, then tells
 * the listener so the "Marked" label is refreshed.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldatec.player.saxvideoplayer.R;

import java.util.Iterator;
import java.util.List;

public class superDuplicateGrpAdapter extends RecyclerView.Adapter<superDuplicateGrpAdapter.GroupHolder> {

    Context context;
    Activity activity;
    List<superGrpData> groups;
    superMarkedListener markedListener;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Fixed at construction, this decides which marked list, size counter and label callback
     * setMarked updates.
     */
    boolean isExact;

    public superDuplicateGrpAdapter(Context context, Activity activity, List<superGrpData> groups,
                                    superMarkedListener markedListener, ImageLoader imageLoader,
                                    DisplayImageOptions options) {
        this.context = context;
        this.activity = activity;
        this.groups = groups;
        this.markedListener = markedListener;
        this.imageLoader = imageLoader;
        this.options = options;
        // Any listener other than superFragDuplicate, including null, makes this a similar-tab
        // adapter.
        this.isExact = markedListener instanceof superFragDuplicate;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.supergroup_item, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(final GroupHolder holder, int position) {
        final superGrpData group = groups.get(position);
        // The number comes from the list position, so it shifts when earlier groups are removed.
        holder.tvGroupTitle.setText("Group " + (position + 1) + " (" + group.getIndividualGrpOfDupes().size() + " photos)");
        // The old listener is dropped before the state is restored, so binding a recycled row does
        // not fire it and mark or unmark photos.
        holder.cbGroup.setOnCheckedChangeListener(null);
        holder.cbGroup.setChecked(group.isGroupSetCheckBox());
        holder.cbGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                List<superImageItem> items = group.getIndividualGrpOfDupes();
                // The loop starts at 1, so the group checkbox never marks the first photo, which
                // stays as the kept copy.
                for (int j = 1; j < items.size(); j++) {
                    setMarked(items.get(j), checked);
                }
                group.setGroupSetCheckBox(checked);
                // The row is rebound so its photo grid shows the new checkbox states.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        // Each bind creates a new layout manager and inner adapter; the inner adapter works on the
        // group's own photo list.
        holder.rvImages.setLayoutManager(new GridLayoutManager(activity, 3));
        holder.rvImages.setAdapter(new ImageAdapter(group.getIndividualGrpOfDupes()));
    }

    @Override
    public int getItemCount() {
        // A null group list shows as empty.
        return groups == null ? 0 : groups.size();
    }

    /** Drops the groups that no longer hold two photos (after a deletion) and refreshes the list. */
    public void removeGroupsWithoutDuplicates() {
        // This prunes the list passed to the constructor, so the caller sees the same removals.
        Iterator<superGrpData> iterator = groups.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getIndividualGrpOfDupes().size() < 2)
                iterator.remove();
        }
        // The whole list is refreshed because several rows can disappear at once.
        notifyDataSetChanged();
    }

    private void setMarked(superImageItem item, boolean marked) {
        // A photo already in the requested state is left alone, so firing both the group and the
        // photo checkbox never adds its size twice or lists it twice.
        if (item.isImageCheckBox() == marked)
            return;
        item.setImageCheckBox(marked);
        // The signed change in size: marking a 3 MB photo adds 3 MB and unmarking it subtracts 3
        // MB.
        long size = marked ? item.getSizeOfTheFile() : -item.getSizeOfTheFile();
        if (isExact) {
            if (marked)
                superFunctions.file_To_Be_Deleted_Exact.add(item);
            else
                superFunctions.file_To_Be_Deleted_Exact.remove(item);
            superFunctions.addSizeExact(size);
            // The label is refreshed after each photo, so a group checkbox over n photos triggers
            // n - 1 refreshes.
            markedListener.updateMarkedExact();
        } else {
            if (marked)
                superFunctions.file_To_Be_Deleted_Similar.add(item);
            else
                superFunctions.file_To_Be_Deleted_Similar.remove(item);
            superFunctions.addSizeSimilar(size);
            markedListener.updateMarkedSimilar();
        }
    }

    /**
     * A photo's own checkbox changed: the group it carries the tag of gets its group checkbox set
     * when every photo but the first is marked.
     */
    private void onImageMarked(superImageItem item, boolean marked) {
        // The photo's mark is recorded first, and then its group's checkbox is brought into line
        // with it.
        setMarked(item, marked);
        for (int i = 0; i < groups.size(); i++) {
            superGrpData group = groups.get(i);
            // Only the first group whose tag matches the photo's tag (compared with ==) is
            // checked.
            if (group.getGroupTag() == item.getImageItemGrpTag()) {
                boolean allMarked = true;
                List<superImageItem> items = group.getIndividualGrpOfDupes();
                // The first photo is skipped here as well. In a group of three, marking photos 2
                // and 3 checks the group, and unmarking either one unchecks it.
                for (int j = 1; j < items.size(); j++) {
                    if (!items.get(j).isImageCheckBox())
                        allMarked = false;
                }
                if (group.isGroupSetCheckBox() != allMarked) {
                    group.setGroupSetCheckBox(allMarked);
                    // The row is rebound only when the group state actually changes; its checkbox
                    // listener is dropped during binding, so this does not re-mark photos.
                    notifyItemChanged(i);
                }
                break;
            }
        }
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        TextView tvGroupTitle;
        CheckBox cbGroup;
        RecyclerView rvImages;

        GroupHolder(View view) {
            super(view);
            tvGroupTitle = view.findViewById(R.id.tvGroupTitle);
            cbGroup = view.findViewById(R.id.cbGroup);
            rvImages = view.findViewById(R.id.rvGroupImages);
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        CheckBox cbImage;
        TextView tvImageInfo;

        ImageHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivGroupImage);
            cbImage = view.findViewById(R.id.cbGroupImage);
            tvImageInfo = view.findViewById(R.id.tvGroupImageInfo);
        }
    }

    /**
     * Being an inner class gives each grid access to the outer adapter's loader, options and
     * onImageMarked.
     */
    class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        List<superImageItem> items;

        ImageAdapter(List<superImageItem> items) {
            this.items = items;
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.superimage_item, parent, false);
            return new ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(final ImageHolder holder, int position) {
            final superImageItem item = items.get(position);
            imageLoader.displayImage("file://" + item.getImage(), holder.ivImage, options);
            holder.tvImageInfo.setText(superFunctions.getStringSizeLengthFile(item.getSizeOfTheFile()));
            // Dropped before restoring the state, for the same reason as the group checkbox.
            holder.cbImage.setOnCheckedChangeListener(null);
            holder.cbImage.setChecked(item.isImageCheckBox());
            holder.cbImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    onImageMarked(item, checked);
                }
            });
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail toggles the checkbox, which fires its listener and so
                    // onImageMarked.
                    holder.cbImage.toggle();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
