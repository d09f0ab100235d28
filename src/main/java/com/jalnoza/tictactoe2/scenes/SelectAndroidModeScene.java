/*
 * Menu where the player picks the AI difficulty and a 3x3 or 10x10 board before playing against
 * the computer. The constructor builds every button through the base class's
 * addButtonWithListener. Difficulty buttons write the choice to selectedDifficult and
 * BasicScene.difficult, while mode buttons copy selectedDifficult into
 * BatteAndroid10x10Scene.difficult and switch scene. present runs update, draws the buttons and
 * then overlays the selection marker and the profile popup. Going back plays an animation on the
 * back frame, and the scene changes only when that animation ends.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.game.EGameDifficult;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

import java.util.ArrayList;

public class SelectAndroidModeScene extends ABasicMenuScene {

/**
 * The constructor overwrites this from BatteAndroid10x10Scene.difficult, so the previous choice is
 * shown again when the menu reopens.
 */
private  EGameDifficult selectedDifficult = EGameDifficult.NORMAL;

    /**
     * True while a difficulty button is held down; drawDifficultMode hides the marker during that
     * time.
     */
    private  boolean selectionPressed = false;
    private  final TextureAtlas.AtlasRegion selectionAtlasRegion;
    /**
     * The back button is created with null textures and only supplies the touch area; this frame
     * is what gets drawn.
     */
    private AnimatedFrame aBack;

    private final Button button_profile;

    private final Button      fieldMode3x3;
    private final Button      fieldMode10x10;

    /**
     * Top-left corners of the three difficulty buttons, shared with drawDifficultMode to place the
     * marker.
     */
    private   int             button_difficult_easy_position_x;
    private   int             button_difficult_normal_position_x;
    private   int             button_difficult_hard_position_x;
    private   int             button_difficult_easy_position_y;
    private   int             button_difficult_normal_position_y;
    private   int             button_difficult_hard_position_y;

    private final   Button      aiMode_easy;
    private final   Button      aiMode_normal;
    private final   Button      aiModeHard;

    public SelectAndroidModeScene (final GameManager manager) {
        super(manager);
        gm.adsResolver.setVisibleBannerAd(false);

        buttonsArray = new ArrayList<>();
        inputMultiplexer = new InputMultiplexer();
        images.clear();
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // The back key is caught so that it reaches keyDown and runs back() instead of being
        // handled by the system.
        Gdx.input.setCatchBackKey(true);

        // Resets the ad counter and the first-battle flag every time this menu is built.
        gm.countForAds = 0;
        gm.firstBattle = false;

        selectionAtlasRegion = res.tAndroidSelected;
        selectedDifficult = BatteAndroid10x10Scene.difficult;

        IButtonListener buttonListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                back();
            }
        };

        // Invisible hit area at the top-left, sized from the first back-button frame.
        addButtonWithListener(null, null,
                0 , GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight(), buttonListener,
                 (- res.tBackButton[0].getRegionWidth()),
                res.tBackButton[0].getRegionWidth(), res.tBackButton[0].getRegionHeight() / 4,
                res.tBackButton[0].getRegionHeight());
        aBack = new AnimatedFrame(res.tBackButton);

        IButtonListener profileButtonListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                // ProfilePopup.present is drawn last in present, so the popup covers the whole
                // menu.
                shiftProfileButtonToLeft();
                ProfilePopup.openPopup(SelectAndroidModeScene.this);
            }
        };

        button_profile = addButtonWithListener(res.tProfile[0], res.tProfile[1], profileButton_pos_start, 448, profileButtonListener, 0, 0, 0, 0);
        profileButton = button_profile;
         images.add(new ABasicMenuScene.ImageLabel(res.tTickTackToeLogo, 195, 457));

        // mode buttons
        IButtonListener mode3x3Listener=new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Stores the choice in the static field that the constructor reads back the next
                // time the menu is built.
                BatteAndroid10x10Scene.difficult=selectedDifficult;
                gm.setNextLeaf(GameManager.SceneName.PLAY_VS_ANDROID_3X3, 0);
            }
        };

        IButtonListener mode10x10Listener=new IButtonListener() {
            @Override
            public void onTouchUp() {
                BatteAndroid10x10Scene.difficult=selectedDifficult;
                gm.setNextLeaf(GameManager.SceneName.PLAY_VS_ANDROID_10x10, 0);
            }
        };
        fieldMode3x3 = addButtonWithListener(res.tSelectGame3x3[0], res.tSelectGame3x3[1], 306, 300, mode3x3Listener, 0, 0, -15, -15);
        fieldMode10x10 = addButtonWithListener(res.tSelectGame10x10[0], res.tSelectGame10x10[1], 306, 160, mode10x10Listener, 0, 0, -15, -15);

        ////**** difficult buttons

        IButtonListener aiEasyListener=new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Touch down has already applied the difficulty; touch up applies it again and
                // clears selectionPressed, so the marker reappears on the new choice.
                selectionPressed = false;
                selectedDifficult = EGameDifficult.EASY;
                BasicScene.difficult = selectedDifficult;
            }

            @Override
            public void onTouchDown() {
                selectionPressed = true;
                selectedDifficult = EGameDifficult.EASY;
                BasicScene.difficult = selectedDifficult;
            }
        };

        IButtonListener aiNormalListener=new IButtonListener() {
            @Override
            public void onTouchUp() {
                selectionPressed = false;
                selectedDifficult = EGameDifficult.NORMAL;
                BasicScene.difficult = selectedDifficult;
            }

            @Override
            public void onTouchDown() {
                selectionPressed = true;
                selectedDifficult = EGameDifficult.NORMAL;
                BasicScene.difficult = selectedDifficult;
            }
        };

        IButtonListener aiHardListener=new IButtonListener() {
            @Override
            public void onTouchUp() {
                selectionPressed = false;
                selectedDifficult = EGameDifficult.HARD;
                BasicScene.difficult = selectedDifficult;
            }

            @Override
            public void onTouchDown() {
                selectionPressed = true;
                selectedDifficult = EGameDifficult.HARD;
                BasicScene.difficult = selectedDifficult;
            }
        };
        // The buttons sit 140 px apart horizontally, and hard sits 2 px higher than the other two.
        button_difficult_easy_position_x=295;
        button_difficult_normal_position_x=435;
        button_difficult_hard_position_x=575;
        button_difficult_easy_position_y=17;
        button_difficult_normal_position_y=17;
        button_difficult_hard_position_y=19;




        aiMode_easy = addButtonWithListener(res.tSelectAiModeEasy[0], res.tSelectAiModeEasy[1],
                (button_difficult_easy_position_x), button_difficult_easy_position_y, aiEasyListener, 15, -15, 0, -12);
        aiMode_normal = addButtonWithListener(res.tSelectAiModeNormal[0], res.tSelectAiModeNormal[1],
                (button_difficult_normal_position_x), button_difficult_normal_position_y, aiNormalListener, 15, -15, 0, -15);
        aiModeHard = addButtonWithListener(res.tSelectAiModeHard[0], res.tSelectAiModeHard[1],
                (button_difficult_hard_position_x), button_difficult_hard_position_y, aiHardListener, 15, -15, 0, -17);
    }

    @Override
    public void create() {

        if (!gm.isLoadCompleted) {
            gm.isLoadCompleted = true;
        }

        // When the page transition into this scene ends, the back frame starts its looping
        // animation.
        gm.setEndLeafListener(new IPageListener() {


            @Override
            public void onEndAnimation() {
                aBack.setAnimation(25, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
            }
        });
    }

    @Override
    protected void back() {
        // Does nothing while aBack is already animating, so repeated back presses start only one
        // transition; the switch to CHOOSE_MODE happens when the ping-pong animation ends.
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
    public void update( float deltaTime) {
        super.update(deltaTime);
    }

    @Override
    public void present(float deltaTime) {
        // Updates before drawing, so a change in state shows in the same frame.
        update(deltaTime);
        batch.begin();
        batch.draw(res.tBgPaper, 0, 0);
        lineLabel.present(batch, 1f);
        for (ImageLabel im : images)
            im.present(batch, 0f);

        for (int i = 0; i < buttonsArray.size(); i++) {
            buttonsArray.get(i).present(batch, deltaTime);
        }
        // Drawn after the buttons, on top of its invisible hit area.
        batch.draw(aBack.getKeyFrame(deltaTime), 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight());
        drawDifficultMode(batch);
        ProfilePopup.present(batch, deltaTime);

        batch.end();
    }

    public void drawDifficultMode(SpriteBatch batch) {
        // The marker is hidden while a difficulty button is held so it does not sit over the
        // pressed image.
        if(selectionPressed)return;

        int x = 0;
        int y = 0;
        // The marker goes 43 px right of the button corner and 45 px up (46 for easy): normal
        // lands at 478,62, hard at 618,64 and easy at 338,63. The default branch covers NORMAL and
        // any other value.
        switch (selectedDifficult) {
            case EASY:
                x=button_difficult_easy_position_x;
                y=button_difficult_easy_position_y;
                x += 43;
                y += 46;
                break;
            case HARD:
                x =button_difficult_hard_position_x;
                y=button_difficult_hard_position_y;
                x += 43;
                y += 45;
                break;
            default:
                x=button_difficult_normal_position_x;
                y=button_difficult_normal_position_y;
                x += 43;
                y += 45;
                break;
        }

        batch.draw(selectionAtlasRegion, x, y);

    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        switch (keycode) {
            // The Android back key and the Q key both start the same animated return.
            case Input.Keys.BACK:
            case Input.Keys.Q:
                back();
                return true;
        }
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

}
