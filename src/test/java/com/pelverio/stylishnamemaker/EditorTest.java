/*
 * Robolectric tests with native graphics, so bitmap pixels and JPEG decoding are real. The tests
 * check that each mode lays out its first template from the detail arrays and that names move by
 * margin changes under a drag. They check that a save writes a container-sized JPEG into the app
 * folder without overwriting earlier files. They also check that the save control hides while the
 * keyboard is up, that two controls finish the editor, and that the static and instance helpers
 * flip, adjust and resolve paths.
 */
package com.pelverio.stylishnamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends EditorSupport {

    /**
     * Expected margins scale the 720-unit square by screen width with integer division: on a 1080
     * px screen x = 120 gives 180. The size is compared in pixels after dip conversion, within
     * 0.01.
     */
    private static void assertLaidOut(TextView text, String shown, String color, int sizeDip, int x, int y) {
        assertEquals(shown, text.getText().toString());
        assertEquals(Color.parseColor(color), text.getCurrentTextColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDip,
                text.getResources().getDisplayMetrics()), text.getTextSize(), 0.01f);
        int width = text.getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) text.getLayoutParams();
        assertEquals(width * x / 720, params.leftMargin);
        assertEquals(width * y / 720, params.topMargin);
    }

    @Test
    public void eachModeLaysOutItsFirstTemplate() throws Exception {
        Stylishname_EditImage single = openEditor(true, "  Ann ", "").get();
        View container = single.findViewById(R.id.frame_sticker_container);
        int width = single.getResources().getDisplayMetrics().widthPixels;
        // The container is a square at full screen width, which is why both margins scale by width
        // alone.
        assertEquals(width, container.getWidth());
        assertEquals(width, container.getHeight());
        Bitmap picture = ((BitmapDrawable) ((ImageView) single.findViewById(R.id.img_cake)).getDrawable()).getBitmap();
        // The corner pixel of the shown picture identifies which template image was loaded for the
        // mode.
        assertEquals(Color.parseColor("#FFF9C4"), picture.getPixel(1, 1));
        TextView name = single.findViewById(R.id.txt_birthday_name);
        // The name is shown exactly as typed, with its leading and trailing spaces.
        assertLaidOut(name, "  Ann ", "#C62828", 40, 120, 300);
        assertEquals(Gravity.CENTER, name.getGravity());

        Stylishname_EditImage dbl = openEditor(false, "  Bo  ", "  Al  ").get();
        picture = ((BitmapDrawable) ((ImageView) dbl.findViewById(R.id.img_cake)).getDrawable()).getBitmap();
        assertEquals(Color.parseColor("#BBDEFB"), picture.getPixel(1, 1));
        // In double mode the first name goes to the name view and the second to the second-text
        // view, both in the template's one colour.
        assertLaidOut((TextView) dbl.findViewById(R.id.txt_birthday_name), "  Bo  ", "#6A1B9A", 32, 100, 440);
        assertLaidOut((TextView) dbl.findViewById(R.id.txt_happy_birthday), "  Al  ", "#6A1B9A", 30, 100, 200);
    }

    /**
     * Coordinates are relative to the dragged view, and the single move goes well past the touch
     * slop.
     */
    private static void drag(View view, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy);
        touch(view, MotionEvent.ACTION_UP, 5 + dx, 5 + dy);
    }

    @Test
    public void namesMoveUnderTheFingerTheSecondOnlyInDoubleMode() throws Exception {
        Stylishname_EditImage dbl = openEditor(false, "  Bo  ", "  Al  ").get();
        for (int id : new int[]{R.id.txt_birthday_name, R.id.txt_happy_birthday}) {
            View name = dbl.findViewById(id);
            ViewGroup.MarginLayoutParams before = (ViewGroup.MarginLayoutParams) name.getLayoutParams();
            int left = before.leftMargin, top = before.topMargin;
            drag(name, 40, 25);
            // The margins grow by exactly the finger's travel, with no scaling.
            assertEquals(left + 40, ((ViewGroup.MarginLayoutParams) name.getLayoutParams()).leftMargin);
            assertEquals(top + 25, ((ViewGroup.MarginLayoutParams) name.getLayoutParams()).topMargin);
        }

        Stylishname_EditImage single = openEditor(true, "  Ann ", "").get();
        View second = single.findViewById(R.id.txt_happy_birthday);
        int left = ((ViewGroup.MarginLayoutParams) second.getLayoutParams()).leftMargin;
        drag(second, 40, 25);
        // In single mode the second text ignores drags and keeps its margin.
        assertEquals(left, ((ViewGroup.MarginLayoutParams) second.getLayoutParams()).leftMargin);
    }

    @Test
    public void saveWritesTheContainerAsJpegAndOpensTheShareScreen() throws Exception {
        Stylishname_EditImage editor = openEditor(true, "  Ann ", "").get();
        View container = editor.findViewById(R.id.frame_sticker_container);
        editor.findViewById(R.id.txt_save).performClick();

        File saved = new File(Stylishname_EditImage.fname);
        assertTrue(saved.getParentFile().getPath().endsWith("/" + editor.getString(R.string.app_name)));
        assertTrue(saved.getName().matches("Image-\\d+\\.jpg"));
        byte[] bytes = Files.readAllBytes(saved.toPath());
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(container.getWidth(), jpeg.getWidth());
        assertEquals(container.getHeight(), jpeg.getHeight());
        int pixel = jpeg.getPixel(2, 2);
        // JPEG is lossy, so the background pixel is compared with tolerances rather than exactly.
        assertTrue(Math.abs(Color.blue(pixel) - 0xC4) < 8 && Color.red(pixel) > 0xF0);
        // After a save, position is -1 and the share screen gets "main" = "true", which its back
        // handling uses to return to the start screen.
        assertEquals(-1, Stylishname_EditImage.position);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Stylishname_FrameShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", next.getStringExtra("main"));
    }

    @Test
    public void saveNeverReplacesAnEarlierImage() throws Exception {
        Stylishname_EditImage editor = openEditor(true, "  Ann ", "").get();
        File dir = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        dir.mkdirs();
        // Every number the save can draw is already taken by an earlier image.
        for (int n = 0; n < 10000; n++) new File(dir, "Image-" + n + ".jpg").createNewFile();
        editor.findViewById(R.id.txt_save).performClick();

        // 10000 empty files plus exactly one new file. Only the new file has content, so none of
        // the earlier files was written over.
        assertEquals(10001, dir.list().length);
        assertTrue(new File(Stylishname_EditImage.fname).length() > 0);
        for (File earlier : dir.listFiles())
            if (!earlier.getPath().equals(Stylishname_EditImage.fname)) assertEquals(0, earlier.length());
    }

    @Test
    public void saveControlHidesWhileTheKeyboardIsUp() throws Exception {
        Stylishname_EditImage editor = openEditor(true, "  Ann ", "").get();
        View save = editor.findViewById(R.id.txt_save);
        View root = editor.getWindow().getDecorView();
        int width = root.getWidth(), height = root.getHeight();
        // A root view taller than the visible frame by a keyboard's height.
        root.layout(0, 0, width, height + 600);
        // The keyboard listener only runs on a global layout pass, so one is dispatched by hand
        // after each resize.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, save.getVisibility());
        // Back to the original height, the gap falls under the threshold and the control shows
        // again.
        root.layout(0, 0, width, height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, save.getVisibility());
    }

    @Test
    public void backAndEditTextToolCloseTheEditor() throws Exception {
        // Each id gets a fresh editor, because the first click finishes it.
        for (int id : new int[]{R.id.img_back, R.id.linear_text_edit}) {
            Stylishname_EditImage editor = openEditor(true, "  Ann ", "").get();
            editor.findViewById(id).performClick();
            assertTrue(editor.isFinishing());
        }
    }

    @Test
    public void helpersFlipAdjustAndResolvePaths() throws Exception {
        Bitmap src = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.RED);
        // With red at (0,0) of a 2 x 2 bitmap, mode 0 moves it to (0,1), mode 1 to (1,0), and mode
        // 2 leaves it at (0,0).
        assertEquals(Color.RED, Stylishname_EditImage.flipImage(src, 0).getPixel(0, 1));
        assertEquals(Color.RED, Stylishname_EditImage.flipImage(src, 1).getPixel(1, 0));
        assertEquals(Color.RED, Stylishname_EditImage.flipImage(src, 2).getPixel(0, 0));

        Stylishname_EditImage editor = openEditor(true, "  Ann ", "").get();
        Bitmap grey = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(100, 100, 100));
        int adjusted = editor.changeBitmapContrastBrightness(grey, 1.2f, 10).getPixel(0, 0);
        // The expected 130 equals 100 × 1.2 + 10, with 4 allowed for rounding.
        assertEquals(130, Color.red(adjusted), 4);

        // A file URI resolves to its plain path, and a null URI gives null.
        assertEquals("/sdcard/a.jpg", editor.getPath(Uri.parse("file:///sdcard/a.jpg")));
        assertNull(editor.getPath(null));
    }
}
