package common.push;

import android.text.TextUtils;

/**
 * Immutable wrapper for a GCM registration id, where null or empty means none has been issued yet.
 */
public class RegistrationResult {
    public final String registrationId;

    public RegistrationResult(String registrationId) {
        this.registrationId = registrationId;
    }

    public boolean isRegistered() {
        return !TextUtils.isEmpty(registrationId);
    }
}
