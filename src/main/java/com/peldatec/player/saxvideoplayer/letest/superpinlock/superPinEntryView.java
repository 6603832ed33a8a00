package com.peldatec.player.saxvideoplayer.letest.superpinlock;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of PIN_LENGTH dots that fills as digits arrive from superPinKeyboardView. When the last
 * digit is entered the whole PIN is handed to the listener; DELETE removes the last digit and DOT
 * clears the entry.
 */
public class superPinEntryView extends LinearLayout {

    public static final int PIN_LENGTH = 4;

    public interface OnPinEnteredListener {
        void onPinEntered(String pin);
    }

    private final StringBuilder dPin = new StringBuilder();
    private final View[] dDots = new View[PIN_LENGTH];
    private OnPinEnteredListener dListener;

    public superPinEntryView(Context context) {
        super(context);
        init();
    }

    public superPinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public superPinEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PIN_LENGTH; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
            dDots[i] = dot;
        }
        showDots();
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        dListener = listener;
    }

    /**
     * Receives one key of the pad. The listener is told once PIN_LENGTH digits are in; the entry
     * is cleared before that call, so the listener may show a message and the user types again.
     */
    public void sendKey(superPinButtons button) {
        switch (button) {
            case PINBUTTON_DELETE:
                if (dPin.length() > 0) {
                    dPin.deleteCharAt(dPin.length() - 1);
                }
                break;
            case PINBUTTON_DOT:
                dPin.setLength(0);
                break;
            default:
                if (dPin.length() < PIN_LENGTH) {
                    dPin.append(button.ordinal() - superPinButtons.PINBUTTON_0.ordinal());
                }
                break;
        }
        showDots();
        if (dPin.length() == PIN_LENGTH) {
            String pin = dPin.toString();
            clearText();
            if (dListener != null) {
                dListener.onPinEntered(pin);
            }
        }
    }

    public String getText() {
        return dPin.toString();
    }

    public void clearText() {
        dPin.setLength(0);
        showDots();
    }

    private void showDots() {
        for (int i = 0; i < PIN_LENGTH; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke((int) (2 * getResources().getDisplayMetrics().density), 0xFF1E88E5);
            shape.setColor(i < dPin.length() ? 0xFF1E88E5 : 0x00000000);
            dDots[i].setBackground(shape);
        }
    }
}
