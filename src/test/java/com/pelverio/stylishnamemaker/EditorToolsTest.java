/*
 * Drives the name editor through its tool buttons under Robolectric: the template picker, the
 * text-size dialog, the colour picker, the tag dialog, and the touch handling of the sticker
 * container. Each test opens an editor through the inherited openEditor helper, clicks a tool,
 * takes the newest dialog from ShadowDialog, and then asserts on the editor's own views. The
 * private helpers build on each other: tagDialog opens and fills the tag dialog, addTag confirms
 * it and returns the container's newest child, and tap sends a down then an up at one point.
 * Reading getLatestDialog straight after a click relies on that click having opened its dialog at
 * once.
 */
package com.pelverio.stylishnamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelverio.stylishnamemaker.colorpicker.Stylishname_ColorPickerDialog;
import com.pelverio.stylishnamemaker.view.Stylishname_BubbleTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** At xxhdpi the tags, sized in pixels by the editor, fit inside the container. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class EditorToolsTest extends EditorSupport {

    @Test
    public void pickingTheSecondTemplateLaysItOut() throws Exception {
        // Single-word mode uses the padded name the one-name screen stores ("  Ann " and an empty
        // second name); the cake button must start the picker with a two-entry template array.
        ActivityController<Stylishname_EditImage> controller = openEditor(true, "  Ann ", "");
        Stylishname_EditImage editor = controller.get();
        editor.findViewById(R.id.linear_cake).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(2, pick.getStringArrayExtra("array").length);

        // The editor is paused while the picker runs and resumed afterwards, matching a return
        // from the picker, and the cake image is checked only after that resume.
        controller.pause();
        Stylishname_PhotoActivity picker = Robolectric.buildActivity(Stylishname_PhotoActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.grid_photos);
        assertEquals(2, grid.getNumColumns());
        // Clicking the cell at index 1 must finish the picker; with two columns that is the
        // top-right cell.
        grid.getChildAt(1).findViewById(R.id.img_frame).performClick();
        assertTrue(picker.isFinishing());

        final ImageView cake = editor.findViewById(R.id.img_cake);
        // Kept so that idleUntil can spot the swap by object identity instead of comparing
        // pictures.
        final Drawable before = cake.getDrawable();
        controller.resume();
        idleUntil(() -> cake.getDrawable() != before);
        Bitmap picture = ((BitmapDrawable) cake.getDrawable()).getBitmap();
        // The sampled pixel of the new cake bitmap and the name's text colour together identify
        // the second template.
        assertEquals(Color.parseColor("#C8E6C9"), picture.getPixel(1, 1));
        assertEquals(Color.parseColor("#1565C0"),
                ((TextView) editor.findViewById(R.id.txt_birthday_name)).getCurrentTextColor());
    }

    @Test
    public void textSizeDialogSizesBothNamesAndRefusesEmpty() throws Exception {
        // Double-word mode with both names padded; the size dialog must open prefilled with 32.
        Stylishname_EditImage editor = openEditor(false, "  Bo  ", "  Al  ").get();
        editor.findViewById(R.id.linear_text_size).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AutoCompleteTextView size = dialog.findViewById(R.id.auto_change_font_size);
        assertEquals("32", size.getText().toString());
        // The arrow image opens the dropdown, and the dropdown must offer every entry of the
        // fontSize array.
        dialog.findViewById(R.id.img_show_size).performClick();
        assertTrue(size.isPopupShowing());
        assertEquals(editor.getResources().getStringArray(R.array.fontSize).length, size.getAdapter().getCount());

        // An empty size is refused with a toast and the dialog stays up, so OK can be pressed
        // again on the same dialog.
        size.setText("");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Textsize can not be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        size.setText("20");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // The size is read as sp. At xxhdpi (density 3) with the default font scale, 20 sp becomes
        // 60 px; the 0.01 tolerance absorbs float rounding. Both name views must get the same
        // size.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, editor.getResources().getDisplayMetrics());
        assertEquals(expected, ((TextView) editor.findViewById(R.id.txt_birthday_name)).getTextSize(), 0.01f);
        assertEquals(expected, ((TextView) editor.findViewById(R.id.txt_happy_birthday)).getTextSize(), 0.01f);

        // The local is reassigned because getLatestDialog now returns the newly opened dialog; its
        // cancel button must close it.
        editor.findViewById(R.id.linear_text_size).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Searches the picker's whole window by content description. found.get(0) throws
     * IndexOutOfBoundsException when no swatch matches, which fails the test, and when several
     * views match, the first one wins.
     */
    private static View swatch(Dialog picker, String name) {
        ArrayList<View> found = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void colourPickRecoloursBothNames() throws Exception {
        Stylishname_EditImage editor = openEditor(false, "  Bo  ", "  Al  ").get();
        editor.findViewById(R.id.linear_text_color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof Stylishname_ColorPickerDialog);
        // Choosing a swatch must close the picker at once and recolour both name views.
        swatch(picker, "Green").performClick();
        assertFalse(picker.isShowing());
        int green = Color.parseColor("#2E7D32");
        assertEquals(green, ((TextView) editor.findViewById(R.id.txt_birthday_name)).getCurrentTextColor());
        assertEquals(green, ((TextView) editor.findViewById(R.id.txt_happy_birthday)).getCurrentTextColor());
    }

    /** Opens the tag dialog, types the text, lets the font spinner report its selection. */
    private static Dialog tagDialog(Stylishname_EditImage editor, String text) throws Exception {
        editor.findViewById(R.id.linear_tags).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_tag)).setText(text);
        // The condition is already true, so nothing is waited for; the call is there for the
        // idling it does before the dialog is returned.
        idleUntil(() -> true);
        return dialog;
    }

    /**
     * Relies on a new tag being appended as the container's last child. The cast throws
     * ClassCastException if the last child is not a bubble view.
     */
    private static Stylishname_BubbleTextView addTag(Stylishname_EditImage editor, String text) throws Exception {
        tagDialog(editor, text).findViewById(R.id.btn_ok).performClick();
        ViewGroup container = editor.findViewById(R.id.frame_sticker_container);
        idleUntil(() -> true);
        return (Stylishname_BubbleTextView) container.getChildAt(container.getChildCount() - 1);
    }

    /**
     * A down and an up at one point, with no move in between, so the touch is not treated as a
     * drag.
     */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void tagDialogAddsATagInItsColourAndRefusesEmpty() throws Exception {
        Stylishname_EditImage editor = openEditor(true, "  Ann ", "").get();
        ViewGroup container = editor.findViewById(R.id.frame_sticker_container);
        int views = container.getChildCount();
        // An empty tag must show the toast and add no child. Refusal leaves the dialog open, so it
        // is dismissed by hand.
        Dialog dialog = tagDialog(editor, "");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Tag can not be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(views, container.getChildCount());
        dialog.dismiss();

        dialog = tagDialog(editor, "Hi");
        ((Spinner) dialog.findViewById(R.id.spinner_change_font_style)).setSelection(1);
        // The colour button opens a picker on top of the tag dialog; picking red must close that
        // picker and recolour the dialog's text field.
        dialog.findViewById(R.id.btn_change_text_color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        swatch(picker, "Red").performClick();
        assertFalse(picker.isShowing());
        assertEquals(Color.parseColor("#C62828"),
                ((EditText) dialog.findViewById(R.id.edt_tag)).getCurrentTextColor());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // Exactly one child is added, and it sits at index views, straight after the children
        // counted before.
        assertEquals(views + 1, container.getChildCount());
        assertEquals("Hi", ((Stylishname_BubbleTextView) container.getChildAt(views)).getmStr());
    }

    @Test
    public void tagsEditOnTapDeleteByHandleAndPassOtherTouchesOn() throws Exception {
        Stylishname_EditImage editor = openEditor(true, "  Ann ", "").get();
        ViewGroup container = editor.findViewById(R.id.frame_sticker_container);
        Stylishname_BubbleTextView first = addTag(editor, "Hi");
        Stylishname_BubbleTextView second = addTag(editor, "Yo");
        // Both tags are placed over the container's centre. The centre tap opening "Yo" shows that
        // the later tag is the one on top.
        float cx = container.getWidth() / 2f, cy = container.getHeight() / 2f;

        tap(container, cx, cy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.edt_tag);
        assertEquals("Yo", text.getText().toString());
        text.setText("Zz");
        // Cancel throws away the typed "Zz", so the tag keeps its old text.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Yo", second.getmStr());
        tap(container, cx, cy);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_tag)).setText("Yes");
        // Idles before OK, as tagDialog does, so the font spinner's report has run before the tag
        // is rebuilt.
        idleUntil(() -> true);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Yes", second.getmStr());

        // Dragging the top tag away uncovers the first; a touch puts that one in edit, so its
        // delete handle (top-left corner) removes it.
        touch(container, MotionEvent.ACTION_DOWN, cx, cy);
        touch(container, MotionEvent.ACTION_MOVE, cx, cy + 300);
        touch(container, MotionEvent.ACTION_UP, cx, cy + 300);
        // This tap now lands on the first tag and opens its edit dialog, which is dismissed
        // unused.
        tap(container, cx, cy);
        ShadowDialog.getLatestDialog().dismiss();
        Bitmap tag = ((BitmapDrawable) first.getDrawable()).getBitmap();
        // The tag is centred, so its top-left corner lies half the size difference in from each
        // edge, and adding 2 px places the tap just inside the delete handle. For example, a 1080
        // px wide container and a 300 px wide tag give x = 390 + 2 = 392.
        tap(container, (container.getWidth() - tag.getWidth()) / 2f + 2, (container.getHeight() - tag.getHeight()) / 2f + 2);
        // Only the first tag is removed; the second, dragged down earlier, stays in the container.
        assertEquals(-1, container.indexOfChild(first));
        assertNotEquals(-1, container.indexOfChild(second));

        View name = editor.findViewById(R.id.txt_birthday_name);
        // The name view is placed by its margins, and the same params object is read again after
        // the move to check the drag.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) name.getLayoutParams();
        int left = params.leftMargin, top = params.topMargin;
        // The down lands 5 px inside the name's top-left corner. The move goes to left+35 and
        // top+25, a delta of 30 across and 20 down, and both margins must shift by exactly that
        // amount before any up.
        touch(container, MotionEvent.ACTION_DOWN, left + 5, top + 5);
        touch(container, MotionEvent.ACTION_MOVE, left + 35, top + 25);
        assertEquals(left + 30, params.leftMargin);
        assertEquals(top + 20, params.topMargin);
    }
}
