/*
 * Checks the one-name and two-name entry screens. Valid input is stored padded in the static Name1
 * and Name2 fields of Stylishname_DensityUtils, sets the editor's static singleWord flag and
 * starts the editor. Invalid input puts one error on one field and starts nothing. These statics
 * are shared across tests in the process, so each valid-path test first sets singleWord to the
 * opposite of what it expects, which proves the screen wrote it.
 */
package com.pelverio.stylishnamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelverio.stylishnamemaker.view.Stylishname_DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NameEntryTest extends EditorSupport {

    /**
     * getNextStartedActivity also removes the intent it returns. The helper checks the target
     * class and the static mode flag the screen left behind.
     */
    private static void assertOpensEditor(Activity screen, boolean singleWord) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Stylishname_EditImage.class.getName(), next.getComponent().getClassName());
        assertEquals(singleWord, Stylishname_EditImage.singleWord);
    }

    @Test
    public void oneNameOpensTheEditorInSingleWordMode() {
        Stylishname_EditImage.singleWord = false;
        Activity screen = Robolectric.buildActivity(Stylishname_EditSingle.class).setup().get();
        ((EditText) screen.findViewById(R.id.text)).setText("Ann");
        screen.findViewById(R.id.ok).performClick();
        // The single name gets two leading spaces and one trailing space ("Ann" becomes "  Ann "),
        // and Name2 is set to empty.
        assertEquals("  Ann ", Stylishname_DensityUtils.Name1);
        assertEquals("", Stylishname_DensityUtils.Name2);
        assertOpensEditor(screen, true);
    }

    @Test
    public void twoNamesOpenTheEditorInDoubleWordMode() {
        Stylishname_EditImage.singleWord = true;
        Activity screen = Robolectric.buildActivity(Stylishname_EditDouble.class).setup().get();
        ((EditText) screen.findViewById(R.id.text)).setText("Al");
        ((EditText) screen.findViewById(R.id.text2)).setText("Bo");
        screen.findViewById(R.id.ok).performClick();
        // Each name is padded with two spaces on both sides. The first field's text goes to Name2
        // and the second field's text to Name1: "Al" typed in text becomes Name2 "  Al  ".
        assertEquals("  Al  ", Stylishname_DensityUtils.Name2);
        assertEquals("  Bo  ", Stylishname_DensityUtils.Name1);
        assertOpensEditor(screen, false);
    }

    /** Types the entries, presses OK and checks the one error shown and that nothing opened. */
    private static void assertRefused(Activity screen, String[] entries, int errorField, String error) {
        // entries[i] is typed into fields[i], so entries may hold at most two items.
        int[] fields = {R.id.text, R.id.text2};
        for (int i = 0; i < entries.length; i++) {
            EditText field = screen.findViewById(fields[i]);
            // Each error is cleared first, so an error left from the previous call cannot pass as
            // this call's result.
            field.setError(null);
            field.setText(entries[i]);
        }
        screen.findViewById(R.id.ok).performClick();
        for (int i = 0; i < entries.length; i++) {
            CharSequence shown = ((EditText) screen.findViewById(fields[i])).getError();
            // Only errorField may carry the message and every other field must show none; getError
            // returns a CharSequence, so it is turned into a String before comparing.
            assertEquals(fields[i] == errorField ? error : null, shown == null ? null : shown.toString());
        }
        // A null here means the OK click started no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void nameChecksShowOneErrorOnTheRightField() {
        Activity single = Robolectric.buildActivity(Stylishname_EditSingle.class).setup().get();
        assertRefused(single, new String[]{""}, R.id.text, "Please Enter Name Here");
        // A name made only of spaces is refused with the same message as an empty one.
        assertRefused(single, new String[]{"   "}, R.id.text, "Please Enter Name Here");
        // Sixteen letters is one more than the 15-character limit named in the message.
        assertRefused(single, new String[]{"abcdefghijklmnop"}, R.id.text, "Please Enter 15 Charecter Only");
        EditText name = single.findViewById(R.id.text);
        // Clicking the field clears its error.
        name.performClick();
        assertNull(name.getError());

        Activity dbl = Robolectric.buildActivity(Stylishname_EditDouble.class).setup().get();
        String tooLong = "abcdefghijklmnop";
        // With both fields empty, only the first is flagged; once the first is filled, the empty
        // second is flagged.
        assertRefused(dbl, new String[]{"", ""}, R.id.text, "Please Enter Name ");
        assertRefused(dbl, new String[]{"Al", ""}, R.id.text2, "Please Enter Name ");
        // Both fields are too long, yet only the first is flagged.
        assertRefused(dbl, new String[]{tooLong, tooLong}, R.id.text, "Please Enter 15 Charecter Only");
        assertRefused(dbl, new String[]{"Al", tooLong}, R.id.text2, "Please Enter 15 Charecter Only");
        EditText second = dbl.findViewById(R.id.text2);
        second.performClick();
        assertNull(second.getError());
        // The click clears the error but keeps the typed text.
        assertFalse(second.getText().toString().isEmpty());
    }
}
