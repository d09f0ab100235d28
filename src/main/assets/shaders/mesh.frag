#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
// PagePro sets point and dX while the page turns; the turning side is shaded a little.
uniform float point;
uniform float dX;

void main() {
    vec4 c = v_color * texture2D(u_texture, v_texCoords);
    float shade = 1.0 - 0.25 * abs(dX) * (1.0 - point);
    gl_FragColor = vec4(c.rgb * shade, c.a);
}
