/*
 * Loads the UI and chat strings for English or Russian from an internal JSON file and publishes
 * them through static fields and the static get lookup. The constructor picks the language from a
 * saved preference index or, when none is saved, from the platform locale string. Either path ends
 * in setStrings, which re-parses lang/<path>.json and rebuilds every list and the map. Because the
 * results live in statics, get and the CHAT lists reflect whichever Language instance last loaded
 * strings, and get needs the constructor to have run first.
 */
package com.jalnoza.tictactoe2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IPlatformResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    /**
     * -1 means no index has been saved yet; otherwise it mirrors the integer stored under
     * languageSaveItem.
     */
    private int languageSaveItem = -1;
    private String strTranslate = "";
    private String path = "en";
    /**
     * Parsed root of the current language file; readTranslate reads top-level keys from it.
     */
    private JsonValue mapJson = null;
    public static ArrayList<String> CHAT0;
    public static ArrayList<String> CHAT1;
    public static ArrayList<String> CHAT2;
    public static ArrayList<String> CHAT3;
    public static ArrayList<String> CHAT4;
    public static ArrayList<String> CHAT5;
    public static ArrayList<String> CHAT6;
    public static ArrayList<String> CHAT7;
    /**
     * Holds CHAT0 through CHAT7 in that order, so position n is group CHATn.
     */
    public static ArrayList<ArrayList<String>> CHAT_LIST;
    private static Map<Str, String> strs;
    public static Locale language = Locale.EN;
    public static int languageItem = 0;
    public static String SHOW_INCOMING = "";
    /**
     * Key counts per chat group: for example 9 here yields keys CHAT0_0 through CHAT0_8.
     */
    private final int COUNT_CHAT_0 = 9;
    private final int COUNT_CHAT_1 = 7;
    private final int COUNT_CHAT_2 = 3;
    private final int COUNT_CHAT_3 = 8;
    private final int COUNT_CHAT_4 = 7;
    private final int COUNT_CHAT_5 = 6;
    private final int COUNT_CHAT_6 = 9;
    private final int COUNT_CHAT_7 = 6;
    private Preferences prefLanguage;

    public Language(IPlatformResolver pIPlatformResolver) {
        prefLanguage = Gdx.app.getPreferences("prefLanguage");
        languageSaveItem = prefLanguage.getInteger("languageSaveItem", -1);

        strs = new HashMap<>();
        // A saved choice wins; the locale path writes no preference, so the device locale keeps
        // deciding until an index is set through setLanguage(int).
        if (languageSaveItem != -1) {
            setLanguage(languageSaveItem, pIPlatformResolver);
        } else {
            setLanguage(pIPlatformResolver.getLanguage());
        }
    }

    public void setLanguage(int languageItem, IPlatformResolver pIPlatformResolver) {
        // Only 1 selects Russian; 0 and any other value fall back to English.
        switch (languageItem) {
            case 0:
                Language.language = Locale.EN;
                path = "en";
                Language.languageItem = 0;
                pIPlatformResolver.setLanguage("en", "");
                break;
            case 1:
                Language.language = Locale.RU;
                path = "ru";
                Language.languageItem = 1;
                pIPlatformResolver.setLanguage("ru", "");
                break;
            default:
                Language.language = Locale.EN;
                path = "en";
                Language.languageItem = 0;
                pIPlatformResolver.setLanguage("en", "");
                break;
        }
        setStrings();

        // The comparison uses the parameter, not the static field, so an index like 5 applies
        // English yet is saved as 5; saving only on change avoids a flush on every call.
        if (languageSaveItem != languageItem) {
            languageSaveItem = languageItem;
            saveData();
        }
    }

    public void setLanguage(String str) {
        // Case-sensitive substring check: "ru_RU" or "be_RU" select Russian, while "en_US" or
        // "fr_FR" select English.
        if (str.indexOf("ru") == -1 && str.indexOf("RU") == -1) {
            language = Locale.EN;
            path = "en";
            languageItem = 0;
        } else {
            language = Locale.RU;
            path = "ru";
            languageItem = 1;
        }
        setStrings();
    }

    public void setStrings() {
        // A read or parse failure is swallowed and mapJson keeps its previous value.
        try {
            final FileHandle handle = Gdx.files.internal("lang/" + path + ".json");
            strTranslate = handle.readString("UTF-8");

            mapJson = new JsonReader().parse(strTranslate);
        } catch (Exception e) {
        }

        // Fresh lists replace the old ones instead of being cleared, so references held elsewhere
        // keep the previous language's text.
        CHAT0 = new ArrayList<>();
        CHAT1 = new ArrayList<>();
        CHAT2 = new ArrayList<>();
        CHAT3 = new ArrayList<>();
        CHAT4 = new ArrayList<>();
        CHAT5 = new ArrayList<>();
        CHAT6 = new ArrayList<>();
        CHAT7 = new ArrayList<>();
        CHAT_LIST = new ArrayList<>();

        for (int i = 0; i < COUNT_CHAT_0; i++)
            CHAT0.add(readTranslate("", "CHAT0_" + i));
        for (int i = 0; i < COUNT_CHAT_1; i++)
            CHAT1.add(readTranslate("", "CHAT1_" + i));
        for (int i = 0; i < COUNT_CHAT_2; i++)
            CHAT2.add(readTranslate("", "CHAT2_" + i));
        for (int i = 0; i < COUNT_CHAT_3; i++)
            CHAT3.add(readTranslate("", "CHAT3_" + i));
        for (int i = 0; i < COUNT_CHAT_4; i++)
            CHAT4.add(readTranslate("", "CHAT4_" + i));
        for (int i = 0; i < COUNT_CHAT_5; i++)
            CHAT5.add(readTranslate("", "CHAT5_" + i));
        for (int i = 0; i < COUNT_CHAT_6; i++)
            CHAT6.add(readTranslate("", "CHAT6_" + i));
        for (int i = 0; i < COUNT_CHAT_7; i++)
            CHAT7.add(readTranslate("", "CHAT7_" + i));

        CHAT_LIST.add(CHAT0);
        CHAT_LIST.add(CHAT1);
        CHAT_LIST.add(CHAT2);
        CHAT_LIST.add(CHAT3);
        CHAT_LIST.add(CHAT4);
        CHAT_LIST.add(CHAT5);
        CHAT_LIST.add(CHAT6);
        CHAT_LIST.add(CHAT7);

        SHOW_INCOMING = readTranslate("", "SHOW_INCOMING");

        // Each Str constant's name is used as its JSON key.
        for (Str str : Str.values())
            strs.put(str, readTranslate("", str.toString()));
    }

    public String readTranslate(String str, String name) {
        // Looks up name as a top-level key of the parsed file.
        return mapJson.getString(name);
    }

    public static String get(Str str) {
        return strs.get(str);
    }

    public void saveData() {
        prefLanguage.putInteger("languageSaveItem", languageSaveItem);
        prefLanguage.flush();
    }

    /**
     * Only EN and RU are assigned by this class.
     */
    public enum Locale {
        EN, RU, DE, IT, FR, ES, PT, JA, KO, ZH_TW, ZH_CN
    }
}
