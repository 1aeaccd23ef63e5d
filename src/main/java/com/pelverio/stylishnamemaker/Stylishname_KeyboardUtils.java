package com.pelverio.stylishnamemaker;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes: the keyboard is taken to be up while
 * the window's visible frame is more than 100 dp shorter than the root view.
 */
public class Stylishname_KeyboardUtils {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    public static void addKeyboardToggleListener(Activity activity,
                                                 final SoftKeyboardToggleListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        final float threshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                activity.getResources().getDisplayMetrics());
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                boolean nowVisible = root.getRootView().getHeight() - frame.height() > threshold;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    listener.onToggleSoftKeyboard(visible);
                }
            }
        });
    }
}
