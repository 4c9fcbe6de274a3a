/*
 * A soft bitmap reference that carries its cache key, so a cleared reference polled from the queue
 * names the map entry to remove.
 */
package com.tencent.qqlive.mediaplayer.bullet.imagecache;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

public class SoftBitmapRef extends SoftReference{
	
	public String key = null;
	
	public SoftBitmapRef(String key1, Bitmap obj, ReferenceQueue q) {
		super(obj, q);
		key = key1;
	}
}
