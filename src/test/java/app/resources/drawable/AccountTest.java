/*
 * Works the sign-up, sign-in, sign-out, change-password and password-reset screens by finding
 * views in the fragment that fills MainActivity's container, typing into them and clicking
 * buttons, with the main looper idled after each action. Outcomes are read from AccountController
 * through the app context and from Robolectric's captured log for the "Account" and
 * "AccountServer" tags. A new activity is built before each test, starting on the account home
 * with the login pane. openSignIn and openChangePassword chain sign-up, sign-out and sign-in so
 * that later steps start from a known account. Because submit only sets the fields it is given, a
 * repeated submit changes just the fields that differ and leaves the rest as typed.
 */
package app.resources.drawable;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens, driven from MainActivity by their buttons and inputs.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The account that every helper signs up or signs in with.
     */
    private static final String EMAIL = "ann@example.org";
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the first fragment be committed before view() looks inside the container.
        idle();
    }

    @Test
    public void signUpShowsTheAccountPaneAndSignOutTheLoginPane() {
        assertTrue(loginPaneShown());
        assertEquals("Your account", text(R.id.txtLoginInfoHeading));
        assertFalse(text(R.id.txtLoginInfo).isEmpty());
        assertEquals("Sign Up", text(R.id.btnSignUp));
        Button signIn = view(R.id.btnSignIn);
        assertEquals("Sign In", signIn.getText().toString());
        assertEquals(0xFFFFFFFF, signIn.getCurrentTextColor());
        // The bottom layer of the button's background is tinted with a SRC_ATOP filter;
        // BlendModeColorFilter compares by mode and colour, so a new equal filter matches.
        assertEquals(new BlendModeColorFilter(0xFF3F51B5, BlendMode.SRC_ATOP),
            ((LayerDrawable) signIn.getBackground()).getDrawable(0).getColorFilter());

        click(R.id.btnSignUp);
        // The confirmation differs from the password, so the sign-up is refused and no one is
        // signed in.
        submit(R.id.btnSignUp, R.id.edtFullName, "Ann Lee", R.id.edtEmailAddress, EMAIL, R.id.edtPassword, "secret",
            R.id.edtConfirmPassword, "secrte");
        assertFalse(signedIn());
        // Only the confirmation is typed again; the other fields keep their text on the same
        // screen.
        submit(R.id.btnSignUp, R.id.edtConfirmPassword, "secret");
        assertTrue(signedIn());
        // Back leads from the sign-up screen to the account home, which now shows the account pane
        // with the full name.
        back();
        assertFalse(loginPaneShown());
        assertEquals("Ann Lee", text(R.id.txtDisplayName));
        click(R.id.btnSignOut);
        assertFalse(signedIn());
        assertTrue(loginPaneShown());

        click(R.id.btnSignUp);
        // The same address is refused a second time, and the refusal appears as the error of the
        // e-mail field.
        submit(R.id.btnSignUp, R.id.edtEmailAddress, EMAIL, R.id.edtPassword, "other", R.id.edtConfirmPassword, "other");
        assertFalse(signedIn());
        assertEquals("An account already exists for " + EMAIL, error(R.id.edtEmailAddress));
        submit(R.id.btnSignUp, R.id.edtEmailAddress, "bob@example.org");
        assertTrue(signedIn());
        // A successful sign-up clears the earlier field error.
        assertEquals(null, error(R.id.edtEmailAddress));
    }

    @Test
    public void signInOnlyWithTheAccountsPassword() {
        openSignIn();
        submit(R.id.btnSignIn, R.id.edtEmailAddress, EMAIL, R.id.edtPassword, "");
        submit(R.id.btnSignIn, R.id.edtEmailAddress, "", R.id.edtPassword, "secret");
        submit(R.id.btnSignIn, R.id.edtEmailAddress, EMAIL, R.id.edtPassword, "wrong");
        submit(R.id.btnSignIn, R.id.edtEmailAddress, "bob@example.org", R.id.edtPassword, "secret");
        assertFalse(signedIn());
        // Four attempts fail but only two are logged. An empty password or an empty e-mail is
        // stopped before the server is called, while a wrong password and an unknown account reach
        // the server and log its message.
        assertEquals("Sign In failed: Wrong password\nSign In failed: No account for bob@example.org\n",
            log("Account"));

        // The password field still holds "secret" from the last submit, so only the e-mail needs
        // typing.
        submit(R.id.btnSignIn, R.id.edtEmailAddress, EMAIL);
        assertTrue(signedIn());
    }

    @Test
    public void changePasswordNeedsTheCurrentOneAndAMatchingNewOne() {
        openChangePassword();
        // The new password and its confirmation differ, so nothing reaches the server. Then the
        // current password is wrong and is logged, and then the right current password changes it.
        // That leaves one log line.
        submit(R.id.btnChange, R.id.edtCurrentPassword, "secret", R.id.edtNewPassword, "other",
            R.id.edtConfirmNewPassword, "new");
        submit(R.id.btnChange, R.id.edtCurrentPassword, "wrong", R.id.edtNewPassword, "new");
        submit(R.id.btnChange, R.id.edtCurrentPassword, "secret");
        assertEquals("Change password failed: Wrong password\n", log("Account"));

        back();
        click(R.id.btnSignOut);
        click(R.id.btnSignIn);
        submit(R.id.btnSignIn, R.id.edtEmailAddress, EMAIL, R.id.edtPassword, "secret");
        // After the change the old password is refused and the new one works.
        assertFalse(signedIn());
        submit(R.id.btnSignIn, R.id.edtPassword, "new");
        assertTrue(signedIn());
    }

    @Test
    public void aRefusedChangeLeavesTheAccountHomeShownAndTheResetForTheAccount() {
        openChangePassword();
        // The change is refused while signed in, so onRefused also records a SessionError for the
        // account.
        submit(R.id.btnChange, R.id.edtCurrentPassword, "wrong", R.id.edtNewPassword, "new",
            R.id.edtConfirmNewPassword, "new");
        // On this screen the reset goes to the signed-in account, with no address typed.
        click(R.id.btnForgotPassword);
        assertEquals("Password reset e-mail sent to " + EMAIL + "\n", log("AccountServer"));

        back();
        assertFalse(loginPaneShown());
        // Back on the account home, the recorded session error is logged with its status code, its
        // account and the server's message.
        assertTrue(log("Account").endsWith("Session error 401 for " + EMAIL + ": Wrong password\n"));
    }

    @Test
    public void forgotPasswordSendsAResetForTheTypedAccount() {
        openSignIn();
        submit(R.id.btnForgotPassword, R.id.edtEmailAddress, "bob@example.org");
        // The unknown address is refused and logged under "Account"; only the known one reaches
        // the server, which logs under "AccountServer".
        submit(R.id.btnForgotPassword, R.id.edtEmailAddress, EMAIL);
        assertEquals("Send Password Reset Email failed: No account for bob@example.org\n", log("Account"));
        assertEquals("Password reset e-mail sent to " + EMAIL + "\n", log("AccountServer"));
    }

    @Test
    public void backOnTheAccountHomeClosesTheApp() {
        back();
        assertTrue(activity.isFinishing());
    }

    /** Signs up, signs out and opens the sign in screen. */
    private void openSignIn() {
        click(R.id.btnSignUp);
        submit(R.id.btnSignUp, R.id.edtEmailAddress, EMAIL, R.id.edtPassword, "secret", R.id.edtConfirmPassword, "secret");
        back();
        click(R.id.btnSignOut);
        click(R.id.btnSignIn);
    }

    /** Signs up, signs out, signs in again and opens the change password screen. */
    private void openChangePassword() {
        openSignIn();
        submit(R.id.btnSignIn, R.id.edtEmailAddress, EMAIL, R.id.edtPassword, "secret");
        back();
        click(R.id.btnChangePassword);
    }

    /** Types each text into the input before it, then clicks the button. */
    private void submit(int button, Object... idsAndTexts) {
        // Arguments come in pairs of a view id and its text. An odd count throws an index error,
        // and a wrong order fails the casts.
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((TextView) view((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        click(button);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void back() {
        // Going through the dispatcher runs any back callbacks that the fragments have registered,
        // as a real back press would.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        // Looks inside whichever fragment is in the container now; requireView throws if that
        // fragment has no view yet.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private CharSequence error(int id) {
        return ((TextView) view(id)).getError();
    }

    private boolean loginPaneShown() {
        return ((ViewSwitcher) view(R.id.viewSwitcher)).getCurrentView().getId() == R.id.viewLogin;
    }

    private boolean signedIn() {
        // True while AccountController holds a signed-in e-mail address.
        return activity.getAppContext().getAccountController().isSignedIn();
    }

    /**
     * Joins every message logged for the tag, each ending in '\n', so expected strings end with
     * one. The log grows over the whole test, so the assertions see every earlier line.
     */
    private static String log(String tag) {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            lines.append(item.msg).append('\n');
        return lines.toString();
    }
}
