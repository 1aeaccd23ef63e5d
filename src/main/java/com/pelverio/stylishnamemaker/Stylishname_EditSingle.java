/*
 * Collects one name, validates it when the ok image is tapped, then starts Stylishname_EditImage
 * in single-word mode. The name is handed on through static fields: Name1 gets the text and Name2
 * is emptied, which clears any value a two-name entry left there.
 */
package com.pelverio.stylishnamemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelverio.stylishnamemaker.view.Stylishname_DensityUtils;

public class Stylishname_EditSingle extends Activity {

    EditText name;
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stylishname_activity_edit_single);

        name = (EditText) findViewById(R.id.text);
        img = (ImageView) findViewById(R.id.ok);

        name.setImeOptions(EditorInfo.IME_ACTION_DONE);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setError(null);
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emptiness test trims first, so whitespace-only input is rejected; the
                // 15-character limit also counts trimmed text.
                if (name.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    name.setError("Please Enter Name Here");
                }else if(name.getText().toString().trim().length() > 15){
                    name.setError("Please Enter 15 Charecter Only");

                }
                 else {
                    // Padding is two spaces before and one after, e.g. "Ann" becomes "  Ann "; the
                    // stored text itself is not trimmed.
                    Stylishname_DensityUtils.Name1 = "  " + name.getText().toString()
                            + " ";

                    Stylishname_DensityUtils.Name2 = "";

                    // Set before startActivity so the editor opens in one-name mode.
                    Stylishname_EditImage.singleWord = true;
                    Intent i = new Intent(Stylishname_EditSingle.this,
                            Stylishname_EditImage.class);
                    startActivity(i);
                }
            }
        });

    }

}
