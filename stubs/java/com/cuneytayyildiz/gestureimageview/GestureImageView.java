// Stand-in for the GestureImageView library's com.cuneytayyildiz.gestureimageview.GestureImageView:
// an ImageView zoomed by pinch / double tap and panned by drag. It is built on the PhotoView stand-in
// (it extends it), because the app casts the same R.id.image of item_slide_pager to both types: that
// layout declares a GestureImageView, which is also a PhotoView.
package com.cuneytayyildiz.gestureimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

public class GestureImageView extends PhotoView {

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
