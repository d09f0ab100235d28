/*
 * Drives the main menu the way a user would: each test launches through DeviceTest.startToMenu,
 * taps screen coordinates, and then checks the app's static state (SoundManager flags, Language,
 * PlayersData) along with what sits in its Android shared preferences. Stored values are read only
 * after host.pause. host.resume then lets the same launch carry on, so a test can toggle a setting
 * back and check it again.
 */
package com.jalnoza.tictactoe2;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.managers.SoundManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main-menu jobs, each through the host as a user does them. */
public class MenuJobsTest extends DeviceTest {
    @Test
    public void startShowsLogoLoadingPolicyThenMainMenu() {
        startToMenu();
        // The acceptance lives in the activity's own preferences under AcceptPopup.keyAccept, and
        // the default of false makes a missing key fail the test.
        assertTrue(host.activity.getPreferences(0).getBoolean(AcceptPopup.keyAccept, false));
    }

    @Test
    public void settingsSwitchSoundVibrationAndLanguage() {
        startToMenu();
        tap(78, 73); // settings
        tap(83, 201); // sound
        tap(81, 314); // vibration
        assertFalse(SoundManager.isSoundOn);
        assertFalse(SoundManager.isVibroOn);
        // Tapping the flag alone does not switch the language, so the check comes only after the
        // settings button is tapped again to leave.
        tap(83, 422); // language flag: RU, taken on leaving the settings
        tap(78, 73);
        assertEquals(1, Language.languageItem);
        assertEquals("Выйти из игры?", Language.get(Str.EXIT_GAME));
        host.pause();
        // The defaults are the opposite of the expected values (true for the flags, -1 for the
        // language), so only a value actually saved can pass.
        assertFalse(prefs("pref").getBoolean("isSoundOn", true));
        assertFalse(prefs("pref").getBoolean("isVibroOn", true));
        assertEquals(1, prefs("prefLanguage").getInt("languageSaveItem", -1));
        host.resume();
        tap(78, 73);
        // Only vibration and the flag are tapped this time, so vibration turns back on and the
        // language returns to item 0, while sound stays off.
        tap(81, 314);
        tap(83, 422);
        tap(78, 73);
        assertTrue(SoundManager.isVibroOn);
        assertEquals(0, Language.languageItem);
    }

    @Test
    public void profileShowsStatisticsEditsNicknameAndResetsProgress() {
        startToMenu();
        // The count is set before the profile opens, so its statistics label reads 0/5.
        PlayersData.setBattles_vs_android_3x3(5);
        String name = PlayersData.getPlayerName();
        tap(976, 498); // profile
        host.run(1);
        // get walks private fields: the scene's ProfilePopup, then that popup's label.
        Label statistics = (Label) get(gm().getScene(), "ProfilePopup", "android_3x3_mode_statistics");
        assertEquals("0/5", statistics.getText().toString());
        tap(600, 450); // the nickname
        type("bob");
        // Typing appends to the current nickname; it does not replace it.
        assertEquals(name + "bob", PlayersData.getPlayerName());
        tap(600, 450); // erased with backspace and confirmed with Enter: the name stays
        host.run(1);
        host.frames(30);
        // name.length() + 3 backspaces erase all of name + "bob". The Enter that follows confirms
        // an empty text, and the assertion shows the old name is kept.
        for (int i = 0; i < name.length() + 3; i++) tap(976, 116); // backspace
        tap(976, 41);
        assertEquals(name + "bob", PlayersData.getPlayerName());
        tap(530, 223); // reset progress
        assertEquals(0, PlayersData.getBattles_vs_android_3x3());
        // The label held from before the reset changes too, so the popup rewrites its text and
        // does not build a new label.
        assertEquals("0/0", statistics.getText().toString());
        host.pause();
        assertEquals(name + "bob", prefs("pref").getString("Player_nick_name", null));
        assertEquals(0, prefs("pref").getInt("battles_vs_andrpoid_3x3", -1));
    }

    @Test
    public void ourGamesAndHouseAdOpenStoreLinksAndBackExits() {
        startToMenu(false);
        tap(512, 300); // the house ad
        expect("intent android.intent.action.VIEW market://details?id=");
        host.run(1);
        tap(906, 65); // our games
        expect("intent android.intent.action.VIEW " + Urls.ABOUT_URL);
        host.key(KeyEvent.KEYCODE_BACK);
        host.run(0.5);
        tap(392, 225); // Yes
        expect("scene ExitScene");
        // Gives the activity up to 100 runs of 0.1 s, about 10 s, to reach isFinishing.
        for (int i = 0; i < 100 && !host.activity.isFinishing(); i++) host.run(0.1);
        assertTrue(host.activity.isFinishing());
    }
}
