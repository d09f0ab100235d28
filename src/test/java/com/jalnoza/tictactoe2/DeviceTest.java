package com.jalnoza.tictactoe2;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoza.tictactoe2.host.Host;
import com.jalnoza.tictactoe2.managers.GameManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: each test starts AndroidActivity on the host (a fresh install: no saved
 * data), taps and waits as a user would, and waits for what the app shows (scene, toast, intent,
 * dialog lines).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public abstract class DeviceTest {
    protected Host host;

    protected void startToMenu() {
        startToMenu(true);
    }

    /** Launch, the policy dialog of the first start accepted, the main menu settled (its house ad closed or not). */
    protected void startToMenu(boolean closeAd) {
        host = new Host(AndroidActivity.class, null, null);
        expect("scene PreloaderScene");
        expect("dialog " + host.activity.getString(R.string.title));
        host.press(host.activity.getString(R.string.accept));
        scene("MainScene");
        host.run(1.5);
        if (!closeAd) return;
        tap(889, 505); // closes the house ad that the main menu opens on its first showing
        host.run(1);
    }

    protected GameManager gm() {
        return (GameManager) host.activity.getApplicationListener();
    }

    /** Waits for that line (scene, toast, intent, dialog) and returns it. */
    protected String expect(String line) {
        return host.await(line, 60);
    }

    /** Waits for that scene and for its page turn to end. */
    protected void scene(String name) {
        expect("scene " + name);
        for (int i = 0; i < 600 && !gm().canSetNewScene(); i++) host.run(0.05);
        host.run(0.3);
        host.frames(10);
    }

    protected void tap(int x, int y) {
        host.tap(x, y);
        host.run(0.3);
    }

    /** Runs the game until the condition holds, for at most that many seconds. */
    protected void until(BooleanSupplier condition, String what, double seconds) {
        for (long end = System.nanoTime() + (long) (seconds * 1e9); !condition.getAsBoolean(); host.run(0.05))
            if (System.nanoTime() > end) throw new AssertionError("no " + what);
    }

    /** What the screen shows but the code keeps private: o's field, then that one's field, and so on. */
    protected static Object get(Object o, String... path) {
        for (String name : path)
            for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    o = f.get(o);
                    break;
                } catch (ReflectiveOperationException e) {
                    if (c.getSuperclass() == null) throw new AssertionError(e);
                }
        return o;
    }

    /** Types on the on-screen keyboard (English lower case, letters only), then enter. */
    protected void type(String text) {
        host.run(1);
        host.frames(30);
        String[] rows = {"qwertyuiop", "asdfghjkl", "-zxcvbnm"};
        for (char c : text.toCharArray())
            for (int r = 0; r < 3; r++)
                if (rows[r].indexOf(c) >= 0) tap(46 + 93 * rows[r].indexOf(c), 266 - 75 * r);
        tap(976, 41);
    }

    /** The app's saved preferences of that name (libGDX keeps them as Android shared preferences). */
    protected SharedPreferences prefs(String name) {
        return host.activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @After
    public void close() {
        if (host != null) host.close();
    }
}
