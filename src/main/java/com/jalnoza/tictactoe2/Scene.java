/*
 * Defines the life cycle a game scene implements. The constructor hands subclasses the game
 * manager's resources and data. The abstract methods cover creation, per-frame update and drawing,
 * input, pause and resume, and disposal.
 */
package com.jalnoza.tictactoe2;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.tictactoe2.managers.GameManager;

public abstract class Scene {
    protected GameManager gm;
    protected Resources res;
    protected Data data;

    public Scene(GameManager gm){
        this.gm = gm;
        res = gm.getResources();
        data = gm.getData();
    }

    public abstract void create();

    public abstract InputMultiplexer getMultiplexer();

    public abstract SpriteBatch getBatch();

    public abstract void update(float delta);

    public abstract void present(float delta);

    public abstract void dispose();

    public abstract void pause();

    public abstract void resume();
}
