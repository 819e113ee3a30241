package app.resources.drawable;

/**
 * The view IDs that the account screens look up.
 */
public final class ResourceIds {
    public static final int btnChange = R.id.btnChange;

    public static final int btnChangePassword = R.id.btnChangePassword;

    public static final int btnForgotPassword = R.id.btnForgotPassword;

    public static final int btnSignIn = R.id.btnSignIn;

    public static final int btnSignOut = R.id.btnSignOut;

    public static final int btnSignUp = R.id.btnSignUp;

    public static final int edtConfirmNewPassword = R.id.edtConfirmNewPassword;

    public static final int edtConfirmPassword = R.id.edtConfirmPassword;

    public static final int edtCurrentPassword = R.id.edtCurrentPassword;

    public static final int edtEmailAddress = R.id.edtEmailAddress;

    public static final int edtFullName = R.id.edtFullName;

    public static final int edtNewPassword = R.id.edtNewPassword;

    public static final int edtPassword = R.id.edtPassword;

    public static final int tilConfirmNewPassword = R.id.tilConfirmNewPassword;

    public static final int tilConfirmPassword = R.id.tilConfirmPassword;

    public static final int tilCurrentPassword = R.id.tilCurrentPassword;

    public static final int tilEmailAddress = R.id.tilEmailAddress;

    public static final int tilFullName = R.id.tilFullName;

    public static final int tilNewPassword = R.id.tilNewPassword;

    public static final int tilPassword = R.id.tilPassword;

    public static final int txtAccountInfo = R.id.txtAccountInfo;

    public static final int txtDisplayName = R.id.txtDisplayName;

    public static final int txtEmailAddress = R.id.txtEmailAddress;

    public static final int txtLoginInfo = R.id.txtLoginInfo;

    public static final int txtLoginInfoHeading = R.id.txtLoginInfoHeading;

    public static final int viewAccount = R.id.viewAccount;

    public static final int viewLogin = R.id.viewLogin;

    public static final int viewSwitcher = R.id.viewSwitcher;
}
