// Stand-in for the maker's marketing library, which no registry serves: its calls go to the server
// setting (the stub server answers them).
package com.smartapps.lib.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smartapps.lib.utils.Constants;

import marketing.ui.list.adapter.MoreAppsAdapter;

/** All the other apps of Constants.appList. */
public class AppMarketingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setBackgroundColor(Color.DKGRAY);
        list.setAdapter(new MoreAppsAdapter(this, Constants.appList));
        setContentView(list);
    }
}
