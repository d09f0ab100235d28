/*
 * A Button subclass that keeps its two ProAtlasRegion images and draws them itself through
 * ProAtlasRegion.draw at getX and getY. The pressed image is chosen when getState or getStateShow
 * is true. Everything else is inherited from Button.
 */
package com.jalnoza.tictactoe2.buttons;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.tictactoe2.ProAtlasRegion;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;

public class ProButton extends Button {

    private ProAtlasRegion button_0, button_1;

    public ProButton(ProAtlasRegion button_0, ProAtlasRegion button_1, SoundName sound1, SoundName sound2, float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {
        super(button_0, button_1, sound1, sound2, posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B, listener);
        // Stored here with their ProAtlasRegion type so present can call their own draw method
        // instead of SpriteBatch.draw.
        this.button_0 = button_0;
        this.button_1 = button_1;
    }

    @Override
    public void present(SpriteBatch spriteBatch, float delta) {
        // A missing image for the chosen state means nothing is drawn that frame; there is no
        // fallback to the other image.
        if (getState() || getStateShow()) {
            if (button_1 != null) button_1.draw(spriteBatch, getX(), getY());
        } else {
            if (button_0 != null) button_0.draw(spriteBatch, getX(), getY());
        }
    }
}
