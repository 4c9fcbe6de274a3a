package com.teltaria.esportsgo.view;

/**
 * Told when a Gallery has laid out its first slides.
 */
public interface GalleryListener {
	void onFirstLayout();
}
