// Stands in for the AppWarp plugin: a client of RoomServer over loopback TCP, which it starts in this process if none runs.
package com.jalnoza.pl_appwarp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server listens on 127.0.0.1 at the port appwarp.port (default 47123). Requests, replies and
 * callbacks all run in order on one worker thread; the connection is made on the first request.
 */
public class PluginAppWarp {
    /** Status code when no server can be reached, or the connection to it is lost outside a game. */
    private static final int CONNECTION_ERROR = 1;

    private final IPluginCallbacks callbacks;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "appwarp");
        t.setDaemon(true);
        return t;
    });
    private Socket socket;
    private DataOutputStream out;
    /** This player's index in a running game, else -1. */
    private int index = -1;

    public PluginAppWarp(String apiKey, String secretKey, boolean flag, IPluginCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void quickGame(int minPlayers, int maxPlayers, int roomProperties) {
        request(RoomServer.QUICK, roomProperties, null, null);
    }

    public void invitePlayers(int playerNums, int timeoutSeconds, int roomProperties) {
        request(RoomServer.PRIVATE, roomProperties, null, null);
    }

    public void playInvitation(String roomID) {
        request(RoomServer.JOIN, 0, roomID, null);
    }

    public void leaveGame() {
        request(RoomServer.LEAVE, 0, null, null);
    }

    public void sendReliableMessage(byte[] buf) {
        request(RoomServer.MESSAGE, 0, null, buf);
    }

    /** Disconnects; the server takes it as leaving the room. */
    public void onStop() {
        worker.execute(() -> {
            if (socket == null) return;
            close();
            callbacks.onLeftRoom();
        });
    }

    private void request(final int cmd, final int num, final String text, final byte[] data) {
        worker.execute(() -> {
            if (socket == null) {
                if (cmd == RoomServer.LEAVE) callbacks.onLeftRoom();
                if (cmd == RoomServer.LEAVE || cmd == RoomServer.MESSAGE) return;
                try {
                    connect();
                } catch (IOException e) {
                    callbacks.callbackStatusCode(CONNECTION_ERROR);
                    return;
                }
            }
            try {
                RoomServer.write(out, cmd, num, text, data);
            } catch (IOException e) {
                // the reader reports the lost connection
            }
        });
    }

    private void connect() throws IOException {
        Socket s;
        try {
            s = new Socket(InetAddress.getLoopbackAddress(), RoomServer.PORT);
        } catch (IOException e) {
            try {
                RoomServer.start();
            } catch (IOException another) {
                // another process has just started one
            }
            s = new Socket(InetAddress.getLoopbackAddress(), RoomServer.PORT);
        }
        socket = s;
        out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        final Socket reading = s;
        Thread t = new Thread(() -> read(reading), "appwarp-read");
        t.setDaemon(true);
        t.start();
    }

    private void read(final Socket s) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                final int cmd = in.readByte(), num = in.readInt();
                final String text = in.readUTF();
                final byte[] data = new byte[in.readInt()];
                in.readFully(data);
                worker.execute(() -> reply(cmd, num, text, data));
            }
        } catch (IOException e) {
            worker.execute(() -> {
                if (socket != s) return;
                int inGame = index;
                close();
                if (inGame >= 0) callbacks.peerLeft(1 - inGame);
                else callbacks.callbackStatusCode(CONNECTION_ERROR);
            });
        }
    }

    private void reply(int cmd, int num, String text, byte[] data) {
        switch (cmd) {
            case RoomServer.INVITATION:
                callbacks.sendInvitation(text, num);
                break;
            case RoomServer.START:
                index = num;
                callbacks.startGame(num);
                break;
            case RoomServer.MESSAGE:
                callbacks.message(data, num);
                break;
            case RoomServer.PEER_LEFT:
                index = -1;
                callbacks.peerLeft(num);
                break;
            case RoomServer.LEAVE:
                index = -1;
                callbacks.onLeftRoom();
                break;
            case RoomServer.STATUS:
                callbacks.callbackStatusCode(num);
                break;
        }
    }

    private void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // closed
        }
        socket = null;
        out = null;
        index = -1;
    }
}
