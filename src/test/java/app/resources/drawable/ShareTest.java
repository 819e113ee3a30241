/*
 * Follows the share button from the navigation menu, through the storage permission request, to
 * the share chooser. It uses Robolectric's shadow of the activity to read the recorded permission
 * request and the activities started. It first checks the button's text, the color filter on its
 * background's first layer and its text color. It then feeds permission results by calling
 * onRequestPermissionsResult directly, first denied and then granted.
 */
package app.resources.drawable;

import android.Manifest;
import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.widget.Button;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareAsksPermissionThenSends() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        shadowOf(Looper.getMainLooper()).idle();
        Button button = activity.findViewById(R.id.btnShare);
        assertEquals("Share", button.getText().toString());
        assertEquals(new BlendModeColorFilter(0xFF3F51B5, BlendMode.SRC_ATOP),
            ((LayerDrawable) button.getBackground()).getDrawable(0).getColorFilter());
        assertEquals(0xFFFFFFFF, button.getCurrentTextColor());

        ShadowActivity shadow = shadowOf(activity);
        button.performClick();
        String[] storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // 203 is the request code the activity asked with; the same code is passed back in both
        // results below.
        assertEquals(203, shadow.getLastRequestedPermission().requestCode);
        assertEquals(storage[0], shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Clearing the queue makes the null checks below see only activities started from here on.
        shadow.clearNextStartedActivities();
        // -1 is PackageManager.PERMISSION_DENIED; a denied result starts nothing.
        activity.onRequestPermissionsResult(203, storage, new int[] { -1 });
        assertNull(shadow.getNextStartedActivity());

        // The system's permission dialog pauses the activity: the share completes on resume.
        controller.pause();
        shadowOf(activity.getApplication()).grantPermissions(storage);
        // 0 is PERMISSION_GRANTED. While the activity is paused the share waits, so nothing starts
        // until the resume below.
        activity.onRequestPermissionsResult(203, storage, new int[] { 0 });
        assertNull(shadow.getNextStartedActivity());
        controller.resume();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Program", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=app.resources.drawable"));

        // With the permission now granted at the application, a second click starts the chooser
        // without any further result call.
        button.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
    }
}
