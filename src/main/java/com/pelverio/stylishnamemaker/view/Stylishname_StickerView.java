/*
 * Draws the sticker image and then, in edit mode, a white 2 dp stroke along the view's bounds on
 * top of it. setInEdit switches the frame on or off and asks for a redraw.
 */
package com.pelverio.stylishnamemaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * A sticker image; in edit mode it is framed.
 */
public class Stylishname_StickerView extends ImageView {

    private boolean inEdit;
    private final Paint framePaint = new Paint();

    public Stylishname_StickerView(Context context) {
        super(context);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the frame lies over it.
        super.onDraw(canvas);
        if (inEdit) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), framePaint);
        }
    }
}
