/*
 * Drives PushRegistrar end to end under Robolectric against a local stub of the Amazon services.
 * Each test registers through the real intent service and receiver, then checks what reached the
 * stub and the listener. The hooks point the AWS clients at the stub through ENDPOINT_KEY and add
 * and remove the listener. Both steps are needed because ListenerRegistry outlives a single test.
 */
package common.awssnspush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.amazonaws.AmazonServiceException;
import com.google.android.gms.common.ConnectionResult;

import common.Components;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubs.AmazonServer;
import stubs.ShadowGooglePlayServicesUtil;

/** Registration with GCM and Amazon SNS, and GCM messages to the listeners. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrarTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Records each call in order: "token endpoint" on success, or the exception itself.
     */
    private final List<Object> calls = new ArrayList<>();
    private final RegistrationListener listener = new RegistrationListener() {
        public void onRegistered(String gcmToken, String snsEndpoint) {
            calls.add(gcmToken + " " + snsEndpoint);
        }
        public void onError(Exception e) {
            calls.add(e);
        }
    };
    private AmazonServer amazon;

    @Before
    public void startAmazon() throws Exception {
        amazon = new AmazonServer();
        System.setProperty(PushConfig.ENDPOINT_KEY, amazon.url());
        PushRegistrar.addRegistrationListener(listener);
        // Play services count as available unless a test changes this, which matters only where
        // the shadow is installed.
        ShadowGooglePlayServicesUtil.availability = ConnectionResult.SUCCESS;
    }

    @After
    public void stopAmazon() {
        PushRegistrar.removeRegistrationListener(listener);
        System.clearProperty(PushConfig.ENDPOINT_KEY);
        amazon.stop();
    }

    /**
     * Components.run carries the request through the service and the broadcast; the method returns
     * the stub's one endpoint, or null when none was created.
     */
    private String register() throws Exception {
        PushRegistrar.register(activity);
        Components.run();
        return amazon.endpoints.isEmpty() ? null : amazon.endpoints.keySet().iterator().next();
    }

    @Test
    @Config(shadows = ShadowGooglePlayServicesUtil.class)
    public void registersTheTokenWithSnsAndSubscribesToTheTopicOfTheDeviceLanguage() throws Exception {
        // Registering the application ARN makes the stub accept CreatePlatformEndpoint.
        amazon.platformApplications.add(app.getString(StringResourceIds.push__sns_application_arn));
        RegistrationListener removed = new RegistrationListener() {
            public void onRegistered(String gcmToken, String snsEndpoint) {
                calls.add("removed");
            }
            public void onError(Exception e) {
                calls.add("removed");
            }
        };
        // Adding and then removing a listener checks removal, since no "removed" entry may appear.
        PushRegistrar.addRegistrationListener(removed);
        PushRegistrar.removeRegistrationListener(removed);

        String endpoint = register();
        assertTrue(endpoint.startsWith("arn:aws:sns:us-east-1:123456789012:endpoint/GCM/back-end/"));
        // The stub maps each endpoint to its token, so this checks that the listener got both real
        // values.
        assertEquals(List.of(amazon.endpoints.get(endpoint) + " " + endpoint), calls);
        assertEquals(Set.of("arn:aws:sns:us-east-1:123456789012:news-en " + endpoint), amazon.subscriptions);
        // A single Cognito identity shows that the anonymous credentials were exchanged once.
        assertEquals(1, amazon.identities.size());
    }

    @Test
    @Config(shadows = ShadowGooglePlayServicesUtil.class, qualifiers = "ja")
    public void onlyALanguageWithATopicIsSubscribed() throws Exception {
        amazon.platformApplications.add(app.getString(StringResourceIds.push__sns_application_arn));
        String endpoint = register();
        assertEquals(Set.of("arn:aws:sns:us-east-1:123456789012:news-ja " + endpoint), amazon.subscriptions);

        // With fr no topic matches, so registration still reaches the listener but adds no
        // subscription.
        RuntimeEnvironment.setQualifiers("fr");
        register();
        assertEquals(1, amazon.subscriptions.size());
        assertEquals(2, calls.size());
    }

    @Test
    @Config(shadows = ShadowGooglePlayServicesUtil.class)
    public void anSnsRefusalReachesTheListenersAsAnError() throws Exception {
        // No platform application is registered, so the stub refuses with InvalidParameter and no
        // endpoint exists.
        assertNull(register());
        AmazonServiceException e = (AmazonServiceException) calls.get(0);
        assertEquals("InvalidParameter", e.getErrorCode());
        assertEquals(1, calls.size());
    }

    @Test
    public void missingPlayServicesShowsGooglesErrorDialogAndStartsNothing() {
        PushRegistrar.register(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    @Config(shadows = ShadowGooglePlayServicesUtil.class)
    public void anErrorTheUserCannotFixFinishesTheActivity() {
        // DEVELOPER_ERROR is an error the user cannot resolve, so no dialog is offered.
        ShadowGooglePlayServicesUtil.availability = ConnectionResult.DEVELOPER_ERROR;
        PushRegistrar.register(activity);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void messagesReachEachListenerUntilOneTakesThem() throws Exception {
        MessageListener removed = (from, data) -> calls.add("removed");
        // first records the message and returns the negation of add's true, so delivery goes on to
        // taker; taker returns true, so last is never called.
        MessageListener first = (from, data) -> !calls.add(from + " " + data.getString("alert"));
        MessageListener taker = (from, data) -> calls.add("taker");
        MessageListener last = (from, data) -> calls.add("last");
        for (MessageListener l : List.of(removed, first, taker, last)) {
            PushRegistrar.addMessageListener(l);
        }
        PushRegistrar.removeMessageListener(removed);
        try {
            // The from extra arrives as the sender argument and alert inside the Bundle, as the
            // assertion expects.
            app.startService(new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, PushListenerService.class)
                    .putExtra("from", "123456789012").putExtra("alert", "Hi"));
            Components.run();
        } finally {
            // Removal happens even when the run fails, since the registry outlives this test.
            for (MessageListener l : List.of(first, taker, last)) {
                PushRegistrar.removeMessageListener(l);
            }
        }
        assertEquals(List.of("123456789012 Hi", "taker"), calls);
    }
}
