/*
 * The constructor creates the PopupWindow and an outside-touch interceptor. setContentView must
 * then store the root view before preShow runs; otherwise preShow throws IllegalStateException.
 * preShow reapplies size, focus, touch flags and content each time, so it is meant to run right
 * before every show. dismiss and the dismiss listener forward straight to the PopupWindow.
 */
package com.peldatec.player.saxvideoplayer.letest.superquickActionPopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the quick-action popup: owns the PopupWindow, closes it on a touch outside, and sets it
 * up (content, size, focus) right before it is shown.
 */
public class superMyPopupWindow {
    protected Context dContext;
    protected PopupWindow dWindow;
    protected View dRootView;
    protected WindowManager dWindowManager;

    public superMyPopupWindow(Context context) {
        dContext = context;
        dWindow = new PopupWindow(context);
        // ACTION_OUTSIDE is delivered only once outside touches are enabled, which preShow does.
        // Returning true consumes that touch, while false lets the content handle every other
        // touch.
        dWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        dWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    protected void preShow() {
        if (dRootView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        // ColorDrawable(0) is fully transparent, so only the content view's own background is
        // visible.
        dWindow.setBackgroundDrawable(new ColorDrawable(0));
        dWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dWindow.setTouchable(true);
        // Making the window focusable lets it take key events such as Back, which dismisses a
        // focusable PopupWindow.
        dWindow.setFocusable(true);
        dWindow.setOutsideTouchable(true);
        dWindow.setContentView(dRootView);
    }

    /**
     * The root is stored as well as applied, so preShow can check it and set it again.
     */
    public void setContentView(View root) {
        dRootView = root;
        dWindow.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dWindow.setOnDismissListener(listener);
    }

    public void dismiss() {
        dWindow.dismiss();
    }
}
