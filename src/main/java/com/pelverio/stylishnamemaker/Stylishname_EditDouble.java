/*
 * Collects two names and validates them when the ok image is tapped. On success it writes them,
 * padded with two spaces on each side, into the static Name1 and Name2 fields of
 * Stylishname_DensityUtils. It then sets Stylishname_EditImage.singleWord to false and starts
 * Stylishname_EditImage. The intent carries no extras, so those static fields are how the names
 * reach the next screen.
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

public class Stylishname_EditDouble extends Activity {


    EditText name1, name2;
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stylishname_activity_edit_double);

        name1 = (EditText) findViewById(R.id.text);
        name2 = (EditText) findViewById(R.id.text2);
        img = (ImageView) findViewById(R.id.ok);

        // The keyboard action moves from the first field to the second, and the second closes
        // input; neither action runs validation, which happens only from the image tap.
        name1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        name2.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Tapping a field clears the error left by the last failed validation.
        name2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name2.setError(null);

            }
        });
        name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name1.setError(null);

            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure is shown: first empty, second
                // empty, then either over 15 characters. Emptiness is tested on untrimmed text, so
                // "   " passes it, while the limit counts trimmed text, so " abc " counts 3.
                if (name1.getText().toString()
                        .equalsIgnoreCase("")) {
                    name1.setError("Please Enter Name ");
                } else if (name2.getText().toString()
                        .equalsIgnoreCase("")) {
                    name2.setError("Please Enter Name ");
                }
                else if(name1.getText().toString().trim().length() > 15){
                    name1.setError("Please Enter 15 Charecter Only");
                }else if(name2.getText().toString().trim().length() > 15){
                    name2.setError("Please Enter 15 Charecter Only");
                }else {

                    // The first field's text goes into Name2 and the second's into Name1, e.g.
                    // "Ann" becomes "  Ann  ".
                    Stylishname_DensityUtils.Name2 = "  "
                            + name1.getText().toString() + "  ";
                    Stylishname_DensityUtils.Name1 = "  "
                            + name2.getText().toString() + "  ";

                    // Set before startActivity so the editor opens in two-name mode.
                    Stylishname_EditImage.singleWord = false;
                    Intent i = new Intent(Stylishname_EditDouble.this,
                            Stylishname_EditImage.class);
                    startActivity(i);

                }
            }
        });

    }

}
