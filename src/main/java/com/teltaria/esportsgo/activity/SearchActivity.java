/*
 * Sets up the search screen. It finds the filter bar, the result list and the on-screen keypad,
 * and registers the activity with the tracker. It then binds callbacks for filter changes and
 * keypad input, and finally builds the keypad's keys.
 */
package com.teltaria.esportsgo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.liveroom.ActivityTracker;
import com.teltaria.esportsgo.view.InputMethodView;
import com.teltaria.esportsgo.view.SearchFilterView;
import com.teltaria.esportsgo.view.SearchListView;

public class SearchActivity extends Activity {

    SearchFilterView searchFilter;
    SearchListView searchList;
    private InputMethodView inputMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ActivityTracker.getInstance().addActivity(this);

        searchFilter = (SearchFilterView) findViewById(R.id.search_filter);
        searchList = (SearchListView) findViewById(R.id.search_list);
        inputMethod = (InputMethodView) findViewById(R.id.input_method);
        searchFilter.setIFilterCallBack(new SearchBarBinding(this));
        inputMethod.setIT9CallBack(new SearchViewListener(this));
        // initKeys runs last, after the keypad's callback has been set.
        inputMethod.initKeys();
    }
}
