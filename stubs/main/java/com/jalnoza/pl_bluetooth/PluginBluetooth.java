// Stands in for the Bluetooth plugin: devices are processes on this machine that link over loopback TCP.
package com.jalnoza.pl_bluetooth;

import android.app.Activity;
import android.content.Intent;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A running service listens on an ephemeral loopback port and registers as "port.dev" (holding the
 * device name) in the folder bluetooth.dir. Frames are an int length and that many bytes; the
 * control frames HELLO (accepting side to joiner) and BYE (clean close) have negative lengths.
 * bluetooth.supported=false makes the device have no Bluetooth.
 */
public class PluginBluetooth {
    private static final int HELLO = -1, BYE = -2;

    private final IPluginCallbacks callbacks;
    private final String name = System.getProperty("bluetooth.name", "Device-" + ProcessHandle.current().pid());
    private final File dir = new File(System.getProperty("bluetooth.dir",
            new File(System.getProperty("java.io.tmpdir"), "bluetooth").getPath()));
    private boolean enabled = true;
    private ServerSocket server;
    private File entry;
    private Socket link;
    private DataOutputStream out;
    /** Ports of the devices reported by the last discovery, in the order they were reported. */
    private List<Integer> found = new ArrayList<>();

    public PluginBluetooth(Activity activity, boolean flag, IPluginCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void onDestroy() {
        stopConnectionService();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean supportBluetooth() {
        return !"false".equals(System.getProperty("bluetooth.supported"));
    }

    public String getDeviceName() {
        return name;
    }

    public boolean isEnabledBluetooth() {
        return enabled;
    }

    public void enableBluetooth() {
        enabled = true;
        callbacks.enabled();
    }

    public void disableBluetooth() {
        stopConnectionService();
        enabled = false;
        callbacks.disabled();
    }

    /** A device is visible exactly while its service runs. */
    public void enableDiscoverable() {
        callbacks.discoverable(isDiscoverable());
    }

    public synchronized boolean isDiscoverable() {
        return server != null;
    }

    public boolean isEnabledLocation() {
        return true;
    }

    public void enableLocation() {
        callbacks.locationEnabled();
    }

    /** Nothing is ever paired here. */
    public void getPairedDevices() {
    }

    public void discoverDevices() {
        List<Integer> ports = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".dev"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.equals(entry)) continue;
                try {
                    names.add(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                    ports.add(Integer.valueOf(f.getName().replace(".dev", "")));
                } catch (IOException | NumberFormatException e) {
                    // gone meanwhile
                }
            }
        }
        found = ports;
        thread(() -> {
            callbacks.discoveryStarted();
            names.forEach(callbacks::foundDevice);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            callbacks.discoveryFinished();
        });
    }

    public void checkBTPermissions() {
        callbacks.permissionGranted(true);
    }

    public void pairDevice(int index) {
    }

    public void startConnectionService() {
        synchronized (this) {
            if (server == null && link == null) {
                try {
                    server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                    dir.mkdirs();
                    File tmp = new File(dir, server.getLocalPort() + ".tmp");
                    Files.write(tmp.toPath(), name.getBytes(StandardCharsets.UTF_8));
                    entry = new File(dir, server.getLocalPort() + ".dev");
                    Files.move(tmp.toPath(), entry.toPath(), StandardCopyOption.ATOMIC_MOVE);
                    entry.deleteOnExit();
                } catch (IOException e) {
                    stopListening();
                    callbacks.connectionFailed();
                    return;
                }
                final ServerSocket s = server;
                thread(() -> accept(s));
            }
        }
        callbacks.connectionServiceStarted();
    }

    public void stopConnectionService() {
        synchronized (this) {
            if (out != null) {
                try {
                    out.writeInt(BYE);
                    out.flush();
                } catch (IOException e) {
                    // the link is gone anyway
                }
            }
            closeLink();
            stopListening();
        }
    }

    public void initConnectionServiceSimple() {
        if (!enabled) enableBluetooth();
        startConnectionService();
    }

    public void connectDevice(int index) {
        final Integer port = index >= 0 && index < found.size() ? found.get(index) : null;
        thread(() -> {
            try {
                if (port == null) throw new IOException("no device");
                Socket s = new Socket(InetAddress.getLoopbackAddress(), port);
                s.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(s.getInputStream());
                if (in.readInt() != HELLO || !link(s, in, 1)) {
                    s.close();
                    throw new IOException("refused");
                }
            } catch (IOException e) {
                callbacks.connectionFailed();
            }
        });
    }

    public synchronized void sendMessage(byte[] message) {
        if (out == null) return;
        try {
            out.writeInt(message.length);
            out.write(message);
            out.flush();
        } catch (IOException e) {
            // the reading side reports the lost link
        }
    }

    private void accept(ServerSocket s) {
        try {
            while (true) {
                Socket socket = s.accept();
                if (!link(socket, new DataInputStream(socket.getInputStream()), 0)) socket.close();
            }
        } catch (IOException e) {
            // service stopped
        }
    }

    /** Makes socket the link, unless there is one already; a linked device stops listening. */
    private boolean link(final Socket socket, final DataInputStream in, int index) throws IOException {
        synchronized (this) {
            if (link != null) return false;
            socket.setSoTimeout(0);
            link = socket;
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            if (index == 0) {
                out.writeInt(HELLO);
                out.flush();
            }
            stopListening();
        }
        callbacks.connect(index);
        thread(() -> read(socket, in));
        return true;
    }

    private void read(Socket socket, DataInputStream in) {
        boolean bye = false;
        try {
            for (int n; (n = in.readInt()) != BYE; ) {
                byte[] buf = new byte[n];
                in.readFully(buf);
                callbacks.message(buf, n);
            }
            bye = true;
        } catch (IOException e) {
            // lost
        }
        synchronized (this) {
            if (link != socket) return;
            closeLink();
        }
        if (!bye) callbacks.connectionLost();
        callbacks.peerLeft();
    }

    private void closeLink() {
        if (link != null) {
            try {
                link.close();
            } catch (IOException e) {
                // closed
            }
        }
        link = null;
        out = null;
    }

    private void stopListening() {
        if (entry != null) entry.delete();
        entry = null;
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                // closed
            }
        }
        server = null;
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "bluetooth");
        t.setDaemon(true);
        t.start();
    }
}
