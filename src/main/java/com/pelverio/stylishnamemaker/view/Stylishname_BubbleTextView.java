/*
 * The tag's position is kept in left/top. It is set once, on the first size change after a bitmap
 * is present, and then moved by drags. Drawing and hit-testing both use the rectangle built from
 * that position and the bitmap's size. A press hits either the delete handle (edit mode only) or
 * the tag; the tag reports onEdit when not yet editing, onTop every time, and onClick on release
 * if the finger stayed within the touch slop. Without a bitmap nothing is drawn, and without a
 * bitmap or a listener no touch is taken.
 */
package com.pelverio.stylishnamemaker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A text tag laid over the editor's picture. The view fills its container; the tag is its bitmap,
 * first centred, with the text drawn across it. In edit mode the tag is framed and a delete handle
 * sits on its top-left corner. Touches outside the tag (and its handle) are not taken, so the views
 * beneath still get them.
 */
public class Stylishname_BubbleTextView extends ImageView {

    public interface OperationListener {
        void onDeleteClick();

        /**
         * Sent on a press inside the tag while not in edit mode; this class never sets inEdit
         * itself, so the listener has to call setInEdit.
         */
        void onEdit(Stylishname_BubbleTextView stylishnameBubbleTextView);

        void onClick(Stylishname_BubbleTextView stylishnameBubbleTextView);

        /**
         * Sent on every press inside the tag, after onEdit when that fires, but not for the delete
         * handle.
         */
        void onTop(Stylishname_BubbleTextView stylishnameBubbleTextView);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint();
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of both the drawn handle and its hit area: 12 dp, which is 24 px at density 2.
     */
    private final float deleteRadius;
    /**
     * Finger travel in pixels up to which a press still counts as a click.
     */
    private final int touchSlop;
    private OperationListener operationListener;
    private String mStr = "";
    /**
     * The bitmap passed to setImageBitmap, kept so it can be drawn at left/top rather than where
     * ImageView would put it.
     */
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * Set once the tag has been centred, so later size changes keep the dragged position.
     */
    private boolean placed;
    private float left, top;
    /**
     * down is the press point used for the click test; last is the previous event point, used for
     * step-by-step moves.
     */
    private float downX, downY, lastX, lastY;
    private boolean moved;

    /**
     * @param textColor the text colour until setTextColor is called
     * @param id        the caller's id for the tag; not used here
     */
    public Stylishname_BubbleTextView(Context context, int textColor, long id) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        framePaint.setColor(Color.DKGRAY);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
        deleteRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setText(String text) {
        // Drawn over the bitmap without being measured against it, so long text can run past the
        // tag's edges.
        mStr = text;
        invalidate();
    }

    public String getmStr() {
        return mStr;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Only this setter updates the field; other ImageView setters leave the tag as it was.
        bitmap = bm;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 1080 x 1080 view with a 400 x 100 bitmap puts the corner at (340, 490).
        if (!placed && bitmap != null) {
            left = (w - bitmap.getWidth()) / 2f;
            top = (h - bitmap.getHeight()) / 2f;
            placed = true;
        }
    }

    private RectF tagBounds() {
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so nothing appears until a bitmap has been set through
        // setImageBitmap.
        if (bitmap == null) {
            return;
        }
        RectF bounds = tagBounds();
        canvas.drawBitmap(bitmap, left, top, null);
        // The text takes half the tag's height, centred on the tag.
        textPaint.setTextSize(bitmap.getHeight() / 2f);
        // Ascent is negative and descent positive, so moving the baseline by minus their mean
        // centres the glyphs: with ascent -40 and descent 10, the baseline sits 15 px below the
        // centre.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(mStr, bounds.centerX(), bounds.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            // The handle is centred on the tag's top-left corner, so three quarters of it lie
            // outside the tag.
            canvas.drawCircle(bounds.left, bounds.top, deleteRadius, deletePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event sends the rest of the gesture to the views underneath.
        if (bitmap == null || operationListener == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF bounds = tagBounds();
                // Tested before the bounds check so that the part of the handle outside the tag
                // still hits.
                if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= deleteRadius) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (!bounds.contains(x, y)) {
                    return false;
                }
                if (!inEdit) {
                    operationListener.onEdit(this);
                }
                operationListener.onTop(this);
                // Both points start at the press, so the first move is measured from it.
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the change since the last event, so the tag follows the finger without
                // a jump; nothing keeps it inside the view.
                left += x - lastX;
                top += y - lastY;
                lastX = x;
                lastY = y;
                // Once true, it stays true for the rest of the gesture. With a slop of 16, a move
                // 10 px right and 10 px down is 14.1 px, still a click.
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Fires even when onEdit fired on the same press.
                if (!moved) {
                    operationListener.onClick(this);
                }
                return true;
            // Cancel and other actions are taken but do nothing, so a cancelled press reports no
            // click.
            default:
                return true;
        }
    }
}
