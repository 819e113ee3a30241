/*
 * Drives the activity's message dialog under Robolectric. Each test calls a show, update or
 * dismiss method on MainActivity, then uses shown() to run the main looper and fetch the dialog
 * Robolectric last recorded. It then checks that dialog's views and isMessageShown(). The cases
 * cover a second message replacing the first, the OK callback, a progress value, recreation and a
 * paused activity.
 */
package app.resources.drawable;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own activity, already
     * resumed by setup(). The controller is kept so tests can pause, resume or recreate it.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /**
     * Idling the looper runs the posted work that shows or dismisses a dialog before the latest
     * one is read. The unchecked cast lets each caller take the type it declares. getLatestDialog
     * gives null if no dialog was shown.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void errorShowsAndOkDismisses() {
        activity.showError("T", "M");
        AlertDialog first = shown();
        assertEquals("T", text(first, R.id.alertTitle));
        assertEquals("M", text(first, R.id.txtMessage));
        assertEquals("OK", first.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // A one-element array lets the lambda set the flag, since a lambda may only capture
        // effectively final locals.
        final boolean[] dismissed = { false };
        activity.showMessageDialog("T2", "M2", () -> dismissed[0] = true, false);
        AlertDialog second = shown();
        assertFalse(first.isShowing());
        assertEquals("M2", text(second, R.id.txtMessage));

        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Called only to run the looper so that the dismissal finishes; its result is not needed.
        shown();
        assertTrue(dismissed[0]);
        assertFalse(second.isShowing());
        assertFalse(activity.isMessageShown());
    }

    @Test
    public void progressThenDismiss() {
        activity.showInfo("T", "M");
        AlertDialog dialog = shown();
        activity.updateMessageFragment(50);
        ProgressBar progress = dialog.findViewById(R.id.progressMessage);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(50, progress.getProgress());

        activity.dismissMessage();
        shown();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isMessageShown());
    }

    @Test
    public void messageShowsAgainWhenTheActivityIsRecreated() {
        activity.showError("T", "M");
        shown();
        controller.recreate();
        AlertDialog dialog = shown();
        assertEquals("T", text(dialog, R.id.alertTitle));
        assertEquals("M", text(dialog, R.id.txtMessage));
    }

    @Test
    public void noMessageWhilePaused() {
        controller.pause();
        // While paused, the request shows nothing, so the latest dialog may be null; hence the
        // null check below.
        activity.showError("T", "M");
        Dialog dialog = shown();
        assertFalse(activity.isMessageShown());
        assertFalse(dialog != null && dialog.isShowing());

        controller.resume();
        activity.showError("T", "M");
        assertTrue(shown().isShowing());
    }
}
