/*
 * Passes each GCM message through the message listeners held in ListenerRegistry, walking the
 * shared list in its current order.
 */
package common.awssnspush;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import common.awssnspush.core.ListenerRegistry;

/**
 * Hands each GCM message to the MessageListeners until one returns true.
 */
public class PushListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        for (MessageListener l : ListenerRegistry.getInstance().messageListeners) {
            // True claims the message, so listeners later in the list never see it.
            if (l.onMessage(from, data)) {
                break;
            }
        }
    }
}
