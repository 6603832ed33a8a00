/*
 * Supplies one fixed fragment shader, paired with GPUImage's pass-through vertex shader, which
 * GPUImageFilter compiles and runs for each pixel.
 */
package com.peldatec.player.saxvideoplayer.letest.superfilters;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * "Toaster" preset: burnt orange glow in the centre fading to a dark reddish vignette at the edges.
 */
public class superIFToasterFilter extends GPUImageFilter {

    /**
     * The glow weight is 1 at the centre and 0 from distance 0.6 outward, so mid-grey 0.5 at the
     * centre becomes (0.705, 0.555, 0.375). The darkening weight rises from 0.4 to 0.9. At a
     * corner (d ≈ 0.707) it is about 0.67, so grey becomes about (0.40, 0.32, 0.30).
     */
    public static final String SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 c = texel.rgb;\n"
            + "    mediump float d = distance(textureCoordinate, vec2(0.5, 0.5));\n"
            + "    mediump float glow = 1.0 - smoothstep(0.0, 0.6, d);\n"
            + "    c = mix(c, c * vec3(1.25, 1.05, 0.75) + vec3(0.08, 0.03, 0.0), glow);\n"
            + "    c = mix(c, c * vec3(0.7, 0.45, 0.4), smoothstep(0.4, 0.9, d));\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), texel.a);\n"
            + "}\n";

    public superIFToasterFilter(Activity activity) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
