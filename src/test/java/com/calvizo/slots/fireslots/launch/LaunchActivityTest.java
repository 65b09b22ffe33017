/*
 * Checks the app's launch path from the manifest instead of naming the launcher class. The
 * manifest must declare exactly one launcher activity for the package; it is built with the same
 * MAIN/LAUNCHER intent Android would send. Starting it must start MainActivity and leave the
 * launcher finishing.
 */
package com.calvizo.slots.fireslots.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calvizo.slots.fireslots.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /** Starts the manifest's launcher activity as Android does: MainActivity follows, the launcher finishes. */
    @Test
    public void launcherStartsMainActivityAndFinishes() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // More than one launcher entry, or none, fails here before anything is started.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Robolectric records started activities instead of running them, so the next started
        // intent shows where the launcher leads.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
