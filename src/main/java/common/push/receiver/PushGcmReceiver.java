package common.push.receiver;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

import common.push.service.PushMessageService;

/**
 * Makes GCM deliver its intents to PushMessageService instead of the library's default service
 * name.
 */
public class PushGcmReceiver extends GCMBroadcastReceiver {
    
    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        // Return the fully-named intent service to handle GCM Intent.
        return PushMessageService.class.getCanonicalName();
    }
    
}
