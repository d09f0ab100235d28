/*
 * Adapts the AppWarp plugin to the game's online-multiplayer resolver interface. Outgoing requests
 * are forwarded to a PluginAppWarp built in the constructor from the API and secret keys. Each
 * plugin callback is wrapped in a Runnable and posted with Gdx.app.postRunnable, so the current
 * IOnlineMultiplayerManager receives it on the libGDX application thread. Until
 * setOnlineMultiplayerManager is called, callbacks go to an OnlineMultiplayerManagerSt instance.
 * Several interface methods have empty bodies here, and getCountPlayers returns 0.
 */
package com.jalnoza.tictactoe2.resolvers;

import com.badlogic.gdx.Gdx;
import com.jalnoza.pl_appwarp.IPluginCallbacks;
import com.jalnoza.pl_appwarp.PluginAppWarp;
import com.jalnoza.tictactoe2.Utils;
import com.jalnoza.tictactoe2.interfaces.IOnlineMultiplayerManager;
import com.jalnoza.tictactoe2.interfaces.IOnlineMultiplayerResolver;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.stoppers.OnlineMultiplayerManagerSt;

public class AppWarpResolver implements IOnlineMultiplayerResolver {
    /**
     * Default receiver, replaced by setOnlineMultiplayerManager. Each Runnable reads this field
     * when it runs, not when it is posted. A callback queued before the manager is swapped is
     * therefore delivered to the new manager.
     */
    private IOnlineMultiplayerManager pIOnlineMultiplayerManager = new OnlineMultiplayerManagerSt();
    private GameManager gm;
    private PluginAppWarp mPluginAppWarp;

    public AppWarpResolver(String apiKey, String secretKey, GameManager gm) {
        super();

        this.gm = gm;

        // Every callback follows the same pattern: its arguments are captured as finals and the
        // manager call is deferred to the application thread, so manager code never runs inside
        // the plugin's callback.
        IPluginCallbacks mPluginAppWarpListener = new IPluginCallbacks() {

            @Override
            public void sendInvitation(final String text, final int count) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIOnlineMultiplayerManager.invitationCreated(text, count);
                    }
                });

            }

            @Override
            public void startGame(final int index) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIOnlineMultiplayerManager.startGame(index);
                    }
                });

            }

            @Override
            public void message(final byte[] msgBuf, final int senderIndex) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The Runnable holds the same msgBuf reference the plugin passed in; no
                        // copy is made here before the deferred delivery.
                        pIOnlineMultiplayerManager.message(msgBuf, senderIndex);
                    }
                });
            }

            @Override
            public void peerLeft(final int index) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIOnlineMultiplayerManager.peerLeft(index);
                    }
                });
            }

            @Override
            public void onLeftRoom() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIOnlineMultiplayerManager.onLeftRoom();
                    }
                });
            }

            @Override
            public void callbackStatusCode(final int err) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIOnlineMultiplayerManager.callbackStatusCode(err);
                    }
                });

            }
        };
        mPluginAppWarp = new PluginAppWarp(apiKey, secretKey, false, mPluginAppWarpListener);
    }

    @Override
    public void setOnlineMultiplayerManager(IOnlineMultiplayerManager pIOnlineMultiplayerManager) {
        // Affects callbacks already queued as well as future ones, because the Runnables read the
        // field at run time.
        this.pIOnlineMultiplayerManager = pIOnlineMultiplayerManager;
    }

    @Override
    public void quickGame(int minPlayers, int maxPlayers, int roomProperties, long exclusiveBitMask) {
        // Only the first three arguments are forwarded; exclusiveBitMask has no effect on
        // matchmaking here.
        mPluginAppWarp.quickGame(minPlayers, maxPlayers, roomProperties);
    }

    @Override
    public void invitePlayers(int playerNums, int timeoutSeconds, int roomProperties) {
        mPluginAppWarp.invitePlayers(playerNums, timeoutSeconds, roomProperties);
    }

    @Override
    public void acceptInvitation() {
    }

    @Override
    public void playInvitation(String roomID) {
        mPluginAppWarp.playInvitation(roomID);
    }

    @Override
    public void showInvitation() {
    }

    @Override
    public void leaveGame() {
        Utils.printLog("===leaveGame");
        mPluginAppWarp.leaveGame();
    }

    @Override
    public void sendReliableMessage(byte[] buf) {
        // The only send path that reaches the plugin; both sendUnreliableMessage overloads have
        // empty bodies, so their data is never sent.
        mPluginAppWarp.sendReliableMessage(buf);
    }

    @Override
    public void sendUnreliableMessage(byte[] buf) {
    }

    @Override
    public void sendUnreliableMessage(byte[] buf, int userIndex) {
    }

    @Override
    public void onStop() {
        // Forwards the stop notification to the plugin.
        mPluginAppWarp.onStop();
    }

    @Override
    public int getCountPlayers() {
        // Always reports 0, whatever the room holds.
        return 0;
    }
}
