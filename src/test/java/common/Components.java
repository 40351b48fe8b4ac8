/*
 * Test helper that stands in for the system's component dispatch under Robolectric: a test starts
 * work, then calls run once to drain it.
 */
package common;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does what Android does with what the app started: delivers the pending broadcasts and runs each
 * started service, until nothing is left.
 */
public final class Components {

    @SuppressWarnings("unchecked")
    public static void run() throws ClassNotFoundException {
        // Delivers broadcasts that were already sent before any service runs.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            // IntentServices run handleIntent synchronously; other services get one onStartCommand
            // with flags 0 and start id 1.
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService((Class<IntentService>) service, intent).create().handleIntent();
            } else {
                Robolectric.buildService((Class<Service>) service, intent).create().startCommand(0, 1);
            }
            // Delivers what the service just broadcast, which may start more services for the next
            // pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
