/*
 * A text view that draws its own stored string at a horizontal offset, for marquee-style
 * scrolling. startScrolling measures the string and sends message 0 to a MarqueeHandler bound to
 * this view only when the text is wider than the view. reset and detaching set the finished flag,
 * and detaching also drops pending messages. Focus is reported from the ancestor three levels up.
 */
package com.teltaria.esportsgo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MyTextView extends TextView {

	private String text;
	boolean finished = true;
	int textWidth;
	float scrollOffset = 0f;
	private MarqueeHandler scrollHandler = new MarqueeHandler(this);

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void reset() {
		finished = true;
		scrollOffset = 0f;
		invalidate();
	}

	public void startScrolling() {
		// The string must already have been stored by setText(String), because it starts null. If
		// the text fits, no scrolling starts: 250 px of text in a 300 px view stays put.
		textWidth = (int) getPaint().measureText(text);
		if (textWidth > getWidth()) {
			finished = false;
			scrollHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public boolean isFocused() {
		View v = this;
		// Reports the focus of the third ancestor, so the text counts as focused when its
		// enclosing item is. Fewer than three ancestors counts as unfocused.
		for (int i = 3; i > 0; i--) {
			v = (View) v.getParent();
			if (v == null)
				return false;
		}
		return v.isFocused();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		finished = true;
		if (scrollHandler.hasMessages(0))
			scrollHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws the stored string at scrollOffset, on a baseline 5 px above the bottom edge, on
		// top of whatever the superclass drew.
		canvas.drawText(text, scrollOffset, getHeight() - 5, getPaint());
	}
	
	/**
	 * This overload takes a String and only stores it for measuring and drawing. It doesn't pass
	 * through TextView's own text and doesn't request a redraw.
	 */
	public void setText(String text) {
		this.text = text;
	}
}
