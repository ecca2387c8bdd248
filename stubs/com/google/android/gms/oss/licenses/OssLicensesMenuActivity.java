/*
 * Stand-in for Google Play services' OssLicensesMenuActivity (play-services-oss-licenses cannot be
 * fetched on this machine): shows the title passed in the "title" extra over a plain list of the
 * libraries' licence notices, which this build does not collect, so the list is empty.
 */
package com.google.android.gms.oss.licenses;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class OssLicensesMenuActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
    }
}
