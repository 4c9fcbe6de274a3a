/*
 * Fans out notifications to listeners held through weak references, so a registered listener can
 * still be garbage collected. addListener first drops references the collector has already
 * cleared, then adds the listener only if that same instance is not already present. postNotify
 * and postNotifyDelayed wrap the arguments in a NotifyRunnable posted to a main-looper handler, so
 * listeners are called on the main thread.
 */
package com.tencent.qqlive.mediaplayer.bullet;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/** 
 * 消息通知器基类
 */
public abstract class BulletNotifier {
	public interface BulletListener { void onNotify(BulletNotifier source, int value, boolean success, boolean boolValue); }
	protected ReferenceQueue refQueue = null;
	protected ConcurrentLinkedQueue  listeners = null; 
	protected Handler handler = new Handler(Looper.getMainLooper());
	
	
	public BulletNotifier(){
		this.refQueue = new ReferenceQueue();		
		this.listeners = new ConcurrentLinkedQueue();
		
	}
    
	public void addListener(BulletListener l){
		if(l != null){
			synchronized(this){		
				//清除弱引
				Reference ref = null;
				// The collector enqueues cleared references on refQueue; removing them here keeps
				// the listener queue from growing with dead entries.
				do{
					ref = refQueue.poll();
					if(ref != null){
						listeners.remove(ref);
					}
				}
				while(ref != null);
				 							
				//检查是否已经存在
				boolean b = false;
				Iterator iterator = listeners.iterator();
				while(iterator.hasNext()){
					if(((WeakReference)iterator.next()).get() == l){
						b = true;
						break;
					}
				}
				
				//不存在，就加入
				if(b == false){					
					WeakReference weakRef = new WeakReference(l, refQueue);
					listeners.add(weakRef);					
				}				
			}
		}		
	}
	
	protected void postNotify(BulletNotifier source, int value, boolean success, boolean boolValue){
		this.postNotifyDelayed(source, value, success, boolValue, 0);
	}
	
	protected void postNotifyDelayed(BulletNotifier source, int value, boolean success, boolean boolValue, int delayTimeMiliseconds){
		synchronized(this){
			this.handler.postDelayed(new NotifyRunnable(this, source, value, success, boolValue), delayTimeMiliseconds);
		}		
	}

}
