// Host stand-in for android-all's native EGL (com.google.android.gles_jni.EGLImpl): on the test class path ahead of
// android-all, it answers as one display, config, context and surface, so AndroidGraphics.checkGL20 and
// onSurfaceCreated run; the host makes the real OpenGL context current on its GL thread.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.*;

public class EGLImpl implements EGL10 {
    static final EGLDisplay DISPLAY = new EGLDisplay() {};
    static final EGLConfig CONFIG = new EGLConfig() {};
    static final EGLContext CONTEXT = new EGLContextImpl(1);
    static final EGLSurface SURFACE = new EGLSurface() {};

    /**
     * Ignores the requested attributes and always reports one match, whereas real EGL filters
     * configs by them.
     */
    public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int n, int[] num) { if (c != null && n > 0) c[0] = CONFIG; num[0] = 1; return true; }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object o) { return true; }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return CONTEXT; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return SURFACE; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object o, int[] a) { return SURFACE; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object o, int[] a) { return SURFACE; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    /**
     * Every attribute reads as 8, whereas real EGL gives each attribute's own value for the
     * config.
     */
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { v[0] = 8; return true; }
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] num) { return eglChooseConfig(d, null, c, n, num); }
    public EGLContext eglGetCurrentContext() { return CONTEXT; }
    public EGLDisplay eglGetCurrentDisplay() { return DISPLAY; }
    public EGLSurface eglGetCurrentSurface(int r) { return SURFACE; }
    public EGLDisplay eglGetDisplay(Object o) { return DISPLAY; }
    public int eglGetError() { return EGL_SUCCESS; }
    public boolean eglInitialize(EGLDisplay d, int[] v) { return true; }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface a, EGLSurface b, EGLContext c) { return true; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return true; }
    public String eglQueryString(EGLDisplay d, int n) { return ""; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return true; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglTerminate(EGLDisplay d) { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int e, Object o) { return true; }
}
