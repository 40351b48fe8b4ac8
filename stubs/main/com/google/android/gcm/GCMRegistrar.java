package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the old GCM client library, which no registry serves; GCM's server can't be had.
 * Registering issues a registration id for this app and its senders and delivers GCM's
 * REGISTRATION intent to the app's manifest receiver; GCMBaseIntentService remembers it.
 */
public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String PROPERTY_REG_ID = "regId";

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * This issues the id itself and broadcasts REGISTRATION at once; the real library sends a
     * request to the GCM service, which answers later.
     */
    public static void register(Context context, String... senderIds) {
        String registrationId = context.getPackageName() + ":" + String.join(",", senderIds) + ":"
                + UUID.randomUUID();
        context.sendBroadcast(new Intent(ACTION_REGISTRATION)
                .setPackage(context.getPackageName())
                .putExtra("registration_id", registrationId));
    }

    static void setRegistrationId(Context context, String registrationId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }
}
