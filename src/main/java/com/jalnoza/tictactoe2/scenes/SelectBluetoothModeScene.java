/*
 * Shows the Bluetooth game menu, where the player picks a 3x3 or 10x10 board and then waits for a
 * peer to connect. Each board button stores a mode value in gm.selectedGameMode. On iOS it then
 * starts a server directly; on other platforms it opens a wait popup showing the local device
 * name. The Bluetooth listener registered in the constructor drives the rest: a connection opens
 * the play scene matching the stored mode, a failure shows connectFailedPopup, and a power change
 * either leaves the scene or restarts the wait. The back path stops the connection service before
 * returning to the mode chooser.
 */
package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.buttons.Button;
import com.jalnoza.tictactoe2.enums.ButtonName;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IAcceptListener;
import com.jalnoza.tictactoe2.interfaces.IAnimationEndListener;
import com.jalnoza.tictactoe2.interfaces.IBluetoothEvent;
import com.jalnoza.tictactoe2.interfaces.IButton;
import com.jalnoza.tictactoe2.interfaces.IButtonListener;
import com.jalnoza.tictactoe2.interfaces.IPageListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.popups.ConnectFailedPopup;
import com.jalnoza.tictactoe2.popups.WaitPopup;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

import java.util.ArrayList;

public class SelectBluetoothModeScene extends ABasicMenuScene {
    private boolean selectionPressed = false;
    private final TextureAtlas.AtlasRegion selectionAtlasRegion;
    private final WaitPopup.IWaitPopupListener listener;
    private AnimatedFrame aBack;
    private final Button button_profile, fieldMode3x3, fieldMode10x10;
    private final ConnectFailedPopup connectFailedPopup;

    public SelectBluetoothModeScene(final GameManager gm) {
        super(gm);

        // The banner ad is hidden for as long as this menu is being built and shown.
        gm.adsResolver.setVisibleBannerAd(false);
        // Each scene builds its own button list and input multiplexer, and images is cleared
        // before the logo is added, so only the entries added in this constructor are drawn.
        buttonsArray = new ArrayList<IButton>();
        inputMultiplexer = new InputMultiplexer();
        images.clear();

        inputMultiplexer.addProcessor(this);
        // The scene becomes the active input processor, and catching the back key routes the
        // Android back key to keyDown instead of the system.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        selectionAtlasRegion = res.tAndroidSelected;

        listener = new WaitPopup.IWaitPopupListener() {
            @Override
            public void onClose() {
            }
        };

        IButtonListener backListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                back();
            }
        };

        // The back button is registered with null textures and only handles touch; the visible
        // arrow is drawn from aBack in present at the same top-left position, WIN_HEIGHT_CONST
        // minus the frame height.
        addButtonWithListener(null, null, 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight(), backListener,
                -res.tBackButton[0].getRegionWidth(), res.tBackButton[0].getRegionWidth(),
                res.tBackButton[0].getRegionHeight() / 4, res.tBackButton[0].getRegionHeight());

        // aBack plays over the back button frames; create starts it looping and back switches it
        // to a ping-pong run that ends in navigation.
        aBack = new AnimatedFrame(res.tBackButton);

        IButtonListener profileListener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                // The profile button is shifted left before the popup opens; ProfilePopup is drawn
                // on every frame in present.
                shiftProfileButtonToLeft();
                ProfilePopup.openPopup(SelectBluetoothModeScene.this);
            }
        };

        button_profile = addButtonWithListener(res.tProfile[0], res.tProfile[1], profileButton_pos_start, 448, profileListener,
                0, 0, 0, 0);
        // Stores the button in the inherited profileButton field as well as in this scene's own
        // field.
        profileButton = button_profile;

        images.add(new ABasicMenuScene.ImageLabel(res.tTickTackToeLogo, 195, 457));

        IButtonListener fieldMode3x3Listener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Mode value 1 is what connect() later reads, on every platform. Any value other
                // than 2 leads to the 3x3 scene.
                gm.selectedGameMode.setGameModeValue(1, "selectField3x3 button");
                if (GameManager.TARGET_PLATFORM == GameManager.PlatformName.IOS) {
                    gm.mBluetoothManager.initServer("device_name");
                } else {
                    // The wait popup gets the local device name and a cross button. Nothing
                    // navigates here; the next scene is chosen only when the listener's connect
                    // callback fires.
                    gm.getPopups().openWaitBluetoothPopup(Language.get(Str.WAIT) + "...", Language.get(Str.BLUETOOTH_YOUR_DEVICE_NAME), gm.mBluetoothManager.getDeviceName(), ButtonName.CROSS, listener);
                }
            }
        };

        IButtonListener fieldMode10x10Listener = new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Mode 2 is the only value that connect() maps to the 10x10 play scene.
                gm.selectedGameMode.setGameModeValue(2, "selectField10x10 button");
                if (GameManager.TARGET_PLATFORM == GameManager.PlatformName.IOS) {
                    gm.mBluetoothManager.initServer("device_name");
                } else {
                    gm.getPopups().openWaitBluetoothPopup(Language.get(Str.WAIT) + "...", Language.get(Str.BLUETOOTH_YOUR_DEVICE_NAME), gm.mBluetoothManager.getDeviceName(), ButtonName.CROSS, listener);
                }
            }
        };

        fieldMode3x3 = addButtonWithListener(res.tSelectGame3x3[0], res.tSelectGame3x3[1], 306, 260, fieldMode3x3Listener,
                0, 0, -15, -15);

        fieldMode10x10 = addButtonWithListener(res.tSelectGame10x10[0], res.tSelectGame10x10[1], 306, 115, fieldMode10x10Listener,
                0, 0, -15, -15);

        // Ok only closes the popup, so the player stays on this menu and can pick a board again.
        connectFailedPopup = new ConnectFailedPopup(gm, new IAcceptListener() {
            @Override
            public void Ok() {
                connectFailedPopup.closePopup();
            }
        });

        // Registered last, after connectFailedPopup and listener are assigned, because the
        // callbacks use both.
        createListenerBluetooth();
    }

    private void createListenerBluetooth() {
        gm.getBluetoothManager().setBluetoothListener(new IBluetoothEvent() {

            @Override
            public void connect(int deviceID) {
                // The wait popup is closed first so it does not stay over the menu while the next
                // scene loads.
                gm.getPopups().closeWaitBluetoothPopup();
                // For example, pressing the 10x10 button stores 2 and opens
                // PLAY_BLUETOOTH_10X10_SCENE, while 3x3 stores 1 and opens the 3x3 scene. The
                // stored value is passed on to the next scene in both cases.
                if (gm.selectedGameMode.getModeValue() == 2) {
                    gm.setNextLeaf(GameManager.SceneName.PLAY_BLUETOOTH_10X10_SCENE, gm.selectedGameMode.getModeValue());
                } else {
                    gm.setNextLeaf(GameManager.SceneName.PLAY_BLUETOOTH_3X3_SCENE, gm.selectedGameMode.getModeValue());
                }
            }

            @Override
            public void connectionFailed() {
                // On failure, the wait popup is replaced by the failure popup, which back or Ok
                // closes.
                gm.getPopups().closeWaitBluetoothPopup();
                connectFailedPopup.openPopup(Language.get(Str.CONNECTION_FAILED));
            }

            @Override
            public void statePoweredOff() {
                // When Bluetooth is switched off, the service is stopped and the scene leaves at
                // once for CHOOSE_MODE, without the back animation.
                gm.mBluetoothManager.stopConnectionService();
                gm.setBackLeaf(GameManager.SceneName.CHOOSE_MODE, 0);
            }

            @Override
            public void statePoweredOn() {
                // When Bluetooth is switched on, the service is restarted and the same wait popup
                // the board buttons open is shown again.
                gm.mBluetoothManager.startConnectionService();
                gm.getPopups().openWaitBluetoothPopup(Language.get(Str.WAIT) + "...", Language.get(Str.BLUETOOTH_YOUR_DEVICE_NAME),
                        gm.mBluetoothManager.getDeviceName(), ButtonName.CROSS, listener);
            }
        });
    }

    @Override
    public void create() {
        if (!gm.isLoadCompleted) {
            gm.isLoadCompleted = true;
        }

        // After the page transition ends, the back arrow starts looping with no end listener.
        gm.setEndLeafListener(new IPageListener() {

            @Override
            public void onEndAnimation() {
                aBack.setAnimation(25, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
            }
        });
    }

    @Override
    protected void back() {
        // An open failure popup takes the back press, and the method returns without leaving the
        // scene.
        if (connectFailedPopup != null && connectFailedPopup.getState()) {
            connectFailedPopup.closePopup();
            return;
        }

        // While the back animation is running, further presses are ignored, so the service is
        // stopped and navigation queued only once.
        if (!aBack.isAnimation()) {
            aBack.setAnimation(35, AnimatedFrame.AnimationMode.PINGPONG, 2, res.tBackButton.length - 1, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    // The connection service is stopped before the scene changes, and only after
                    // the ping-pong run to the last frame has finished.
                    gm.mBluetoothManager.stopConnectionService();
                    gm.setBackLeaf(GameManager.SceneName.CHOOSE_MODE, 0);
                }
            });
        }
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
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
        // Draw order sets layering: background, line label, logo, buttons, back arrow, profile
        // popup, then the failure popup last so it covers everything else.
        for (ABasicMenuScene.ImageLabel label : images)
            label.present(batch, 0);

        for (int i = 0; i < buttonsArray.size(); i++) {
            buttonsArray.get(i).present(batch, delta);
        }
        batch.draw(aBack.getKeyFrame(delta), 0, GameManager.WIN_HEIGHT_CONST - res.tBackButton[0].getRegionHeight());

        ProfilePopup.present(batch, delta);

        if (connectFailedPopup != null && connectFailedPopup.getState()) {
            connectFailedPopup.present(batch, delta);
        }
        batch.end();
    }
}
