// The host's start (Play): runs the game's AndroidActivity on the host and takes commands from standard input, one a
// line: wait S, tap X Y (design coordinates, y from the bottom), key back, pause, resume, press TEXT, shot FILE.
// It prints what the app shows (scene, toast, intent, dialog lines); -Dlink=URL starts it from that link; EOF ends.
package com.jalnoza.tictactoe2.host;

import android.view.KeyEvent;

import com.jalnoza.tictactoe2.AndroidActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class Play {
    private static final String EOF = "\0";

    public static void main(String[] args) {
        System.setOut(System.err);
        Result r = new JUnitCore().run(Play.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        PrintStream err = new PrintStream(new FileOutputStream(FileDescriptor.err), true, "UTF-8");
        LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) commands.add(line.trim());
            } catch (Exception ignored) {
            }
            commands.add(EOF);
        });
        reader.setDaemon(true);
        reader.start();
        String link = System.getProperty("link", "");
        try (Host host = new Host(AndroidActivity.class, link.isEmpty() ? null : link, out::println)) {
            for (String c; !(c = next(host, commands)).equals(EOF); ) {
                String[] w = c.split(" ", 2);
                String arg = w.length > 1 ? w[1].trim() : "";
                try {
                    switch (w[0]) {
                        case "wait": host.run(Double.parseDouble(arg)); break;
                        case "tap": host.tap(Integer.parseInt(arg.split("\\s+")[0]), Integer.parseInt(arg.split("\\s+")[1])); break;
                        case "key": host.key(KeyEvent.keyCodeFromString("KEYCODE_" + arg.toUpperCase())); break;
                        case "pause": host.pause(); break;
                        case "resume": host.resume(); break;
                        case "press": host.press(arg); break;
                        case "shot": host.shot(arg); break;
                        case "": break;
                        default: throw new IllegalArgumentException("unknown command");
                    }
                } catch (AssertionError | IllegalArgumentException | IndexOutOfBoundsException e) {
                    err.println(c + ": " + e);
                }
            }
        }
    }

    /** The next command; the host runs while none has come. */
    private static String next(Host host, LinkedBlockingQueue<String> commands) {
        for (String c; ; host.run(0.02)) if ((c = commands.poll()) != null) return c;
    }
}
