/*
 * Static helpers over one private SharedPreferences file, plus the GCMRegistrar registration call.
 */
package common.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;

/**
 * The push preferences, and registration with GCM.
 */
public class PushPreferences {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PushConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static int getPushStyle(Context context) {
        // STYLE_DIALOG is returned when no style has been stored.
        return getPreferences(context).getInt(PushConstants.PREF_PUSH_STYLE, PushConstants.STYLE_DIALOG);
    }

    /**
     * A registration id that GCM already issued is returned at once. Otherwise GCM is asked for one,
     * which reaches PushMessageService later.
     */
    public static RegistrationResult register(Context context, String senderId) {
        String registrationId = GCMRegistrar.getRegistrationId(context);
        // An empty id means GCM has not issued one for this app yet.
        if (TextUtils.isEmpty(registrationId)) {
            GCMRegistrar.register(context, senderId);
        }
        // The result may carry an empty id, so callers must check isRegistered and otherwise wait
        // for the id to arrive later.
        return new RegistrationResult(registrationId);
    }
}
