/*
 * Supplies one fixed fragment shader, paired with GPUImage's pass-through vertex shader, for
 * GPUImageFilter to compile and apply per pixel.
 */
package com.peldatec.player.saxvideoplayer.letest.superfilters;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * "Brannan" preset: partly desaturated, high contrast, with a cool yellow-green metallic tint.
 */
public class superSuperIFBrannanFilter extends GPUImageFilter {

    /**
     * Each channel is first moved 35% toward grey and then stretched by 1.35 around 0.5. Grey 0.8
     * becomes 0.905, then (0.923, 0.932, 0.778) after the tint. Values pushed past 0 or 1 are cut
     * by the clamp.
     */
    public static final String SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 c = texel.rgb;\n"
            + "    mediump float lum = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "    c = mix(c, vec3(lum), 0.35);\n"
            + "    c = (c - 0.5) * 1.35 + 0.5;\n"
            + "    c *= vec3(1.02, 1.03, 0.86);\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), texel.a);\n"
            + "}\n";

    public superSuperIFBrannanFilter(Activity activity) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
