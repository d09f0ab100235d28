// Stands in for the AppWarp cloud server: a loopback room server that pairs two players and relays their messages.
package com.jalnoza.pl_appwarp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Both ways a frame is: byte command, int number, UTF text, int length and that many bytes. Rooms
 * that wait for a second player are kept by id; a full room is no longer listed.
 */
class RoomServer {
    static final int PORT = Integer.getInteger("appwarp.port", 47123);
    static final int QUICK = 'Q', PRIVATE = 'P', JOIN = 'J', LEAVE = 'L', MESSAGE = 'M',
            INVITATION = 'I', START = 'S', PEER_LEFT = 'E', STATUS = 'C';
    /** Status code for a room id that is unknown, full or closed. */
    private static final int NO_ROOM = 2;

    private static class Room {
        final String id;
        final int mode;
        final boolean isPrivate;
        final Player[] players = new Player[2];

        Room(String id, int mode, boolean isPrivate) {
            this.id = id;
            this.mode = mode;
            this.isPrivate = isPrivate;
        }
    }

    private static class Player {
        final DataOutputStream out;
        Room room;
        int index;

        Player(DataOutputStream out) {
            this.out = out;
        }
    }

    private final Map<String, Room> open = new HashMap<>();
    private int lastId;

    static void start() throws IOException {
        final ServerSocket serverSocket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
        final RoomServer server = new RoomServer();
        daemon(() -> {
            try {
                while (true) {
                    Socket s = serverSocket.accept();
                    daemon(() -> server.serve(s));
                }
            } catch (IOException e) {
                // closed
            }
        });
    }

    static void write(DataOutputStream out, int cmd, int num, String text, byte[] data) throws IOException {
        synchronized (out) {
            out.writeByte(cmd);
            out.writeInt(num);
            out.writeUTF(text == null ? "" : text);
            out.writeInt(data == null ? 0 : data.length);
            if (data != null) out.write(data);
            out.flush();
        }
    }

    private void serve(Socket s) {
        Player p = null;
        try {
            p = new Player(new DataOutputStream(new BufferedOutputStream(s.getOutputStream())));
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                int cmd = in.readByte(), num = in.readInt();
                String text = in.readUTF();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                handle(p, cmd, num, text, data);
            }
        } catch (IOException e) {
            // the client went away
        }
        if (p != null) leave(p);
        try {
            s.close();
        } catch (IOException e) {
            // closed
        }
    }

    private synchronized void handle(Player p, int cmd, int num, String text, byte[] data) {
        switch (cmd) {
            case QUICK:
                leave(p);
                for (Room r : open.values()) {
                    if (!r.isPrivate && r.mode == num) {
                        join(p, r);
                        return;
                    }
                }
                create(p, num, false);
                break;
            case PRIVATE:
                leave(p);
                send(p, INVITATION, num, create(p, num, true).id, null);
                break;
            case JOIN:
                leave(p);
                Room r = open.get(text);
                if (r == null) send(p, STATUS, NO_ROOM, null, null);
                else join(p, r);
                break;
            case LEAVE:
                leave(p);
                send(p, LEAVE, 0, null, null);
                break;
            case MESSAGE:
                Player other = p.room == null ? null : p.room.players[1 - p.index];
                if (other != null) send(other, MESSAGE, p.index, null, data);
                break;
        }
    }

    private Room create(Player p, int mode, boolean isPrivate) {
        Room r = new Room(Long.toString(System.currentTimeMillis(), 36) + "-" + ++lastId, mode, isPrivate);
        r.players[0] = p;
        p.room = r;
        p.index = 0;
        open.put(r.id, r);
        return r;
    }

    private void join(Player p, Room r) {
        open.remove(r.id);
        r.players[1] = p;
        p.room = r;
        p.index = 1;
        send(r.players[0], START, 0, null, null);
        send(p, START, 1, null, null);
    }

    private synchronized void leave(Player p) {
        Room r = p.room;
        if (r == null) return;
        p.room = null;
        r.players[p.index] = null;
        Player other = r.players[1 - p.index];
        if (other != null) send(other, PEER_LEFT, p.index, null, null);
        else open.remove(r.id);
    }

    private static void send(Player p, int cmd, int num, String text, byte[] data) {
        try {
            write(p.out, cmd, num, text, data);
        } catch (IOException e) {
            // that client's own connection thread sees it go
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "appwarp-server");
        t.setDaemon(true);
        t.start();
    }
}
