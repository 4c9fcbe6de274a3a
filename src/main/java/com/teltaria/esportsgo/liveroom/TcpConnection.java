/*
 * Wraps one socket. connect opens it with a 5-second timeout and reports onConnected. write sends
 * and flushes bytes, and readLoop hands each received chunk to the listener until end of stream.
 * close tears everything down and reports onClosed. connect must succeed before write or readLoop
 * do anything, because without streams both return immediately.
 */
package com.teltaria.esportsgo.liveroom;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpConnection {

    private Socket socket;
    private DataOutputStream output = null;
    private DataInputStream input = null;
    private int timeout = 5000;
    private ConnectionListener listener;

    public TcpConnection(ConnectionListener connectionListener) {
        this.listener = connectionListener;
    }

    public void close() {
        try {
            if (this.socket != null) {
                // Each half is shut only if it is still open, since shutting a half twice throws.
                if (!this.socket.isInputShutdown()) {
                    this.socket.shutdownInput();
                }
                if (!this.socket.isOutputShutdown()) {
                    this.socket.shutdownOutput();
                }
                if (this.output != null) {
                    this.output.close();
                }
                if (this.input != null) {
                    this.input.close();
                }
                this.socket.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Runs even when there is no socket, so every close call produces one onClosed,
            // repeated closes included.
            this.listener.onClosed();
            this.output = null;
            this.input = null;
            this.socket = null;
        }
    }

    public void connect(String host, int port) throws IOException {
        this.socket = new Socket();
        InetSocketAddress inetSocketAddress = new InetSocketAddress(host, port);
        this.socket.connect(inetSocketAddress, this.timeout);
        if (this.socket.isConnected()) {
            this.output = new DataOutputStream(this.socket.getOutputStream());
            this.input = new DataInputStream(this.socket.getInputStream());
            this.listener.onConnected();
        }
    }

    public void write(byte[] data) throws IOException {
        if (this.output != null) {
            this.output.write(data);
            this.output.flush();
        }
    }

    public void readLoop() throws IOException {
        if (this.input != null) {
            byte[] buffer = new byte[1024];
            do {
                int read;
                // -1 marks end of stream and returns normally. read gives 0 only for an empty
                // buffer, which this 1024-byte buffer never is.
                if ((read = this.input.read(buffer)) <= 0) {
                    return;
                }
                // Copies exactly the bytes read, because buffer is reused. A chunk may hold part
                // of a packet or several packets.
                byte[] chunk = new byte[read];
                System.arraycopy(buffer, 0, chunk, 0, read);
                this.listener.onData(chunk);
            } while (true);
        }
    }
}
