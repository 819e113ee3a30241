/*
 * Collects a full name, an e-mail and a password typed twice, and starts account creation through
 * the account controller. The request goes out only when the e-mail and password pass
 * Validator.isNotEmpty and the confirmation equals the password exactly. The full name is sent as
 * typed, even when empty. A failure reported by the controller is logged and shown as an error on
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

public class SignUpFragment extends BaseAccountFragment {
    private TextInputEditText emailInput;
    private TextInputEditText passwordInput;
    private TextInputEditText fullNameInput;
    private TextInputEditText confirmPasswordInput;

    @Override
    public int getPageId() {
        // Page id kept distinct from the other account fragments, which use 30, 32 and 33.
        return 31;
    }

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_sign_up, container, false);

        // Inputs are stored for onSignUpClicked to read later; each hint goes on its enclosing
        // TextInputLayout.
        this.fullNameInput = view.findViewById(R.id.edtFullName);
        TextInputLayout fullNameLayout = view.findViewById(R.id.tilFullName);
        fullNameLayout.setHint(localize("Account_Full_Name"));
        this.emailInput = view.findViewById(R.id.edtEmailAddress);
        TextInputLayout emailLayout = view.findViewById(R.id.tilEmailAddress);
        emailLayout.setHint(localize("Account_Email_Address"));
        this.passwordInput = view.findViewById(R.id.edtPassword);
        TextInputLayout passwordLayout = view.findViewById(R.id.tilPassword);
        passwordLayout.setHint(localize("Account_Password"));
        this.confirmPasswordInput = view.findViewById(R.id.edtConfirmPassword);
        TextInputLayout confirmPasswordLayout = view.findViewById(R.id.tilConfirmPassword);
        confirmPasswordLayout.setHint(localize("Account_Confirm_Password"));
        Button btnSignUp = view.findViewById(R.id.btnSignUp);
        btnSignUp.setText(localize("Account_Sign_Up_Button"));
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpClicked();
            }
        });
        styleShareButton(btnSignUp);
        return view;
    }

    private boolean areFieldsFilled(String email, String password) {
        // The full name and the confirmation are not checked here; the confirmation is compared
        // separately in onSignUpClicked.
        return (Validator.isNotEmpty(email) && Validator.isNotEmpty(password));
    }

    private void onSignUpClicked() {
        String email = getText(this.emailInput);
        String password = getText(this.passwordInput);
        String fullName = getText(this.fullNameInput);
        // All four values are read at click time; getText returns an empty string rather than
        // null, so equals can be called directly.
        String confirmPassword = getText(this.confirmPasswordInput);

        // Has the end user entered all fields, and the same password twice?
        if (areFieldsFilled(email, password) && password.equals(confirmPassword)) {
            // Reached only when both fields are filled and the passwords match. For example, "pw1"
            // with confirmation "pw1 " is rejected by the trailing space, and the click does
            // nothing visible. Only the e-mail error is cleared because it is the only field this
            // screen ever marks.
            clearError(this.emailInput);

            // Start the sign up process
            ErrorListener listener = new ErrorListener() {
                @Override
                public void onError(String statusCode, String message) {
                    Log.i("Account", "Sign Up failed: " + message);
                    // The message is shown on the e-mail field whatever the statusCode, and it
                    // stays until a later valid click clears it.
                    emailInput.setError(message);
                }
            };
            // The full name is passed through unchecked, even when empty.
            getAccountController().signUp(email, password, fullName, listener);
        }
    }
}
