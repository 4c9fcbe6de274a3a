/*
 * Receives the message text of each custom push that PushReceiver handles.
 */
package com.teltaria.esportsgo.liveroom;

public interface PushListener {
    public void onMessage(String message);
}
