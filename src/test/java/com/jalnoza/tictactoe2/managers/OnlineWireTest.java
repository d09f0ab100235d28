/*
 * Plays both ends of the online wire with one GameManager. A stub resolver collects every reliable
 * message MessageManager sends into sent, and the test feeds those bytes back through
 * GameServicesManager. That manager hands them to its listener, which passes them on to
 * MessageManager; decoded game data lands in got and startGame calls are counted. setUp resets the
 * static MultiplayerData with M_INDEX 0, so in-game flags from an earlier test cannot start a game
 * early.
 */
package com.jalnoza.tictactoe2.managers;

import static org.junit.Assert.assertEquals;

import com.jalnoza.tictactoe2.data.MultiplayerData;
import com.jalnoza.tictactoe2.interfaces.IGameServicesListener;
import com.jalnoza.tictactoe2.interfaces.IMessageListener;
import com.jalnoza.tictactoe2.stoppers.OnlineMultiplayerResolverSt;
import com.jalnoza.tictactoe2.tools.OnlineGameData;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The online scene's wire: what MessageManager sends, fed back through GameServicesManager as the
 * AppWarp resolver delivers it ('G' game data, 'I' in-game notice).
 */
public class OnlineWireTest {
    private final List<byte[]> sent = new ArrayList<>();
    private final List<String> got = new ArrayList<>();
    private int starts;
    private MessageManager mm;
    private GameServicesManager gsm;

    @Before
    public void setUp() {
        GameManager gm = new GameManager();
        // Only sendReliableMessage is overridden, so every outgoing message is captured instead of
        // going out.
        gm.onlineMultiplayerResolver = new OnlineMultiplayerResolverSt() {
            @Override
            public void sendReliableMessage(byte[] message) {
                sent.add(message);
            }
        };
        mm = new MessageManager(gm, MessageManager.MultiMode.ONLINE, new IMessageListener() {
            public void startGame() {
                starts++;
            }

            public void readProcessedMsg(OnlineGameData m) {
                // Each decoded message becomes one line of five space-separated fields. Unset
                // fields show their defaults, -1, an empty name and false.
                got.add(m.cellNumber + " " + m.name + " " + m.groupNumber + " " + m.indexChat + " " + m.myTimeIsOver);
            }
        });
        gsm = new GameServicesManager(gm);
        gsm.setGameServicesListener(new IGameServicesListener() {
            public void readMessage(String buff) {
                mm.readMessage(buff);
            }

            public void inGame(int state) {
                mm.inGame(state);
            }
        });
        // M_INDEX is set before the reset, making this side player 0.
        MultiplayerData.M_INDEX = 0;
        MultiplayerData.resetMultiplayerData();
    }

    @Test
    public void moveAndChatArriveAndBrokenDataIsDropped() {
        OnlineGameData move = new OnlineGameData();
        move.cellNumber = 37;
        move.name = "Ann";
        move.myTimeIsOver = true;
        mm.sendMessage(move);
        OnlineGameData chat = new OnlineGameData();
        chat.groupNumber = 2;
        chat.indexChat = 5;
        mm.sendMessage(chat);
        for (byte[] b : sent)
            gsm.readMessageData(b);
        // These two are malformed: the first has too few fields and the second has a cell that is
        // not a number. The expected list holds only the two sent messages, so both are dropped.
        // The move reads "37 Ann -1 -1 true", and the chat reads "-1  2 5 false", where the empty
        // name leaves a double space.
        gsm.readMessageData("G3/Ann/false".getBytes());
        gsm.readMessageData("Gx/a/b/c/d/e/f/g/h/i/j".getBytes());
        assertEquals("[37 Ann -1 -1 true, -1  2 5 false]", got.toString());
    }

    @Test
    public void gameStartsOnceBothSidesAreIn() {
        // The peer's "I1" alone marks only player 1, so no start yet.
        gsm.readMessageData("I1".getBytes());
        assertEquals(0, starts);
        mm.sendInGame();
        // sendInGame sends this side's index as "I0"; with both flags now set, the game starts
        // exactly once.
        assertEquals("I0", new String(sent.get(0)));
        assertEquals(1, starts);

        // next round, this side first
        MultiplayerData.resetMultiplayerData();
        mm.sendInGame();
        assertEquals(1, starts);
        gsm.readMessageData("I1".getBytes());
        assertEquals(2, starts);
    }
}
