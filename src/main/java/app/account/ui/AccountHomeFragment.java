/*
 * Shows either a sign-in prompt or the signed-in account details inside a two-child ViewSwitcher,
 * picking the pane from the account controller's session state. onCreateView inflates the layout,
 * sets every label and button from localized text, wires the buttons, and then calls updatePage.
 * onResume calls updatePage again, so a sign-in finished on another screen shows up when the user
 * returns. Sign-in, sign-up and change-password clicks go to the host's AccountPageListener, while
 * sign-out is handled here and followed by another updatePage.
 */
package app.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.mobile.client.common.core.account.AccountService;
import app.mobile.client.common.core.account.SessionError;
import app.resources.drawable.R;

public class AccountHomeFragment extends BaseAccountFragment {
    /**
     * The switcher and both pane views are kept so that updatePage can compare the currently shown
     * child with each pane by reference.
     */
    private ViewSwitcher pageSwitcher;
    private View loginPage;
    private View accountPage;
    private TextView displayNameText;
    private TextView emailText;

    @Override
    public int getPageId() {
        // Fixed id returned through the BaseFragment override; the four account fragments use 30
        // to 33, one value each.
        return 30;
    }

    public static AccountHomeFragment newInstance() {
        return new AccountHomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_page, container, false);

        this.pageSwitcher = view.findViewById(R.id.viewSwitcher);
        this.loginPage = view.findViewById(R.id.viewLogin);
        this.accountPage = view.findViewById(R.id.viewAccount);

        // Login Page pane
        TextView tvLoginInfoHeading = view.findViewById(R.id.txtLoginInfoHeading);
        // Labels take their text from localize keys, not from the layout, so the wording shown
        // depends on the key only.
        tvLoginInfoHeading.setText(localize("Account_Login_Page_Heading"));
        TextView tvLoginInfo = view.findViewById(R.id.txtLoginInfo);
        tvLoginInfo.setText(localize("Account_Login_Page_Info"));
        Button btnSignIn = view.findViewById(R.id.btnSignIn);
        btnSignIn.setText(localize("Account_Sign_In_Button"));
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignInClicked();
            }
        });
        // Tints the button background and text with the colours of the "ui.share.button" style.
        styleShareButton(btnSignIn);
        Button btnSignUp = view.findViewById(R.id.btnSignUp);
        btnSignUp.setText(localize("Account_Sign_Up_Button"));
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpClicked();
            }
        });
        styleShareButton(btnSignUp);

        // Account page panel
        this.displayNameText = view.findViewById(R.id.txtDisplayName);
        this.emailText = view.findViewById(R.id.txtEmailAddress);
        TextView accountInfo = view.findViewById(R.id.txtAccountInfo);
        accountInfo.setText(localize("Account_Logged_In_Page_Info"));
        Button btnSignOut = view.findViewById(R.id.btnSignOut);
        btnSignOut.setText(localize("Account_Sign_Out_Button"));
        btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignOutClicked();
            }
        });
        styleShareButton(btnSignOut);

        Button btnChangePassword = view.findViewById(R.id.btnChangePassword);
        btnChangePassword.setText(localize("Account_Change_Password"));
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangePasswordClicked();
            }
        });

        // Show the required page panel based on sessions state
        updatePage();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume because signing in or up happens in other fragments; without
        // this call the login pane would stay visible after returning signed in.
        updatePage();
    }

    /**
     * A ViewSwitcher has two children and showNext or showPrevious wraps around, so each call
     * toggles the pane. The reference checks make a toggle happen only when the shown pane
     * disagrees with the session. Example: signed in with the login pane showing, showNext moves
     * to the account pane; a second call finds accountPage current and leaves it.
     */
    private void updatePage() {
        // Has the session state changed?
        View existingView = this.pageSwitcher.getCurrentView();
        // Read fresh on each call rather than cached, so changes made by other screens are seen.
        AccountService controller = getAccountController();
        if (controller.isSignedIn()) {
            if (existingView != this.accountPage) {
                this.pageSwitcher.showNext();
            }
            // The display name is rewritten each time, so a changed name appears on resume.
            this.displayNameText.setText(controller.getDisplayName());
            // A non-null SessionError is displayed on every refresh while signed in, not just
            // once.
            SessionError error = controller.getSessionError();
            if (error != null) {
                // Displays the error of the session's refused request
                error.display();
            }
        } else {
            if (existingView != this.loginPage) {
                this.pageSwitcher.showPrevious();
            }
        }
    }

    private void onSignInClicked() {
        // Navigation is delegated to the activity that was captured as the listener in onAttach.
        getListener().onSignInRequested();
    }

    private void onSignUpClicked() {
        getListener().onSignUpRequested();
    }

    private void onSignOutClicked() {
        getAccountController().signOut();
        // Refreshed straight after signOut so the login pane appears without waiting for onResume;
        // the pane only switches if isSignedIn already reports false when signOut returns.
        updatePage();
    }

    private void onChangePasswordClicked() {
        getListener().onChangePasswordRequested();
    }
}
