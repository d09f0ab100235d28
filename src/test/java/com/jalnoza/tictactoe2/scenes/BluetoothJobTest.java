package com.jalnoza.tictactoe2.scenes;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.pl_bluetooth.IPluginCallbacks;
import com.jalnoza.pl_bluetooth.PluginBluetooth;
import com.jalnoza.tictactoe2.DeviceTest;
import com.jalnoza.tictactoe2.data.MultiplayerData;
import com.jalnoza.tictactoe2.host.Host;
import com.jalnoza.tictactoe2.interfaces.IBluetoothEvent;
import com.jalnoza.tictactoe2.managers.BluetoothManager;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.popups.BluetoothNotSupportedPopup;
import com.jalnoza.tictactoe2.popups.ConnectFailedPopup;
import com.jalnoza.tictactoe2.popups.OnOppositePlayerWaitingPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Bluetooth match through the host. The other device is a second Bluetooth plugin in this JVM
 * (the stand-in's loopback link) that speaks the game's messages: 'V' mode, 'I' in game, 'G' data.
 */
public class BluetoothJobTest extends DeviceTest {
    /** Fields of a 'G' message: cell/name/youLoose/onPause/forceLeave/youWinn/myTimeIsOver/text/group/chat/smile. */
    private static final int CELL = 0, NAME = 1, PAUSE = 3, LEAVE = 4, WIN = 5, TIME = 6, GROUP = 8, SMILE = 10;
    private final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<>();
    private final List<String> inbox = new ArrayList<>();
    private PluginBluetooth peer;
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void freshDevices() {
        BasicScene.user = BasicScene.remotePlayer = null; // statics outlive the test's launch
        MultiplayerData.resetMultiplayerData();
        BattleBluetooth10x10Scene.MAX_MY_STEP_TIME = 40;
        System.setProperty("bluetooth.dir", dir.getRoot().getPath()); // rendezvous of this test only
        System.setProperty("bluetooth.name", "Peer");
        peer = new PluginBluetooth(null, false, new IPluginCallbacks() {
            public void connect(int id) { got.add("connect " + id); }
            public void peerLeft() { got.add("left"); }
            public void message(byte[] buf, int bytes) { got.add(new String(buf, 0, bytes)); }
            public void foundDevice(String name) { got.add("found " + name); }
            public void connectionFailed() {} public void permissionGranted(boolean b) {}
            public void discoveryStarted() {} public void discoveryFinished() {}
            public void connectionServiceStarted() {} public void discoverable(boolean b) {}
            public void connectionLost() {} public void enabled() {} public void disabled() {}
            public void locationEnabled() {}
        });
        System.setProperty("bluetooth.name", "Game");
    }

    @After
    public void unlink() {
        if (host != null) gm().mBluetoothManager.stopConnectionService();
        peer.stopConnectionService();
        for (String p : new String[]{"bluetooth.dir", "bluetooth.name", "bluetooth.supported"}) System.clearProperty(p);
    }

    /** Launch, main menu → Play: the mode menu. */
    private void modes() {
        startToMenu();
        tap(512, 244);
        scene("SelectGameModeScene");
    }

    /** Mode menu → Bluetooth: the room. */
    private void room() {
        tap(395, 123);
        scene("BluetoothRoomScene");
    }

    /** The game creates (3x3, or 10x10 after the switch) and the peer joins it from its search list. */
    private BattleBluetooth10x10Scene create(boolean tenByTen) {
        room();
        if (tenByTen) tap(512, 395);
        tap(512, 290); // create game
        peer.discoverDevices();
        assertEquals("found Game", next("found"));
        peer.connectDevice(0);
        next("connect 1");
        scene(tenByTen ? "BattleBluetooth10x10Scene" : "BattleBluetooth3x3Scene");
        assertEquals(tenByTen ? "V2" : "V1", next("V"));
        return start("1");
    }

    /** The game joins the peer's 3x3 game from its search list. */
    private BattleBluetooth10x10Scene join() {
        room();
        peer.startConnectionService();
        tap(512, 174); // join game
        host.run(1.5);
        tap(536, 432); // the first row of the list
        next("connect 0");
        peer.sendMessage("V1".getBytes());
        scene("BattleBluetooth3x3Scene");
        return start("0");
    }

    /** Both sides report in; the peer sends its name, as the game does on starting. */
    private BattleBluetooth10x10Scene start(String index) {
        next("I");
        peer.sendMessage(("I" + index).getBytes());
        send(NAME, "Peer");
        BattleBluetooth10x10Scene b = (BattleBluetooth10x10Scene) gm().getScene();
        until(() -> "Peer".equals(b.field.getOppositePlayer().getName()));
        return b;
    }

    /** Sends a 'G' message with the given fields (index, value, ...) set. */
    private void send(Object... f) {
        String[] m = "-1//false/false/false/false/false//-1/-1/-1".split("/", -1);
        for (int i = 0; i < f.length; i += 2) m[(Integer) f[i]] = String.valueOf(f[i + 1]);
        peer.sendMessage(("G" + String.join("/", m)).getBytes());
    }

    /** Runs the game until the peer has a line starting with prefix, and takes it. */
    private String next(String prefix) {
        for (long end = System.nanoTime() + 30_000_000_000L; ; host.run(0.05)) {
            got.drainTo(inbox);
            for (int i = 0; i < inbox.size(); i++) if (inbox.get(i).startsWith(prefix)) return inbox.remove(i);
            if (System.nanoTime() > end) throw new AssertionError("the peer got no " + prefix + "; got " + inbox);
        }
    }

    /** Waits for a 'G' message whose field i is v; earlier ones are dropped. */
    private void next(int i, Object v) {
        while (!next("G").substring(1).split("/", -1)[i].equals(String.valueOf(v))) ;
    }

    private void until(BooleanSupplier c) {
        until(c, "change", 30);
    }

    /** A finger down at (x, y), six moves of (dx, dy) a frame apart, then up: a swipe fast enough to fling. */
    private void swipe(int x, int y, int dx, int dy) {
        View view = ((AndroidGraphics) host.activity.getGraphics()).getView();
        for (int i = 0; i <= 6; i++) {
            long t = SystemClock.uptimeMillis();
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 6 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent e = MotionEvent.obtain(t, t, action, x + dx * i, Host.H - y - dy * i, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
            host.frames(1);
        }
    }

    /** 3x3 cell as the wire counts it (row from the top, then column) → a tap on its centre. */
    private void tap3(int cell) {
        tap(380 + 151 * (cell % 3), 128 + 151 * (2 - cell / 3));
    }

    @Test
    public void createdGameIsFoundJoinedAndBothPlayItsMode() {
        modes();
        BattleBluetooth10x10Scene b = create(true);
        assertEquals(1, (int) b.field.getThisPlayer().getSymbol()); // the creator holds X and starts
        tap(324, 53); // bottom-left cell of 10x10
        next(CELL, 90);
    }

    @Test
    public void movesChatSmileGameOverAndNextRound() {
        modes();
        BattleBluetooth10x10Scene b = join();
        assertTrue(b.field.getThisPlayer().isStepBlocked()); // the joiner holds O
        int[][] moves = {{0, 6}, {1, 7}, {5, 8}}; // peer X on the top, game O on the bottom row
        for (int[] m : moves) {
            send(CELL, m[0]);
            until(() -> b.field.ttSystem.getSymbol(m[0] / 3, m[0] % 3) == 1);
            if (m[1] == 7) {
                tap(149, 90); // chat
                host.run(2);
                tap(510, 280); // "Hi!"
                next(GROUP, 0);
                send(SMILE, 4);
                until(() -> (Boolean) get(b, "chat", "drawAnimSmileForRightPlate")); // the smile's bubble
            }
            tap3(m[1]);
            next(CELL, m[1]);
        }
        until(() -> b.gameOverPopup != null);
        scene("BattleBluetooth3x3Scene");
        next("I");
        peer.sendMessage("I0".getBytes());
        BattleBluetooth10x10Scene r = (BattleBluetooth10x10Scene) gm().getScene();
        assertEquals(1, (int) r.field.getThisPlayer().getSymbol()); // symbols swapped
        assertEquals(1, r.field.getThisPlayer().getWinns());
        assertEquals(0, r.field.getOppositePlayer().getWinns());

        host.key(KeyEvent.KEYCODE_BACK);
        host.run(0.5);
        tap(392, 225); // Yes
        next("left");
        scene("SelectGameModeScene");
    }

    @Test
    public void leavingPeerSendsTheCreatorBackAndAGoneDeviceFailsToConnect() {
        modes();
        create(false);
        host.run(1); // as a person would: a leave in the back arrow's first pass goes unheard
        send(LEAVE, true); // back → Yes on the peer: its last word, then the link closes
        peer.stopConnectionService();
        scene("SelectGameModeScene");

        BattleBluetooth10x10Scene b = create(false); // this time the peer leaves once a round is over
        for (int[] m : new int[][]{{6, 0}, {7, 1}, {8, -1}}) {
            tap3(m[0]);
            next(CELL, m[0]);
            if (m[1] < 0) break;
            send(CELL, m[1]);
            until(() -> b.field.ttSystem.getSymbol(0, m[1]) != 0);
        }
        until(() -> b.gameOverPopup != null);
        peer.stopConnectionService();
        scene("SelectGameModeScene");

        room();
        peer.startConnectionService();
        tap(512, 174);
        host.run(1.5);
        peer.stopConnectionService(); // the listed device goes
        tap(536, 432);
        ConnectFailedPopup popup = (ConnectFailedPopup) get(gm().getScene(), "connectFailedPopup");
        until(popup::getState);
    }

    @Test
    public void aSidewaysSwipeCuttingAFlingShortLeavesTheDeviceListWhereItIs() throws Exception {
        for (int i = 1; i <= 30; i++) Files.write(dir.newFile((40000 + i) + ".dev").toPath(), ("Device " + i).getBytes());
        modes();
        room();
        tap(512, 174); // join game: the search list of 30 devices, 7 in sight
        host.run(1.5);
        Object scroll = get(gm().getScene(), "searchPopup", "sList", "scroll");
        swipe(536, 200, 0, 25); // flung up the list
        swipe(420, 300, 40, 0); // the next finger stops it and flings sideways
        float y = (Float) get(scroll, "amountY");
        assertTrue(y > 0);
        host.run(1);
        assertEquals(y, (Float) get(scroll, "amountY"), 0);
    }

    @Test
    public void withoutBluetoothItsButtonOpensTheNotSupportedPopup() {
        System.setProperty("bluetooth.supported", "false");
        modes();
        tap(395, 123);
        host.run(1);
        Object s = gm().getScene();
        assertTrue(s instanceof SelectGameModeScene);
        assertTrue(((BluetoothNotSupportedPopup) get(s, "bluetooth_not_supported_popup")).getState());
    }

    @Test
    public void timeoutPassesTheTurnOpponentPauseWaitsAndASecondPauseConcedes() {
        modes();
        BattleBluetooth10x10Scene.MAX_MY_STEP_TIME = 3;
        BattleBluetooth10x10Scene b = create(false);
        next(TIME, true); // the game's clock ran out
        send(TIME, true); // and so did the peer's
        until(() -> b.field.getThisPlayer().isStepBlocked());
        BattleBluetooth10x10Scene.MAX_MY_STEP_TIME = 40;

        OnOppositePlayerWaitingPopup waiting = (OnOppositePlayerWaitingPopup) get(b, "waitingPopup");
        send(PAUSE, true);
        until(waiting::getState);
        host.run(2);
        send(PAUSE, false);
        until(() -> !waiting.getState());
        send(PAUSE, true); // a second pause counts down from the full minute again
        until(waiting::getState);
        host.run(0.4);
        assertEquals("60", ((Label) get(waiting, "textTime")).getText().toString());
        send(PAUSE, false);
        until(() -> !waiting.getState());

        host.pause();
        host.resume();
        next(PAUSE, true);
        host.pause();
        host.resume();
        next(WIN, true);
        assertTrue(b.mustExitGame);
        until(() -> b.gameOverPopup != null); // the conceded match's popup, after the blinks
        assertEquals(2, b.field.getOppositePlayer().getWinns()); // the peer's 0 brought up to 2, once
    }

    @Test
    public void managerPassesVariantInGameAndGameDataAndDropsBrokenOnes() {
        List<String> seen = new ArrayList<>();
        BluetoothManager m = new BluetoothManager(new GameManager());
        m.setBluetoothListener(new IBluetoothEvent() {
            public void variant(int v) { seen.add("V" + v); }
            public void inGame(int i) { seen.add("I" + i); }
            public void readMessage(String s) { seen.add("G" + s); }
        });
        for (String s : new String[]{"V2", "I1", "G3/Ann", "Vx", "I7", "", "X1"}) m.message(s.getBytes(), s.length());
        assertEquals("[V2, I1, G3/Ann]", seen.toString());
        assertTrue(MultiplayerData.ONLINE_PLAYERS_IN_GAME[1]);
        assertFalse(MultiplayerData.ONLINE_PLAYERS_IN_GAME[0]);
    }
}
