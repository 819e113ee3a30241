package app.lib.common.core.base.config;

import java.util.Calendar;

/**
 * The trial period of the app.
 */
public class TrialPeriod {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final ConfigProperties properties;

    public TrialPeriod(ConfigProperties properties) {
        this.properties = properties;
    }

    public boolean isEnabled() {
        return properties.getBoolean("trial-enabled", false);
    }

    /**
     * Checks whether the whole days since the start reach the days of the trial.
     * @param start the start of the trial
     * @param now the current date
     * @return true if the trial has expired
     */
    public boolean hasExpired(Calendar start, Calendar now) {
        long days = (now.getTimeInMillis() - start.getTimeInMillis()) / DAY_MILLIS;
        return days >= properties.getInt("trial-days", 0);
    }

    public boolean isExitOnExpiry() {
        return properties.getBoolean("trial-exit", false);
    }

    public String getMessage() {
        return properties.getString("trial-message");
    }
}
