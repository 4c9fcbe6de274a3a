/*
 * Handler that applies room results for a LiveRoomParser it holds only weakly, so messages that
 * arrive after the parser is collected are dropped. Message 0 carries a room JSON string and a
 * checkStatus flag in its bundle. It parses the server list and checks the status; unless the
 * message is only a status check, it decodes the Base64 cdns value into video info and reports the
 * play URLs. Messages 3 and 2 show success or network-failure toasts.
 */
package com.teltaria.esportsgo.liveroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.teltaria.esportsgo.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

class RoomHandler extends Handler {
    private WeakReference parserRef;

    public RoomHandler(LiveRoomParser liveRoomParser) {
        this.parserRef = new WeakReference(liveRoomParser);
    }

    @Override
    public void handleMessage(Message message) {
        LiveRoomParser liveRoomParser = (LiveRoomParser) this.parserRef.get();
        if (liveRoomParser == null) {
            return;
        }
        switch (message.what) {
            default: {
                return;
            }
            case 0: {
                Bundle bundle = message.getData();
                String roomJson = bundle.getString("roomJson");
                boolean checkStatus = bundle.getBoolean("checkStatus");
                try {
                    JSONObject jsonObject = new JSONObject(roomJson).getJSONObject("data");
                    liveRoomParser.parseServers(jsonObject);
                    // Status arrives as a string. Any value but 4 ends with onFinish, and a
                    // non-numeric value throws into the catch below.
                    int status = Integer.valueOf(jsonObject.getString("status"));
                    Log.d("LiveRoomParser", "Status check, result = " + status);
                    if (status != 4) {
                        liveRoomParser.messageListener.onFinish();
                        return;
                    }
                    // With checkStatus true, status 4 reports nothing to the listener.
                    if (!checkStatus) {
                        byte[] cdns = Base64.decode(jsonObject.getJSONObject("flashvars").getString("cdns"), Base64.DEFAULT);
                        liveRoomParser.parseVideoInfo(new String(cdns));
                        liveRoomParser.messageListener.onListLoaded(liveRoomParser.getPlayUrls());
                    }
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
            case 3: {
                Toast.makeText(LiveRoomParser.context, R.string.danmu_successful, Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                Toast.makeText(LiveRoomParser.context, R.string.network_fail, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
