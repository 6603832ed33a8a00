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
import com.peldatec.player.saxvideoplayer.letest.supermodel.AllImageAlbum;

import java.util.ArrayList;

/**
 * Pager over the images of the place viewer. Each page is tagged with its position, so the
 * viewer finds the current page's image view by findViewWithTag; a tap on the image goes to the
 * listener. Pages are rebuilt on every notifyDataSetChanged, as the viewer edits the list in place.
 */
public class superSlideAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<AllImageAlbum> images;
    private final View.OnClickListener listener;
    private final LayoutInflater inflater;

    public superSlideAdapter(Context context, ArrayList<AllImageAlbum> images, View.OnClickListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_slide_pager, container, false);
        ImageView image = view.findViewById(R.id.image);
        View ivVideo = view.findViewById(R.id.ivVideo);
        if (ivVideo != null) ivVideo.setVisibility(View.GONE);
        image.setOnClickListener(listener);
        Glide.with(context).load(images.get(position).getPath()).into(image);
        container.addView(view, 0);
        view.setTag(position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
