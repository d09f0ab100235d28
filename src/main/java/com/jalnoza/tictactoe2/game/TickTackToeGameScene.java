/*
 * Scene that plays a 10-by-10 board needing five in a row on EASY difficulty, with back and replay
 * buttons. The constructor builds the FieldSystem, makes the scene the first input processor, then
 * adds each button's adapter. touchUp converts coordinates and passes touches inside the field to
 * processTouch. Pausing and resuming both restart the board through replay.
 */
package com.jalnoza.tictactoe2.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Players.Player;
import com.jalnoza.tictactoe2.Scene;
import com.jalnoza.tictactoe2.buttons.TextButton;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.ScreenManager;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

import java.util.ArrayList;

public class TickTackToeGameScene extends Scene implements InputProcessor {
    private final ArrayList<IButton> buttonsArray = new ArrayList<IButton>();
    private boolean isPause = false;
    private final SpriteBatch batch;
    private final InputMultiplexer inputMultiplexer;
    private final GameManager gameManager;
    private final FieldSystem field;
    private AnimatedFrame aRunning;
    private TextButton button;

    public TickTackToeGameScene(GameManager gm, PlayMode mode, Player player) {
        super(gm);
        batch = new SpriteBatch();
        gameManager = gm;
        Label.LabelStyle style = new Label.LabelStyle(gm.getFont(0), new Color(1f, 0, 0, 1f));
        // Uses the rematch constructor with op_player null, so AI and same-device modes start a
        // fresh random pair.
        field = new FieldSystem(10, 5, null, 0, 0, 0, mode, player, null, null, null, style, EGameDifficult.EASY);
        batch.setProjectionMatrix(gm.getCamera().combined);
        // The scene goes first in the multiplexer; InputMultiplexer stops at the first processor
        // that returns true, so touchUp returning false lets the buttons see touches too.
        inputMultiplexer = new InputMultiplexer(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        aRunning.setAnimation(15.0f, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
        // Back button at (10, 510); on release it asks the GameManager to return to the MAIN
        // scene.
        button = new TextButton(null, null, Language.get(Str.BACK), gm.getFont(0), 0.5f, -7, 6, true, new Color(1,1,0, 1f),
                new Color(1,1,0, 1f), SoundName.CLICK, SoundName.CLICK, 10, 510, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                gameManager.setBackLeaf(GameManager.SceneName.MAIN, 0);

            }

        });
        buttonsArray.add(button);
        // Registering the adapter is what makes the button respond; deactivateButtons removes
        // these same adapters.
        inputMultiplexer.addProcessor(button.getInputAdapter());
        // Replay button at (10, 310) that restarts the board through FieldSystem.replay.
        button = new TextButton(null, null, Language.get(Str.REPLAY), gm.getFont(0), 0.5f, -7, 6, true, new Color(1,1,0, 1f),
                new Color(1,1,0, 1f), SoundName.CLICK, SoundName.CLICK, 10, 310, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                field.replay();
            }

        });
        buttonsArray.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Draws the buttons, then the field, then the current looping frame at (30, 30), all within a
     * single begin/end of the shared batch.
     */
    public void present(float deltaTime) {
        batch.begin();
        for (int i = 0; i < buttonsArray.size(); i++) {
            buttonsArray.get(i).present(batch, deltaTime);
        }
        field.present(batch, deltaTime, gameManager.getCamera());
        batch.draw(aRunning.getKeyFrame(deltaTime), 30, 30);
        batch.end();
    }

    /**
     * Converts raw coordinates through ScreenManager first. While paused it returns true, so later
     * processors do not get the touch. Otherwise it returns false, so button adapters still handle
     * the release.
     */
    public boolean touchUp(int x, int y, int p, int button) {
        x = ScreenManager.getScreenX(x);
        y = ScreenManager.getScreenY(y);
        if (isPause) return true;
        if (field.contains(x, y)) {
            field.processTouch(x, y);
        }
        return false;
    }

    public void create() {

    }

    /**
     * Pause and resume both call replay, so the game in progress is reset in either case.
     */
    public void pause() {
        field.replay();
    }

    @Override
    public void resume() {
        field.replay();
    }

    public void dispose() {
        batch.dispose();

    }

    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    /**
     * The constructor already adds these adapters, so call this only after deactivateButtons to
     * avoid registering them twice.
     */
    public void activateButtons() {
        for (int i = 0; i < buttonsArray.size(); i++) {
            inputMultiplexer.addProcessor(buttonsArray.get(i).getInputAdapter());
        }
    }

    public void deactivateButtons() {
        for (int i = 0; i < buttonsArray.size(); i++) {
            inputMultiplexer.removeProcessor(buttonsArray.get(i).getInputAdapter());
        }
    }

    @Override
    public void update(float deltaTime) {

    }

    /**
     * Only touchUp drives play; the other input callbacks report every event as unhandled.
     */
    @Override
    public boolean touchDown(int a, int b, int left, int right) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
