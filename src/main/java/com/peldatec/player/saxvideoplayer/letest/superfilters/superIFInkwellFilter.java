/*
 * Holds a fixed GLSL fragment shader and passes it, with GPUImage's pass-through vertex shader, to
 * GPUImageFilter, which compiles the shader and runs it once per pixel.
 */
package com.peldatec.player.saxvideoplayer.letest.superfilters;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * "Inkwell" preset: black and white with a gentle S-shaped contrast curve.
 */
public class superIFInkwellFilter extends GPUImageFilter {

    /**
     * Luma uses weights 0.299/0.587/0.114 and is then pulled 60% toward smoothstep. For lum 0.25,
     * smoothstep gives 0.156, so the output is 0.25*0.4+0.156*0.6 ≈ 0.194; 0.5 stays 0.5. Alpha
     * passes through.
     */
    public static final String SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 c = texel.rgb;\n"
            + "    mediump float lum = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "    lum = mix(lum, smoothstep(0.0, 1.0, lum), 0.6);\n"
            + "    c = vec3(lum);\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), texel.a);\n"
            + "}\n";

    public superIFInkwellFilter(Activity activity) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
