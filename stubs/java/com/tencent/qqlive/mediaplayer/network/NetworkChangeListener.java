// Stand-in for the player SDK's network listener (not available), the form the image cache uses.
package com.tencent.qqlive.mediaplayer.network;

public interface NetworkChangeListener {
    void onNetworkConnected(APN apn);

    void onNetworkChanged(APN previous, APN current);

    void onNetworkDisconnected(APN lastApn);
}
