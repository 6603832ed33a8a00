/*
 * Each constant holds an animator class, and getAnimator makes a new instance of it by reflection
 * on every call, turning any failure into an Error.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils.animat;

public enum GAL_Techniques {
    ZoomIn(GAL_ZoomInAnimator.class),
    ZoomInDown(GAL_ZoomInDownAnimator.class);

    private Class animatorClazz;

    private GAL_Techniques(Class clazz) {
        animatorClazz = clazz;
    }

    public GAL_BaseViewAnimator getAnimator() {
        try {
            return (GAL_BaseViewAnimator) animatorClazz.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
