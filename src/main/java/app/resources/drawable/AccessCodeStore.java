package app.resources.drawable;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import app.lib.common.core.base.util.Validator;

/**
 * Gives this device's IDs, and the permission needed to read them.
 */
public class AccessCodeStore {
    private final Context context;

    public AccessCodeStore(Context context) {
        this.context = context;
    }

    /**
     * @return this device's IDs: its Android ID, when it has one
     */
    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (Validator.isNotEmpty(androidId))
            ids.add(androidId);

        return ids;
    }

    public boolean hasDeviceIds() {
        return !getDeviceIds().isEmpty();
    }

    /**
     * @return true where permissions are granted at run time
     */
    public boolean isPermissionNeeded() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean hasPermission(PermissionHelper helper) {
        return helper.hasPermission(Manifest.permission.READ_PHONE_STATE);
    }

    public void requestPermission(PermissionHelper helper) {
        helper.requestPermission(Manifest.permission.READ_PHONE_STATE, BaseActivity.REQUEST_ACTION_ACCESS);
    }
}
