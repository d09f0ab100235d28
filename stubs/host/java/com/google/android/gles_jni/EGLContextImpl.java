// Host stand-in for android-all's native EGL context (com.google.android.gles_jni.EGLContextImpl): the one context
// the EGLImpl stand-in hands out; GL calls go through the host's real OpenGL, not through getGL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) { mEGLContext = ctx; }

    public GL getGL() { return null; }
}
