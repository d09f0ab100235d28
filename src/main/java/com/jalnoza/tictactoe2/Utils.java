/*
 * Gates logging behind PRINT_LOG, which is false by default, so every call does nothing until the
 * flag is set to true.
 */
package com.jalnoza.tictactoe2;

import com.badlogic.gdx.Gdx;

public class Utils {

    public static final String TAG = "com.jalnoza.tictactoe2";
    private static boolean PRINT_LOG = false;

    public static void printLog(String log) {
        if (PRINT_LOG) {
            Gdx.app.log(TAG, log);
        }
    }

    public static void printLog(String tag, String log) {
        if (PRINT_LOG) {
            Gdx.app.log(tag, log);
        }
    }

    public static void printSystemLog(String log) {
        if (PRINT_LOG) {
            // Uses print rather than println, so callers supply their own line breaks.
            System.out.print(log);
        }
    }
}
