/*
 * Builds and runs the main menu: an "our games" link, play, profile, settings and a collapsible
 * group of sound, vibration and language buttons, drawn each frame over a paper background with a
 * logo and two big marks. The sound, vibration and language buttons start collapsed at the
 * settings button's height and out of both the draw list and the input chain; the settings button
 * slides them out or back with a ButtonMovieBoundle that update advances. The language flag only
 * changes the local current_language, and changeLanguageIfNeed commits it to Language when play,
 * settings or profile is pressed or any key goes down. The back key and Q open an exit popup that
 * asks before leaving.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.Urls;
import com.jalnoza.tictactoe2.buttons.ButtonMovieBoundle;
import com.jalnoza.tictactoe2.buttons.RadioButton;
import com.jalnoza.tictactoe2.buttons.TextButton;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.managers.SoundManager;
import com.jalnoza.tictactoe2.popups.ExitPopup;
import com.jalnoza.tictactoe2.popups.ProfilePopup;

import java.util.ArrayList;

public class MainScene extends ABasicMenuScene {
    /**
     * Decorative labels drawn in present with a fixed 0 delta, so they never animate and take no
     * input.
     */
    private final ArrayList<ImageLabel> images = new ArrayList<>();
    private boolean isExit = false;
    private ButtonMovieBoundle playButtonsMoveBoundle = null, settingsButtonMoveBoundle = null;

    final int[] pos_button_Achivments_position = new int[]{639, 32};
    final int[] pos_button_LeaderBoard_position = new int[]{749, 31};
    final int[] pos_button_SignIn_position = new int[]{362, 10};

    final int[] pos_languageButton = new int[]{33, 372};

    final String ruOurGames = "Наши\nигры";
    final String enOurGames = "Our\ngames";
    /**
     * Set on the language button's touch down and cleared on touch up; while set, drawLanguageFlag
     * draws the flag shrunk to 80 percent so it looks pressed.
     */
    private boolean isLanguageFlagButtonPressed;

    private final int leaderboard_x, achievements_x;

    /**
     * Both are set true in the constructor and cleared by hideOfAllMenus before it returns;
     * shiftButtonsSetting flips settingsButtonsIsVisible on each accepted press.
     */
    private boolean playServicesButtonsIsVisible, settingsButtonsIsVisible;

    /**
     * Language picked on this screen, 0 or 1. It can differ from Language.languageItem until
     * changeLanguageIfNeed copies it across.
     */
    private int current_language;
    TextButton ourGames;

    private final IButton buttonSound, buttonLanguage, buttonVibro, buttonSettings;

    /**
     * The y values at index 1 of these three arrays are where the sub-buttons land when the
     * settings group opens; they match the y coordinates used when the buttons are built (151,
     * 372, 264).
     */
    final int[] pos_button_sound = new int[]{33, 151};

    final int[] pos_language_button = new int[]{33, 372};

    final int[] pos_button_vibro = new int[]{31, 264};
    protected ExitPopup mExitPopup;

    public MainScene(GameManager gm) {
        super(gm);
        // Android puts leaderboard and achievements at 749 and 639; every other platform uses 375
        // and 525.
        leaderboard_x = GameManager.TARGET_PLATFORM == GameManager.PlatformName.ANDROID ? 749 : 375;
        achievements_x = GameManager.TARGET_PLATFORM == GameManager.PlatformName.ANDROID ? 639 : 525;

        playServicesButtonsIsVisible = true;
        settingsButtonsIsVisible = true;

        gm.adsResolver.setVisibleBannerAd(false);
        gm.mAdsManager.firstLoadAds();

        // The scene goes into the multiplexer before any button so its keyDown sees the back key
        // first; its touch handlers return false, so taps still reach the button adapters added
        // later.
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Stops the Android back key from closing the app, so keyDown can show the exit popup
        // instead.
        Gdx.input.setCatchBackKey(true);

        gm.getLanguage();
        // Starts the local choice from the active language, so changeLanguageIfNeed does nothing
        // until the flag is pressed.
        current_language = Language.languageItem;

        // Both colour arguments are the same, so the label keeps one colour whether pressed or
        // not.
        ourGames = new TextButton(res.tBtnOurGames[0], res.tBtnOurGames[1], Language.get(Str.OUR_GAMES),
                gm.getFont(0), 0.47f, 32, 9, false,
                new Color(0.1328125f, 0.085937f, 0.61328125f, 1f),
                new Color(0.1328125f, 0.085937f, 0.61328125f, 1f),
                SoundName.CLICK, SoundName.CLICK, 806, 20, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // The link opens only when getNetworkState(true) reports a connection; otherwise
                // the tap does nothing.
                if (gm.platformResolver.getNetworkState(true))
                    gm.platformResolver.openUrl(Urls.ABOUT_URL);
            }
        });
        // This button is built directly, not through a helper, so it must be added to the draw
        // list and the input chain by hand.
        buttonsArray.add(ourGames);
        inputMultiplexer.addProcessor(ourGames.getInputAdapter());

        addButtonWithListener(res.tBtnPlayNew[0], res.tBtnPlayNew[1], 432, 164, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Commits any pending language before leaving, so the mode selection scene opens
                // in the chosen language.
                changeLanguageIfNeed();
                gm.setNextLeaf(GameManager.SceneName.CHOOSE_MODE, 0);
            }
        }, 0, 0, -12, 2);

        IButtonListener settingsListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Removes the input adapters of every button now in buttonsArray before the group
                // moves, so taps during the slide are ignored. It runs before shiftButtonsSetting,
                // so sub-buttons inserted by an opening slide get no adapter here.
                deactivateButtons();
                shiftButtonsSetting();
                changeLanguageIfNeed();
            }
        };

        IButtonListener profileListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                shiftProfileButtonToLeft();
                changeLanguageIfNeed();
                // A new profile popup is built on each press, so it always reflects the language
                // just committed above.
                ProfilePopup = new ProfilePopup(gm);
                ProfilePopup.openPopup(MainScene.this);
            }
        };

        profileButton = addButtonWithListener(res.tProfile[0], res.tProfile[1], profileButton_pos_start, 448, profileListener, 0, 0, 0, 0);

        IButtonListener soundListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                soundOnOff();
            }
        };

        // The last argument is the inverse of isSoundOn, so the button starts in its off look when
        // sound is off; vibration below follows the same rule.
        buttonSound = addRadioButtonWithListener(res.tSoundOn, res.tSoundOff, 33, 151, soundListener, 15, -10, -12, -8, !SoundManager.isSoundOn);

        // Built directly because it needs onTouchDown for the pressed flag, so it is added to the
        // draw list and input by hand below.
        buttonLanguage = new RadioButton(res.tLanguage[0], res.tLanguage[1], res.tLanguage[0], res.tLanguage[1], SoundName.CLICK, SoundName.CLICK, 33f, 372f, 0, 0, 0, -15, false, new IButtonListener() {
            @Override
            public void onTouchUp() {
                changeCurrentLanguage();
                isLanguageFlagButtonPressed = false;
            }

            @Override
            public void onTouchDown() {
                isLanguageFlagButtonPressed = true;
            }
        });
        buttonsArray.add(buttonLanguage);
        inputMultiplexer.addProcessor(buttonLanguage.getInputAdapter());

        buttonVibro = addRadioButtonWithListener(res.tVibroOn, res.tVibroOff, 31, 264, new IButtonListener() {
            @Override
            public void onTouchUp() {
                changeVibro();
            }
        }, 15, -10, -10, -5, !SoundManager.isVibroOn);

        // The settings button's y (18) is where the three sub-buttons collapse to.
        buttonSettings = addButtonWithListener(res.tSettings[0], res.tSettings[1], 23, 18, settingsListener, 15, -15, -15, -15);

        images.add(new ImageLabel(res.tTickTackToeLogo, 195, 457));
        images.add(new ImageLabel(res.tCrossBig, 154, 203));
        images.add(new ImageLabel(res.tCircleBig, 744, 203));
        // Must run last in this block, since it reads buttonSettings and moves all three
        // sub-buttons.
        hideOfAllMenus();

        // This first exit popup is replaced by a new one each time keyDown opens it.
        mExitPopup = new ExitPopup(gm, new ExitPopup.IExitPopupListener() {
            @Override
            public void onYes() {
                mExitPopup.quitPopup();
                gm.setBackLeaf(GameManager.SceneName.EXIT, 0);
            }

            @Override
            public void onNo() {
                mExitPopup.closePopup();
            }
        });
    }

    /**
     * Toggles between 0 and 1 and relabels "our games" at once; for example 0 becomes 1 and the
     * label turns to ruOurGames. The global language stays unchanged until changeLanguageIfNeed.
     */
    private void changeCurrentLanguage() {
        current_language = current_language == 0 ? 1 : 0;
        ourGames.setText(current_language == 0 ? enOurGames : ruOurGames);
    }

    /**
     * Only when the local choice differs from Language.languageItem does it set the new language
     * and rebuild the popups, so calling it repeatedly costs nothing once both agree.
     */
    public void changeLanguageIfNeed() {
        gm.getLanguage();
        if (Language.languageItem != current_language) {
            gm.getLanguage().setLanguage(current_language, gm.platformResolver);
            gm.recreatePopups();
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (playButtonsMoveBoundle != null)
            playButtonsMoveBoundle.update(delta);

        if (settingsButtonMoveBoundle != null)
            settingsButtonMoveBoundle.update(delta);
    }

    /**
     * Music follows the sound toggle; turning sound off also stops anything already playing.
     */
    private void soundOnOff() {
        SoundManager.isSoundOn = !SoundManager.isSoundOn;
        SoundManager.isMusicOn = SoundManager.isSoundOn;
        if (!SoundManager.isSoundOn) {
            SoundManager.stopAllMusics();
            SoundManager.stopAllSounds();
        }
    }

    private void changeVibro() {
        SoundManager.isVibroOn = !SoundManager.isVibroOn;
    }

    /**
     * Presses are ignored while a slide is still running. Closing slides each sub-button from its
     * own y to the settings y (for example sound goes from 151 to 18); opening inserts them back
     * at the front of buttonsArray and slides them from 18 to their stored y.
     */
    private void shiftButtonsSetting() {
        if (settingsButtonMoveBoundle == null || settingsButtonMoveBoundle.isFinished()) {
            settingsButtonsIsVisible = !settingsButtonsIsVisible;
            int settingsY = (int) buttonSettings.getY();
            if (!settingsButtonsIsVisible) {
                settingsButtonMoveBoundle = new ButtonMovieBoundle(this, buttonsArray, true, buttonSettings);

                settingsButtonMoveBoundle.addButton(buttonSound, false,
                        buttonSound.getX(), buttonSound.getY(),
                        buttonSound.getX(), settingsY
                );
                settingsButtonMoveBoundle.addButton(buttonVibro, false,
                        buttonVibro.getX(), buttonVibro.getY(),
                        buttonVibro.getX(), settingsY
                );
                settingsButtonMoveBoundle.addButton(buttonLanguage, false,
                        buttonLanguage.getX(), buttonLanguage.getY(),
                        buttonLanguage.getX(), settingsY
                );
            } else {
                // Index 0 is drawn first in present, so the returning buttons sit under the
                // others; language, inserted last, ends up first.
                buttonsArray.add(0, buttonSound);
                buttonsArray.add(0, buttonVibro);
                buttonsArray.add(0, buttonLanguage);
                settingsButtonMoveBoundle = new ButtonMovieBoundle(this, buttonsArray, false, buttonSettings);
                settingsButtonMoveBoundle.addButton(buttonSound, true,
                        buttonSound.getX(), buttonSound.getY(),
                        buttonSound.getX(), pos_button_sound[1]
                );
                settingsButtonMoveBoundle.addButton(buttonVibro, true,
                        buttonVibro.getX(), buttonVibro.getY(),
                        buttonVibro.getX(), pos_button_vibro[1]
                );
                settingsButtonMoveBoundle.addButton(buttonLanguage, true,
                        buttonLanguage.getX(), buttonLanguage.getY(),
                        buttonLanguage.getX(), pos_language_button[1]
                );
            }
        }
    }

    @Override
    public void create() {
        if (!gm.isLoadCompleted) {
            gm.isLoadCompleted = true;
        }

        // One-shot listener: when the page-turn animation ends, it shows a pending house ad if
        // there is one, resets it, then removes itself.
        gm.setEndLeafListener(new IPageListener() {
            @Override
            public void onEndAnimation() {
                if (gm.mHouseAds.isAds()) {
                    gm.getPopups().openHouseAdsPopup(gm.mHouseAds.getImage());
                    gm.mHouseAds.resetAds();
                }
                gm.setEndLeafListener(null);
            }
        });
    }

    @Override
    public void present(float delta) {
        // Draw order: paper, line, images, every button except settings, the language flag, then
        // settings on top so the collapsed buttons hide behind it, then the popups.
        batch.begin();
        batch.draw(res.tBgPaper, 0, 0);

        lineLabel.present(batch, 1.0f);

        for (ImageLabel button : images) {
            button.present(batch, 0.0f);
        }

        for (int i = 0; i < buttonsArray.size(); i++) {
            if (buttonsArray.get(i) != buttonSettings)
                buttonsArray.get(i).present(batch, delta);
        }
        drawLanguageFlag(batch);
        buttonSettings.present(batch, delta);

        if (ProfilePopup != null && ProfilePopup.getState()) {
            ProfilePopup.present(batch, delta);
        }

        if (mExitPopup != null)
            mExitPopup.present(batch, delta);
        batch.end();
        // Animations advance after drawing, so a move made here shows on the next frame.
        update(delta);
    }

    @Override
    public void dispose() {
        batch.dispose();
    }

    @Override
    public void back() {

    }

    @Override
    public boolean keyDown(int keycode) {
        // Any key commits the pending language, before checking whether it is back.
        changeLanguageIfNeed();
        // Back and Q close the exit popup if it is open, otherwise open a new one; either way the
        // key is consumed.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            if (mExitPopup.getState()) {
                mExitPopup.closePopup();
            } else {
                // Besides leaving, this popup's yes copies isRateTemp into isRate and sets isExit.
                mExitPopup = new ExitPopup(gm, new ExitPopup.IExitPopupListener() {
                    @Override
                    public void onYes() {
                        data.isRate = data.isRateTemp;
                        mExitPopup.quitPopup();
                        gm.setBackLeaf(GameManager.SceneName.EXIT, 0);
                        isExit = true;
                    }

                    @Override
                    public void onNo() {
                        mExitPopup.closePopup();
                    }
                });
                mExitPopup.openPopup(Language.get(Str.EXIT_GAME));
            }

            return true;
        }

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

    /**
     * The touch, mouse and scroll handlers all return false, so these events pass on to the button
     * adapters later in the multiplexer.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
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

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }

    /**
     * 0 gives the English flag, 1 the Russian one, and any other value falls back to English.
     */
    private TextureAtlas.AtlasRegion getLanguageFlag() {
        TextureAtlas.AtlasRegion atlasRegion;
        switch (current_language) {
            case 0:
                atlasRegion = res.tLanguageEn;
                break;
            case 1:
                atlasRegion = res.tLanguageRu;
                break;
            default:
                atlasRegion = res.tLanguageEn;
                break;
        }
        return atlasRegion;
    }

    /**
     * The flag sits 32 px right of and 45 px above the language button's origin, so it moves with
     * the button during slides. When pressed it is scaled by 0.8 about its centre, using half the
     * region's width and height as the origin.
     */
    private void drawLanguageFlag(SpriteBatch batch) {
        TextureAtlas.AtlasRegion atlasRegion = getLanguageFlag();
        int x = (int) buttonLanguage.getX() + 32;
        int y = (int) buttonLanguage.getY() + 45;
        if (!isLanguageFlagButtonPressed) {

            batch.draw(atlasRegion, x, y);
        } else
            batch.draw(atlasRegion, x, y, atlasRegion.getRegionWidth() / 2, atlasRegion.getRegionHeight() / 2, atlasRegion.getRegionWidth(), atlasRegion.getRegionHeight(), 0.8f, 0.8f, 0);
    }

    /**
     * Adds an input adapter for every button in buttonsArray; the delayed version runs the same
     * step after activationButtonsDelay seconds on the libGDX Timer.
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

    public void activateButtonsWithDelay() {
        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                activateButtons();
            }
        };
        Timer.schedule(task, activationButtonsDelay);
    }

    /**
     * Collapses the settings group at start with no animation: each sub-button moves to the
     * settings y and leaves both the input chain and the draw list, which shiftButtonsSetting
     * later reverses.
     */
    private void hideOfAllMenus() {
        playServicesButtonsIsVisible = false;
        settingsButtonsIsVisible = false;

        int buttonsY = (int) buttonSettings.getY();
        buttonSound.setPosition(buttonSound.getX(), buttonsY);
        inputMultiplexer.removeProcessor(buttonSound.getInputAdapter());
        buttonsArray.remove(buttonSound);
        buttonVibro.setPosition(buttonVibro.getX(), buttonsY);
        inputMultiplexer.removeProcessor(buttonVibro.getInputAdapter());
        buttonsArray.remove(buttonVibro);
        buttonLanguage.setPosition(buttonLanguage.getX(), buttonsY);
        inputMultiplexer.removeProcessor(buttonLanguage.getInputAdapter());
        buttonsArray.remove(buttonLanguage);
    }

}
