package com.jalnoza.tictactoe2.scenes;

import com.jalnoza.tictactoe2.DeviceTest;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.game.EGameDifficult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Against the AI through the host: the difficulty choice, games on 3x3 and 10x10, statistics, the rate prompt. */
public class AndroidJobTest extends DeviceTest {
    private static final int WIN = 0, LOSE = 1, DRAW = 2;
    private BatteAndroid10x10Scene b;
    private int n;
    private final List<int[]> lines = new ArrayList<>();

    @Before
    @After
    public void freshProcess() {
        BasicScene.user = BasicScene.remotePlayer = null; // statics outlive the test's launch; a device starts a new process
        PlayersData.clear();
    }

    private void toAndroidMenu() {
        startToMenu();
        tap(512, 244); // play
        scene("SelectGameModeScene");
        tap(396, 327); // vs Android
        scene("SelectAndroidModeScene");
    }

    /** Waits for the game scene; lines gets every run of cells that wins on its board. */
    private void game(String name) {
        scene(name);
        b = (BatteAndroid10x10Scene) gm().getScene();
        n = b.field.n;
        int len = n == 3 ? 3 : 5;
        lines.clear();
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++)
                for (int[] d : new int[][]{{0, 1}, {1, 0}, {1, 1}, {1, -1}}) {
                    int[] l = new int[len];
                    for (int k = 0; k < len; k++) l[k] = i + d[0] * k < n && j + d[1] * k >= 0 && j + d[1] * k < n ? (i + d[0] * k) * n + j + d[1] * k : -1;
                    if (l[len - 1] >= 0) lines.add(l);
                }
    }

    /** Plays the game out by the policy, each move on the player's turn, until the game-over popup. */
    private void play(int policy) {
        char me = b.field.getThisPlayer().getSymbol();
        for (int t = 0; b.gameOverPopup == null; t++) {
            assertTrue("the game froze", t < 1000);
            char[] s = new char[n * n];
            int m = 0, a = 0;
            for (int c = 0; c < n * n; c++) {
                char v = b.field.ttSystem.getSymbol(c / n, c % n);
                if (v == me) m++;
                else if (v != 0) a++;
                s[c] = v == 0 ? 0 : v == me ? 'm' : 'a';
            }
            if (!b.field.ttSystem.isGameOver() && (me == 1 ? m == a : m < a) && !b.field.isBlocked() && !b.isBlocked) {
                int c = pick(s, policy);
                tap(b.fpos_x + b.cellSize * (c % n), b.fpos_y + b.cellSize * (n - 1 - c / n));
            } else host.run(0.05);
        }
        host.run(1.2); // the popup unlocks; a win is counted 0.7 s after its move
    }

    /**
     * WIN (10x10): a winning cell, else a block of the AI's, else a cell of the line the AI can't spoil with most own
     * stones. LOSE and DRAW (3x3): a cell from which that end comes whatever the AI plays, given that it takes its win,
     * else blocks one of the player's.
     */
    private int pick(char[] s, int policy) {
        int best = -1, cell = -1;
        for (int c = 0; c < s.length; c++)
            if (s[c] == 0) {
                int score = 0;
                s[c] = 'm';
                if (policy != WIN) score = reach(s, false, policy == LOSE ? 'a' : 0) ? 1 : 0;
                else for (int[] l : lines) {
                    int m = 0, a = 0, in = 0;
                    for (int k : l) {
                        if (s[k] == 'm') m++;
                        if (s[k] == 'a') a++;
                        if (k == c) in = 1;
                    }
                    if (in > 0) score = Math.max(score, m == l.length ? 4 * l.length : a == l.length - 1 ? 4 * l.length - 1 : a == 0 ? 2 * m : 0);
                }
                s[c] = 0;
                if (score > best) {
                    best = score;
                    cell = c;
                }
            }
        return cell;
    }

    private boolean reach(char[] s, boolean mine, char end) {
        char w = winner(s), must = 0;
        if (w != 0) return w == end;
        if (!mine)
            for (char who : new char[]{'m', 'a'})
                for (int c = 0; c < s.length; c++) if (s[c] == 0 && wins(s, c, who)) must = who;
        boolean full = true;
        for (int c = 0; c < s.length; c++)
            if (s[c] == 0) {
                full = false;
                if (must != 0 && !wins(s, c, must)) continue;
                s[c] = mine ? 'm' : 'a';
                boolean r = reach(s, !mine, end);
                s[c] = 0;
                if (r == mine) return r;
            }
        return full ? end == 0 : !mine;
    }

    private boolean wins(char[] s, int c, char who) {
        s[c] = who;
        boolean w = winner(s) == who;
        s[c] = 0;
        return w;
    }

    private char winner(char[] s) {
        for (int[] l : lines) {
            int k = 1;
            while (k < l.length && s[l[k]] == s[l[0]]) k++;
            if (k == l.length && s[l[0]] != 0) return s[l[0]];
        }
        return 0;
    }

    @Test
    public void difficultyChoiceAndTenByTenWinCountInTheProfileAndReplay() {
        toAndroidMenu();
        tap(640, 84); // hard
        assertEquals(EGameDifficult.HARD, BasicScene.difficult);
        tap(500, 82); // normal
        assertEquals(EGameDifficult.NORMAL, BasicScene.difficult);
        tap(360, 82); // easy
        tap(512, 225); // 10x10
        game("BatteAndroid10x10Scene");
        assertEquals("EASY", b.field.getOppositePlayer().getName());
        play(WIN);
        assertEquals(1, b.field.getThisPlayer().getWinns());
        assertEquals(1, PlayersData.getBattles_vs_android_10x10());
        assertEquals(1, PlayersData.getWinns_for_android_10x10());
        char x = b.field.getThisPlayer().getSymbol();
        game("BatteAndroid10x10Scene"); // the popup replays on its own
        assertEquals(1, b.field.getThisPlayer().getWinns());
        assertEquals((char) -x, b.field.getThisPlayer().getSymbol());
    }

    @Test
    public void threeByThreeHardLossDrawAndRatePromptOpensTheStore() {
        toAndroidMenu();
        tap(640, 84); // hard
        tap(512, 365); // 3x3
        game("BattleAndroid3x3");
        play(LOSE);
        assertEquals(1, b.field.getOppositePlayer().getWinns());
        assertEquals(1, PlayersData.getBattles_vs_android_3x3());
        tap(512, 300); // the popup: replay
        game("BattleAndroid3x3");
        play(DRAW);
        assertTrue(b.field.getWinnerLine().isEmpty());
        assertEquals(1, b.field.getOppositePlayer().getWinns() + b.field.getThisPlayer().getWinns());
        assertEquals(2, PlayersData.getBattles_vs_android_3x3());
        assertEquals(0, PlayersData.getWinns_for_android_3x3());
        for (int i = 0; i < 2; i++) {
            tap(512, 300);
            game("BattleAndroid3x3");
            play(LOSE);
        }
        tap(512, 300); // after the fourth game the rate prompt shows instead
        host.run(0.5);
        tap(635, 220); // yes
        expect("intent android.intent.action.VIEW market://details?id=com.jalnoza.tictactoe2");
        assertNotSame(b, gm().getScene()); // and the game goes on
        assertTrue(gm().getScene() instanceof BattleAndroid3x3);
    }
}
