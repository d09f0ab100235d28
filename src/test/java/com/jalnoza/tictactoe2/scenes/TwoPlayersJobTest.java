package com.jalnoza.tictactoe2.scenes;

import android.view.KeyEvent;

import com.jalnoza.tictactoe2.DeviceTest;
import com.jalnoza.tictactoe2.Players.Player;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.game.FieldSystem;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Two players on one device, 3x3 and 10x10, through the host. */
public class TwoPlayersJobTest extends DeviceTest {
    @Before
    public void freshProcess() {
        BasicScene.user = BasicScene.remotePlayer = null; // statics outlive the test's launch; a device starts a new process
    }

    private Battle10x10OneByOneScene battle(int modeY, String scene) {
        startToMenu();
        tap(512, 244); // play
        scene("SelectGameModeScene");
        tap(628, 327); // two players
        scene("SelectOneByOneModeScene");
        tap(512, modeY);
        scene(scene);
        host.run(1); // the name buttons take touches once the scene has settled
        return (Battle10x10OneByOneScene) gm().getScene();
    }

    /** Moves alternate, the first by the player holding X; cells as (column, row) from the bottom left. */
    private void play(int cell, int x0, int y0, int... cells) {
        for (int i = 0; i < cells.length; i += 2) {
            FieldSystem f = ((Battle10x10OneByOneScene) gm().getScene()).field;
            int row = f.n - 1 - cells[i + 1], col = cells[i];
            for (int t = 0; t < 5 && f.ttSystem.getSymbol(row, col) == '\0'; t++) { // a tap while the board is locked is lost
                tap(x0 + cell * col, y0 + cell * cells[i + 1]);
                for (int k = 0; k < 20 && f.ttSystem.getSymbol(row, col) == '\0'; k++) host.run(0.05);
            }
        }
    }

    private static Player x(Battle10x10OneByOneScene b) {
        return b.field.getThisPlayer().getSymbol() == 1 ? b.field.getThisPlayer() : b.field.getOppositePlayer();
    }

    @Test
    public void threeByThreeNamesWinReplayDrawAndExit() {
        Battle10x10OneByOneScene b = battle(325, "BattleOneByOne3x3Scene");
        String name = b.field.getThisPlayer().getName();
        tap(200, 480); // the first player's name
        type("ann");
        assertEquals(name + "ann", b.field.getThisPlayer().getName());
        assertEquals(name + "ann", PlayersData.getObo_player1());

        Player winner = x(b);
        play(151, 380, 128, 0, 0, 0, 1, 1, 0, 1, 1, 2, 0);
        expect("scene BattleOneByOne3x3Scene"); // the game-over popup replays on its own
        b = (Battle10x10OneByOneScene) gm().getScene();
        host.run(2);
        assertEquals(1, winner.getWinns());
        assertNotEquals(winner, x(b)); // the symbols are swapped
        assertEquals(1, b.field.getThisPlayer().getWinns() + b.field.getOppositePlayer().getWinns());

        play(151, 380, 128, 0, 2, 1, 2, 2, 2, 1, 1, 0, 1, 2, 1, 1, 0, 0, 0, 2, 0);
        expect("scene BattleOneByOne3x3Scene");
        b = (Battle10x10OneByOneScene) gm().getScene();
        host.run(2);
        assertEquals(1, b.field.getThisPlayer().getWinns() + b.field.getOppositePlayer().getWinns());

        host.key(KeyEvent.KEYCODE_BACK);
        host.run(0.5);
        tap(392, 225); // Yes
        scene("SelectGameModeScene");
    }

    @Test
    public void tenByTenNamesAndWin() {
        Battle10x10OneByOneScene b = battle(180, "Battle10x10OneByOneScene");
        String name = b.field.getOppositePlayer().getName();
        tap(840, 480); // the second player's name
        type("bo");
        assertEquals(name + "bo", PlayersData.getObo_player2());
        Player winner = x(b);
        play(43, 324, 53, 0, 0, 0, 1, 1, 0, 1, 1, 2, 0, 2, 1, 3, 0, 3, 1, 4, 0);
        for (int i = 0; i < 600 && winner.getWinns() == 0; i++) host.run(0.05);
        assertEquals(1, winner.getWinns());
        // the game over lands 0.85 s after the win and sets the players the next scene takes: let it land here
        expect("scene Battle10x10OneByOneScene");
    }
}
