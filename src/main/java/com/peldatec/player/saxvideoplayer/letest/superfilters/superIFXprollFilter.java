/*
 * Supplies one fixed fragment shader, paired with GPUImage's pass-through vertex shader, for
 * GPUImageFilter to compile and apply per pixel.
 */
package com.peldatec.player.saxvideoplayer.letest.superfilters;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * "X-Pro II" preset: cross processing, with S-curves on red and green, a flattened blue curve (blue shadows, yellow highlights) and a vignette.
 */
public class superIFXprollFilter extends GPUImageFilter {

    /**
     * Red moves 80% toward its smoothstep curve and green 60%, so red 0.25 becomes
     * 0.25*0.2+0.156*0.8 ≈ 0.175. Blue is squeezed into 0.15..0.85. The vignette starts at d 0.4;
     * at a corner (d ≈ 0.707) it multiplies the colour by about 0.70.
     */
    public static final String SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 c = texel.rgb;\n"
            + "    c.r = mix(c.r, smoothstep(0.0, 1.0, c.r), 0.8);\n"
            + "    c.g = mix(c.g, smoothstep(0.0, 1.0, c.g), 0.6);\n"
            + "    c.b = c.b * 0.7 + 0.15;\n"
            + "    mediump float d = distance(textureCoordinate, vec2(0.5, 0.5));\n"
            + "    c *= 1.0 - smoothstep(0.4, 0.85, d) * 0.4;\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), texel.a);\n"
            + "}\n";

    public superIFXprollFilter(Activity activity) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
