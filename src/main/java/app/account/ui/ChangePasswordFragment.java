/*
 * Collects the current password and a new password typed twice, and asks the account controller to
 * change it once the two new entries match exactly. A forgot-password button instead requests a
 * reset e-mail through the base-class helpers. That request uses the address held by the current
 * session error, not one typed here. Neither request changes the UI; a failure only reaches the
 * log.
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
import app.resources.drawable.R;

public class ChangePasswordFragment extends BaseAccountFragment {

    private TextInputEditText currentPasswordInput;
    private TextInputEditText newPasswordInput;
    private TextInputEditText confirmPasswordInput;

    @Override
    public int getPageId() {
        // Page id kept distinct from the other account fragments, which use 30, 31 and 32.
        return 33;
    }

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_change_password, container, false);

        // Inputs are kept as fields because the click handlers read them later; hints are set on
        // the enclosing TextInputLayout so they float above the text.
        this.currentPasswordInput = view.findViewById(R.id.edtCurrentPassword);
        TextInputLayout currentPasswordLayout = view.findViewById(R.id.tilCurrentPassword);
        currentPasswordLayout.setHint(localize("Account_Current_Password"));
        this.newPasswordInput = view.findViewById(R.id.edtNewPassword);
        TextInputLayout newPasswordLayout = view.findViewById(R.id.tilNewPassword);
        newPasswordLayout.setHint(localize("Account_New_Password"));
        this.confirmPasswordInput = view.findViewById(R.id.edtConfirmNewPassword);
        TextInputLayout confirmPasswordLayout = view.findViewById(R.id.tilConfirmNewPassword);
        confirmPasswordLayout.setHint(localize("Account_Confirm_New_Password"));
        Button btnChange = view.findViewById(R.id.btnChange);
        btnChange.setText(localize("Account_Change_Password"));
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPasswordChange();
            }
        });
        styleShareButton(btnChange);

        Button btnForgot = view.findViewById(R.id.btnForgotPassword);
        btnForgot.setText(localize("Account_Forgot_Password"));
        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPasswordReset();
            }
        });
        return view;
    }

    private void submitPasswordChange() {
        // getText maps a null Editable to an empty string, so the comparison below never receives
        // null.
        String currentPassword = getText(this.currentPasswordInput);
        String newPassword = getText(this.newPasswordInput);
        String confirmNewPassword = getText(this.confirmPasswordInput);

        // Only equality is checked, so the current password is sent even when empty, and two empty
        // new entries count as a match. For example, "abc" and "abC" differ, so the click then
        // does nothing visible.
        if (passwordsMatch(newPassword, confirmNewPassword)) {
            ErrorListener errorListener = new ErrorListener() {
                @Override
                public void onError(String statusCode, String message) {
                    // Only the message is logged; statusCode is ignored and no field shows an
                    // error.
                    Log.i("Account", "Change password failed: " + message);
                }
            };
            getAccountController().changePassword(currentPassword, newPassword, errorListener);
        }
    }

    private boolean passwordsMatch(String password, String confirmPassword) {
        // String.equals is exact and case-sensitive with no trimming, so a trailing space makes
        // two entries differ.
        return password.equals(confirmPassword);
    }

    private void requestPasswordReset() {
        // With no session error, getEmail returns an empty string, which is handed to
        // sendPasswordReset's isNotEmpty check.
        String email = getEmail();
        sendPasswordReset(email);
    }
}
