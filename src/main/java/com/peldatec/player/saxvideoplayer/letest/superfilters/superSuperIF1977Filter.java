/*
 * Supplies one fixed fragment shader, paired with GPUImage's pass-through vertex shader, which
 * GPUImageFilter compiles and runs for each pixel.
 */
package com.peldatec.player.saxvideoplayer.letest.superfilters;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * "1977" preset: lifted, faded blacks with a rosy cast and slightly boosted red and saturation.
 */
public class superSuperIF1977Filter extends GPUImageFilter {

    /**
     * mix with weight 1.15 extrapolates away from grey, which raises saturation by 15%. pow 0.85
     * lifts red, so 0.5 becomes about 0.555. The final scale and offset map black to (0.13, 0.07,
     * 0.09) and white to (0.95, 0.89, 0.91).
     */
    public static final String SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 c = texel.rgb;\n"
            + "    mediump float lum = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "    c = mix(vec3(lum), c, 1.15);\n"
            + "    c.r = pow(c.r, 0.85);\n"
            + "    c = c * 0.82 + vec3(0.13, 0.07, 0.09);\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), texel.a);\n"
            + "}\n";

    public superSuperIF1977Filter(Activity activity) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
