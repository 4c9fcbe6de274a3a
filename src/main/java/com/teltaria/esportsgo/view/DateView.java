/*
 * Inflates the clock layout and writes today's date into its text view once, at construction, as
 * yyyy/MM/dd followed by the weekday name. Nothing refreshes it afterwards.
 */
package com.teltaria.esportsgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltaria.esportsgo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateView extends FrameLayout {

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
 
		LayoutInflater.from(context).inflate(R.layout.clock, this);

		updateDate();

	}

	private void updateDate() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String dateStr = sdf.format(date);
		
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int d = c.get(Calendar.DAY_OF_WEEK);
		
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the weekday is picked as an offset
		// from R.string.Sunday. Wednesday (4) gives R.string.Sunday + 3. This needs the seven
		// weekday strings to have consecutive ids in that order.
		dateStr = dateStr + " " + getResources().getString(R.string.Sunday + d - 1);
		((TextView) findViewById(R.id.clock)).setText(dateStr);
		
	}

}
