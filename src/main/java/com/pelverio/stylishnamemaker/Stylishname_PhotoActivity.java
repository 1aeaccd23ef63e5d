package com.pelverio.stylishnamemaker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.pelverio.stylishnamemaker.adapter.Stylishname_PhotoAdapter;

/**
 * Template picker: a two-column grid of the thumbnails passed in the "array" extra. A tap records
 * the index in Stylishname_EditImage.position and closes the screen.
 */
public class Stylishname_PhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stylishname_activity_photo);
        ((GridView) findViewById(R.id.grid_photos)).setAdapter(
                new Stylishname_PhotoAdapter(getIntent().getStringArrayExtra("array"), this));
    }
}
