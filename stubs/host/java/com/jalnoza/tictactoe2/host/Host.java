// The host: stands in for a device's GL thread and screen. Robolectric runs the activity on this (main) thread; a
// GL thread of the host's own draws it with real OpenGL (gdx-backend-lwjgl3's GL20 on a hidden GLFW window, under
// Xvfb and Mesa) 60 times a second. Lifecycle, touches, keys, dialog presses and the main looper run on the main
// thread between frames, and what the app shows (scene, toast, intent, dialog) is reported as lines.
package com.jalnoza.tictactoe2.host;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public class Host implements AutoCloseable {
    /** Robolectric qualifiers giving a 1024x600 screen, the game's design size. */
    public static final String SCREEN = "w1024dp-h600dp-land-mdpi";
    public static final int W = 1024, H = 600;

    public final ActivityController<? extends AndroidApplication> controller;
    public final AndroidApplication activity;
    /** Every reported line, in order. */
    public final List<String> events = new ArrayList<>();
    private int seen;
    private final Consumer<String> out;
    private final ReentrantLock frame = new ReentrantLock(true); // fair: the main thread gets its turn between frames
    private final ConcurrentLinkedQueue<Runnable> afterFrame = new ConcurrentLinkedQueue<>();
    private final Thread glThread;
    private volatile boolean stop, paused, resized;
    private volatile long frames;
    private volatile Throwable failure;
    private long lastTick = System.nanoTime();
    private Object scene;
    private int toasts, dialogs;

    /** Starts the activity (from the link as an ACTION_VIEW intent when link is not null) and its GL thread. */
    public <T extends AndroidApplication> Host(Class<T> type, String link, Consumer<String> out) {
        this.out = out;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (link != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        controller = Robolectric.buildActivity(type, intent).setup();
        activity = controller.get();
        glThread = new Thread(this::glLoop, "GLThread");
        glThread.start();
    }

    private void glLoop() {
        long window = 0;
        try {
            if (!GLFW.glfwInit()) throw new IllegalStateException("no X display: run under xvfb-run -a");
            GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
            window = GLFW.glfwCreateWindow(W, H, "host", 0, 0);
            GLFW.glfwMakeContextCurrent(window);
            GL.createCapabilities();
            GL10 gl10 = (GL10) Proxy.newProxyInstance(Host.class.getClassLoader(), new Class[]{GL10.class}, (p, m, a) -> {
                if (m.getName().equals("glViewport")) GL11.glViewport((int) a[0], (int) a[1], (int) a[2], (int) a[3]);
                return m.getName().equals("glGetString") ? "OpenGL ES 2.0" : null;
            });
            AndroidGraphics g = (AndroidGraphics) activity.getGraphics();
            Constructor<?> gl20 = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20").getDeclaredConstructor();
            gl20.setAccessible(true);
            frame.lock();
            try {
                g.onSurfaceCreated(gl10, null);
                g.setGL20((GL20) gl20.newInstance());
                g.onSurfaceChanged(gl10, W, H);
            } finally {
                frame.unlock();
            }
            long next = System.nanoTime();
            while (!stop) {
                frame.lock();
                try {
                    if (resized) g.onSurfaceChanged(gl10, W, H);
                    resized = false;
                    if (!paused) g.onDrawFrame(gl10);
                    for (Runnable r; (r = afterFrame.poll()) != null; ) r.run();
                    frames++;
                } finally {
                    frame.unlock();
                }
                next += 16_666_667;
                long d = next - System.nanoTime();
                if (d > 0) LockSupport.parkNanos(d); else next = System.nanoTime();
            }
        } catch (Throwable t) {
            failure = t;
        } finally {
            if (window != 0) GLFW.glfwDestroyWindow(window);
        }
    }

    /** Runs the main thread (looper, reports) for the given seconds while the GL thread draws. */
    public void run(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do tick(); while (System.nanoTime() < end);
    }

    /** Runs until a line starting with prefix is reported (after the last one awaited), and returns it. */
    public String await(String prefix, double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (true) {
            for (int i = seen; i < events.size(); i++)
                if (events.get(i).startsWith(prefix)) {
                    seen = i + 1;
                    return events.get(i);
                }
            if (System.nanoTime() > end) throw new AssertionError("no '" + prefix + "' in " + seconds + " s; got " + events);
            tick();
        }
    }

    /** A tap at design coordinates (y from the bottom): down and up, a few frames apart. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, int x, int y) {
        View view = ((AndroidGraphics) activity.getGraphics()).getView();
        locked(() -> {
            long t = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(t, t, action, x, H - y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        });
        frames(3);
    }

    /** A key press (down and up), e.g. KeyEvent.KEYCODE_BACK. */
    public void key(int code) {
        locked(() -> {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        });
        frames(3);
    }

    /** The app goes to the background: focus lost, onPause (its pause frame runs on the GL thread), onStop. */
    public void pause() {
        locked(() -> controller.windowFocusChanged(false));
        controller.pause();
        paused = true;
        locked(controller::stop);
    }

    /** The app comes back: onRestart, onStart, onResume, focus; the GL thread gets the surface again and draws. */
    public void resume() {
        locked(() -> controller.restart().resume().windowFocusChanged(true));
        resized = true;
        paused = false;
        frames(2);
    }

    /** Presses the button with that text on the Android dialog on top, once it shows (within a minute). */
    public void press(String text) {
        long end = System.nanoTime() + 60_000_000_000L;
        Button b;
        for (Dialog d; (b = (d = top()) == null ? null : find(d.getWindow().getDecorView(), Button.class, text)) == null; tick())
            if (System.nanoTime() > end) throw new AssertionError("no dialog button '" + text + "'");
        locked(b::performClick);
        frames(3);
    }

    /** Saves the screen as a PNG, the right way up. */
    public void shot(String file) {
        boolean[] done = {false};
        afterFrame.add(() -> {
            byte[] px = ScreenUtils.getFrameBufferPixels(0, 0, W, H, true);
            for (int i = 3; i < px.length; i += 4) px[i] = -1;
            Pixmap p = new Pixmap(W, H, Pixmap.Format.RGBA8888);
            BufferUtils.copy(px, 0, p.getPixels(), px.length);
            PixmapIO.writePNG(new FileHandle(new File(file)), p);
            p.dispose();
            done[0] = true;
        });
        while (!done[0]) tick();
    }

    /** The ApplicationListener's current scene (its getScene()), or null. */
    public Object scene() {
        try {
            Object l = activity.getApplicationListener();
            return l.getClass().getMethod("getScene").invoke(l);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Runs until n more frames have been drawn. */
    public void frames(int n) {
        long f = frames + n;
        while (frames < f) tick();
    }

    private void tick() {
        if (failure != null) throw new IllegalStateException("GL thread died", failure);
        locked(() -> {
            long now = System.nanoTime();
            shadowMainLooper().idleFor(Duration.ofNanos(now - lastTick));
            lastTick = now;
            report();
        });
        LockSupport.parkNanos(4_000_000);
    }

    private void locked(Runnable r) {
        frame.lock();
        try {
            r.run();
        } finally {
            frame.unlock();
        }
    }

    private void report() {
        Object s = scene();
        if (s != null && s != scene) say("scene " + (scene = s).getClass().getSimpleName());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            say("toast " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) i = i.getParcelableExtra(Intent.EXTRA_INTENT);
            say("intent " + i.getAction() + " " + (i.getData() != null ? i.getData() : i.getStringExtra(Intent.EXTRA_TEXT)));
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) say("dialog " + title(shown.get(dialogs)));
    }

    private void say(String line) {
        events.add(line);
        if (out != null) out.accept(line);
    }

    private static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** The dialog's title: its first shown text that is not a button (a custom title, the title, else the message). */
    private static String title(Dialog d) {
        TextView t = find(d.getWindow().getDecorView(), TextView.class, null);
        return t == null ? "" : t.getText().toString();
    }

    private static <T extends TextView> T find(View v, Class<T> type, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v) && (type == Button.class) == (v instanceof Button)) {
            String s = ((TextView) v).getText().toString();
            if (text == null ? !s.isEmpty() : s.equalsIgnoreCase(text)) return type.cast(v);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) return t;
            }
        return null;
    }

    /** Stops the GL thread; the activity is left alive (its onDestroy ends the process). */
    @Override
    public void close() {
        stop = true;
        try {
            glThread.join(10_000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
