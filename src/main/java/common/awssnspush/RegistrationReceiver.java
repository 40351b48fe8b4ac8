/*
 * Turns the registration broadcast into listener calls: the action chooses between onRegistered,
 * given the token and endpoint extras, and onError, given the serialized exception.
 */
package common.awssnspush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.awssnspush.core.ListenerRegistry;

/**
 * Hands GcmRegistrationIntentService's result to every RegistrationListener, on the main thread.
 */
public class RegistrationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, such as ACTION_REGISTRATION_ERROR, counts as a failure.
        boolean registered = PushRegistrar.ACTION_REGISTRATION.equals(intent.getAction());
        for (RegistrationListener l : ListenerRegistry.getInstance().registrationListeners) {
            if (registered) {
                l.onRegistered(intent.getStringExtra(PushRegistrar.EXTRA_GCM_TOKEN),
                        intent.getStringExtra(PushRegistrar.EXTRA_SNS_ENDPOINT));
            } else {
                // The exception travels as a Serializable extra, so the cast restores its type.
                l.onError((Exception) intent.getSerializableExtra(PushRegistrar.EXTRA_ERROR));
            }
        }
    }
}
