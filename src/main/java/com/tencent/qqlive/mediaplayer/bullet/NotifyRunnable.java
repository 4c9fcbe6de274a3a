/*
 * Delivers one notification, on whatever thread runs it, to every live listener of the owning
 * notifier, passing source and the stored values unchanged.
 */
package com.tencent.qqlive.mediaplayer.bullet;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

class NotifyRunnable implements Runnable{
    final BulletNotifier owner;
    final BulletNotifier source;
    final int value;
    final boolean success;
    final boolean boolValue;
    
    
    NotifyRunnable(BulletNotifier owner, BulletNotifier source, int value, boolean success, boolean boolValue){
    	this.owner = owner;
    	this.source = source;
    	this.value = value;
    	this.success = success;
    	this.boolValue = boolValue;
    }
    
    public void run(){
    	ConcurrentLinkedQueue<WeakReference> innerListeners = owner.listeners; 
    	// The queue's iterator is weakly consistent, so listeners added during delivery cause no
    	// ConcurrentModificationException; cleared references are skipped.
    	for(WeakReference l: innerListeners){
    		BulletNotifier.BulletListener actualL = (BulletNotifier.BulletListener) l.get();
    		if(actualL != null){
    			actualL.onNotify(this.source, this.value, this.success, this.boolValue);
    		}
    	}
    }   
}
