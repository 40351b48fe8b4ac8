/*
 * GCM intent service that routes incoming messages and relays GCM registration events. onMessage
 * classifies each message with PushUtils.getMessageType: -1 is dropped, 1 to 15 is an ad whose
 * bits select handlers plus optional sound and vibration, and any other value is an app message
 * broadcast within the package or, when no receiver matches, shown or used to invoke the app
 * according to the stored push style. Registration is chained with PushResponseService:
 * getSenderIds needs the sender ID that service stores, and onRegistered hands the new
 * registration ID back to it with ACTION_REGISTER2.
 */
package common.push.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import common.push.PushPreferences;
import common.push.PushConstants;
import common.push.v3.core.PushMessageHandler;
import common.push.v3.core.PushUtils;

import java.util.List;

public class PushMessageService extends GCMBaseIntentService {
    
    private static final String TAG = PushMessageService.class.getSimpleName();
    
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.d(TAG, "onMessage: intent=" + intent);
        if (intent != null) {
            Log.d(TAG, "onMessage: extras=" + intent.getExtras());
            int messageType = PushUtils.getMessageType(intent.getExtras());
            // Only -1 is dropped; 0, 16 and above, and any other negative value all fall to the
            // application branch. For example 5 goes to the ad path, 16 to the app path.
            if (messageType == -1) {
                // Something wrong happens
            } else if (0 < messageType && messageType < 16) {
                // Advertisement
                handleAdMessage(context, intent.getExtras());
            } else {
                // Application
                handleAppMessage(context, intent.getExtras());
            }
        }
    }

    protected void handleAdMessage(Context context, Bundle extras) {
        Log.d(TAG, "handleAdMessage:start");
        // Process ad message
        int messageType = PushUtils.getMessageType(extras);
        // The bits are tested independently and in order 1, 2, 4, so one message can run several
        // handlers: type 5 (binary 101) runs handleTypeFlag1 and then handleTypeFlag4. Type 8
        // reaches the ad path but matches none of these bits.
        if ((messageType&0x01) > 0) {
            PushMessageHandler.handleTypeFlag1(context, extras);
        }
        if ((messageType&0x02) >0) {
            PushMessageHandler.handleTypeFlag2(context, extras);
        }
        if ((messageType&0x04) >0) {
            PushMessageHandler.handleTypeFlag4(context, extras);
        }
        
        // if play_sound
        boolean playSound = "true".equals(extras.getString(PushConstants.EXTRA_PLAY_SOUND));
        Log.d(TAG, "playSound=" + playSound);
        if (playSound) {
            PushMessageHandler.playSound(context, extras);
        }
        
        // if vibrate
        boolean vibrate = "true".equals(extras.getString(PushConstants.EXTRA_VIBRATE));
        Log.d(TAG, "vibrate=" + vibrate);
        if (vibrate) {
            PushMessageHandler.vibrate(context, extras);
        }
    }

    @Override
    protected String[] getSenderIds(Context context) {
        // Read sender ID from shared preferences
        String senderId = PushPreferences.getPreferences(context).getString(PushConstants.PREF_SENDER_ID, null);
        if (senderId == null) {
            // senderId is not set
            throw new IllegalStateException("senderId is not set in the SharedPreferences");
        }
        return new String[] { senderId };
    }

    protected void handleAppMessage(Context context, Bundle extras) {
        Log.d(TAG, "handleAppMessage:start");

        // The whole message Bundle travels under EXTRA_PUSH_MESSAGE, and setPackage limits
        // delivery to this app.
        Intent broadcastIntent = new Intent(PushConstants.ACTION_BROADCAST_RECEIVE);
        broadcastIntent.setPackage(context.getPackageName());
        broadcastIntent.putExtra(PushConstants.EXTRA_PUSH_MESSAGE, extras);
        // Broadcasting takes priority: the dialog or invoke fallback runs only when no receiver in
        // the package matches the action.
        if (hasReceivers(context, broadcastIntent)) {
            context.sendBroadcast(broadcastIntent);
        } else {
            // Show dialog if alert is needed or invoke application
            int pushStyle = PushPreferences.getPushStyle(context);
            Log.d(TAG, "pushStyle=" + pushStyle);
            
            try {
                // prepareAppMessage runs before either style is applied; a RuntimeException from
                // it or from the chosen style is logged and not rethrown.
                PushUtils.prepareAppMessage(context, extras);

                if (pushStyle == PushConstants.STYLE_DIALOG) {
                    PushUtils.showDialog(context, extras);
                } else if (pushStyle == PushConstants.STYLE_INVOKE) {
                    PushUtils.invokeApplication(context, extras);
                } else {
                    Log.d(TAG, "Unsupported pushStyle=" + pushStyle);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "Failed to show dialog or to invoke application", e);
            }
        }
    }

    @Override
    protected void onError(Context context, String errorId) {
        // Relays the GCM error ID to the app's own receivers as a registration error.
        Intent errorIntent = new Intent(PushConstants.ACTION_BROADCAST_REGISTER_ERROR);
        errorIntent.setPackage(context.getPackageName());
        errorIntent.putExtra(PushConstants.EXTRA_ERROR_ID, errorId);
        context.sendBroadcast(errorIntent);
    }

    protected boolean hasReceivers(Context context, Intent broadcastIntent) {
        PackageManager pm = context.getPackageManager();
        // Returns true when at least one receiver resolves; a null list counts as none.
        List<ResolveInfo> resolveInfos = pm
                .queryBroadcastReceivers(broadcastIntent, 0);
        return resolveInfos != null && resolveInfos.size() > 0;
    }
    
    @Override
    protected void onRegistered(Context context, String registrationId) {
        // Send an Intent to PushResponseService to let it register to Push Gateway
        Intent responseIntent = new Intent(context, PushResponseService.class);
        // Registration with the push gateway continues in PushResponseService.handleRegistration,
        // keyed by this action and the registration ID extra.
        responseIntent.setAction(PushConstants.ACTION_REGISTER2);
        responseIntent.putExtra(PushConstants.EXTRA_REGISTRATION_ID, registrationId);
        context.startService(responseIntent);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        // Notify unregistration
        Intent errorIntent = new Intent(PushConstants.ACTION_BROADCAST_UNREGISTERED);
        // Broadcast only within the app's own package, carrying the registration ID that was
        // removed.
        errorIntent.setPackage(context.getPackageName());
        errorIntent.putExtra(PushConstants.EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(errorIntent);
    }
}
