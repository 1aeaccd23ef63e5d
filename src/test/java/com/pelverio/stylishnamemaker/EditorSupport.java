/*
 * Base for the editor tests. openEditor sets the static names and mode that the editor reads,
 * builds and starts it under Robolectric, then drives the main looper until the template picture
 * has a drawable. touch sends single events straight to a view. After each test the process-wide
 * ImageLoader is destroyed, so state does not carry over between tests.
 */
package com.pelverio.stylishnamemaker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelverio.stylishnamemaker.view.Stylishname_DensityUtils;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Opens the editor as the name screens leave it, waits for the image loader, sends touches. */
public abstract class EditorSupport {

    @After
    public void destroyImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of idle plus 10 ms sleep, about two seconds. It then stops without
        // failing, and the caller's assertions report the problem.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs work posted after the condition came true, so the caller sees it
        // done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The coordinates are in the view's own frame because the event goes straight to that
        // view.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static ActivityController<Stylishname_EditImage> openEditor(boolean singleWord, String name1, String name2)
            throws InterruptedException {
        // These statics must be set before the activity is built, since the editor reads them
        // while it starts.
        Stylishname_DensityUtils.Name1 = name1;
        Stylishname_DensityUtils.Name2 = name2;
        Stylishname_EditImage.singleWord = singleWord;
        ActivityController<Stylishname_EditImage> controller =
                Robolectric.buildActivity(Stylishname_EditImage.class).setup();
        waitForTemplate(controller.get());
        return controller;
    }

    /** Waits until the template picture is shown and the names are placed after it. */
    static void waitForTemplate(Stylishname_EditImage editor) throws InterruptedException {
        final ImageView cake = editor.findViewById(R.id.img_cake);
        idleUntil(() -> cake.getDrawable() != null);
    }
}
