/*
 * Holds the game's popups; each create method builds one with a listener and appends it to a
 * shared list, so changeScene and draw reach every popup created so far, in creation order. Open
 * and close methods check their popup for null and do nothing before the matching create method
 * has run. Closing either wait popup is passed on to an outside listener set through its setter.
 * Accepting an invitation closes it, shows the wait popup and asks the online resolver to accept.
 * Opening an invitation also starts a 15-second timer that closes it if it is still open.
 */
package com.jalnoza.tictactoe2.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.tictactoe2.Language;
import com.jalnoza.tictactoe2.enums.Str;
import com.jalnoza.tictactoe2.interfaces.IPopupResolver;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.popups.HouseAdsPopup;
import com.jalnoza.tictactoe2.popups.InvitationPopup;
import com.jalnoza.tictactoe2.popups.WaitBluetoothPopup;
import com.jalnoza.tictactoe2.popups.WaitPopup;

import java.util.ArrayList;

public class Popups {
    private GameManager gm;

    private HouseAdsPopup mHouseAdsPopup = null;
    private WaitPopup mWaitPopup = null;
    private WaitBluetoothPopup mWaitBluetoothPopup = null;
    private InvitationPopup mInvitationPopup = null;
    private Timer.Task invitationTimeout = null;

    /**
     * Keeps every created popup in creation order; calling a create method twice adds a second
     * entry, while the field then points only at the newest one.
     */
    private ArrayList<IPopupResolver> arrPopups;


    public Popups(GameManager gm) {
        this.gm = gm;

        arrPopups = new ArrayList<>();
    }

    public void createHouseAdsPopup() {
        mHouseAdsPopup = new HouseAdsPopup(gm, new HouseAdsPopup.IHouseAdsPopupListener() {
            @Override
            public void onClick() {
                // Records the click for the advertised package, then opens that ad's URL through
                // the platform resolver.
                gm.mHouseAds.clickAds(gm.mHouseAds.getPackageName());
                gm.platformResolver.openUrl(gm.mHouseAds.getUrl());
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onTimeUp() {

            }
        });
        arrPopups.add(mHouseAdsPopup);
    }

    public void openHouseAdsPopup(Object... params) {
        if (mHouseAdsPopup != null)
            mHouseAdsPopup.openPopup(params);
    }

    public void createWaitPopup() {
        mWaitPopup = new WaitPopup(gm, new WaitPopup.IWaitPopupListener() {
            @Override
            public void onClose() {
                // The popup closes itself first and only then is the optional outside listener
                // told; with no listener set, only the popup closes.
                mWaitPopup.closePopup();
                if (waitPopupListener != null)
                    waitPopupListener.onClose();
            }
        });
        arrPopups.add(mWaitPopup);
    }

    public void openWaitPopup(Object... params) {
        if (mWaitPopup != null)
            mWaitPopup.openPopup(params);
    }

    public void closeWaitPopup() {
        // Closes only when getState reports the popup open, so calling this on a closed or
        // never-created popup does nothing.
        if (mWaitPopup != null)
            if (mWaitPopup.getState())
                mWaitPopup.closePopup();
    }

    /**
     * The listener may be set after createWaitPopup, because the anonymous listener reads this
     * field when the close happens, not when it is created.
     */
    private WaitPopup.IWaitPopupListener waitPopupListener = null;
    public void setWaitPopupListener(WaitPopup.IWaitPopupListener waitPopupListener) {
        this.waitPopupListener = waitPopupListener;
    }

    public void createWaitBluetoothPopup() {
        mWaitBluetoothPopup = new WaitBluetoothPopup(gm, new WaitBluetoothPopup.IWaitBluetoothPopupListener() {
            @Override
            public void onClose() {
                mWaitBluetoothPopup.closePopup();
                if (waitBluetoothPopupListener != null)
                    waitBluetoothPopupListener.onClose();
            }
        });
        arrPopups.add(mWaitBluetoothPopup);
    }

    public void openWaitBluetoothPopup(Object... params) {
        if (mWaitBluetoothPopup != null)
            mWaitBluetoothPopup.openPopup(params);
    }

    public void closeWaitBluetoothPopup() {
        if (mWaitBluetoothPopup != null)
            if (mWaitBluetoothPopup.getState())
                mWaitBluetoothPopup.closePopup();
    }

    private WaitBluetoothPopup.IWaitBluetoothPopupListener waitBluetoothPopupListener = null;
    public void setWaitBluetoothPopupListener(WaitBluetoothPopup.IWaitBluetoothPopupListener waitBluetoothPopupListener) {
        this.waitBluetoothPopupListener = waitBluetoothPopupListener;
    }

    public void createInvitationPopup() {
        mInvitationPopup = new InvitationPopup(gm, new InvitationPopup.IInvitationPopupListener() {
            @Override
            public void onClose() {
                mInvitationPopup.closePopup();
            }

            @Override
            public void onAccept() {
                mInvitationPopup.closePopup();
                // Shows the wait popup with the localized wait text plus an ellipsis while the
                // acceptance runs; mWaitPopup is used here without a null check, so
                // createWaitPopup must have run first.
                mWaitPopup.openPopup(Language.get(Str.WAIT) + "...");
                gm.onlineMultiplayerResolver.acceptInvitation();

            }
        });
        arrPopups.add(mInvitationPopup);
    }

    public boolean invitationPopupIsOpen() {
        return mInvitationPopup.getState();
    }

    public void openInvitationPopup(Object... params) {
        if (mInvitationPopup != null)
            mInvitationPopup.openPopup(params);

        // auto-close the invitation after 15 seconds if still open; an earlier invitation's
        // timer is cancelled so that it cannot close this one early
        if (invitationTimeout != null) invitationTimeout.cancel();
        // The close is handed to Gdx.app.postRunnable so it runs on the application loop; getState
        // is checked so an invitation the user already closed is left alone.
        invitationTimeout = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (mInvitationPopup.getState())
                            mInvitationPopup.closePopup();
                    }
                });
            }
        }, 15);
    }

    public void closeInvitationPopup() {
        // Unlike closeWaitPopup, this does not check getState before closing.
        if (mInvitationPopup != null)
            mInvitationPopup.closePopup();
    }

    public void quitInvitationPopup() {
        if (mInvitationPopup != null)
            mInvitationPopup.quitPopup();
    }


    public void changeScene() {
        // Passes a scene change on to every registered popup in creation order.
        for (int i = 0; i < arrPopups.size(); i++)
            arrPopups.get(i).changeScene();
    }


    public void draw(SpriteBatch batch, float delta) {
        // Popups are presented in creation order into the same batch, so a popup created later
        // draws over one created earlier.
        for (int i = 0; i < arrPopups.size(); i++)
            arrPopups.get(i).present(batch, delta);
    }
}
