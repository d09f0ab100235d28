package com.jalnoza.tictactoe2.Ai;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.jalnoza.tictactoe2.Players.LocalPlayer;
import com.jalnoza.tictactoe2.Players.aiPlayer;
import com.jalnoza.tictactoe2.game.EGameDifficult;
import com.jalnoza.tictactoe2.game.FieldSystem;
import com.jalnoza.tictactoe2.game.PlayMode;
import com.jalnoza.tictactoe2.scenes.BatteAndroid10x10Scene;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The AI's rules, played through FieldSystem in AGAINST_AI as the scene wires it. The scene is
 * made without its constructor (that needs GL) and only records moves; Gdx.app runs posted
 * runnables at once, as Timer and FieldSystem need an app.
 */
public class AiRulesTest {
    private static final char X = '\u0001', O = '\uffff';
    private static Application savedApp;
    private Painter painter;
    private FieldSystem fs;

    public static class Painter extends BatteAndroid10x10Scene {
        FieldSystem fs;
        BlockingQueue<int[]> steps;
        CountDownLatch over;

        private Painter() {
            super(null);
        }

        @Override
        public void startStepAnimation(int x, int y, char symbol, Runnable run) {
            run.run();
            steps.add(new int[]{fs.n - 1 - (y - fs.posY) / fs.cellSize, (x - fs.posX) / fs.cellSize, symbol});
        }

        @Override
        public void startWaitingAnimation() {
        }

        @Override
        public void stopWaitingAnimation(long delay) {
        }

        @Override
        public void setGameOver() {
            over.countDown();
        }
    }

    @BeforeClass
    public static void app() {
        savedApp = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class}, (p, m, a) -> {
            if (m.getName().equals("postRunnable")) ((Runnable) a[0]).run();
            return null;
        });
    }

    @AfterClass
    public static void restore() {
        Gdx.app = savedApp;
    }

    /** The AI plays O and answers; stones are "xRC"/"oRC" tokens, then the player taps (row, col). */
    private void play(EGameDifficult d, int n, int win, String stones, int row, int col) throws Exception {
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        painter = (Painter) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Painter.class);
        painter.steps = new LinkedBlockingQueue<>();
        painter.over = new CountDownLatch(1);
        // a replay's wiring: the previous AI first, and the new AI takes the other player's symbol
        fs = painter.fs = new FieldSystem(n, win, painter, 0, 0, 10, PlayMode.AGAINST_AI,
                new aiPlayer(null, X), new LocalPlayer(null, O), null, null, null, null, d);
        fs.replay();
        String[] t = stones.split(" ");
        for (String s : t) fs.ttSystem.PlayerMarkCell(s.charAt(0) == 'x' ? X : O, s.charAt(1) - '0', s.charAt(2) - '0');
        fs.ttSystem.setTurnNumber(t.length);
        fs.processTouch(col * 10 + 5, (n - 1 - row) * 10 + 5);
    }

    private String aiMove() throws Exception {
        for (int[] m; (m = painter.steps.poll(5, TimeUnit.SECONDS)) != null; )
            if (m[2] == O) return m[0] + "," + m[1];
        return "none";
    }

    @Test
    public void takesWinningMoveAndBlocksThePlayer() throws Exception {
        for (EGameDifficult d : new EGameDifficult[]{EGameDifficult.NORMAL, EGameDifficult.HARD}) {
            play(d, 3, 3, "o00 o01 x10", 2, 2);
            assertEquals(d + " 3x3 win", "0,2", aiMove());
            assertTrue(painter.over.await(5, TimeUnit.SECONDS));
            assertTrue(fs.getWinnerLine().contains(new GameSystem.Cell(0, 2)));

            play(d, 10, 5, "o42 o43 o44 o45 x00 x09 x90", 9, 9);
            String m = aiMove();
            assertTrue(d + " 10x10 win " + m, m.equals("4,1") || m.equals("4,6"));
            assertTrue(painter.over.await(5, TimeUnit.SECONDS));

            play(d, 3, 3, "x00 o11", 0, 1);
            assertEquals(d + " 3x3 block", "0,2", aiMove());

            play(d, 10, 5, "x42 x43 x44 o00 o09 o90", 4, 5);
            m = aiMove();
            assertTrue(d + " 10x10 block " + m, m.equals("4,1") || m.equals("4,6"));
        }
    }

    @Test
    public void hardSearchesAheadOnThreeByThree() throws Exception {
        // one good answer each: the fork that wins in three moves, or the one cell that stops the player's fork
        for (String[] c : new String[][]{{"o21", "02", "2,2"}, {"o12", "00", "0,2"}, {"o10", "02", "0,0"}, {"x00 o02", "21", "2,2"}}) {
            play(EGameDifficult.HARD, 3, 3, c[0], c[1].charAt(0) - '0', c[1].charAt(1) - '0');
            assertEquals(c[0] + " x" + c[1], c[2], aiMove());
        }
    }

    @Test
    public void fullBoardIsADraw() throws Exception {
        for (EGameDifficult d : EGameDifficult.values()) {
            play(d, 3, 3, "x00 o01 x02 x10 o11 o12 o20 x21", 2, 2);
            assertTrue(d.toString(), painter.over.await(5, TimeUnit.SECONDS));
            assertTrue(fs.ttSystem.isGameOver() && fs.getWinnerLine().isEmpty());
        }
    }
}
