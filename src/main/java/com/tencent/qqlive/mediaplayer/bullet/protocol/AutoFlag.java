package com.tencent.qqlive.mediaplayer.bullet.protocol;

/**
 * Whether a request was started by the user or automatically; sent in the request's headers.
 */
public enum AutoFlag {
	Unknown(0), User(1), Auto(2);

	private final int value;

	AutoFlag(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
