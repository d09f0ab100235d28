/*
 * Keeps the game's settings in the libGDX Preferences store named "pref": the sound, music and
 * vibration flags on SoundManager, the difficulty on BasicScene, the rate flag, the players and
 * the selected game mode. The constructor applies defaults, then loads stored values only if a
 * previous save exists. saveData writes everything back and flushes.
 */
package com.jalnoza.tictactoe2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.game.EGameDifficult;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.SoundManager;
import com.jalnoza.tictactoe2.scenes.BasicScene;

/**
 * class for save data game (sound, music, vibro, difficulty, rate, players and game mode)
 */
public class Data {
    public static boolean START_GAME, GAME_OVER, YOU_WIN, PAUSE_GAME, GAME_RESUME;
    public boolean isRate = false;
    public boolean isRateTemp = false;
    public int battles_versus_android3x3 = 0;
    private Preferences pref;
    private final GameManager gm;

    public Data(GameManager gm) {
        // Defaults are applied first so they stand when nothing is stored. isRate marks an earlier
        // save because saveData always writes it.
        resetData();
        this.gm = gm;
        pref = Gdx.app.getPreferences("pref");
        if (pref.contains("isRate"))
            loadData();
    }

    public void resetData() {
        SoundManager.isSoundOn = true;
        SoundManager.isMusicOn = true;
        SoundManager.isVibroOn = true;
        isRate = false;
        isRateTemp = false;
    }

    public void loadData() {
        SoundManager.isSoundOn = pref.getBoolean("isSoundOn", true);
        SoundManager.isMusicOn = pref.getBoolean("isMusicOn", true);
        SoundManager.isVibroOn = pref.getBoolean("isVibroOn", true);
        String tmp = pref.getString("gameDifficult");
        // A missing or empty difficulty falls back to NORMAL. A stored name that matches no
        // EGameDifficult constant makes valueOf throw IllegalArgumentException.
        BasicScene.difficult = EGameDifficult.valueOf(tmp == null || tmp.isEmpty() ? EGameDifficult.NORMAL.toString() : tmp);
        isRate = pref.getBoolean("isRate", false);
        PlayersData.restore(pref);
        gm.selectedGameMode.loadFromPreferences(pref);
    }

    public void saveData() {
        pref.putBoolean("isSoundOn", SoundManager.isSoundOn);
        pref.putBoolean("isMusicOn", SoundManager.isMusicOn);
        pref.putBoolean("isVibroOn", SoundManager.isVibroOn);
        pref.putBoolean("isRate", isRate);
        pref.putString("gameDifficult", BasicScene.difficult.toString());
        PlayersData.save(pref);
        gm.selectedGameMode.saveToPreferences(pref);
        // The put calls only reach storage once flush runs.
        pref.flush();
    }
}
