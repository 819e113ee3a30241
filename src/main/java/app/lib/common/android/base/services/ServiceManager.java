/*
 * Starts every service that the app's own package declares and remembers each intent so stop can
 * end the same ones. init must run before start and stop, because both use the context it stores.
 * stop stops each remembered intent and then empties the list.
 */
package app.lib.common.android.base.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

import app.lib.common.core.base.AppConfig;

/**
 * Starts and stops the Android services that the app's manifest declares.
 */
public class ServiceManager {
    private Context context;
    /**
     * Filled by start and emptied by stop; calling start twice lists each service twice.
     */
    private final List<Intent> started = new ArrayList<>();

    public void init(Context context, AppConfig config) {
        // Keeping the application context means an activity passed in is not held by this object.
        this.context = context.getApplicationContext();
    }

    /**
     * Starts each service declared in the manifest.
     */
    public void start() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_SERVICES);
            // services is null when the package declares none.
            if (info.services == null)
                return;

            for (ServiceInfo service : info.services) {
                // An explicit component names each service by its class within this package.
                Intent intent = new Intent().setComponent(new ComponentName(context, service.name));
                context.startService(intent);
                started.add(intent);
            }
        }
        catch (PackageManager.NameNotFoundException ignored) {}
    }

    /**
     * Stops the services that start() started.
     */
    public void stop() {
        for (Intent intent : started)
            context.stopService(intent);
        // Cleared so a later stop without a new start does nothing.
        started.clear();
    }
}
