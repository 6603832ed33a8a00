/*
 * Feeds a ViewPager of zoomable PhotoView pages, one per superCustomMedia, loading each media path
 * with Glide. A video icon is overlaid when the media type is 3. The image and the icon both
 * forward clicks to the one listener given at construction. filterNewData swaps the list, and
 * because getItemPosition always answers POSITION_NONE, the pager drops and rebuilds every page.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class SlideAdapter extends PagerAdapter {

    public Context context;
    private LayoutInflater inflater;
    public ArrayList<superCustomMedia> IMAGES;
    View.OnClickListener listener;

    public SlideAdapter(Context context, ArrayList<superCustomMedia> images, View.OnClickListener listener) {
        this.context = context;
        this.IMAGES = images;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_slide_pager, container, false);
        PhotoView ivImageView = view.findViewById(R.id.image);
        ImageView ivVideo = view.findViewById(R.id.ivVideo);
        ivImageView.setOnClickListener(listener);
        if (IMAGES.get(position).getMediaType() == 3) {
            ivVideo.setVisibility(View.VISIBLE);
        } else {
            ivVideo.setVisibility(View.GONE);
        }
        Glide.with(context).load(IMAGES.get(position).getMediaPath()).into(ivImageView);

        ivVideo.setOnClickListener(listener);
        // Added at index 0, so the container's child order does not follow page position; the tag
        // set next records the position instead.
        container.addView(view, 0);
        view.setTag(position);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so matching is plain equality
        // with the view.
        return view.equals(object);
    }

    public void filterNewData(ArrayList<superCustomMedia> images) {
        this.IMAGES = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every existing page count as gone after notifyDataSetChanged, which
        // is what lets filterNewData show the new list.
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null here, with an empty restoreState, means no pager state is kept across
        // recreation.
        return null;
    }


}
