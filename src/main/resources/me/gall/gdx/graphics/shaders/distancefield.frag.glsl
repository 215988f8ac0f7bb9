#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
uniform float u_lower;
uniform float u_upper;
uniform float u_outlineLower;
uniform float u_outlineUpper;
uniform vec4 u_outlined;
varying vec4 v_color;
varying vec2 v_texCoords;

void main() {
    float distance = texture2D(u_texture, v_texCoords).a;
    float glyph = smoothstep(u_lower, u_upper, distance);
    vec4 color = vec4(v_color.rgb, v_color.a * glyph);
    if (u_outlined.a >= 0.0) {
        float outline = smoothstep(u_outlineLower, u_outlineUpper, distance);
        color = mix(vec4(u_outlined.rgb, u_outlined.a * outline * v_color.a), color, glyph);
    }
    gl_FragColor = color;
}
