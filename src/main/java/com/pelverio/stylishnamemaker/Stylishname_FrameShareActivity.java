package com.pelverio.stylishnamemaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Shows the image at Stylishname_EditImage.fname and shares it. Opened after a save ("main" is
 * "true"), leaving it goes back to the start screen; from the creations grid it just closes.
 */
public class Stylishname_FrameShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stylishname_activity_frame_share);
        ImageLoader.getInstance().displayImage("file://" + Stylishname_EditImage.fname,
                (ImageView) findViewById(R.id.img_share));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Stylishname_EditImage.fname)));
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        if ("true".equals(getIntent().getStringExtra("main"))) {
            // The editor behind this screen has position -1 after the save: clear back to the start.
            Intent start = new Intent(this, Stylishname_MainActivity.class);
            start.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(start);
        }
        finish();
    }
}
