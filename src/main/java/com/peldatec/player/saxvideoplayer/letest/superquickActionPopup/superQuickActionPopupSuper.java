/*
 * A popup menu built on superMyPopupWindow. The constructor inflates a root layout holding a
 * scrolling track of rows and two arrow images, addActionItem appends one clickable row per
 * superQuickActionItem, and show places the window above or below an anchor view with an arrow
 * pointing at it. Clicking a row reports its position and action id to the item-click listener.
 * Unless the item is sticky, the click also sets dDidAction and dismisses the popup. onDismiss
 * forwards to the caller's dismiss listener only when the popup closed without such an action.
 */
package com.peldatec.player.saxvideoplayer.letest.superquickActionPopup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldatec.player.saxvideoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class superQuickActionPopupSuper extends superMyPopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Inflated root content. show measures it to size and place the window.
     */
    private View dRootView;
    private ImageView dArrowUp;
    private ImageView dArrowDown;
    private LayoutInflater dInflater;
    /**
     * Container that the item rows are added to, in insertion order.
     */
    private ViewGroup dTrack;
    
    /**
     * Scrolling part of the popup. show shrinks its height when the popup does not fit on the
     * chosen side.
     */
    private ScrollView dScroller;
    /**
     * While this is null, clicking a row only dismisses the popup.
     */
    public OnActionItemClickListener dItemClickListener;
    private OnDismissListener dDismissListener;
    
    /**
     * Kept parallel to the rows in dTrack: the position passed to the listener is also the index
     * into this list.
     */
    private List<superQuickActionItem> dActionItems = new ArrayList<superQuickActionItem>();
    
    private boolean dReverseOrientationItem = false;
    
    /**
     * Set when a non-sticky row click closes the popup, and reset at the start of every show.
     * While it is set, onDismiss does not call the dismiss listener.
     */
    public boolean dDidAction;
    /**
     * dChildPos and dInsertPos both start at 0 and go up together once per item. The nth item
     * added therefore gets position n and child index n in the track.
     */
    private int dChildPos;
    private int dInsertPos;
    private int dAnimStyle;
    private int dOrientation;
    /**
     * Measured once on the first show and then reused. Rows added after that first show do not
     * change the width used for placement.
     */
    private int dRootWidth = 0;
    
    /**
     * Constructor for default vertical layout
     * 
     * @param context
     *            Context
     */
    public superQuickActionPopupSuper(Context context) {
        // Uses orientation 1, the vertical default described in the comment on the next
        // constructor.
        this(context, 1);
    }
    
    /**
     * Constructor allowing orientation override
     * 
     * @param context
     *            Context
     * @param orientation
     *            Layout orientation, can be vertical (1) or horizontal (0)
     */
    public superQuickActionPopupSuper(Context context, int orientation) {
        super(context);
        
        dOrientation = orientation;
        
        dInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (dOrientation == 0) {
            setRootViewId(R.layout.superpopup_horizontal);
        } else {
            setRootViewId(R.layout.superpopup_horizontal);
        }
        
        // Style 1 selects the left pop-up/pop-down animations in setAnimationStyle. Any other
        // value leaves the window's animation style untouched.
        dAnimStyle = 1;
        dChildPos = 0;
    }
    
    /**
     * Applies all three resources or none: a single 0 argument skips the whole update.
     */
    public void setBackgroundResources(int scrollerBg, int arrowUp, int arrowDown) {
        if((scrollerBg != 0) && (arrowUp != 0) && (arrowDown!= 0)) {
            dScroller.setBackgroundResource(scrollerBg);
            dArrowDown.setImageResource(arrowDown);
            dArrowUp.setImageResource(arrowUp);
        }
    }
    
    /**
     * Throws IndexOutOfBoundsException for an index outside the items added so far.
     */
    public superQuickActionItem getActionItem(int index) {
        return dActionItems.get(index);
    }
    
    /**
     * Set root view.
     * 
     * @param id
     *            Layout resource id
     */
    private void setRootViewId(int id) {
        // dInflater must already be set; the constructor assigns it before calling this.
        dRootView = dInflater.inflate(id, null);
        dTrack = dRootView.findViewById(R.id.tracks);
        
        dArrowDown = dRootView.findViewById(R.id.arrow_down);
        dArrowUp = dRootView.findViewById(R.id.arrow_up);
        
        dScroller = dRootView.findViewById(R.id.scroller);
        
        dRootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // Hands the root to the superclass as the popup's content.
        setContentView(dRootView);
    }
    
    /**
     * Set animation style
     * 
     * @param animStyle
     *            Animation style, 1 uses the left grow animation
     */
    public void setAnimStyle(int animStyle) {
        dAnimStyle = animStyle;
    }
    
    /**
     * Set listener on an item.
     * 
     * @param listener
     *            {@link OnActionItemClickListener}
     */
    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        dItemClickListener = listener;
    }
    
    /**
     * Appends the item to the list and builds its row, so the list index and the row position stay
     * equal.
     */
    public void addActionItem(superQuickActionItem action) {
        dActionItems.add(action);
        String title = action.getTitle();
        Drawable icon = action.getIcon();
        
        View container;
        
        if (dOrientation == 0 && !dReverseOrientationItem) {
            container = dInflater.inflate(R.layout.superaction_item_horizontal, null);
        } else {
            container = dInflater.inflate(R.layout.superaction_item_horizontal, null);
        }
        
        ImageView img = container.findViewById(R.id.ivIcon);
        TextView text = container.findViewById(R.id.tvTitle);
        
        // A missing icon or title hides its view, so a row can show text only or an icon only.
        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(View.GONE);
        }
        
        if (title != null) {
            text.setText(title);
        } else {
            text.setVisibility(View.GONE);
        }
        
        // The position is captured when the item is added. Stickiness, though, is read from the
        // item when the row is clicked.
        final int pos = dChildPos;
        final int actionId = action.getActionId();
        
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dItemClickListener != null) {
                    dItemClickListener.onItemClick(superQuickActionPopupSuper.this, pos, actionId);
                }
                
                // Sticky items keep the popup open and leave dDidAction unchanged.
                if (!getActionItem(pos).isSticky()) {
                    dDidAction = true;
                    
                    dismiss();
                }
            }
        });
        
        container.setFocusable(true);
        container.setClickable(true);
        
        dTrack.addView(container, dInsertPos);
        
        dChildPos++;
        dInsertPos++;
    }
    
    /**
     * Show quickaction popup. Popup is automatically positioned, on top or bottom of anchor view.
     */
    public void show (View anchor) {
        // Runs the superclass's preShow before anything is measured or shown.
        preShow();
        
        dDidAction = false;
        
        int[] location = new int[2];
        
        anchor.getLocationOnScreen(location);
        
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                location[1]
                        + anchor.getHeight());
        
        // Measures the root at its wrapped size to get the natural height and width used in the
        // placement below.
        dRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        int rootHeight = dRootView.getMeasuredHeight();
        
        if (dRootWidth == 0) {
            dRootWidth = dRootView.getMeasuredWidth();
        }
        
        int screenWidth = dWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = dWindowManager.getDefaultDisplay().getHeight();
        
        // automatically get X coord of popup (top left)
        int xPos;
        int arrowPos ;
        
        int arrowDist = 0;
        
        // If the popup, aligned with the anchor's left edge, would run past the right screen edge,
        // it is right-aligned with the anchor and clamped at 0. Example: screen width 1080, anchor
        // left 900 and width 100, dRootWidth 400. Then 1300 > 1080, xPos = 900 - 300 = 600, and
        // arrowPos = 950 - 600 = 350.
        if ((anchorRect.left + dRootWidth) > screenWidth) {
            xPos = anchorRect.left - (dRootWidth - anchor.getWidth());
            xPos = (xPos < 0) ? 0 : xPos;
            
            arrowPos = anchorRect.centerX() - xPos;
            
        } else {
            // In this branch xPos ends at 0 and arrowDist is 0, so arrowPos equals the anchor's
            // centre x. An anchor at left 100 with width 80 gives 140.
            if (anchor.getWidth() > dRootWidth) {
                xPos = anchorRect.centerX() - (dRootWidth / 2) ;
            } else {
                xPos = anchorRect.left;
            }
            
            // the popup is placed at the left screen edge
            xPos = 0;
            
            arrowPos = anchorRect.centerX() - xPos + arrowDist;
        }
        
        // Room on screen above and below the anchor.
        int dyTop = anchorRect.top;
        int dyBottom = screenHeight - anchorRect.bottom;
        
        // The popup goes on the side with more room; a tie puts it below.
        boolean onTop = (dyTop > dyBottom) ? true : false;
        
        int yPos;
        if (onTop) {
            // A popup too tall for the room above is pinned at y 15, and the scroller height
            // becomes dyTop minus the anchor height. With dyTop 300 and an anchor 60 tall, that is
            // 240.
            if (rootHeight > dyTop) {
                yPos = 15;
                ViewGroup.LayoutParams l = dScroller.getLayoutParams();
                l.height = dyTop - anchor.getHeight();
            } else {
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            // Below the anchor, the popup starts at the anchor's bottom edge, and the scroller is
            // cut to dyBottom when the popup would not fit.
            yPos = anchorRect.bottom;
            
            if (rootHeight > dyBottom) {
                ViewGroup.LayoutParams l = dScroller.getLayoutParams();
                l.height = dyBottom;
            }
        }
        
        // A popup above the anchor shows the down arrow, and one below shows the up arrow, so the
        // arrow always points at the anchor.
        showArrow(((onTop) ? R.id.arrow_down : R.id.arrow_up), arrowPos);
        
        setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
        
        // With NO_GRAVITY, xPos and yPos are absolute screen coordinates.
        dWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }
    
    /**
     * Set animation style
     * 
     * @param screenWidth
     *            screen width
     * @param requestedX
     *            distance from left edge
     * @param onTop
     *            flag to indicate where the popup should be displayed. Set TRUE if displayed on top of anchor view
     *            and vice versa
     */
    private void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
        if (dAnimStyle == 1) {
            dWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
        }
    }
    
    
    /**
     * Show arrow
     * 
     * @param whichArrow
     *            arrow type resource id
     * @param requestedX
     *            distance from left screen
     */
    private void showArrow(int whichArrow, int requestedX) {
        
        // Exactly one arrow is shown and the other is hidden.
        final View showArrow = (whichArrow == R.id.arrow_up) ? dArrowUp
                : dArrowDown;
        final View hideArrow = (whichArrow == R.id.arrow_up) ? dArrowDown
                : dArrowUp;
        
        // The up arrow's measured width, taken from the measure call in show, is used for both
        // arrows.
        final int arrowWidth = dArrowUp.getMeasuredWidth();
        
        showArrow.setVisibility(View.VISIBLE);
        
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
        
        // Centres the arrow on requestedX. Example: requestedX 350 and arrow width 40 give a left
        // margin of 330.
        param.leftMargin = requestedX - arrowWidth / 2;
        
        
        // INVISIBLE keeps the hidden arrow's space in the layout, so the content does not shift
        // between top and bottom placement.
        hideArrow.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Set listener on window dismissed.
     * 
     * @param listener
     */
    public void setOnDismissListener(superQuickActionPopupSuper.OnDismissListener listener) {
        // Passes this object, as a PopupWindow.OnDismissListener, to the inherited overload so
        // that onDismiss below runs when the window closes.
        setOnDismissListener(this);
        
        dDismissListener = listener;
    }
    
    @Override
    public void onDismiss() {
        // Dismissal caused by a non-sticky item click is not reported again as a plain dismiss.
        if (!dDidAction && dDismissListener != null) {
            dDismissListener.onDismiss();
        }
    }
    
    /**
     * Listener for item click
     *
     */
    public interface OnActionItemClickListener {
        /**
         * pos is the item's index in the order it was added, and actionId comes from the item
         * itself.
         */
        public abstract void onItemClick(superQuickActionPopupSuper source, int pos, int actionId);
    }
    
    /**
     * Listener for window dismiss
     * 
     * 
     */
    public interface OnDismissListener {
        public abstract void onDismiss();
    }
    
    public boolean isReverseOrientationItem() {
        return dReverseOrientationItem;
    }
    
    /**
     * If true, will reverse the image/title orientation
     * useful for right buttons aligned
     * 
     * @param dReverseOrientationItem reverse the orientation
     */
    public void setReverseOrientationItem(boolean dReverseOrientationItem) {
        // The flag is read only in addActionItem when a row's layout is chosen, so changing it
        // does not alter rows that already exist.
        this.dReverseOrientationItem = dReverseOrientationItem;
    }
}
