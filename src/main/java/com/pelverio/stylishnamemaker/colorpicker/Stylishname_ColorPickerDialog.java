package com.pelverio.stylishnamemaker.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;

import com.pelverio.stylishnamemaker.R;

/**
 * A dialog of colour swatches from R.array.colorList, named by R.array.colorListName, laid out in
 * the given number of columns, with the starting colour marked. A tap on a swatch marks it and
 * reports it; the dialog stays open until its caller dismisses it. Closing it without a pick
 * reports onColorNotSelected.
 */
public class Stylishname_ColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);

        void onColorNotSelected();
    }

    private final int markWidth;
    private View marked;
    private boolean picked;

    public Stylishname_ColorPickerDialog(Context context, int initialColor,
                                         final OnColorSelectedListener listener, int columns) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        markWidth = (int) (3 * density);
        int size = (int) (48 * density);
        int margin = (int) (4 * density);

        String[] colors = context.getResources().getStringArray(R.array.colorList);
        String[] names = context.getResources().getStringArray(R.array.colorListName);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(columns);
        grid.setPadding(margin, margin, margin, margin);
        for (int i = 0; i < colors.length; i++) {
            final int color = Color.parseColor(colors[i]);
            final View swatch = new View(context);
            swatch.setContentDescription(names[i]);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            swatch.setBackground(shape);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picked = true;
                    mark(swatch);
                    listener.onColorSelected(color);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
            if (color == initialColor) {
                mark(swatch);
            }
        }
        setContentView(grid);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!picked) {
                    listener.onColorNotSelected();
                }
            }
        });
    }

    /**
     * Frames the swatch in grey and takes the frame off the one marked before.
     */
    private void mark(View swatch) {
        if (marked != null) {
            ((GradientDrawable) marked.getBackground()).setStroke(0, Color.TRANSPARENT);
        }
        ((GradientDrawable) swatch.getBackground()).setStroke(markWidth, Color.GRAY);
        marked = swatch;
    }
}
