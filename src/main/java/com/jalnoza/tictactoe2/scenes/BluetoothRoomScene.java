/*
 * Runs the Bluetooth lobby menu, where the player picks a board mode and then either joins or
 * hosts a game. Button taps open popups and call the Bluetooth manager. The manager answers
 * through the IBluetoothEvent listener installed at the end of the constructor, which closes
 * popups and moves on to the play scene. Mode value 2 leads to the 10x10 scene and any other value
 * to the 3x3 scene. Leaving the scene is gated by open popups and waits for the back arrow's
 * animation to end, which then stops the connection service.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.buttons.TextButton;
import com.jalnoza.tictactoe2.data.MultiplayerData;
import com.jalnoza.tictactoe2.enums.ButtonName;
import com.jalnoza.tictactoe2.enums.SoundName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IAcceptListener;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.interfaces.IBluetoothEvent;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.popups.ConnectFailedPopup;
import com.jalnoza.tictactoe2.popups.SearchPopup;
import com.jalnoza.tictactoe2.popups.WaitBluetoothPopup;
import com.jalnoza.tictactoe2.popups.WaitPopup;
import com.jalnoza.tictactoe2.popups.YouMustEnableBluetoothPopup;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

public class BluetoothRoomScene extends ABasicMenuScene {
    private final ConnectFailedPopup connectFailedPopup;
    private final YouMustEnableBluetoothPopup enableBluetoothPopup;
    private final SearchPopup searchPopup;

    private AnimatedFrame backFrame;
    private final ImageLabel logo;
    private Button backButton;

    private final TextButton joinGame;
    private final TextButton createGame;

    public BluetoothRoomScene(GameManager gm) {
        super(gm);
        gm.adsResolver.setVisibleBannerAd(false);
        // The scene is added to the multiplexer before any button, so its keyDown sees the back
        // key first. Its touchUp returns false, so touches still reach the button adapters added
        // later.
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching the back key routes the Android back button to keyDown instead of letting the
        // system close the app.
        Gdx.input.setCatchBackKey(true);

        IButtonListener changeModeListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                changeMode();
            }
        };
        // Toggles the selected mode between 1 and 2; present shows the current choice by where it
        // draws the checkbox.
        addButtonWithListener(res.modeSwitcher[0], res.modeSwitcher[1], 386, 365, changeModeListener, 0, 0, 0, 0);

        connectFailedPopup = new ConnectFailedPopup(gm, new IAcceptListener() {
            @Override
            public void Ok() {
                connectFailedPopup.closePopup();
            }
        });

        enableBluetoothPopup = new YouMustEnableBluetoothPopup(gm, new IAcceptListener() {
            @Override
            public void Ok() {
                enableBluetoothPopup.closePopup();
            }
        });

        searchPopup = new SearchPopup(gm, new SearchPopup.ISearchPopupListener() {

            @Override
            public void select(int deviceIndex) {
                // Closes the list and shows a cancellable wait popup before connecting; the result
                // comes back through the connect or connectionFailed callbacks.
                searchPopup.closePopup();
                gm.getPopups().openWaitPopup(Language.get(Str.WAIT) + "...", ButtonName.CROSS);
                gm.mBluetoothManager.connectDevice(deviceIndex);
            }

            @Override
            public void onRefresh() {
                // Restarts discovery; every name found is appended to this popup through
                // foundDevice.
                gm.mBluetoothManager.discoverDevices();

            }

            @Override
            public void onClose() {
                searchPopup.closePopup();
            }
        });

        backFrame = new AnimatedFrame(res.tBackButton);
        logo = new ImageLabel(res.tTickTackToeLogo, 208, 458);

        IButtonListener backListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                back();
            }
        };
        // Both textures are null, so this button is only a touch area; the visible arrow is
        // backFrame, drawn by present at the same top-left position.
        backButton = addButtonWithListener(null, null, 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight(),
                backListener, -res.tBackButton[0].getRegionWidth(), res.tBackButton[0].getRegionHeight(), res.tBackButton[0].getRegionHeight() / 4, res.tBackButton[0].getRegionHeight());

        joinGame = new TextButton(res.tbs_button[0], res.tbs_button[1], Language.get(Str.JOIN),
                gm.getFont(0), 0.9f, 0, 6, false,
                new Color(0.1328125f, 0.085937f, 0.61328125f, 1),
                new Color(0.1328125f, 0.085937f, 0.61328125f, 1),
                SoundName.CLICK, SoundName.CLICK, 301, 124, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // On iOS, joining skips the device list and starts a client directly. Elsewhere
                // the search popup opens and discovery fills it through foundDevice.
                if (GameManager.TARGET_PLATFORM == GameManager.PlatformName.IOS) {
                    gm.mBluetoothManager.initClient("device_name");
                    gm.getPopups().openWaitPopup(Language.get(Str.WAIT) + "...", ButtonName.CROSS);
                } else {
                    searchPopup.openPopup(Language.get(Str.SEARCH));
                    gm.mBluetoothManager.discoverDevices();
                }
            }
        });
        buttonsArray.add(joinGame);
        inputMultiplexer.addProcessor(joinGame.getInputAdapter());

        createGame = new TextButton(res.tbs_button[0], res.tbs_button[1], Language.get(Str.CREATE_GAME),
                gm.getFont(0), 0.9f, 0, 6, false,
                new Color(0.1328125f, 0.085937f, 0.61328125f, 1),
                new Color(0.1328125f, 0.085937f, 0.61328125f, 1),
                SoundName.CLICK, SoundName.CLICK, 301, 240, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {

                if (GameManager.TARGET_PLATFORM == GameManager.PlatformName.IOS) {
                    gm.mBluetoothManager.initServer("device_name");
                    // Re-applies the current mode value unchanged, tagged with a label string,
                    // before waiting as host.
                    gm.selectedGameMode.setGameModeValue(gm.selectedGameMode.getModeValue(),"selectField3x3 button");
                    gm.getPopups().openWaitPopup(Language.get(Str.WAIT) + "...", ButtonName.CROSS);
                } else {
                    gm.selectedGameMode.setGameModeValue(gm.selectedGameMode.getModeValue(),"selectField3x3 button");
                    // Outside iOS, the wait popup also shows this device's Bluetooth name.
                    gm.getPopups().openWaitBluetoothPopup(Language.get(Str.WAIT) + "...", Language.get(Str.BLUETOOTH_YOUR_DEVICE_NAME), gm.mBluetoothManager.getDeviceName(), ButtonName.CROSS);
                }
            }
        });

        IButtonListener profileListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                // The profile button is shifted left before the profile popup opens over the
                // scene.
                shiftProfileButtonToLeft();
                ProfilePopup.openPopup(BluetoothRoomScene.this);
            }
        };
        profileButton = addButtonWithListener(res.tProfile[0], res.tProfile[1], profileButton_pos_start, 448, profileListener, 0, 0, 0, 0);
        // The order of buttonsArray is the drawing order in present, so createGame is drawn after
        // the profile button.
        buttonsArray.add(createGame);
        inputMultiplexer.addProcessor(createGame.getInputAdapter());

        // Pressing the cross on either wait popup runs back(), which starts the leave animation
        // unless a popup blocks it.
        gm.getPopups().setWaitPopupListener(new WaitPopup.IWaitPopupListener() {
            @Override
            public void onClose() {
                back();
            }
        });

        gm.getPopups().setWaitBluetoothPopupListener(new WaitBluetoothPopup.IWaitBluetoothPopupListener() {
            @Override
            public void onClose() {
                back();
            }
        });

        createListenerBluetooth();
    }

    /**
     * Wires Bluetooth manager events to this scene's popups and scene changes; the constructor
     * calls it last, after every popup it touches exists.
     */
    private void createListenerBluetooth() {
        gm.getBluetoothManager().setBluetoothListener(new IBluetoothEvent() {
            @Override
            public void discoveryStarted() {

            }

            @Override
            public void foundDevice(String deviceName) {
                // Names are appended in arrival order, and the row chosen later is passed as
                // deviceIndex to connectDevice in select.
                searchPopup.addItem(deviceName);
            }

            @Override
            public void discoveryFinished() {
                searchPopup.stopSearch();
            }

            @Override
            public void connectionFailed() {
                // Any open search list and both wait popups are closed first, so only the failure
                // popup is left showing.
                if (searchPopup != null && searchPopup.getState()) {
                    searchPopup.closePopup();
                }

                gm.getPopups().closeWaitPopup();
                gm.getPopups().closeWaitBluetoothPopup();
                connectFailedPopup.openPopup(Language.get(Str.CONNECTION_FAILED));
            }

            @Override
            public void statePoweredOff() {
                // Losing Bluetooth stops the service and returns to the mode-choice scene, with a
                // toast asking the user to enable it.
                gm.mBluetoothManager.stopConnectionService();
                gm.setBackLeaf(GameManager.SceneName.CHOOSE_MODE, 0);
                gm.platformResolver.showToast(Language.get(Str.ENABLE_BLUETOOTH));

                gm.getPopups().closeWaitPopup();
                gm.getPopups().closeWaitBluetoothPopup();
            }

            @Override
            public void statePoweredOn() {
                // When Bluetooth comes back, discovery and the connection service are restarted
                // and a wait popup is shown.
                gm.mBluetoothManager.discoverDevices();
                gm.mBluetoothManager.startConnectionService();
                gm.getPopups().openWaitPopup(Language.get(Str.WAIT) + "...", ButtonName.CROSS);
            }

            @Override
            public void connect(int index) {
                gm.getPopups().closeWaitPopup();
                gm.getPopups().closeWaitBluetoothPopup();

                // Uses the local mode value, which also goes to the next scene. For example, mode
                // 2 opens the 10x10 scene and mode 1 opens the 3x3 scene.
                if (gm.selectedGameMode.getModeValue()==2) {
                    gm.setNextLeaf(GameManager.SceneName.PLAY_BLUETOOTH_10X10_SCENE, gm.selectedGameMode.getModeValue());
                } else {
                    gm.setNextLeaf(GameManager.SceneName.PLAY_BLUETOOTH_3X3_SCENE, gm.selectedGameMode.getModeValue());
                }


            }

            @Override
            public void variant(int mode) {
                // The mode received from the other device replaces the local choice. For example,
                // receiving 2 sends this player to the 10x10 scene even if their toggle showed 1.
                MultiplayerData.VARIANT = mode;
                gm.selectedGameMode.setGameModeValue(mode,"variant(int mode)");
                gm.getPopups().closeWaitPopup();

                if (gm.selectedGameMode.getModeValue()==2) {
                    gm.setNextLeaf(GameManager.SceneName.PLAY_BLUETOOTH_10X10_SCENE, gm.selectedGameMode.getModeValue());
                } else {
                    gm.setNextLeaf(GameManager.SceneName.PLAY_BLUETOOTH_3X3_SCENE, gm.selectedGameMode.getModeValue());
                }

            }
        });
    }

    /**
     * Any value other than 1 becomes 1: 1 becomes 2, and 2 becomes 1.
     */
    private void changeMode() {
        if (gm.selectedGameMode.getModeValue() == 1) {
            gm.selectedGameMode.setGameModeValue(2,"--");

        } else {
            gm.selectedGameMode.setGameModeValue(1,"--");


        }
    }

    @Override
    public void present(float delta) {
        // Draws in layers: background, labels, back arrow, buttons and checkbox, then the popups
        // last so they sit on top.
        update(delta);
        batch.begin();
        batch.draw(res.tBgPaper, 0, 0);
        lineLabel.present(batch, 1f);
        logo.present(batch, 1f);

        // Passing delta to getKeyFrame advances the back arrow's animation each frame.
        batch.draw(backFrame.getKeyFrame(delta), 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight());

        for (IButton button : buttonsArray) {
            button.present(batch, delta);
        }

        // The checkbox is drawn at x 481 for mode 1 and at x 534 for any other mode, marking the
        // active option of the mode switcher.
        if (gm.selectedGameMode.getModeValue() == 1) {
            batch.draw(res.checkBox, 481, 390);
        } else {
            batch.draw(res.checkBox, 534, 390);
        }

        if (ProfilePopup != null) {
            ProfilePopup.present(batch, delta);
        }

        searchPopup.present(batch, delta);

        if (connectFailedPopup != null && connectFailedPopup.getState()) {
            connectFailedPopup.present(batch, delta);
        }

        if (enableBluetoothPopup != null && enableBluetoothPopup.getState()) {
            enableBluetoothPopup.present(batch, delta);
        }

        batch.end();
    }

    @Override
    protected void back() {
        // Checks run in order. An open enable-Bluetooth popup is closed and consumes the press. An
        // open search list blocks leaving, since its own close handler dismisses it.
        if (enableBluetoothPopup != null && enableBluetoothPopup.getState()) {
            enableBluetoothPopup.closePopup();
            return;
        }

        if (searchPopup != null && searchPopup.getState()) {
            return;
        }

        // The guard stops repeated presses from restarting the animation and queuing more than one
        // scene change.
        if (!backFrame.isAnimation()) {
            // Plays frames 2 to the last frame in ping-pong, and only when that ends is the
            // connection service stopped and the mode-choice scene shown.
            backFrame.setAnimation(35, AnimatedFrame.AnimationMode.PINGPONG, 2, res.tBackButton.length - 1, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    gm.mBluetoothManager.stopConnectionService();
                    gm.setBackLeaf(GameManager.SceneName.CHOOSE_MODE, 0);
                }
            });
        }
    }

    @Override
    public void create() {
        if (!gm.isLoadCompleted) {
            gm.isLoadCompleted = true;
        }

        // Once the page turn into this scene ends, the back arrow starts its idle loop.
        gm.setEndLeafListener(new IPageListener() {
            @Override
            public void onEndAnimation() {
                backFrame.setAnimation(25, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
            }
        });
    }

    @Override
    public boolean keyDown(int keycode) {
        // Both the Android BACK key and Q lead to back() and are consumed; other keys go on to
        // later processors.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            back();
            return true;
        } else
            return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Returning false lets touch releases pass through to the button input adapters.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }
}
