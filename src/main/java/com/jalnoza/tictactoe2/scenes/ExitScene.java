/*
 * Quits the application: create registers a listener that calls Gdx.app.exit once the page-turn
 * animation into this scene ends. Update and drawing do nothing, and getBatch and getMultiplexer
 * return null, so this scene has nothing to draw or route input to.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.tictactoe2.Scene;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.managers.GameManager;

public class ExitScene extends Scene {

    public ExitScene(GameManager gm) {
        super(gm);
    }

    @Override
    public void create() {
        gm.setEndLeafListener(new IPageListener() {
            @Override
            public void onEndAnimation () {
                Gdx.app.exit();
            }
        });
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void present(float delta) {

    }

    @Override
    public SpriteBatch getBatch() {
        return null;
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
