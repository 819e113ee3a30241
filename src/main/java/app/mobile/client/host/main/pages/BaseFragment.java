package app.mobile.client.host.main.pages;

import com.google.android.material.textfield.TextInputEditText;

import app.resources.drawable.BaseApplication;

/**
 * The base of the host's pages: each page's ID is its screen ID.
 */
public abstract class BaseFragment extends app.lib.common.android.base.fragments.BaseFragment {
    public abstract int getPageId();

    @Override
    public int getScreenId() {
        return getPageId();
    }

    protected BaseApplication getAccountHost() {
        return (BaseApplication) requireActivity().getApplication();
    }

    protected void clearError(TextInputEditText input) {
        input.setError(null);
    }
}
