/*
 * A LinearLayout that inflates a PIN keypad and turns taps on its twelve keys (ten digits, dot and
 * delete) into superPinButtons values for a superPinEntryView. Each tap runs the same steps in the
 * same order: a 500 ms pulse animation on the tapped key, a vibration if the stored preference
 * allows it, and then sendKey. Keys reach the entry view only after setPinEntryView has been
 * called. Before that, taps still animate and vibrate, but sendKey discards the key.
 */
package com.peldatec.player.saxvideoplayer.letest.superpinlock;

import android.animation.Animator;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;
import com.sardari.anim_utils.AnimUtils;
import com.sardari.anim_utils.Techniques;

public class superPinKeyboardView extends LinearLayout
{
    /**
     * Receiver of every key press. While it is null, sendKey drops keys silently.
     */
    private superPinEntryView pinEntryView;
    /**
     * Key containers taken from the inflated layout by id. Each one gets one click listener that
     * maps it to a fixed superPinButtons value.
     */
    RelativeLayout relPin0, relPin1, relPin2, relPin3, relPin4, relPin5, relPin6, relPin7, relPin8, relPin9, relPinDelete,
            relPinDot;

    /**
     * Every constructor passes its arguments to the matching LinearLayout constructor and then
     * runs init. A keypad built in code and one inflated from XML are therefore set up the same
     * way.
     */
    public superPinKeyboardView(Context context)
    {
        super(context);
        init();
    }

    public superPinKeyboardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public superPinKeyboardView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // MATCH_PARENT in both directions makes the inflated keypad fill this view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated with a null parent, so nothing is attached yet. The explicit layoutParams
        // passed to addView below size the keypad instead.
        View rootView = inflate(getContext(), R.layout.superpin_keyboard, null);
        // setupButtons must run before setupListeners, because the listeners are set on the fields
        // it fills. In the other order the first setOnClickListener call would throw a
        // NullPointerException.
        setupButtons(rootView);
        setupListeners(getContext());
        this.addView(rootView, layoutParams);
    }

    /**
     * Precondition: the superpin_keyboard layout must contain every one of these twelve ids. An id
     * it lacks leaves its field null, and listener setup then fails on that field.
     */
    private void setupButtons(View rootView)
    {
        relPin0 = rootView.findViewById(R.id.rel0);
        relPin1 = rootView.findViewById(R.id.rel1);
        relPin2 = rootView.findViewById(R.id.rel2);
        relPin3 = rootView.findViewById(R.id.rel3);
        relPin4 = rootView.findViewById(R.id.rel4);
        relPin5 = rootView.findViewById(R.id.rel5);
        relPin6 = rootView.findViewById(R.id.rel6);
        relPin7 = rootView.findViewById(R.id.rel7);
        relPin8 = rootView.findViewById(R.id.rel8);
        relPin9 = rootView.findViewById(R.id.rel9);
        relPinDelete = rootView.findViewById(R.id.relDelete);
        relPinDot = rootView.findViewById(R.id.relDot);
    }

    private void setupListeners(Context context)
    {
        // The key is sent right after the animation is started, not when it ends. The onEnd
        // callback is empty, so nothing waits on the animation.
        relPin0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(v);
                getVibrate(v);
                sendKey(superPinButtons.PINBUTTON_0);
            }
        });
        relPin1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(v);
                getVibrate(v);
                sendKey(superPinButtons.PINBUTTON_1);
            }
        });
        relPin2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(v);
                getVibrate(v);
                sendKey(superPinButtons.PINBUTTON_2);
            }
        });
        relPin3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(v);
                getVibrate(v);
                sendKey(superPinButtons.PINBUTTON_3);
            }
        });
        relPin4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(v);
                getVibrate(v);
                sendKey(superPinButtons.PINBUTTON_4);
            }
        });
        relPin5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(v);
                getVibrate(v);
                sendKey(superPinButtons.PINBUTTON_5);
            }
        });
        relPin6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(v);
                getVibrate(v);
                sendKey(superPinButtons.PINBUTTON_6);
            }
        });
        relPin7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(v);
                getVibrate(v);
                sendKey(superPinButtons.PINBUTTON_7);
            }
        });
        relPin8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(v);
                getVibrate(v);
                sendKey(superPinButtons.PINBUTTON_8);
            }
        });
        relPin9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(v);
                getVibrate(v);
                sendKey(superPinButtons.PINBUTTON_9);
            }
        });
        // The dot key goes through the same path as the digits. What PINBUTTON_DOT means is left
        // to the entry view.
        relPinDot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(v);
                getVibrate(v);
                sendKey(superPinButtons.PINBUTTON_DOT);
            }
        });
        // Delete is forwarded as a key like any other. Removing a character is up to
        // pinEntryView.sendKey.
        relPinDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(v);
                getVibrate(v);
                sendKey(superPinButtons.PINBUTTON_DELETE);
            }
        });
    }

    /**
     * Reads the "Vibrate" preference on every tap, so a change to the setting applies to the next
     * key press without rebuilding the view. Only the exact string "1" turns vibration on; any
     * other stored value skips it.
     */
    public void getVibrate(View view) {

        String ForVIBRATE = superSharedPref.getSharedPrefData(getContext(), "Vibrate");

        if (ForVIBRATE.equals("1")) {
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Devices without vibration hardware skip the call, so the setting has no effect on
            // them.
            if (v.hasVibrator()) {
                // The argument is a duration in milliseconds, which gives a short 50 ms tick for
                // each key.
                v.vibrate(50);
            }
        }
    }

    /**
     * Internal method to handle the key events and push it to pinEntryView.sendKey()
     */
    public void sendKey(superPinButtons button)
    {
        // Any exception thrown while the entry view handles a key is caught and printed here. It
        // never leaves the click listener.
        try
        {
            if (pinEntryView != null)
            {
                pinEntryView.sendKey(button);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This is the setter for the pinEntryView, which receives the key events.
     */
    public void setPinEntryView(superPinEntryView pinEntryView)
    {
        // This can be called at any time. A new value redirects keys from the next tap on, and
        // null stops delivery.
        this.pinEntryView = pinEntryView;
    }
}
