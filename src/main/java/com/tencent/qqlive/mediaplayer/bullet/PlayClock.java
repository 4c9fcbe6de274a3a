/*
 * Clock that returns fixedTime when it is nonzero, otherwise the current system time in
 * milliseconds.
 */
package com.tencent.qqlive.mediaplayer.bullet;

//时钟：未设置fixedTime时返回本地时间
public class PlayClock {
	private static long baseTime = 0;   
	private static long fixedTime = 0;
	
	
	public static synchronized long getNow(){
		return (fixedTime == 0? System.currentTimeMillis() : fixedTime);
	}

}
