/*
 * Start screen whose two buttons open the single-name and double-name entry screens and whose grid
 * lists the JPEGs saved in the app's folder on external storage. onCreate builds the grid's
 * adapter once with an empty list. onResume rescans the folder on every return and hands the
 * adapter a fresh list, so a save made on another screen shows up when the user comes back.
 */
package com.pelverio.stylishnamemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.pelverio.stylishnamemaker.adapter.Stylishname_CreationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Start screen: opens the one-name or two-name entry, and lists the saved creations.
 */
public class Stylishname_MainActivity extends Activity {

    /**
     * Made once in onCreate and only refilled afterwards; onResume depends on the lifecycle having
     * run onCreate first.
     */
    private Stylishname_CreationAdapter creationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stylishname_activity_main);

        findViewById(R.id.btn_one_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Stylishname_MainActivity.this, Stylishname_EditSingle.class));
            }
        });
        findViewById(R.id.btn_two_names).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Stylishname_MainActivity.this, Stylishname_EditDouble.class));
            }
        });
        // Starts empty; the first real list comes from onResume, which runs right after onCreate.
        creationAdapter = new Stylishname_CreationAdapter(new ArrayList<String>(), this);
        ((GridView) findViewById(R.id.grid_creations)).setAdapter(creationAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The folder the editor saves to; a save made since the last visit shows on return.
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        ArrayList<String> creations = new ArrayList<String>();
        // listFiles gives null when the folder does not exist yet (no save made) or cannot be
        // read; the grid then stays empty.
        File[] files = dir.listFiles();
        if (files != null) {
            // Files sort by path text, not by time, so "Image-10.jpg" comes before "Image-9.jpg".
            Arrays.sort(files);
            for (File file : files) {
                // The suffix test is case-sensitive, so a file ending ".JPG" is left out.
                if (file.getName().endsWith(".jpg")) {
                    creations.add(file.getAbsolutePath());
                }
            }
        }
        // The whole list is replaced each time, so repeated visits never add duplicates.
        creationAdapter.setCreationList(creations);
    }
}
