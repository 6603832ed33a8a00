// Stand-in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView library): an ImageView
// that shows a bitmap with a crop frame of a chosen shape/ratio, can rotate the image by 90-degree
// steps and returns the pixels under the frame. Only the members the app calls are here.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE
    }

    /**
     * Only the quarter turns of 90 and -90 degrees exist here. The library's enum also has the 180
     * and 270 degree turns in both directions.
     */
    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private Bitmap mBitmap;
    private CropMode mCropMode = CropMode.SQUARE;
    private int mCustomRatioX = 1, mCustomRatioY = 1;
    /** The crop frame in bitmap pixel coordinates. */
    private final RectF mFrame = new RectF();

    private final Paint mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX, mLastY;
    private int mTouchArea; // 0 none, 1 move, 2..5 corners LT, RT, LB, RB (free mode)

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mOverlayPaint.setColor(0xAA000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        resetFrame();
    }

    /** Switches to CUSTOM mode with the given width:height ratio. */
    public void setCustomRatio(int ratioX, int ratioY) {
        mCustomRatioX = ratioX;
        mCustomRatioY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    /** Rotates the image itself (a negative value turns it anti-clockwise) and resets the frame. */
    public void rotateImage(RotateDegrees degrees) {
        if (mBitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
    }

    /**
     * The pixels of the image under the frame; in CIRCLE mode everything outside the inscribed
     * circle is transparent. Null while no image is set.
     */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) return null;
        int left = Math.max(0, Math.round(mFrame.left));
        int top = Math.max(0, Math.round(mFrame.top));
        int width = Math.max(1, Math.min(mBitmap.getWidth() - left, Math.round(mFrame.width())));
        int height = Math.max(1, Math.min(mBitmap.getHeight() - top, Math.round(mFrame.height())));
        Bitmap cropped = Bitmap.createBitmap(mBitmap, left, top, width, height);
        if (mCropMode != CropMode.CIRCLE) return cropped;

        Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return circle;
    }

    /** Width:height of the frame for the current mode; 0 means any (free). */
    private float ratio() {
        switch (mCropMode) {
            case FIT_IMAGE: return (float) mBitmap.getWidth() / mBitmap.getHeight();
            case RATIO_4_3: return 4f / 3f;
            case RATIO_3_4: return 3f / 4f;
            case RATIO_16_9: return 16f / 9f;
            case RATIO_9_16: return 9f / 16f;
            case CUSTOM: return (float) mCustomRatioX / mCustomRatioY;
            case FREE: return 0f;
            default: return 1f; // SQUARE, CIRCLE, CIRCLE_SQUARE
        }
    }

    /** The largest frame of the mode's ratio, centred on the image. */
    private void resetFrame() {
        if (mBitmap == null) return;
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float r = ratio();
        float fw = w, fh = h;
        if (r > 0) {
            if (w / h > r) fw = h * r; else fh = w / r;
        }
        mFrame.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
        invalidate();
    }

    /**
     * Only the dimmed area outside the frame and the frame outline are drawn. The library also
     * draws corner handles and guide lines over the frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) return;
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        RectF frame = new RectF(mFrame);
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        m.mapRect(image);
        m.mapRect(frame);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        if (mCropMode == CropMode.CIRCLE || mCropMode == CropMode.CIRCLE_SQUARE) {
            outside.addOval(frame, Path.Direction.CW);
            canvas.drawPath(outside, mOverlayPaint);
            canvas.drawOval(frame, mFramePaint);
        } else {
            outside.addRect(frame, Path.Direction.CW);
            canvas.drawPath(outside, mOverlayPaint);
            canvas.drawRect(frame, mFramePaint);
        }
    }

    /** Dragging inside the frame moves it; in FREE mode dragging a corner resizes it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Here only FREE mode can be resized, by its four corners, and every other mode can only
        // be moved. In the library, the frame's handles resize it in any mode and keep the ratio
        // in the fixed-ratio modes.
        if (mBitmap == null) return false;
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(p);
        float slop = 24 * getResources().getDisplayMetrics().density
                * mBitmap.getWidth() / Math.max(1, getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchArea = 0;
                if (mCropMode == CropMode.FREE) {
                    boolean l = Math.abs(p[0] - mFrame.left) < slop, r = Math.abs(p[0] - mFrame.right) < slop;
                    boolean t = Math.abs(p[1] - mFrame.top) < slop, b = Math.abs(p[1] - mFrame.bottom) < slop;
                    if (l && t) mTouchArea = 2;
                    else if (r && t) mTouchArea = 3;
                    else if (l && b) mTouchArea = 4;
                    else if (r && b) mTouchArea = 5;
                }
                if (mTouchArea == 0 && mFrame.contains(p[0], p[1])) mTouchArea = 1;
                mLastX = p[0];
                mLastY = p[1];
                return mTouchArea != 0;
            case MotionEvent.ACTION_MOVE:
                float dx = p[0] - mLastX, dy = p[1] - mLastY;
                float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
                if (mTouchArea == 1) {
                    dx = Math.max(-mFrame.left, Math.min(bw - mFrame.right, dx));
                    dy = Math.max(-mFrame.top, Math.min(bh - mFrame.bottom, dy));
                    mFrame.offset(dx, dy);
                } else if (mTouchArea >= 2) {
                    float min = slop * 2;
                    if (mTouchArea == 2 || mTouchArea == 4) mFrame.left = Math.max(0, Math.min(mFrame.right - min, p[0]));
                    else mFrame.right = Math.min(bw, Math.max(mFrame.left + min, p[0]));
                    if (mTouchArea == 2 || mTouchArea == 3) mFrame.top = Math.max(0, Math.min(mFrame.bottom - min, p[1]));
                    else mFrame.bottom = Math.min(bh, Math.max(mFrame.top + min, p[1]));
                }
                mLastX = p[0];
                mLastY = p[1];
                invalidate();
                return true;
            default:
                mTouchArea = 0;
                return true;
        }
    }
}
