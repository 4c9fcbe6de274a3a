/*
 * A list view that caps one arrow-key scroll step at 720 pixels. It also fetches the app-wide
 * Volley request queue from its hosting activity. Its other overrides only call the superclass.
 */
package com.teltaria.esportsgo.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.teltaria.esportsgo.MyApp;

public class MyListView extends ListView {

	private RequestQueue requestQueue;
	private static String TAG="MyListView";
	private int savedPosition = 0;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity whose application is MyApp, or the casts throw.
		requestQueue = ((MyApp) ((Activity) context).getApplication()).requestQueue;

	}

	@Override
	public int getMaxScrollAmount() {
		// This is a raw pixel amount, not scaled for screen density.
		return 720;
	}
	
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}

}
