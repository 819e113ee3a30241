package app.resources.drawable;

/**
 * The layouts of the account screens.
 */
public final class ResourceLayouts {
    public static final int fragment_account_change_password = R.layout.fragment_account_change_password;

    public static final int fragment_account_page = R.layout.fragment_account_page;

    public static final int fragment_account_sign_in = R.layout.fragment_account_sign_in;

    public static final int fragment_account_sign_up = R.layout.fragment_account_sign_up;
}
