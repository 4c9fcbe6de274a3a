/*
 * Keeps one TCP connection open and reconnects after it drops or fails. run loops while running:
 * it connects under the object lock, starts the send thread and reads until the connection ends.
 * Packets passed to enqueue reach SendThread, which writes them through sendPacket, and a failed
 * write disconnects. stop ends the loop; if it is called before run starts, run returns without
 * connecting.
 */
package com.teltaria.esportsgo.liveroom;

import java.util.Vector;

public class TcpClient implements Runnable {

    private SendThread sendThread;
    private boolean running = false;
    /**
     * Records a stop that came before run set running, so run exits at once.
     */
    private boolean stopRequested = false;
    private TcpConnection connection;
    boolean connected = false;
    private String host = null;
    private int port = -1;
    /**
     * Static, so every TcpClient and its sender in the process share one queue.
     */
    static final Vector sendQueue;

    static {
        sendQueue = new Vector();
    }

    public TcpClient(ConnectionListener connectionListener) {
        this.connection = new TcpConnection(connectionListener);
        this.sendThread = new SendThread(this);
    }

    final boolean sendPacket(byte[] packet) {
        boolean sent = true;
        try {
            this.connection.write(packet);
        } catch (Exception exception) {
            this.disconnect();
            sent = false;
        }
        return sent;
    }

    public synchronized void stop() {
        if (this.running) {
            this.running = false;
            this.notify();
            this.disconnect();
        } else {
            this.stopRequested = true;
        }
    }

    public void setAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void enqueue(byte[] packet) {
        this.sendThread.enqueue(packet);
    }

    public void disconnect() {
        this.sendThread.stop();
        this.connection.close();
    }

    @Override
    public void run() {
        if (this.host == null || this.port == -1) {
            throw new NullPointerException("not set address");
        }
        synchronized (this) {
            if (this.stopRequested) {
                this.stopRequested = false;
                return;
            }
            this.running = true;
        }
        while (this.running) {
            synchronized (this) {
                try {
                    this.connection.connect(this.host, this.port);
                } catch (Exception exception) {
                    // Retry the connection after a pause.
                    try {
                        this.connection.close();
                        // wait releases the lock, so stop's notify can cut the 6-second pause
                        // short.
                        this.wait(6000L);
                    } catch (InterruptedException interruptedException) {
                    }
                    continue;
                }
            }
            this.connected = true;
            // The same SendThread object gets a new thread on each connection.
            new Thread(this.sendThread).start();
            try {
                this.connection.readLoop();
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                // Stopping the sender clears connected before the next connect attempt.
                this.sendThread.stop();
                this.connection.close();
            }
        }
    }
}
