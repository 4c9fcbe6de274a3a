/*
 * Rebuilds VideoInfo objects from a Parcel for Android's Parcelable mechanism; both interface
 * methods delegate to the public helpers.
 */
package com.teltaria.esportsgo.videolist;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoInfoCreator implements Parcelable.Creator<VideoInfo> {

	@Override
	public VideoInfo createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public VideoInfo[] newArray(int size) {
		return createArray(size);
	}

	/**
	 * Parcel values carry no names, so this read order must match the order the fields were
	 * written in.
	 */
	public VideoInfo readFromParcel(Parcel source) {
		VideoInfo videoInfo = new VideoInfo();
		videoInfo.id = source.readInt();
		videoInfo.title = source.readString();
		videoInfo.description = source.readString();
		videoInfo.type = source.readInt();
		videoInfo.imageUrl = source.readString();
		videoInfo.url = source.readString();
		videoInfo.date = source.readString();
		return videoInfo;
		
	}

	public VideoInfo[] createArray(int size) {
		// A negative size gives an empty array, for example -3 gives length 0.
		return new VideoInfo[Math.max(size, 0)];
	}
}
