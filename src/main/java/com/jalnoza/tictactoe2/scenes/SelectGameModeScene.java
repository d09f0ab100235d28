/*
 * Shows the top-level game mode menu, with buttons for playing against Android, playing one by one
 * on a device, online play, and Bluetooth play. Building it resets
 * gm.selectedGameMode.isInviteGame, gm.countForAds and gm.firstBattle. The versus Android and
 * one-by-one buttons navigate at once, and online first checks the network state. Bluetooth starts
 * the connection service, and the registered Bluetooth listener moves to BLUETOOTH_ROOM once the
 * service reports that it has started. Three notice popups are closed by their own Ok or by back,
 * and back with no popup open plays the arrow animation and returns to MAIN.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IAcceptListener;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.interfaces.IBluetoothEvent;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.popups.BluetoothNotSupportedPopup;
import com.jalnoza.tictactoe2.popups.EnableWifiPopup;
import com.jalnoza.tictactoe2.popups.YouMustEnableBluetoothPopup;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

import java.util.ArrayList;

public class SelectGameModeScene extends ABasicMenuScene {
    private Button button_back, button_play_versusAndroid, play_bluetooth, button_play_onebyone, play_online;
    private final BluetoothNotSupportedPopup bluetooth_not_supported_popup;
    private final YouMustEnableBluetoothPopup enableBluetoothPopup;
    private final EnableWifiPopup enableWifiPopup;
    private final Button button_profile;
    private AnimatedFrame aBack;

    public SelectGameModeScene(final GameManager gm) {
        super(gm);

        gm.adsResolver.setVisibleBannerAd(false);
        // Every time this menu is built, the invite flag is cleared, so a game started from here
        // does not carry it over from an earlier path.
        gm.selectedGameMode.isInviteGame = false;

        buttonsArray = new ArrayList<IButton>();
        inputMultiplexer = new InputMultiplexer();
        images.clear();

        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        // countForAds and firstBattle are reset on each entry to this menu.
        gm.countForAds = 0;
        gm.firstBattle = false;

        // Each of the three notice popups closes itself on Ok; back closes them too.
        bluetooth_not_supported_popup = new BluetoothNotSupportedPopup(gm, new IAcceptListener() {
            @Override
            public void Ok() {
                bluetooth_not_supported_popup.closePopup();
            }
        });

        enableBluetoothPopup = new YouMustEnableBluetoothPopup(gm, new IAcceptListener() {
            @Override
            public void Ok() {
                enableBluetoothPopup.closePopup();
            }
        });

        enableWifiPopup = new EnableWifiPopup(gm, new IAcceptListener() {
            @Override
            public void Ok() {
                enableWifiPopup.closePopup();
            }
        });

        IButtonListener versusAndroidListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                gm.setNextLeaf(GameManager.SceneName.SELECT_AI_MODE, 0);
            }
        };
        // The last four numbers are passed through to addButtonWithListener unchanged; the online
        // button differs from the other mode buttons only in its final value of -20.
        button_play_versusAndroid = addButtonWithListener(res.tGameVersusAndroidButton[0], res.tGameVersusAndroidButton[1], 290, 232, versusAndroidListener,
                10, -15, -15, -15);

        IButtonListener bluetoothListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                // With Bluetooth support, this call only starts the service, and navigation waits
                // for the connectionServiceStarted callback. Without support, the not-supported
                // popup is shown instead.
                if (gm.mBluetoothManager.supportBluetooth()) {
                    gm.mBluetoothManager.initConnectionServiceSimple();
                } else {
                    bluetooth_not_supported_popup.openPopup(Language.get(Str.BLUETOOTH_NOT_SUPPORTED));
                }
            }
        };
        play_bluetooth = addButtonWithListener(res.tGameBluetooth[0], res.tGameBluetooth[1], 289, 28, bluetoothListener,
                10, -15, -15, -15);

        IButtonListener oneByOneListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                gm.setNextLeaf(GameManager.SceneName.ONE_BY_ONE_MODE, 0);
            }
        };
        button_play_onebyone = addButtonWithListener(res.tGameOneByOne[0], res.tGameOneByOne[1], 522, 232, oneByOneListener,
                10, -15, -15, -15);

        IButtonListener onlineListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Online mode is entered only when getNetworkState(false) returns true; otherwise
                // the Wi-Fi popup is shown and the scene stays.
                if (gm.platformResolver.getNetworkState(false)) {
                    gm.setNextLeaf(GameManager.SceneName.ONLINE_MODE, 0);
                } else {
                    enableWifiPopup.openPopup(Language.get(Str.ENABLE_WIFI));
                }

            }
        };
        play_online = addButtonWithListener(res.tGameOnline[0], res.tGameOnline[1], 522, 28, onlineListener,
                10, -15, -15, -20);

        images.add(new ABasicMenuScene.ImageLabel(res.tTickTackToeLogo, 195, 457));

        IButtonListener profileListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                shiftProfileButtonToLeft();
                ProfilePopup.openPopup(SelectGameModeScene.this);
            }
        };

        button_profile = addButtonWithListener(res.tProfile[0], res.tProfile[1], profileButton_pos_start, 448, profileListener,
                0, 0, 0, 0);
        // Stores the button in the inherited profileButton field as well as in this scene's own
        // field.
        profileButton = button_profile;

        IButtonListener backListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                back();
            }
        };

        aBack = new AnimatedFrame(res.tBackButton);
        // The back touch area is registered with null textures; the arrow itself is drawn from
        // aBack in present at the same top-left position.
        addButtonWithListener(null, null, 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight(), backListener,
                -res.tBackButton[0].getRegionWidth(), res.tBackButton[0].getRegionWidth(),
                res.tBackButton[0].getRegionHeight() / 4, res.tBackButton[0].getRegionHeight());

        createBluetoothListener();
    }

    /**
     * Only connectionServiceStarted is overridden here. Because it is registered in the
     * constructor, the service started by the Bluetooth button leads to BLUETOOTH_ROOM.
     */
    public void createBluetoothListener() {
        gm.mBluetoothManager.setBluetoothListener(new IBluetoothEvent() {
            @Override
            public void connectionServiceStarted() {
                gm.setNextLeaf(GameManager.SceneName.BLUETOOTH_ROOM, 0);
            }
        });

    }

    @Override
    public void create() {
        // After the page transition ends, the back arrow starts looping with no end listener.
        gm.setEndLeafListener(new IPageListener() {

            @Override
            public void onEndAnimation() {
                aBack.setAnimation(25, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
            }
        });
    }

    /**
     * These pointer overrides all return false, so this scene reports touch, drag, move and scroll
     * events as not handled.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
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

    @Override
    protected void back() {
        // At most one popup is closed per back press, checked in a fixed order: not supported,
        // enable Bluetooth, then Wi-Fi. The scene is left only when none of them is open.
        if (bluetooth_not_supported_popup.getState()) {
            bluetooth_not_supported_popup.closePopup();
            return;
        }

        if (enableBluetoothPopup.getState()) {
            enableBluetoothPopup.closePopup();
            return;
        }

        if (enableWifiPopup.getState()) {
            enableWifiPopup.closePopup();
            return;
        }

        // While the back animation is running, repeated presses are ignored, so the move to MAIN
        // is set up only once.
        if (!aBack.isAnimation()) {
            aBack.setAnimation(35, AnimatedFrame.AnimationMode.PINGPONG, 2, res.tBackButton.length - 1, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    gm.setBackLeaf(GameManager.SceneName.MAIN, 0);
                }
            });
        }
    }


    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean keyDown(int keycode) {
        // BACK and Q both go through back(); returning true marks the key as handled.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            back();
            return true;
        } else {
            return false;
        }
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
    public void update(float delta) {
        super.update(delta);
    }

    @Override
    public void present(float delta) {
        // update runs before drawing, so this frame's state is what gets drawn.
        update(delta);
        batch.begin();
        batch.draw(res.tBgPaper, 0, 0);
        lineLabel.present(batch, 1);
        for (ABasicMenuScene.ImageLabel label : images)
            label.present(batch, 0);

        for (int i = 0; i < buttonsArray.size(); i++) {
            buttonsArray.get(i).present(batch, delta);
        }

        batch.draw(aBack.getKeyFrame(delta), 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight());
        ProfilePopup.present(batch, delta);
        // Popups are drawn after the buttons and back arrow so they cover them; the
        // enable-Bluetooth popup comes last and would sit on top if several were open.
        if (bluetooth_not_supported_popup.getState()) {
            bluetooth_not_supported_popup.present(batch, delta);
        }

        if (enableWifiPopup.getState()) {
            enableWifiPopup.present(batch, delta);
        }

        if (enableBluetoothPopup.getState()) {
            enableBluetoothPopup.present(batch, delta);
        }

        batch.end();

    }


}
