/*
 * Runs GridFragment's banner update (what 0) and reload (what 1). It holds the fragment weakly, so
 * a queued message does not keep it alive and is dropped once it is gone.
 */
package com.teltaria.esportsgo.settings;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class GridHandler extends Handler {

    private WeakReference fragmentRef;
    public GridHandler(GridFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }
    @Override
    public void handleMessage(Message msg) {
    	GridFragment fragment = (GridFragment) fragmentRef.get();
    	if (fragment == null) {
    		return;
    	}
        switch (msg.what) {
        	case 0:     //更新banner图片
        		// Index wraps: with 3 items it shows 0, 1, 2, then resets to 0.
        		if(fragment.bannerIndex < fragment.bannerItems.size()){
        			fragment.updateBanner(fragment.bannerIndex++);
        		}else{
        			fragment.bannerIndex = 0;
        			fragment.updateBanner(fragment.bannerIndex++);
        		}
        		break;
            case 1:
            	fragment.reload();
        		break;
        	default:
        		break;
        }
    }
}
