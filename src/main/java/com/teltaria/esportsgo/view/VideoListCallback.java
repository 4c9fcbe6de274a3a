/*
 * Registered on a VideoListView through setIVideoListCB; onListChanged takes no arguments.
 */
package com.teltaria.esportsgo.view;

public interface VideoListCallback {
	public void onListChanged();
}
