/*
 * Exercises the settings screen. openSettings() reaches it through the navigation menu and keeps
 * its row container in list. Each test clicks a row, answers the dialog it opens, and checks that
 * the dialog is gone, the value saved in the session's UserPreferences and the row's second text.
 * For the screen setting it also checks the window's keep-screen-on flag. Row 0 holds the
 * keep-screen-on choice and row 1 the reminder time; each row has its title in text1 and its value
 * in text2.
 */
package app.resources.drawable;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.lib.common.core.base.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Null until openSettings() runs; text() reads row views from it.
     */
    private LinearLayout list;

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) ShadowDialog.getLatestDialog();
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private UserPreferences preferences() {
        return activity.getAppContext().getAppConfig().getSession().getUserPreferences();
    }

    /**
     * Tests only the single keep-screen-on bit in the window's layout flags; other bits may be
     * set.
     */
    private boolean keepScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private void openSettings() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_settings));
        // The settings fragment is added by a transaction that runs on the looper, so the list is
        // looked up only after idling.
        shown();
        list = activity.findViewById(R.id.listSettings);
    }

    @Test
    public void listSettingStoresChoice() {
        openSettings();
        assertEquals("Keep the screen on", text(0, android.R.id.text1));
        assertEquals("false", text(0, android.R.id.text2));
        assertEquals("Reminder time", text(1, android.R.id.text1));
        assertEquals("08:00", text(1, android.R.id.text2));

        list.getChildAt(0).performClick();
        AlertDialog dialog = shown();
        // Item 1 of the choice dialog is "true"; clicking it with a null view, position 1 and id 1
        // selects it.
        assertEquals("true", dialog.getListView().getAdapter().getItem(1));
        dialog.getListView().performItemClick(null, 1, 1);
        shown();
        assertFalse(dialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Fragment-Settings-List"));
        assertEquals("true", preferences().getString("keep-screen-on", null));
        assertEquals("true", text(0, android.R.id.text2));
        assertTrue(keepScreenOn());

        list.getChildAt(0).performClick();
        ((AlertDialog) shown()).getListView().performItemClick(null, 0, 0);
        shown();
        assertFalse(keepScreenOn());
    }

    @Test
    public void timeSettingStoresTime() {
        openSettings();
        list.getChildAt(1).performClick();
        TimePickerDialog dialog = shown();
        // updateTime sets the picker as a user would. The positive button saves the time as
        // zero-padded hours and minutes, so 9 and 30 become "09:30".
        dialog.updateTime(9, 30);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shown();
        assertFalse(dialog.isShowing());
        assertEquals("09:30", preferences().getString("reminder-time", null));
        assertEquals("09:30", text(1, android.R.id.text2));
    }
}
