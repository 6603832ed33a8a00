package com.peldatec.player.saxvideoplayer.letest.superutils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Random names of a fixed length from letters and digits, used for the hidden copies of private
 * media.
 */
public class superRandomStringGenerator {
    private static final char[] SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    private final Random random = new SecureRandom();
    private final char[] buf;

    public superRandomStringGenerator(int length) {
        if (length < 1) {
            throw new IllegalArgumentException("length < 1: " + length);
        }
        buf = new char[length];
    }

    public String nextString() {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = SYMBOLS[random.nextInt(SYMBOLS.length)];
        }
        return new String(buf);
    }
}
