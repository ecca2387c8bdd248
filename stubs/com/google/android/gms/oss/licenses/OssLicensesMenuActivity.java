/*
 * Stand-in for Google Play services' OssLicensesMenuActivity (play-services-oss-licenses cannot be
 * fetched on this machine): shows the title passed in the "title" extra over the list of the
 * libraries that the app's raw resource third_party_license_metadata names (one "offset:length name"
 * line each); a tap on a library shows its licence text, the bytes at that place of the raw resource
 * third_party_licenses, in a dialog.
 */
package com.google.android.gms.oss.licenses;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        List<String> names = new ArrayList<>();
        List<String> places = new ArrayList<>();
        for (String line : new String(readRaw("third_party_license_metadata"), StandardCharsets.UTF_8).split("\n")) {
            int space = line.indexOf(' ');
            if (space > 0) {
                places.add(line.substring(0, space));
                names.add(line.substring(space + 1).trim());
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        getListView().setOnItemClickListener((parent, view, position, id) -> {
            String[] place = places.get(position).split(":");
            String text = new String(readRaw("third_party_licenses"), Integer.parseInt(place[0]), Integer.parseInt(place[1]), StandardCharsets.UTF_8);
            new AlertDialog.Builder(this).setTitle(names.get(position)).setMessage(text).show();
        });
    }

    /** The app's raw resource of that name, as the library's build plugin writes it. */
    private byte[] readRaw(String name) {
        try (InputStream in = getResources().openRawResource(getResources().getIdentifier(name, "raw", getPackageName()))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
