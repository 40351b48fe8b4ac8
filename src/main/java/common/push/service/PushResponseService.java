/*
 * Runs push registration and block requests on a worker thread, one Intent at a time, dispatching
 * on the Intent action. REGISTER stores the sender ID and asks PushPreferences to register; when
 * an ID already exists it proceeds at once to gateway registration, otherwise
 * PushMessageService.onRegistered later sends REGISTER2 with the new ID. handleRegistration calls
 * the push gateway only when the stored registration ID or token is missing or differs, saves the
 * result, and broadcasts REGISTERED or REGISTER_ERROR to the app. BLOCK passes a message ID to
 * PushApiClient.blockMessage.
 */
package common.push.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import common.push.PushPreferences;
import common.push.RegistrationResult;
import common.push.PushConstants;
import common.push.v3.core.PushApiClient;
import common.push.v3.core.RegistrationRequest;
import common.push.v3.core.RegistrationResponse;
import common.push.dialog.PushDialogActivity;

import java.util.TimeZone;

public class PushResponseService extends IntentService {
    private static final String TAG = PushResponseService.class.getSimpleName();

    public PushResponseService() {
        // Names the worker thread that runs onHandleIntent.
        super("PushResponseIntentService");
    }

    private void handleRegister(Intent intent) {
        // Get authentication information
        String senderId = intent.getStringExtra(PushConstants.EXTRA_SENDER_ID);
        // will be used as "senderId" shared preferences in PushMessageService
        PushPreferences.getPreferences(this)
                       .edit()
                       .putString(PushConstants.PREF_SENDER_ID, senderId)
                       .commit();
        RegistrationResult regResult = PushPreferences.register(this, senderId);
        if (regResult.isRegistered()) {
            // Registration ID is already registered
            Intent registerIntent = new Intent();
            registerIntent.putExtra(PushConstants.EXTRA_REGISTRATION_ID,
                                    regResult.registrationId);
            handleRegistration(registerIntent);
        } else {
            // Wait until PushMessageService handles registration ID
        }
    }

    // Register Registration ID to Push Gateway
    private void handleRegistration(Intent intent) {
        // Get authentication information
        String registrationId = intent.getStringExtra(
                PushConstants.EXTRA_REGISTRATION_ID);
        SharedPreferences preferences = PushPreferences.getPreferences(this);
        String pushApiToken = preferences.getString(PushConstants.PREF_PUSH_API_TOKEN, null);
        String storedRegistrationId = preferences.getString(PushConstants.PREF_REGISTRATION_ID, null);
        Intent responseIntent = null;
        // The gateway is called when either stored value is empty or the incoming ID differs.
        // Example: stored "A" with a token and incoming "A" skips the call and broadcasts the
        // stored token with the new-token flag false; incoming "B" registers again. A null
        // incoming ID against a non-empty stored ID also triggers registration.
        boolean doRegistration = TextUtils.isEmpty(storedRegistrationId)
                                 || TextUtils.isEmpty(pushApiToken)
                                 || !storedRegistrationId.equals(registrationId);
        if (doRegistration) {
            RegistrationRequest request = new RegistrationRequest();
            request.packageName = getPackageName();
            request.registrationId = registrationId;
            // Device characteristics
            request.locale = getResources().getConfiguration().locale;
            request.timeZone = TimeZone.getDefault();
            request.referrer = preferences.getString(PushConstants.PREF_REFERRER, null);
            
            // Register Registration ID to Push Gateway
            RegistrationResponse response = PushApiClient.registerDevice(getApplicationContext(), request);
            if (response.isSuccess()) {
                final String newApiToken = response.pushApiToken;
                // Save registrationId and pushApiToken
                preferences.edit()
                           .putString(PushConstants.PREF_REGISTRATION_ID, registrationId)
                           .putString(PushConstants.PREF_PUSH_API_TOKEN, newApiToken)
                           .commit();
                responseIntent = new Intent(PushConstants.ACTION_BROADCAST_REGISTERED);
                responseIntent.setPackage(getPackageName());
                responseIntent.putExtra(PushConstants.EXTRA_REGISTRATION_ID, registrationId);
                responseIntent.putExtra(PushConstants.EXTRA_PUSH_API_TOKEN, newApiToken);
                // True marks a token just issued by the gateway; the skip branch below sends false
                // with the stored token.
                responseIntent.putExtra(PushConstants.EXTRA_NEW_PUSH_API_TOKEN, true);
            } else {
                responseIntent = new Intent(PushConstants.ACTION_BROADCAST_REGISTER_ERROR);
                responseIntent.setPackage(getPackageName());
                responseIntent.putExtra(PushConstants.EXTRA_ERROR_ID, response.errorId);
            }
        } else {
            responseIntent = new Intent(PushConstants.ACTION_BROADCAST_REGISTERED);
            responseIntent.setPackage(getPackageName());
            responseIntent.putExtra(PushConstants.EXTRA_REGISTRATION_ID, registrationId);
            responseIntent.putExtra(PushConstants.EXTRA_PUSH_API_TOKEN, pushApiToken);
            responseIntent.putExtra(PushConstants.EXTRA_NEW_PUSH_API_TOKEN, false);
        }
        // Exactly one broadcast per call, limited to the app's own package.
        sendBroadcast(responseIntent);
    }
    
    private void handleBlock(Intent intent) {
        Log.d(TAG, "Handling BLOCK action");
        // Reads the key through PushDialogActivity, whose value matches
        // PushConstants.EXTRA_MESSAGE_ID.
        String messageId = intent.getStringExtra(PushDialogActivity.EXTRA_MESSAGE_ID);
        PushApiClient.blockMessage(this, messageId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "action=" + action);
        
        // A RuntimeException in any handler is only logged, so no broadcast is sent for that
        // Intent and the service moves on to the next.
        try {
            if (PushConstants.ACTION_REGISTER.equals(action)) {
                handleRegister(intent);
            } else if (PushConstants.ACTION_REGISTER2.equals(action)) {
                handleRegistration(intent);
            } else if (PushConstants.ACTION_BLOCK.equals(action)) {
                handleBlock(intent);
            } else {
                Log.d(TAG, "Unsupported action:" + action);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Action " + action + " failed.", e);
        }
    }
}
