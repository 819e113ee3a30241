/*
 * Reads an e-mail and password and starts sign-in through the account controller once both pass
 * Validator.isNotEmpty. Field errors are cleared before the request. A failure is only logged, so
 * the resulting session state is picked up by whichever screen checks it next, such as the account
 * home page in onResume. Forgot password asks for a reset mail to the address currently typed in
 * the e-mail field.
 */
package app.account.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.mobile.client.common.core.account.ErrorListener;
import app.lib.common.core.base.util.Validator;
import app.resources.drawable.R;

public class SignInFragment extends BaseAccountFragment {

    private TextInputEditText emailInput;
    private TextInputEditText passwordInput;

    @Override
    public int getPageId() {
        // Page id kept distinct from the other account fragments, which use 30, 31 and 33.
        return 32;
    }

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_sign_in, container, false);

        // The inputs are stored for the click handlers; the hints go on the TextInputLayouts.
        this.emailInput = view.findViewById(R.id.edtEmailAddress);
        TextInputLayout emailLayout = view.findViewById(R.id.tilEmailAddress);
        emailLayout.setHint(localize("Account_Email_Address"));
        this.passwordInput = view.findViewById(R.id.edtPassword);
        TextInputLayout passwordLayout = view.findViewById(R.id.tilPassword);
        passwordLayout.setHint(localize("Account_Password"));
        Button btnSignIn = view.findViewById(R.id.btnSignIn);
        btnSignIn.setText(localize("Account_Sign_In_Button"));
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignInClicked();
            }
        });
        styleShareButton(btnSignIn);

        Button btnForgot = view.findViewById(R.id.btnForgotPassword);
        btnForgot.setText(localize("Account_Forgot_Password"));
        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClicked();
            }
        });

        return view;
    }

    private boolean areCredentialsPresent(String email, String password) {
        return (Validator.isNotEmpty(email) && Validator.isNotEmpty(password));
    }

    private void onSignInClicked() {
        String email = getText(this.emailInput);
        String password = getText(this.passwordInput);

        // Has the end user entered all fields?
        if (areCredentialsPresent(email, password)) {
            // Errors are cleared only once both fields are filled, and before the request is sent.
            clearError(this.emailInput);
            clearError(this.passwordInput);

            // Start the sign in process
            ErrorListener errorListener = new ErrorListener() {
                @Override
                public void onError(String statusCode, String message) {
                    // Only the message is logged; statusCode is ignored and neither field is
                    // marked with an error.
                    Log.i("Account", "Sign In failed: " + message);
                }
            };
            getAccountController().signIn(email, password, errorListener);
        }
    }

    private void onForgotPasswordClicked() {
        // Uses the address typed into this form, unlike ChangePasswordFragment, which takes it
        // from the session error; when the field is empty, no mail is requested.
        String enteredEmail = getText(this.emailInput);
        sendPasswordReset(enteredEmail);
    }
}
