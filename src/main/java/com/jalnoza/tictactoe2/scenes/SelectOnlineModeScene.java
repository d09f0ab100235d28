/*
 * Menu scene where the player picks the board size for an online game and then moves on to the
 * online-mode scene. The constructor hides the banner ad, installs a fresh input multiplexer with
 * this scene as its only processor, and registers four buttons (back, profile, 3x3 and 10x10)
 * through addButtonWithListener. Each field button stores a mode value in gm.selectedGameMode
 * before calling gm.setNextLeaf. The back button, the Android back key and Q all go through
 * back(), which plays the back-arrow animation and switches to the choose-mode scene only when
 * that animation ends. create() starts the looping back-arrow animation once the page transition
 * has finished.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

import java.util.ArrayList;

public class SelectOnlineModeScene extends ABasicMenuScene {
    /**
     * Back-arrow animation. It is drawn by present() because the back button itself is registered
     * with null textures.
     */
    private AnimatedFrame aBack;

    private final TextureAtlas.AtlasRegion selectionAtlasRegion;

    // buttons
    private final Button button_profile;
    /**
     * Board-size buttons. The 3x3 button sits above the 10x10 button, and both are at the same x.
     */
    private final Button fieldMode3x3, fieldMode10x10;

    public SelectOnlineModeScene(final GameManager gm) {
        super(gm);
        // No banner ad is shown on this scene.
        gm.adsResolver.setVisibleBannerAd(false);

        buttonsArray = new ArrayList<>();

        inputMultiplexer = new InputMultiplexer();
        // Clearing images before the logo is added means only this scene's logo label is drawn by
        // the image loop in present().
        images.clear();
        inputMultiplexer.addProcessor(this);

        // Makes the multiplexer the global input processor so this scene gets input.
        // setCatchBackKey(true) stops the Android back key from leaving the app, so keyDown can
        // handle it.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
        selectionAtlasRegion = res.tAndroidSelected;

        IButtonListener buttonBackListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                back();
            }
        };
        // Invisible back button with null textures, placed at x 0 and at the same y where
        // present() draws the arrow. The last four arguments come from the first arrow frame: for
        // an 80x60 region they are -80, 80, 15 and 60.
        addButtonWithListener(null, null, 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight(), buttonBackListener,
                -res.tBackButton[0].getRegionWidth(), res.tBackButton[0].getRegionWidth(), res.tBackButton[0].getRegionHeight() / 4, res.tBackButton[0].getRegionHeight());
        // The arrow frames come from res.tBackButton. The size of frame 0 positions both the
        // button and the drawn arrow.
        aBack = new AnimatedFrame(res.tBackButton);

        IButtonListener buttonProfileListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Shifts the profile button first, then opens the popup with this scene as its
                // owner.
                shiftProfileButtonToLeft();
                ProfilePopup.openPopup(SelectOnlineModeScene.this);
            }
        };
        // The profile button starts at x profileButton_pos_start, y 448, with all four trailing
        // arguments 0. The inherited profileButton field refers to the same object.
        button_profile = addButtonWithListener(res.tProfile[0], res.tProfile[1], profileButton_pos_start, 448, buttonProfileListener,
                0, 0, 0, 0);
        profileButton = button_profile;

        images.add(new ImageLabel(res.tTickTackToeLogo, 208, 458));

        IButtonListener listenerField3x3 = new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Mode value 1 picks the 3x3 board here and 2 picks the 10x10 board below. Both
                // listeners then move to ONLINE_MODE with the same second argument 0.
                gm.selectedGameMode.setGameModeValue(1, "selectField3x3 button");
                gm.setNextLeaf(GameManager.SceneName.ONLINE_MODE, 0);
            }
        };

        IButtonListener listenerField10x10 = new IButtonListener() {
            @Override
            public void onTouchUp() {
                gm.selectedGameMode.setGameModeValue(2, "selectField10x10 button");
                gm.setNextLeaf(GameManager.SceneName.ONLINE_MODE, 0);
            }
        };

        // Both field buttons use x 306: 3x3 at y 260 and 10x10 at y 115, each with trailing
        // arguments 0, 0, -15, -15.
        fieldMode3x3 = addButtonWithListener(res.tSelectGame3x3[0], res.tSelectGame3x3[1], 306, 260, listenerField3x3,
                0, 0, -15, -15);
        fieldMode10x10 = addButtonWithListener(res.tSelectGame10x10[0], res.tSelectGame10x10[1], 306, 115, listenerField10x10,
                0, 0, -15, -15);
    }

    @Override
    public void create() {
        // The load flag only goes from false to true here; if it is already true nothing changes.
        if (!gm.isLoadCompleted) {
            gm.isLoadCompleted = true;
        }

        // Runs when the page transition ends. It starts the back arrow looping with no end
        // listener, so the loop keeps going while the scene is shown.
        gm.setEndLeafListener(new IPageListener() {
            @Override
            public void onEndAnimation() {
                aBack.setAnimation(25, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
            }
        });
    }

    @Override
    protected void back() {
        // Does nothing while aBack reports a running animation. Otherwise it plays a PINGPONG run
        // with arguments 2 and the last frame index. The scene changes to CHOOSE_MODE only inside
        // the end listener, so the switch waits for the animation to finish.
        if (!aBack.isAnimation()) {
            aBack.setAnimation(35, AnimatedFrame.AnimationMode.PINGPONG, 2, res.tBackButton.length - 1, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    gm.setBackLeaf(GameManager.SceneName.CHOOSE_MODE, 0);
                }
            });
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    @Override
    public void present(float delta) {
        // present() calls update itself before drawing, so state advances once per rendered frame.
        update(delta);

        // Later draws appear on top, so the profile popup is drawn last, above the buttons and the
        // arrow.
        batch.begin();
        batch.draw(res.tBgPaper, 0, 0);

        lineLabel.present(batch, 1.0f);
        for (ImageLabel imageLabel : images) {
            imageLabel.present(batch, 0);
        }

        // Every registered button is drawn, including the invisible back button.
        for (int i = 0; i < buttonsArray.size(); i++) {
            IButton button = buttonsArray.get(i);
            button.present(batch, delta);
        }

        // The arrow advances by delta and is drawn where the invisible back button sits.
        batch.draw(aBack.getKeyFrame(delta), 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight());

        ProfilePopup.present(batch, delta);
        batch.end();
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Returns false, leaving the touch-up event unhandled at the scene level.
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // The back key and Q both trigger back() and are reported as handled. Any other key
        // returns false.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            back();
            return true;
        }
        return false;
    }
}
