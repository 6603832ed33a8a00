package com.peldatec.player.saxvideoplayer.letest.superpinlock;

/**
 * The twelve keys of superPinKeyboardView, as sent to superPinEntryView.sendKey.
 */
public enum superPinButtons {
    PINBUTTON_0,
    PINBUTTON_1,
    PINBUTTON_2,
    PINBUTTON_3,
    PINBUTTON_4,
    PINBUTTON_5,
    PINBUTTON_6,
    PINBUTTON_7,
    PINBUTTON_8,
    PINBUTTON_9,
    PINBUTTON_DOT,
    PINBUTTON_DELETE
}
