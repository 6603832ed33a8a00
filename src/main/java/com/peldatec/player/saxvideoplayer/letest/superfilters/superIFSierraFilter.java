/*
 * Supplies one fixed fragment shader, paired with GPUImage's pass-through vertex shader, for
 * GPUImageFilter to compile and apply per pixel.
 */
package com.peldatec.player.saxvideoplayer.letest.superfilters;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * "Sierra" preset: faded, low contrast and warm, with a light vignette.
 */
public class superIFSierraFilter extends GPUImageFilter {

    /**
     * Order matters here. Contrast is scaled to 80% around 0.5, then the channels are tinted, then
     * a lift is added. Black therefore ends up at (0.155, 0.14, 0.141). The vignette starts at
     * distance 0.45 from the centre; at a corner (d ≈ 0.707) it multiplies the colour by about
     * 0.82.
     */
    public static final String SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 c = texel.rgb;\n"
            + "    c = (c - 0.5) * 0.8 + 0.5;\n"
            + "    c *= vec3(1.06, 1.0, 0.9);\n"
            + "    c = c * 0.9 + vec3(0.06, 0.05, 0.06);\n"
            + "    mediump float d = distance(textureCoordinate, vec2(0.5, 0.5));\n"
            + "    c *= 1.0 - smoothstep(0.45, 0.9, d) * 0.3;\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), texel.a);\n"
            + "}\n";

    public superIFSierraFilter(Activity activity) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
