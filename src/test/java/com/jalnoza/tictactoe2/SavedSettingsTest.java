/*
 * Checks Language, Data and PlayersData against in-memory preferences in place of a device.
 * @Before swaps Gdx.app for a proxy whose getPreferences hands out map-backed Preferences, and
 * swaps Gdx.files for one that resolves every path under src/main/assets. @After puts back the
 * originals captured when the instance was made. The saved maps belong to the test instance, so
 * each test starts with empty stores, while repeated prefs(name) calls inside one test share one
 * map.
 */
package com.jalnoza.tictactoe2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IPlatformResolver;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the settings, language and statistics rest on: they are saved and read back through the preferences. */
public class SavedSettingsTest {
    private final Application app = Gdx.app;
    private final Files files = Gdx.files;
    private final Map<String, Map<String, Object>> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler h) {
        // The cast holds because the proxy implements exactly the one interface it is given.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, h);
    }

    /** Preferences kept in memory, with libGDX's defaults. */
    private Preferences prefs(String name) {
        // computeIfAbsent makes the app's getPreferences("pref") and the test's own prefs("pref")
        // write to and read from the same map.
        Map<String, Object> map = saved.computeIfAbsent(name, k -> new HashMap<>());
        return proxy(Preferences.class, (p, m, a) -> {
            String n = m.getName();
            // Every put* stores its raw argument. A put, like flush, clear and every other non-get
            // method, falls through and returns null.
            if (n.startsWith("put")) map.put((String) a[0], a[1]);
            if (n.equals("contains")) return map.containsKey(a[0]);
            if (!n.startsWith("get")) return null;
            // A caller's default (the second argument) wins. Without one, getString gives "",
            // getBoolean gives false and other getters give 0, so getBoolean("isSoundOn", true) on
            // an empty map yields true.
            Object d = a.length > 1 ? a[1] : n.equals("getString") ? "" : n.equals("getBoolean") ? (Object) false : 0;
            return map.getOrDefault(a[0], d);
        });
    }

    private static IPlatformResolver locale(String locale) {
        // Only getLanguage answers, with the given locale string; every other method returns null.
        return proxy(IPlatformResolver.class, (p, m, a) -> m.getName().equals("getLanguage") ? locale : null);
    }

    @Before
    public void gdx() {
        Gdx.app = proxy(Application.class, (p, m, a) -> m.getName().equals("getPreferences") ? prefs((String) a[0]) : null);
        Gdx.files = proxy(Files.class, (p, m, a) -> new FileHandle(new File("src/main/assets", (String) a[0])));
    }

    @After
    public void restore() {
        Gdx.app = app;
        Gdx.files = files;
    }

    @Test
    public void languageFollowsTheLocaleUntilAChoiceIsSaved() {
        // With no choice saved yet, the constructor takes its language from the locale: ru_RU
        // gives item 1 and en_US gives item 0.
        new Language(locale("ru_RU"));
        assertEquals(1, Language.languageItem);
        assertEquals("Выйти из игры?", Language.get(Str.EXIT_GAME));
        Language en = new Language(locale("en_US"));
        assertEquals(0, Language.languageItem);
        assertEquals("Do you want to exit the game?", Language.get(Str.EXIT_GAME));

        // setLanguage saves the choice, and the next constructor keeps item 1 even though the
        // locale is en_US. The reverse case follows with ru_RU and item 0.
        en.setLanguage(1, locale("en_US"));
        new Language(locale("en_US"));
        assertEquals(1, Language.languageItem);
        new Language(locale("ru_RU")).setLanguage(0, locale("ru_RU"));
        new Language(locale("ru_RU"));
        assertEquals(0, Language.languageItem);
    }

    @Test
    public void dataSavesAndLoadsSoundAndVibration() {
        GameManager gm = new GameManager();
        Data data = new Data(gm);
        // Nothing is saved yet, so Data's load falls back to true for both flags.
        assertTrue(SoundManager.isSoundOn && SoundManager.isVibroOn);
        SoundManager.isSoundOn = false;
        SoundManager.isVibroOn = false;
        data.saveData();
        data.resetData();
        // A second Data built on the same maps reads the saved false values back; music was never
        // changed, so it stays on.
        new Data(gm);
        assertFalse(SoundManager.isSoundOn);
        assertFalse(SoundManager.isVibroOn);
        assertTrue(SoundManager.isMusicOn);
    }

    @Test
    public void playersDataSavesRestoresAndClearsProgressOnly() {
        Preferences p = prefs("pref");
        PlayersData.setBattles_vs_android_3x3(4);
        PlayersData.setWinns_for_android_3x3(3);
        PlayersData.incPlaysInternet10x10();
        PlayersData.setObo_player1("Ann");
        PlayersData.setPlayerNickName("Bob");
        PlayersData.save(p);
        // The internet count is read rather than assumed, because the counter is incremented from
        // whatever static value it already had.
        int internet = PlayersData.getBattles_internet_10x10();

        // clear zeroes the counters but leaves both names as they were, so only progress is lost.
        PlayersData.clear();
        assertEquals(0, PlayersData.getBattles_vs_android_3x3());
        assertEquals(0, PlayersData.getBattles_internet_10x10());
        assertEquals("Ann", PlayersData.getObo_player1());
        assertEquals("Bob", PlayersData.getPlayerName());

        PlayersData.restore(p);
        assertEquals(4, PlayersData.getBattles_vs_android_3x3());
        assertEquals(3, PlayersData.getWinns_for_android_3x3());
        assertEquals(internet, PlayersData.getBattles_internet_10x10());

        // A fresh store has no keys, so restore falls back to the built-in names, overwriting the
        // ones set above.
        PlayersData.restore(prefs("empty")); // nothing saved yet: the built-in names
        assertEquals("user", PlayersData.getPlayerName());
        assertEquals("Player1", PlayersData.getObo_player1());
        assertEquals("Player2", PlayersData.getObo_player2());
    }
}
