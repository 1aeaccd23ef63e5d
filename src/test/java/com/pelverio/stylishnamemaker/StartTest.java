/*
 * Finds the app's launcher activity through the package manager instead of naming it, builds it,
 * and checks that its two buttons start the one-name and two-name entry screens. It also requires
 * the image loader singleton to be initialised before any activity is built.
 */
package com.pelverio.stylishnamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends EditorSupport {

    @Test
    public void launcherOpensStartScreenWhoseControlsOpenTheNameScreens() throws Exception {
        // This is checked before any activity exists, so the loader must already be initialised
        // when the test body starts.
        assertTrue(ImageLoader.getInstance().isInited());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when no launcher entry matches the package, and the next
        // line then fails with a NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity start = Robolectric.buildActivity(launcher).setup().get();

        // Reading the next started intent also removes it, so the second check sees only the
        // intent from the second click.
        start.findViewById(R.id.btn_one_name).performClick();
        assertEquals(Stylishname_EditSingle.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.btn_two_names).performClick();
        assertEquals(Stylishname_EditDouble.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
