/*
 * Checks the trial period. start(age) writes a start date age days back into the "MainActivity"
 * preferences, launches MainActivity and runs the looper. Tests then read the container fragment
 * and the latest showing dialog. Ages 0 and 25 lead to the main screen with no message. Age 40
 * shows the trial-ended message and finishes on OK. With trial-exit set to false, age 31 keeps
 * running and shows no message on the next launch.
 */
package app.resources.drawable;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.account.ui.AccountHomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app; a non-zero age saves a start date that many days ago. */
    private MainActivity start(int age) {
        if (age > 0) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, -age);
            // The date is written as yyyy-MM-dd with commit(), which saves synchronously, before
            // the activity is built, so the activity reads it. Calendar.add carries the
            // subtraction across month and year boundaries.
            app.getSharedPreferences("MainActivity", 0).edit().putString(BaseActivity.PREF_START_DATE, format(date)).commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String format(Calendar date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
    }

    private static boolean isMain(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AccountHomeFragment;
    }

    private static AlertDialog message() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returns null when nothing is showing, so assertNull(message()) also passes after a
        // dialog has been dismissed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void ok() {
        // Throws a NullPointerException if no message is showing, so tests call it only when one
        // is expected.
        message().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notExpired() {
        assertTrue(isMain(start(0)));
        assertNull(message());
        // An age of 0 saves nothing, so this date was stored by the activity itself on first
        // launch.
        assertEquals(format(Calendar.getInstance()),
            app.getSharedPreferences("MainActivity", 0).getString(BaseActivity.PREF_START_DATE, null));
        assertTrue(isMain(start(25)));
        assertNull(message());
    }

    @Test
    public void expiredExits() {
        TestApplication.configure("services-enabled", "true");
        ComponentName service = new ComponentName(app, "app.resources.drawable.TestService");
        // Registering the service component lets the package manager resolve the start and stop
        // requests checked below.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        MainActivity a = start(40);
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent());
        assertEquals("The trial period of this app has ended.",
            ((TextView) message().findViewById(R.id.txtMessage)).getText().toString());
        ok();
        assertTrue(a.isFinishing());

        // A second expired launch is already finishing without OK being pressed.
        assertTrue(start(40).isFinishing());
    }

    @Test
    public void expiredStays() {
        TestApplication.configure("trial-exit", "false");
        MainActivity a = start(31);
        ok();
        assertFalse(a.isFinishing());
        assertTrue(isMain(a));
        a = start(31);
        assertNull(message());
        assertFalse(a.isFinishing());
    }
}
