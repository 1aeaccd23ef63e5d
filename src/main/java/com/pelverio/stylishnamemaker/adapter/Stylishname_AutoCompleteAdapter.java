package com.pelverio.stylishnamemaker.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Suggestions for the text size box: one row a size, shown in the given row layout's text view.
 */
public class Stylishname_AutoCompleteAdapter extends ArrayAdapter<String> {

    public Stylishname_AutoCompleteAdapter(Context context, int resource, int textViewResourceId,
                                           List<String> sizes) {
        super(context, resource, textViewResourceId, sizes);
    }
}
