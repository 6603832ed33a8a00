// Stand-in for the anim_utils library's com.sardari.anim_utils.Techniques: the view animations the
// app plays through AnimUtils.
package com.sardari.anim_utils;

public enum Techniques {
    Pulse, BounceIn, SlideOutUp
}
