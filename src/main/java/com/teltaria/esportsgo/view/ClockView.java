/*
 * Shows the current hour and minute as "HH : MM" in the clock layout, refreshing it once at
 * construction. It then posts a ClockTicker on the view's handler, timed for the next minute
 * boundary. When the view leaves the window, every pending callback on that handler is removed,
 * which stops the ticker.
 */
package com.teltaria.esportsgo.view;

import android.content.Context;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltaria.esportsgo.R;

public class ClockView extends FrameLayout {
	Handler handler = new Handler();

	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
 
		LayoutInflater.from(context).inflate(R.layout.clock, this);

		updateTime();

		Time time = new Time();
		time.setToNow();
		// The first tick is timed from the seconds already past the minute. At 12:05:43 the ticker
		// runs after (60 - 43) * 1000 = 17000 ms. At exactly :00 the wait is a full 60000 ms.
		final int second = time.second;

		// run at the turn of the minute
		handler.postDelayed(new ClockTicker(this), (60 - second) * 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The ticker reposts itself; it ends with the view.
		handler.removeCallbacksAndMessages(null);
	}

	final void updateTime() {
		TextView tv = ((TextView) findViewById(R.id.clock));
		Time time = new Time();
		time.setToNow();
		String h, m;
		// Hours and minutes below 10 get a leading zero, so 9:05 shows as "09 : 05".
		if (time.hour >= 10)
			h = Integer.toString(time.hour);
		else
			h = "0" + Integer.toString(time.hour);

		if (time.minute >= 10)
			m = Integer.toString(time.minute);
		else
			m = "0" + Integer.toString(time.minute);

		tv.setText(h + " : " + m);
	}
}
