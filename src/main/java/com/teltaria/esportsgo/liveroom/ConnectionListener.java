/*
 * Callbacks from TcpConnection for connect, close and each chunk of received bytes.
 */
package com.teltaria.esportsgo.liveroom;

public interface ConnectionListener {
    public void onClosed();

    public void onConnected();

    public void onData(byte[] data);
}
