/*
 * Checks MainActivity's navigation drawer against the configuration keys passed to
 * TestApplication: the titles, icons and launched intents of configured menu entries, the drawer
 * and status bar colours, the layout direction with its up arrow, and the text size of entry
 * titles. start() configures the app, builds the activity and idles the main looper so the drawer
 * is built before it is read. In these tests, key menu.N lands on item id 999 + N, and id 1000
 * holds an entry that is not set here.
 */
package app.resources.drawable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Menu;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import org.sil.app.android.common.components.CustomTypefaceSpan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity start(String... keys) {
        TestApplication.configure(keys);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private String open(MainActivity a, int id) {
        // Selects the item as a tap would, then reads the intent that the activity started as
        // "action data". It throws if no activity was started.
        a.onNavigationItemSelected(a.getNavigationView().getMenu().findItem(id));
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent.getAction() + " " + intent.getData();
    }

    private Bitmap icon(Menu menu, int id) {
        return ((BitmapDrawable) menu.findItem(id).getIcon()).getBitmap();
    }

    @Test
    public void menuEntriesShowAndOpen() {
        // menu.2 lists a 96x96 image and a 48x48 one, while menu.3 lists only a 16x16 one. menu.4
        // has a Facebook id, and menu.5 has only a link.
        MainActivity a = start("menu.2.title", "Call", "menu.2.link", "tel:123",
            "menu.2.images", "images/big.png 96x96, images/link-48.png 48x48",
            "menu.3.type", "app-rating", "menu.3.images", "images/link-48.png 16x16",
            "menu.4.type", "facebook", "menu.4.facebook-id", "42", "menu.4.link", "https://fb.com/p",
            "menu.5.type", "facebook", "menu.5.link", "https://fb.com/p");
        Menu menu = a.getNavigationView().getMenu();
        assertEquals("Website", menu.findItem(1000).getTitle().toString());
        assertEquals("Call", menu.findItem(1001).getTitle().toString());
        assertEquals(48, icon(menu, 1000).getWidth());
        assertEquals(48, icon(menu, 1001).getWidth());
        // Every icon comes out 48 pixels wide, whatever sizes its images list.
        assertEquals(48, icon(menu, 1002).getWidth());
        // The centre pixel is not transparent, so the icon bitmap really was drawn.
        assertNotEquals(0, Color.alpha(icon(menu, 1000).getPixel(24, 24)));

        assertEquals(Intent.ACTION_VIEW + " http://www.example.org", open(a, 1000));
        assertEquals(Intent.ACTION_DIAL + " tel:123", open(a, 1001));
        // An app-rating entry opens the store details page for the app's own package.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=app.resources.drawable", open(a, 1002));
        assertEquals(Intent.ACTION_VIEW + " fb://page/42", open(a, 1003));
        // A Facebook entry with an id opens the page by that id; without one it opens its link.
        assertEquals(Intent.ACTION_VIEW + " https://fb.com/p", open(a, 1004));
    }

    /**
     * Returns four hex colours: the drawer background, the item text, the item icon tint and the
     * status bar background.
     */
    private String look(String... keys) {
        MainActivity a = start(keys);
        NavigationView nav = a.getNavigationView();
        Drawable status = ((DrawerLayout) a.findViewById(R.id.drawer_layout)).getStatusBarBackgroundDrawable();
        return Integer.toHexString(((ColorDrawable) nav.getBackground()).getColor()) + " "
            + Integer.toHexString(nav.getItemTextColor().getDefaultColor()) + " "
            + Integer.toHexString(nav.getItemIconTintList().getDefaultColor()) + " "
            + Integer.toHexString(((ColorDrawable) status).getColor());
    }

    @Test
    public void styleColours() {
        // Six-digit values come back with an opaque ff alpha.
        assertEquals("ff112233 ff445566 ff778899 ffaabbcc", look("style.ui.drawer", "background-color: #112233",
            "style.ui.drawer.item.text", "color: #445566", "style.ui.drawer.item.icon", "color: #778899",
            "style.ui.bar.status", "background-color: #AABBCC"));
    }

    @Test
    public void styleDefaults() {
        // Empty or unreadable values fall back to a white drawer with black text, icons and status
        // bar.
        assertEquals("ffffffff ff000000 ff000000 ff000000", look("style.ui.drawer", "",
            "style.ui.drawer.item.text", "color: bad", "style.ui.drawer.item.icon", "", "style.ui.bar.status", ""));
    }

    private MainActivity assertDirection(boolean rtl, String... keys) {
        MainActivity a = start(keys);
        assertEquals(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR,
            a.getWindow().getDecorView().getLayoutDirection());
        // The drawer toggle keeps its up arrow in a private field, so it is read by reflection.
        Drawable arrow = ReflectionHelpers.getField(a.getDrawerToggle(), "mHomeAsUpIndicator");
        // The arrow faces forward in right-to-left layout and back in left-to-right, and it must
        // be tinted with a colour that is not transparent.
        assertEquals(rtl ? R.drawable.ic_arrow_forward_black_24dp : R.drawable.ic_arrow_back_black_24dp,
            shadowOf(arrow).getCreatedFromResId());
        assertNotEquals(0, Color.alpha(((GradientDrawable) arrow).getColor().getDefaultColor()));
        return a;
    }

    @Test
    public void rightToLeft() {
        assertDirection(true, "layout-direction", "RIGHT_TO_LEFT");
    }

    @Test
    public void directionFromInterfaceLanguage() {
        // FROM_INTERFACE_LANGUAGE follows the interface-direction key.
        assertDirection(true, "layout-direction", "FROM_INTERFACE_LANGUAGE", "interface-direction", "rtl");
    }

    @Test
    public void leftToRightInterfaceLanguage() {
        MainActivity a = assertDirection(false, "layout-direction", "FROM_INTERFACE_LANGUAGE");
        // Without an interface-text-size key, the built-in item's title stays plain text, not a
        // Spanned.
        assertFalse(a.getNavigationView().getMenu().findItem(R.id.nav_users).getTitle() instanceof Spanned);
    }

    @Test
    public void textSizeResizesDrawerItems() {
        Menu menu = start("interface-text-size", "150").getNavigationView().getMenu();
        // Covers both a built-in item and a configured entry.
        for (int id : new int[] { R.id.nav_users, 1000 }) {
            Spanned title = (Spanned) menu.findItem(id).getTitle();
            TextPaint paint = new TextPaint();
            // The first span is applied to a fresh TextPaint; the expected 21 is 1.5 times 14.
            title.getSpans(0, title.length(), CustomTypefaceSpan.class)[0].updateDrawState(paint);
            assertEquals(21f, paint.getTextSize(), 0.01f);
        }
    }
}
