/*
 * Supplies one fixed fragment shader, paired with GPUImage's pass-through vertex shader, which
 * GPUImageFilter compiles and runs for each pixel.
 */
package com.peldatec.player.saxvideoplayer.letest.superfilters;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * "Earlybird" preset: warm sepia blend, faded shadows and a soft dark vignette.
 */
public class superSuperIFEarlybirdFilter extends GPUImageFilter {

    /**
     * The sepia matrix can exceed 1. White maps to (1.351, 1.203, 0.937), is blended 40% into
     * (1.14, 1.08, 0.97), and becomes (1.08, 1.00, 0.88) after the fade; the final clamp trims
     * this. Black lifts to (0.08, 0.05, 0.02). The vignette starts at d 0.35 and darkens by up to
     * 45%.
     */
    public static final String SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 c = texel.rgb;\n"
            + "    mediump vec3 sepia = vec3(dot(c, vec3(0.393, 0.769, 0.189)), dot(c, vec3(0.349, 0.686, 0.168)), dot(c, vec3(0.272, 0.534, 0.131)));\n"
            + "    c = mix(c, sepia, 0.4);\n"
            + "    c = c * 0.88 + vec3(0.08, 0.05, 0.02);\n"
            + "    mediump float d = distance(textureCoordinate, vec2(0.5, 0.5));\n"
            + "    c *= 1.0 - smoothstep(0.35, 0.85, d) * 0.45;\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), texel.a);\n"
            + "}\n";

    public superSuperIFEarlybirdFilter(Activity activity) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
