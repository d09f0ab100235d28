package com.jalnoza.tictactoe2.scenes;

import com.jalnoza.pl_appwarp.IPluginCallbacks;
import com.jalnoza.pl_appwarp.PluginAppWarp;
import com.jalnoza.tictactoe2.DeviceTest;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Urls;
import com.jalnoza.tictactoe2.data.MultiplayerData;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.stoppers.GameServicesResolverSt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Online jobs through the AppWarp stand-in. The other player is a peer client in this JVM that
 * speaks the game's messages, or (for an invitation) a second game process started from the link.
 */
public class OnlineJobTest extends DeviceTest {
    static {
        try (ServerSocket s = new ServerSocket(0)) {
            if (System.getProperty("appwarp.port") == null) System.setProperty("appwarp.port", "" + s.getLocalPort());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Peer peer;
    private int sign;

    /** The other player: answers in-game notices, queues what it hears. */
    private static class Peer implements IPluginCallbacks {
        final LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<>();
        final PluginAppWarp warp = new PluginAppWarp("", "", false, this);
        int index;

        public void startGame(int index) {
            this.index = index;
            heard.add("start " + index);
        }

        public void message(byte[] buf, int sender) {
            String m = new String(buf);
            if (m.startsWith("I")) {
                warp.sendReliableMessage(("I" + index).getBytes());
                send(-1, "peer", -1, -1, -1);
            }
            heard.add(m);
        }

        public void peerLeft(int index) {
            heard.add("left");
        }

        public void sendInvitation(String text, int count) {
        }

        public void onLeftRoom() {
        }

        public void callbackStatusCode(int err) {
        }

        /** A game message: cell, name, chat group and phrase, smiley. */
        void send(int cell, String name, int group, int phrase, int smile) {
            warp.sendReliableMessage(("G" + cell + "/" + name + "/false/false/false/false/false//" + group + "/" + phrase + "/" + smile).getBytes());
        }
    }

    @Before
    public void freshProcess() {
        BasicScene.user = BasicScene.remotePlayer = null;
        PlayersData.temp_rate_popup_showed = PlayersData.rate_popup_can_be_showing = false;
    }

    @After
    public void leave() {
        if (peer != null) peer.warp.onStop();
        if (host != null) host.pause(); // onStop disconnects the game's client
    }

    private void toOnlineMenu() {
        startToMenu();
        tap(512, 244); // play
        scene("SelectGameModeScene");
        tap(628, 123); // online
        scene("OnlineGameModeScene");
    }

    /** The peer asks first (it plays X), then the game taps Quick game; both enter the battle. */
    private BattleOnline10x10Scene quickGame(int mode, String scene) {
        toOnlineMenu();
        if (mode == 2) tap(512, 421); // 3x3 / 10x10 switch
        peer = new Peer();
        peer.warp.quickGame(1, 1, mode);
        host.run(1);
        tap(383, 283); // quick game
        hear("start 0");
        scene(scene);
        hear("I1");
        assertEquals(1, MultiplayerData.M_INDEX);
        return (BattleOnline10x10Scene) gm().getScene();
    }

    /** Runs the game until the condition holds (3 minutes: a second process starts slowly). */
    private void until(BooleanSupplier condition, String what) {
        until(condition, what, 180);
    }

    private String hear(String prefix) {
        String[] m = {null};
        until(() -> {
            while ((m[0] = peer.heard.poll()) != null) if (m[0].startsWith(prefix)) return true;
            return false;
        }, prefix + " at the peer");
        return m[0];
    }

    /** Waits for the game's turn, taps cell (column, row from the bottom) and hears it arrive. */
    private void tapCell(BattleOnline10x10Scene b, int c, int r) {
        until(() -> !b.field.getThisPlayer().isStepBlocked() && !b.field.isBlocked() && !b.isBlocked, "the game's turn");
        tap(b.fpos_x + b.cellSize * c, b.fpos_y + b.cellSize * r);
        hear("G" + (b.field.n * (b.field.n - 1 - r) + c) + "/");
    }

    /** Peer moves (cell n * row from the top + column) and game taps (column, row from the bottom) alternate. */
    private void round(BattleOnline10x10Scene b, boolean peerFirst, int[] peerCells, int... taps) {
        for (int i = 0, t = 0; i / 2 < peerCells.length || t < taps.length; i++) {
            if (peerFirst != (i % 2 == 0)) {
                if (t < taps.length) tapCell(b, taps[t++], taps[t++]);
            } else if (i / 2 < peerCells.length) {
                until(() -> !b.field.getOppositePlayer().isStepBlocked() && !b.field.isBlocked(), "the peer's turn");
                peer.send(peerCells[i / 2], "peer", -1, -1, -1);
            }
        }
    }

    @Test
    public void quickGame3x3MovesChatAndTwoWinsGiveTheRatePopup() {
        BattleOnline10x10Scene b = quickGame(1, "BattleOnline3x3Scene");
        tap(149, 90); // chat: the first phrase (each slide ends within 40 frames)
        host.frames(40);
        tap(512, 280);
        assertEquals("G-1//false/false/false/false/false//0/0/-1", hear("G-1//"));
        host.frames(40);
        tap(149, 90); // chat: the smiley strip up, the first smiley
        host.frames(40);
        tap(505, 57);
        host.frames(40);
        tap(366, 349);
        assertEquals("G-1//false/false/false/false/false//-1/-1/0", hear("G-1//"));
        peer.send(-1, "", -1, -1, 3);
        peer.send(-1, "", 1, 0, -1);
        host.run(1);
        // the smiley shows, the phrase waits its turn
        assertEquals(true, get(b, "chat", "drawAnimSmileForRightPlate"));
        assertEquals("[" + Language.CHAT_LIST.get(1).get(0) + "]", get(b, "chat", "messageRightStrList").toString());

        round(b, true, new int[]{0, 2, 6}, 1, 1, 1, 2, 1, 0); // O wins the middle column
        assertEquals(1, b.field.ttSystem.getSymbol(2, 0)); // the peer's last X
        scene("BattleOnline3x3Scene");
        b = (BattleOnline10x10Scene) gm().getScene();
        hear("I1");
        round(b, false, new int[]{0, 2}, 1, 1, 1, 2, 1, 0); // now X, the game moves first
        scene("OnlineGameModeScene");
        hear("left");
        assertEquals(2, b.field.getThisPlayer().getWinns());
        tap(635, 220); // the rate popup's Yes
        expect("intent android.intent.action.VIEW " + Urls.RATE_IT_URL);
    }

    @Test
    public void quickGame10x10TwoLostRoundsEndTheMatch() {
        BattleOnline10x10Scene b = quickGame(2, "BattleOnline10x10Scene");
        round(b, true, new int[]{0, 1, 2, 3, 4}, 0, 0, 1, 0, 2, 0, 3, 0);
        scene("BattleOnline10x10Scene");
        b = (BattleOnline10x10Scene) gm().getScene();
        hear("I1");
        round(b, false, new int[]{0, 1, 2, 3, 4}, 0, 0, 2, 0, 4, 0, 6, 0, 8, 0);
        scene("OnlineGameModeScene");
        hear("left");
        assertEquals(2, b.field.getOppositePlayer().getWinns());
        assertNull(get(gm().getScene(), "RatePopup"));
    }

    @Test
    public void opponentLeavingMidGameReturnsToTheOnlineMenu() {
        quickGame(1, "BattleOnline3x3Scene");
        peer.send(4, "peer", -1, -1, -1);
        host.run(1);
        peer.warp.leaveGame();
        scene("OnlineGameModeScene");
    }

    @Test
    public void invitationLinkStartsTheGameInASecondProcess() throws Exception {
        toOnlineMenu();
        tap(635, 284); // invite players
        tap(512, 195); // send
        String link = expect("intent android.intent.action.SEND ").substring(34);
        Process friend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-XX:TieredStopAtLevel=1", "-Dappwarp.port=" + System.getProperty("appwarp.port"), "-Dlink=" + link, "@target/play.args")
                .redirectError(new File("target/friend.err")).start();
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(friend.getInputStream())).lines().forEach(lines::add));
        reader.setDaemon(true);
        reader.start();
        try {
            scene("BattleOnline3x3Scene");
            until(() -> lines.contains("scene BattleOnline3x3Scene"), "the friend's battle");
            assertEquals(0, MultiplayerData.M_INDEX);
            BattleOnline10x10Scene b = (BattleOnline10x10Scene) gm().getScene();
            until(() -> !b.isBlocked, "the friend's in-game notice"); // the friend's battle has begun
            friend.getOutputStream().close(); // the friend's app ends
            scene("OnlineGameModeScene");
        } finally {
            friend.destroy();
        }
    }

    @Test
    public void achievementsAndLeaderboardsAskToSignInThroughTheStandIn() {
        toOnlineMenu();
        gm().gameServicesResolver = new GameServicesResolverSt() {
            @Override
            public void signIn() {
                sign++;
            }
        };
        tap(450, 60); // achievements
        tap(633, 236); // sign in
        assertEquals(1, sign);
        tap(555, 60); // leaderboards
        tap(633, 236);
        assertEquals(2, sign);
        assertFalse(gm().mGameServicesManager.isSignedIn());
    }

    @Test
    public void waitPopupCrossLeavesTheQueue() {
        toOnlineMenu();
        tap(383, 283); // quick game
        tap(704, 360); // the wait popup's cross
        tap(383, 283); // again: one cross
        assertEquals(1, ((List<?>) get(gm().getPopups(), "mWaitPopup", "arrButtons")).size());
        tap(704, 360);
        peer = new Peer();
        peer.warp.quickGame(1, 1, 1);
        host.run(2);
        assertNull(peer.heard.poll());
        assertEquals("OnlineGameModeScene", gm().getScene().getClass().getSimpleName());
    }
}
