/*
 * Checks push registration end to end. PushResponseService is started with ACTION_REGISTER, GCM's
 * registration id comes back through the GCMRegistrar in stubs, and the id goes to a PushApiServer
 * that issues a token. The outcome is announced in a broadcast, which the tests read as the last
 * one sent. Each test gets its own server on the fixed port and must leave a live one for @After
 * to stop. GCM errors, unregistration and the store's install referrer arrive as broadcasts to the
 * app's package.
 */
package common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import common.Components;
import common.push.service.PushResponseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.PushApiServer;

/** Registration with GCM and the Push API, the install referrer, GCM's errors. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PushApiServer pushApi;

    @Before
    public void startPushApi() throws Exception {
        pushApi = new PushApiServer();
    }

    @After
    public void stopPushApi() {
        pushApi.stop();
    }

    /**
     * Registers with a fixed sender id and returns the last broadcast, expected to be the
     * REGISTERED or REGISTER_ERROR outcome once Components.run has finished the GCM round trip and
     * the HTTP call.
     */
    private Intent register() throws Exception {
        app.startService(new Intent(app, PushResponseService.class)
                .setAction(PushConstants.ACTION_REGISTER)
                .putExtra(PushConstants.EXTRA_SENDER_ID, "123456789012"));
        Components.run();
        return lastBroadcast();
    }

    /**
     * The last broadcast of the whole test; throws IndexOutOfBoundsException if none was sent.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    /** GCM, or the store, broadcasts this to the app. */
    private void send(Intent intent) throws Exception {
        // Addressed to the app's package, so only its own receivers get it.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        Components.run();
    }

    /**
     * The first register creates a token, with EXTRA_NEW_PUSH_API_TOKEN true, and sends the
     * registration id and package name to the Push API. The second reuses both, so the server
     * still holds one device.
     */
    @Test
    public void registersThroughGcmAndThePushApiThenReusesTheToken() throws Exception {
        Intent registered = register();
        assertEquals(PushConstants.ACTION_BROADCAST_REGISTERED, registered.getAction());
        String token = registered.getStringExtra(PushConstants.EXTRA_PUSH_API_TOKEN);
        String registrationId = registered.getStringExtra(PushConstants.EXTRA_REGISTRATION_ID);
        // The GCMRegistrar in stubs builds ids as package:senders:random, so this prefix shows the
        // sender id reached GCM unchanged.
        assertTrue(registrationId.startsWith(app.getPackageName() + ":123456789012:"));
        assertTrue(registered.getBooleanExtra(PushConstants.EXTRA_NEW_PUSH_API_TOKEN, false));
        assertEquals(registrationId, pushApi.devices.get(token).getString("registrationId"));
        assertEquals(app.getPackageName(), pushApi.devices.get(token).getString("packageName"));
        assertEquals("123456789012",
                PushPreferences.getPreferences(app).getString(PushConstants.PREF_SENDER_ID, null));

        Intent again = register();
        assertEquals(PushConstants.ACTION_BROADCAST_REGISTERED, again.getAction());
        assertEquals(token, again.getStringExtra(PushConstants.EXTRA_PUSH_API_TOKEN));
        assertEquals(registrationId, again.getStringExtra(PushConstants.EXTRA_REGISTRATION_ID));
        // The default of true makes this check meaningful: the extra must be present and false,
        // not merely absent.
        assertFalse(again.getBooleanExtra(PushConstants.EXTRA_NEW_PUSH_API_TOKEN, true));
        assertEquals(1, pushApi.devices.size());
    }

    @Test
    public void aRefusedOrFailedRegistrationBroadcastsTheErrorAndKeepsNothing() throws Exception {
        // The gateway refuses a registration without a registration id.
        app.startService(new Intent(app, PushResponseService.class).setAction(PushConstants.ACTION_REGISTER2));
        Components.run();
        // MISSING_REGISTRATION_ID is the errorId PushApiServer gives a devices request without
        // registrationId, and the broadcast passes it on unchanged.
        assertEquals(PushConstants.ACTION_BROADCAST_REGISTER_ERROR, lastBroadcast().getAction());
        assertEquals("MISSING_REGISTRATION_ID", lastBroadcast().getStringExtra(PushConstants.EXTRA_ERROR_ID));

        // A gateway that can't be reached: the API prefix preference points at a closed port.
        pushApi.stop();
        // PREF_API_PREFIX decides where the Push API is reached; pointing it at the stopped
        // server's port makes the connection fail.
        PushPreferences.getPreferences(app).edit()
                .putString(PushConstants.PREF_API_PREFIX, "http://127.0.0.1:" + PushApiServer.PORT + "/push/v3")
                .commit();
        Intent error = register();
        assertEquals(PushConstants.ACTION_BROADCAST_REGISTER_ERROR, error.getAction());
        // A failed connection has no fixed error id, so only that one is given is checked.
        assertNotNull(error.getStringExtra(PushConstants.EXTRA_ERROR_ID));
        assertFalse(PushPreferences.getPreferences(app).contains(PushConstants.PREF_PUSH_API_TOKEN));
        // A fresh server is started so the @After stop acts on a server of this test.
        pushApi = new PushApiServer();
    }

    /**
     * Two referrers arrive before registering; the empty one must not replace utm_source=ad, which
     * is then sent with the device as its referrer.
     */
    @Test
    public void theInstallReferrerGoesWithTheNextRegistration() throws Exception {
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER");
        send(new Intent(install).putExtra("referrer", "utm_source=ad"));
        send(new Intent(install).putExtra("referrer", ""));

        String token = register().getStringExtra(PushConstants.EXTRA_PUSH_API_TOKEN);
        assertEquals("utm_source=ad", pushApi.devices.get(token).getString("referrer"));
    }

    /**
     * A REGISTRATION broadcast with an error extra becomes REGISTER_ERROR with the same id. One
     * with unregistered, after a successful register, becomes UNREGISTERED with the id that was in
     * use, which GCMBaseIntentService in stubs reads before clearing it.
     */
    @Test
    public void gcmErrorsAndUnregistrationReachTheApp() throws Exception {
        send(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertEquals(PushConstants.ACTION_BROADCAST_REGISTER_ERROR, lastBroadcast().getAction());
        assertEquals("SERVICE_NOT_AVAILABLE", lastBroadcast().getStringExtra(PushConstants.EXTRA_ERROR_ID));

        String registrationId = register().getStringExtra(PushConstants.EXTRA_REGISTRATION_ID);
        send(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app.getPackageName()));
        assertEquals(PushConstants.ACTION_BROADCAST_UNREGISTERED, lastBroadcast().getAction());
        assertEquals(registrationId, lastBroadcast().getStringExtra(PushConstants.EXTRA_REGISTRATION_ID));
    }
}
