// Stands in for the AppWarp plugin's callback interface.
package com.jalnoza.pl_appwarp;

public interface IPluginCallbacks {
    void sendInvitation(String text, int count);

    void startGame(int index);

    void message(byte[] msgBuf, int senderIndex);

    void peerLeft(int index);

    void onLeftRoom();

    void callbackStatusCode(int err);
}
