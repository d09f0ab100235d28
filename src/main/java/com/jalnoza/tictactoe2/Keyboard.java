/*
 * An on-screen keyboard slides up from below the screen, draws one of five key layouts and turns
 * touches into calls on an IKeyboard listener. on() and off() only set a direction flag;
 * present(), called each frame, moves the plate through update() and then moves the key rectangles
 * and labels with it. The key rectangles are built once from the Russian array and are shared by
 * every layout by index. Each layout array must therefore keep the same length and put shift,
 * backspace, space and the other special keys at the same positions. Touches are mapped through
 * ScreenManager, hit-tested only while state is true, and touchUp dispatches the key string at the
 * hit index.
 */
package com.jalnoza.tictactoe2;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe2.interfaces.IKeyboard;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.ScreenManager;

import java.util.ArrayList;

public class Keyboard extends InputAdapter {

    /**
     * The plate texture's height sets the hidden start position. The three selection textures are
     * drawn 3 units left of and below the selected key's corner.
     */
    private TextureAtlas.AtlasRegion keyboardTexture, selectionButtonTexture, selectionBackspaceTexture, selectionSpaceTexture;

    /**
     * Shift toggles RU with LARGE_RU and EN with LARGE_EN; NUMBERS_AND_SYMBOLS is reached only
     * through "123".
     */
    private enum KeyboardValue {
        RU, LARGE_RU, EN, LARGE_EN, NUMBERS_AND_SYMBOLS
    }

    private KeyboardValue keyboardValue;
    /**
     * Holds the lowercase layout that "abc" returns to. It is written only in touch123(), and
     * "abc" exists only in the layout that touch123() opens.
     */
    KeyboardValue saveKeyboardValue;


    private Label.LabelStyle style;

    /**
     * xPlate is never assigned, so the plate stays at x = 0. yPlate moves between yPlateStart,
     * fully hidden at minus the texture height, and yPlateFinish, which is 0.
     */
    private float xPlate, yPlate, yPlateStart, yPlateFinish;
    /**
     * deltaX and deltaY offset each label from its key rectangle's corner. scaleLarge applies to
     * every label except "123" and "abc", which use scaleSmall.
     */
    private float deltaX, deltaY, scaleLarge, scaleSmall;
    private boolean moveUp, moveDown;

    /**
     * contains() clears all four flags and then sets at most one, based on the kind of key hit.
     */
    private boolean drawSelectButton, drawSelectSpace, drawSelectBackSpace, drawSelectShift;
    private final boolean drawDebug = false;

    /**
     * Becomes true only when the slide up finishes and false only when the slide down finishes.
     * Touches are therefore ignored during the slide up but still hit-tested during the slide
     * down.
     */
    private boolean state = false;

    private IKeyboard listener;
    private GameManager gm;

    /**
     * Each label list is parallel by index to its string array and to rectList.
     */
    private ArrayList<Label> ruList = new ArrayList<>();
    private ArrayList<Label> ruLargeList = new ArrayList<>();
    private ArrayList<Label> enList = new ArrayList<>();
    private ArrayList<Label> enLargeList = new ArrayList<>();
    private ArrayList<Label> numbersAndSymbolsList = new ArrayList<>();

    /**
     * xyRectList keeps each key's offset from the plate, so setPositionRectList() can re-add the
     * current plate position every frame.
     */
    private ArrayList<Rectangle> rectList = new ArrayList<>();
    private ArrayList<XY> xyRectList = new ArrayList<>();

    private ShapeRenderer shapeRenderer;

    // russian
    private String[] lettersRu = {
            "й", "ц", "у", "к", "е", "н", "г", "ш", "щ", "з", "х",
            "ф", "ы", "в", "а", "п", "р", "о", "л", "д", "ж", "э",
            "shift", "я", "ч", "с", "м", "и", "т", "ь", "б", "ю",
            "backspace", "123", "!", "en_ru", "space", ".", ",", "enter"
    };

    private String[] lettersLargeRu = {
            "Й", "Ц", "У", "К", "Е", "Н", "Г", "Ш", "Щ", "З", "Х",
            "Ф", "Ы", "В", "А", "П", "Р", "О", "Л", "Д", "Ж", "Э",
            "shift", "Я", "Ч", "С", "М", "И", "Т", "Ь", "Б", "Ю",
            "backspace", "123", "!", "en_ru", "space", ".", ",", "enter"
    };

    // english
    private String[] lettersEn = {
            "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "-",
            "a", "s", "d", "f", "g", "h", "j", "k", "l", "_", "+",
            "shift", "z", "x", "c", "v", "b", "n", "m", "'", "@",
            "backspace", "123", "!", "en_ru", "space", ".", ",", "enter"
    };

    private String[] lettersLargeEn = {
            "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "-",
            "A", "S", "D", "F", "G", "H", "J", "K", "L", "_", "+",
            "shift", "Z", "X", "C", "V", "B", "N", "M", "'", "@",
            "backspace", "123", "!", "en_ru", "space", ".", ",", "enter"
    };

    // numbers and symbols
    private String[] numbersAndSymbols = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "-",
            "@", "#", "$", "%", "&", "<", ">", "?", "'", "=", "+",
            "shift", "*", "(", ")", "{", "}", ";", ":", "[", "]",
            "backspace", "abc", "!", "en_ru", "space", ".", ",", "enter"
    };

    /**
     * Index into rectList of the last key hit. touchUp() sets it to -1 before hit-testing to
     * detect a miss; touchDown and touchDragged leave it unchanged when nothing is hit.
     */
    private int index;

    public Keyboard(GameManager gm, TextureAtlas.AtlasRegion keyboardTexture, TextureAtlas.AtlasRegion selectionButtonTexture,
                    TextureAtlas.AtlasRegion selectionBackspaceTexture, TextureAtlas.AtlasRegion selectionSpaceTexture,
                    float deltaX, float deltaY, float scaleLarge, float scaleSmall, IKeyboard listener) {
        this.gm = gm;
        this.listener = listener;

        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.scaleLarge = scaleLarge;
        this.scaleSmall = scaleSmall;

        // Starting at minus the plate height places the whole plate just below y = 0, so nothing
        // is visible until on() is called.
        yPlateStart = -keyboardTexture.getRegionHeight();
        yPlate = yPlateStart;
        yPlateFinish = 0;

        // createRectangles() runs after yPlate is set, so the first rectangles are already at the
        // hidden position.
        createText();
        createRectangles();

        // Chooses the starting lowercase layout from the global language setting; any locale other
        // than RU gets EN.
        if (Language.language == Language.Locale.RU) {
            keyboardValue = KeyboardValue.RU;
        } else {
            keyboardValue = KeyboardValue.EN;
        }


        this.keyboardTexture = keyboardTexture;
        this.selectionButtonTexture = selectionButtonTexture;
        this.selectionBackspaceTexture = selectionBackspaceTexture;
        this.selectionSpaceTexture = selectionSpaceTexture;
    }

    private void createText() {
        // A single style, using the manager's font 0, is shared by every label in all five
        // layouts.
        style = new Label.LabelStyle(gm.getFont(0), new Color(34f / 256, 0.085937f, 157f / 256, 1));

        // Each label is 63 wide, centred and wrapped, which matches the key height used in
        // createRectangles().
        for (int i = 0; i < lettersRu.length; i++) {
            ruList.add(new Label(lettersRu[i], style));
            setParamText(ruList.get(i), lettersRu[i], 63, Align.center);
            ruList.get(i).setFontScale(scaleLarge);

            if (lettersRu[i].equals("123")) {
                ruList.get(i).setFontScale(scaleSmall);
            }
        }

        for (int i = 0; i < lettersLargeRu.length; i++) {
            ruLargeList.add(new Label(lettersLargeRu[i], style));
            setParamText(ruLargeList.get(i), lettersLargeRu[i], 63, Align.center);
            ruLargeList.get(i).setFontScale(scaleLarge);

            if (lettersLargeRu[i].equals("123")) {
                ruLargeList.get(i).setFontScale(scaleSmall);
            }
        }

        for (int i = 0; i < lettersEn.length; i++) {
            enList.add(new Label(lettersEn[i], style));
            setParamText(enList.get(i), lettersEn[i], 63, Align.center);
            enList.get(i).setFontScale(scaleLarge);

            if (lettersEn[i].equals("123")) {
                enList.get(i).setFontScale(scaleSmall);
            }
        }

        for (int i = 0; i < lettersLargeEn.length; i++) {
            enLargeList.add(new Label(lettersLargeEn[i], style));
            setParamText(enLargeList.get(i), lettersLargeEn[i], 63, Align.center);
            enLargeList.get(i).setFontScale(scaleLarge);

            if (lettersLargeEn[i].equals("123")) {
                enLargeList.get(i).setFontScale(scaleSmall);
            }
        }

        for (int i = 0; i < numbersAndSymbols.length; i++) {
            numbersAndSymbolsList.add(new Label(numbersAndSymbols[i], style));
            setParamText(numbersAndSymbolsList.get(i), numbersAndSymbols[i], 63, Align.center);
            numbersAndSymbolsList.get(i).setFontScale(scaleLarge);

            if (numbersAndSymbols[i].equals("abc")) {
                numbersAndSymbolsList.get(i).setFontScale(scaleSmall);
            }
        }
    }

    private void setParamText(Label label, String t, float w, int align) {
        label.setAlignment(align);
        label.setWidth(w);
        label.setWrap(true);
        label.setText(t);
    }

    // lays out the keys in rows of eleven, starting from the top row
    private void createRectangles() {
        // This local deltaX shadows the field; half of it, 7, is the left margin of each row.
        final float deltaX = 14;
        float spaceWidth = 450.f;
        // Trace: keys 0–10 sit at y = 235, 11–21 at y = 160, 22–32 at y = 85 and 33–39 at y = 10.
        // Within a row a normal key steps 93 in x (63 + 15 + 15) while its rectangle is only 78
        // wide, so keys never overlap.
        float x = deltaX / 2, y = 235;
        int countX = 0;

        for (int i = 0; i < lettersRu.length; i++) {
            // Space is index 36, the fourth key in the last row: x = 7 + 3 × 93 = 286, width 450.
            // The key after it starts at 286 + 465 = 751.
            if (lettersRu[i].equals("space")) {
                rectList.add(new Rectangle(xPlate + x, yPlate + y, spaceWidth, 63));
                xyRectList.add(new XY(x, y));
                x += spaceWidth + 15;
            } else {
                rectList.add(new Rectangle(xPlate + x, yPlate + y, 78, 63));
                xyRectList.add(new XY(x, y));
                x += 63 + 15 + 15;
            }

            // countX reaches 10 when the eleventh key of a row has been placed; the next key then
            // starts a new row 75 lower (63 + 12).
            if (countX == 10) {
                x = deltaX / 2;
                y -= 63 + 12;
                countX = 0;
            } else {
                countX++;
            }
        }
    }

    /**
     * Runs every frame while the plate moves. It repositions every rectangle and all five label
     * sets, so a layout switch mid-slide still shows labels in the right place.
     */
    private void setPositionRectList() {
        for (int i = 0; i < rectList.size(); i++) {
            rectList.get(i).setPosition(xPlate + xyRectList.get(i).getX(), yPlate + xyRectList.get(i).getY());
            ruList.get(i).setPosition(rectList.get(i).getX() + deltaX, rectList.get(i).getY() + deltaY);
            ruLargeList.get(i).setPosition(rectList.get(i).getX() + deltaX, rectList.get(i).getY() + deltaY);
            enList.get(i).setPosition(rectList.get(i).getX() + deltaX, rectList.get(i).getY() + deltaY);
            enLargeList.get(i).setPosition(rectList.get(i).getX() + deltaX, rectList.get(i).getY() + deltaY);
            numbersAndSymbolsList.get(i).setPosition(rectList.get(i).getX() + deltaX, rectList.get(i).getY() + deltaY);
        }
    }

    /**
     * Both updates are called, but on() and off() always leave at most one direction flag set.
     */
    public void update(float delta) {
        moveUpUpdate(delta);
        moveDownUpdate(delta);
    }

    private void moveUpUpdate(float delta) {
        if (moveUp) {
            // The plate moves 2000 units per second. Passing the finish clamps it, stops the
            // motion, fires listener.on() once and enables touch handling.
            if ((yPlate += delta * 2000) > yPlateFinish) {
                yPlate = yPlateFinish;
                moveUp = false;
                listener.on();
                state = true;
            }
            // Repositioning happens after the clamp, so the final frame lands exactly on the end
            // position.
            setPositionRectList();
        }
    }

    private void moveDownUpdate(float delta) {
        if (moveDown) {
            // The slide down mirrors the slide up, but it fires no listener call on arrival;
            // listener.off() has already fired in off().
            if ((yPlate -= delta * 2000) < yPlateStart) {
                yPlate = yPlateStart;
                moveDown = false;
                state = false;
            }
            setPositionRectList();
        }
    }

    // render
    public void present(SpriteBatch batch, float delta, Camera camera) {
        // The animation advances only through this call, so the plate stops moving whenever
        // present() is not called.
        if (state || moveUp || moveDown) {
            update(delta);

            batch.draw(keyboardTexture, xPlate, yPlate);

            switch (keyboardValue) {
                case RU:
                    drawRuLetters(batch, delta);
                    break;
                case LARGE_RU:
                    drawRuLargeLetters(batch, delta);
                    break;
                case EN:
                    drawEnLetters(batch, delta);
                    break;
                case LARGE_EN:
                    drawEnLargeLetters(batch, delta);
                    break;
                case NUMBERS_AND_SYMBOLS:
                    drawNumbersAndSymbols(batch, delta);
                    break;
            }

            if (drawSelectButton) {
                // index is valid here because each flag is set in contains() together with index.
                // Shift uses the plain button highlight.
                batch.draw(selectionButtonTexture, rectList.get(index).getX() - 3, rectList.get(index).getY() - 3);
            }
            if (drawSelectBackSpace) {
                batch.draw(selectionBackspaceTexture, rectList.get(index).getX() - 3, rectList.get(index).getY() - 3);
            }
            if (drawSelectSpace) {
                batch.draw(selectionSpaceTexture, rectList.get(index).getX() - 3, rectList.get(index).getY() - 3);
            }
            if (drawSelectShift) {
                batch.draw(selectionButtonTexture, rectList.get(index).getX() - 3, rectList.get(index).getY() - 3);
            }
        }
    }

    private void drawRuLetters(SpriteBatch batch, float delta) {
        for (int i = 0; i < lettersRu.length; i++) {
            // Keys named in isKeyWithoutLabel() get no label drawn over the plate. "123", "abc" and "!" are
            // still drawn as labels.
            if (!isKeyWithoutLabel(lettersRu[i])) {
                ruList.get(i).draw(batch, 1);
            }
        }
    }

    private void drawRuLargeLetters(SpriteBatch batch, float delta) {
        for (int i = 0; i < lettersLargeRu.length; i++) {
            if (!isKeyWithoutLabel(lettersLargeRu[i])) {
                ruLargeList.get(i).draw(batch, 1);
            }
        }
    }

    private void drawEnLetters(SpriteBatch batch, float delta) {
        for (int i = 0; i < lettersEn.length; i++) {
            if (!isKeyWithoutLabel(lettersEn[i])) {
                enList.get(i).draw(batch, 1);
            }
        }
    }

    private void drawEnLargeLetters(SpriteBatch batch, float delta) {
        for (int i = 0; i < lettersLargeEn.length; i++) {
            if (!isKeyWithoutLabel(lettersLargeEn[i])) {
                enLargeList.get(i).draw(batch, 1);
            }
        }
    }

    private void drawNumbersAndSymbols(SpriteBatch batch, float delta) {
        for (int i = 0; i < numbersAndSymbols.length; i++) {
            if (!isKeyWithoutLabel(numbersAndSymbols[i])) {
                numbersAndSymbolsList.get(i).draw(batch, 1);
            }
        }
    }

    /**
     * Calling on() during a slide down reverses it from the current position; listener.on() fires
     * only when the top is reached.
     */
    public void on() {
        moveUp = true;
        moveDown = false;
    }

    /**
     * The listener is told about closing right away, before the slide down begins.
     */
    public void off() {
        listener.off();
        moveUp = false;
        moveDown = true;
    }

    public boolean getState() {
        return state;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        if (!state)
            return false;

        contains(screenX, screenY);
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        if (!state)
            return false;

        contains(screenX, screenY);
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        if (!state)
            return false;

        // Reset so that a release outside every key leaves index at -1 and is passed on instead of
        // typing the key from the earlier press.
        index = -1;

        contains(screenX, screenY);

        if (index != -1) {
            switch (keyboardValue) {
                case RU:
                    touchUpButtonKeyboard(lettersRu);
                    break;
                case LARGE_RU:
                    touchUpButtonKeyboard(lettersLargeRu);
                    break;
                case EN:
                    touchUpButtonKeyboard(lettersEn);
                    break;
                case LARGE_EN:
                    touchUpButtonKeyboard(lettersLargeEn);
                    break;
                case NUMBERS_AND_SYMBOLS:
                    touchUpButtonKeyboard(numbersAndSymbols);
                    break;
            }
            // Returning true consumes the release only when a key was hit.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every key press plays the listener's sound, including layout switches.
     */
    private void touchUpButtonKeyboard(String[] letters) {
        listener.playSound();

        drawSelectButton = false;
        drawSelectSpace = false;
        drawSelectBackSpace = false;
        // In RU or EN the shift highlight is kept. Pressing shift there leaves it lit after the
        // switch to LARGE_*, marking capitals as active until the next key press in that layout
        // clears it.
        if (keyboardValue == KeyboardValue.LARGE_RU || keyboardValue == KeyboardValue.LARGE_EN || keyboardValue == KeyboardValue.NUMBERS_AND_SYMBOLS)
            drawSelectShift = false;

        if (letters[index].equals("shift")) {
            touchShift();
        } else if (letters[index].equals("en_ru")) {
            touchEnRu();
        } else if (letters[index].equals("123")) {
            touch123();
        } else if (letters[index].equals("abc")) {
            touchABC();
        } else {
            if (letters[index].equals("enter")) {
                listener.touchEnter();
            } else if (letters[index].equals("backspace")) {
                listener.touchBackspace();
            } else if (letters[index].equals("space")) {
                listener.touchSpace();
            } else {
                // Every other key string is passed on as typed text, including "!", "." and ",".
                // Capitals last for one letter: a LARGE_* layout drops back to lowercase after it,
                // while the numbers layout stays.
                listener.touchLetter(letters[index]);

                if (keyboardValue == KeyboardValue.LARGE_RU) {
                    keyboardValue = KeyboardValue.RU;
                } else if (keyboardValue == KeyboardValue.LARGE_EN) {
                    keyboardValue = KeyboardValue.EN;
                }
            }
        }
    }

    /**
     * Does nothing in NUMBERS_AND_SYMBOLS.
     */
    private void touchShift() {
        if (keyboardValue == KeyboardValue.RU) {
            keyboardValue = KeyboardValue.LARGE_RU;
        } else if (keyboardValue == KeyboardValue.LARGE_RU) {
            keyboardValue = KeyboardValue.RU;
        } else if (keyboardValue == KeyboardValue.EN) {
            keyboardValue = KeyboardValue.LARGE_EN;
        } else if (keyboardValue == KeyboardValue.LARGE_EN) {
            keyboardValue = KeyboardValue.EN;
        }
    }

    /**
     * Switches the language and always lands on lowercase, even from a capital layout.
     */
    private void touchEnRu() {
        if (keyboardValue == KeyboardValue.LARGE_RU || keyboardValue == KeyboardValue.RU) {
            keyboardValue = KeyboardValue.EN;
        } else if (keyboardValue == KeyboardValue.LARGE_EN || keyboardValue == KeyboardValue.EN) {
            keyboardValue = KeyboardValue.RU;
        }
    }

    /**
     * Capitals are dropped before saving, so "abc" always returns to a lowercase layout.
     */
    private void touch123() {
        if (keyboardValue == KeyboardValue.LARGE_RU) {
            keyboardValue = KeyboardValue.RU;
        } else if (keyboardValue == KeyboardValue.LARGE_EN) {
            keyboardValue = KeyboardValue.EN;
        }

        saveKeyboardValue = keyboardValue;
        keyboardValue = KeyboardValue.NUMBERS_AND_SYMBOLS;
    }

    private void touchABC() {
        keyboardValue = saveKeyboardValue;
    }

    /**
     * The kind of key is read from lettersRu even when another layout is shown; this works only
     * because all arrays put the special keys at the same indices. The first rectangle that
     * contains the point wins.
     */
    private void contains(float x, float y) {
        drawSelectButton = false;
        drawSelectSpace = false;
        drawSelectBackSpace = false;
        drawSelectShift = false;

        for (int i = 0; i < rectList.size(); i++) {
            if (rectList.get(i).contains(x, y)) {
                if (lettersRu[i].equals("space"))
                    drawSelectSpace = true;
                else if (lettersRu[i].equals("backspace"))
                    drawSelectBackSpace = true;
                else if (lettersRu[i].equals("shift"))
                    drawSelectShift = true;
                else
                    drawSelectButton = true;
                index = i;
                break;
            }
        }
    }

    /**
     * Lists the keys that are drawn without a label.
     */
    private boolean isKeyWithoutLabel(String s) {
        return s.equals("shift") || s.equals("backspace") || s.equals("en_ru") || s.equals("space") || s.equals("enter");
    }
}
