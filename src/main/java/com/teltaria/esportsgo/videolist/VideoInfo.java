package com.teltaria.esportsgo.videolist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video being played or shown: read from its DemandVideo or LiveVideo row.
 */
public class VideoInfo implements Parcelable {
	public static final Parcelable.Creator<VideoInfo> CREATOR = new VideoInfoCreator();

	public int id;
	public String title;
	public String description;
	public int type;
	public String imageUrl;
	public String url;
	public String date;
	public int viewers;
	public String tagName;
	public String subtitle;
	public int uid;
	public String qrUrl;
	public String txVid;
	public int sourceType;

	@Override
	public int describeContents() {
		return 0;
	}

	/** Writes in the order VideoInfoCreator reads. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeInt(type);
		dest.writeString(imageUrl);
		dest.writeString(url);
		dest.writeString(date);
	}
}
