/*
 * Covers the share screen, the start screen's grid of saved creations, and the frame grid adapter,
 * which pass data through the editor's static fname and position fields. The saved helper writes
 * real JPEGs into a folder named after the app under external storage; the share screen shows such
 * a file and the creations grid lists that folder. share builds the share screen with its "main"
 * extra as a string: "false" makes back just finish, while "true" makes back return to the start
 * screen with clear-top.
 */
package com.pelverio.stylishnamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelverio.stylishnamemaker.adapter.Stylishname_FrameAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareAndCreationsTest extends EditorSupport {

    /** Writes a small JPEG where the editor saves its creations. */
    private static String saved(String name) throws Exception {
        // The folder is external storage plus the app_name string; mkdirs just returns false when
        // the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 blank bitmap at quality 90 keeps each file tiny while still giving a
            // decodable JPEG.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static Activity share(String main) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stylishname_FrameShareActivity.class);
        // The flag is passed as the string "true" or "false", not as a boolean extra.
        intent.putExtra("main", main);
        return Robolectric.buildActivity(Stylishname_FrameShareActivity.class, intent).setup().get();
    }

    @Test
    public void shareScreenShowsTheSavedFileAndSendsIt() throws Exception {
        // The share screen takes its file path from the editor's static fname, so fname is set
        // before the screen is built.
        Stylishname_EditImage.fname = saved("Image-1.jpg");
        Activity screen = share("false");
        final ImageView image = screen.findViewById(R.id.img_share);
        // Waits until the share image has been given a drawable.
        idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());

        screen.findViewById(R.id.btn_share).performClick();
        // Share must start a chooser wrapping an ACTION_SEND of type image/jpeg, whose stream is
        // the file Uri of the saved path.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(Stylishname_EditImage.fname)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // With main "false", back only finishes the screen and starts nothing.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void leavingAfterASaveReturnsToTheStartScreen() throws Exception {
        Stylishname_EditImage.fname = saved("Image-2.jpg");
        Activity screen = share("true");
        // With main "true", back starts the start screen with FLAG_ACTIVITY_CLEAR_TOP and finishes
        // the share screen.
        screen.onBackPressed();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Stylishname_MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void creationsGridListsSavedFilesAndOpensTheTappedOne() throws Exception {
        // One file exists before the start screen is built, so its first listing holds a single
        // item.
        String first = saved("Image-3.jpg");
        ActivityController<Stylishname_MainActivity> controller =
                Robolectric.buildActivity(Stylishname_MainActivity.class).setup();
        Stylishname_MainActivity start = controller.get();
        GridView grid = start.findViewById(R.id.grid_creations);
        assertEquals(1, grid.getAdapter().getCount());

        String second = saved("Image-4.jpg");
        // The second file shows up only after a pause and resume, which makes the grid list the
        // folder again. The older file stays item 0 and the newer one becomes item 1.
        controller.pause().resume();
        idleUntil(() -> grid.getChildCount() == 2);
        assertEquals(3, grid.getNumColumns());
        assertEquals(second, grid.getAdapter().getItem(1));
        assertEquals(first, grid.getAdapter().getItem(0));

        // Tapping the second creation must store its path in fname and open the share screen with
        // main "false".
        grid.getChildAt(1).findViewById(R.id.img_creation).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(Stylishname_FrameShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("false", next.getStringExtra("main"));
        assertEquals(second, Stylishname_EditImage.fname);
    }

    @Test
    public void frameGridRecordsTheTappedIndexAndFinishesItsScreen() throws Exception {
        // A plain Activity hosts the grid so the adapter can be tested alone; the adapter is given
        // that activity, which it must finish on a tap.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(host);
        grid.setNumColumns(4);
        grid.setAdapter(new Stylishname_FrameAdapter(new String[]{"singlewordthumbs/1.png", "singlewordthumbs/2.png"}, host));
        host.setContentView(grid);
        idleUntil(() -> grid.getChildCount() == 2);
        // position is reset first, so the assertion shows that the tap wrote index 1.
        Stylishname_EditImage.position = 0;
        grid.getChildAt(1).findViewById(R.id.img_frame).performClick();
        assertEquals(1, Stylishname_EditImage.position);
        assertTrue(host.isFinishing());
        // Each cell is the screen width divided by four in integer maths, minus 2: a 1080 px wide
        // screen gives 270 - 2 = 268.
        assertEquals(host.getResources().getDisplayMetrics().widthPixels / 4 - 2,
                grid.getChildAt(0).findViewById(R.id.img_frame).getLayoutParams().width);
    }
}
