/*
 * Static entry point for push registration. The listener methods add to or remove from the lists
 * reached through ListenerRegistry.getInstance(). register first confirms that Google Play
 * services is usable on the device, and only then starts GcmRegistrationIntentService with an
 * intent that the service itself builds. When the check fails, no service starts: the activity
 * either shows the Play services resolution dialog or is finished.
 */
package common.awssnspush;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import common.awssnspush.core.ListenerRegistry;
import common.awssnspush.service.GcmRegistrationIntentService;

public class PushRegistrar {

    /**
     * Request code passed to the Play services error dialog; a result from that dialog returns to
     * the activity tagged with this code.
     */
    private static final int PLAY_SERVICES_REQUEST_CODE = 9000;

    public static final String ACTION_REGISTRATION_ERROR = "push.action.registrationError";
    public static final String ACTION_REGISTRATION = "push.action.registration";
    public static final String EXTRA_GCM_TOKEN = "gcmToken";
    public static final String EXTRA_SNS_ENDPOINT = "snsEndpoint";
    public static final String EXTRA_ERROR = "error";

    public static void addRegistrationListener(RegistrationListener l) {
        ListenerRegistry.getInstance().registrationListeners.add(l);
    }

    public static void addMessageListener(MessageListener l) {
        ListenerRegistry.getInstance().messageListeners.add(l);
    }

    public static void removeRegistrationListener(RegistrationListener l) {
        ListenerRegistry.getInstance().registrationListeners.remove(l);
    }

    public static void removeMessageListener(MessageListener l) {
        ListenerRegistry.getInstance().messageListeners.remove(l);
    }

    public static void register(Activity activity) {
        if (checkPlayServices(activity)) {
            // Start IntentService to register this application with GCM.
            Intent intent = GcmRegistrationIntentService.newIntent(activity);
            activity.startService(intent);
        }
    }

    private static boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // Any result other than SUCCESS stops registration. A user-recoverable error gets a dialog
        // and any other error closes the activity, and both cases return false.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_REQUEST_CODE)
                        .show();
            } else {
                activity.finish();
            }
            return false;
        }
        return true;
    }

}
