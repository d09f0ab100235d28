/*
 * Holds the selected game mode as an int, defaulting to 1, and a flag marking an invite game.
 * setGameModeValue replaces the mode with the given value.
 */
package com.jalnoza.tictactoe2.data;

import com.badlogic.gdx.Preferences;

public final class SelectedGameMode {
    private int mode_value = 1;
    public boolean isInviteGame = false;


    public void setGameModeValue(int value, String nick) {

        mode_value = value;

    }

    public int getModeValue() { return mode_value; }


    public void loadFromPreferences(Preferences preferences) {

    }

    public void saveToPreferences(Preferences preferences) {

    }

}
