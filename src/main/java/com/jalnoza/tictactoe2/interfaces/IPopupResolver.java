package com.jalnoza.tictactoe2.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Popup controller: it opens with any number of Object arguments, closes, draws through a
 * SpriteBatch and reports its boolean state.
 */
public interface IPopupResolver {

    void openPopup(Object... params);
    void closePopup();
    void present(SpriteBatch sb, float parentAlpha);
    boolean getState();

    void changeScene();
    void quitPopup();
}
