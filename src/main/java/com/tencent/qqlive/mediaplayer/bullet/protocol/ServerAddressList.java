/*
 * Holds the loaded server list and a cursor into it; NACManager replaces the list, reads the
 * current entry and advances on failure.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol;

import java.util.ArrayList;

public class ServerAddressList {
    private ArrayList addresses = new ArrayList();
    private volatile int currentIndex = 0;
    
    /**
     * Returns null when the list is empty or the cursor is past the end; in the latter case it
     * also rewinds the cursor to 0.
     */
    public ServerSelector.ServerAddress getCurrent() {
        ServerSelector.ServerAddress address = null;  
        if(addresses != null &&  addresses.size() > 0) {
            if(currentIndex >= addresses.size()){
                currentIndex = 0;
            } else {
                address = (ServerSelector.ServerAddress)addresses.get(currentIndex);
            }
        }  
        return address;    
    }
    
    public void setAddresses(ArrayList sl){
        addresses.clear();
        if(sl != null && !sl.isEmpty()){
            addresses.addAll(sl);
        }
        currentIndex = 0;
    }
    
    /**
     * Returns false and rewinds to 0 once the cursor passes the last entry; e.g. with two
     * addresses starting at 0, the second call returns false.
     */
    public boolean advance(){
        boolean ret = true;
        currentIndex += 1;
        if(addresses == null || currentIndex >= addresses.size()) {
            ret = false;
            currentIndex = 0;
        }
        return ret;
    }
}
