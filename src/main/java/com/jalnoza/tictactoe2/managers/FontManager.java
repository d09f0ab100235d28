package com.jalnoza.tictactoe2.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.HashMap;

/**
 * Builds the UI font from a TrueType file in fonts/ and keeps it by style. Callers scale it per
 * widget, so it is made large and linearly filtered.
 */
public class FontManager {
    private static final int SIZE = 40;
    private HashMap<Integer, BitmapFont> fonts = new HashMap<>();

    public FontManager() {
    }

    /**
     * The one generated font serves style 0; Latin, Cyrillic, digits and punctuation.
     */
    public void generateFont(String fileName, int n) {
        StringBuilder chars = new StringBuilder(FreeTypeFontGenerator.DEFAULT_CHARS + "Ёё№«»—…");
        for (char c = 'А'; c <= 'я'; c++) chars.append(c);

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + fileName));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = SIZE;
        parameter.characters = chars.toString();
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        fonts.put(0, generator.generateFont(parameter));
        generator.dispose();
    }

    public BitmapFont getFont(int fontStyle) {
        return fonts.get(fontStyle);
    }
}
