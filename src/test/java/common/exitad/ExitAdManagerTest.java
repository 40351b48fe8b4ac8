/*
 * Checks the exit flow of ExitAdManager under Robolectric. Without an ad adapter, requestExit goes
 * straight to the confirm dialog. With one, the exit ad comes first and the dialog follows its
 * outcome. The recording listener and the fake adapter append to one calls list, so each test
 * asserts the full order of events.
 */
package common.exitad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.velvanor.android.ad.adapter.AdAdapter;
import com.velvanor.android.ad.adapter.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The exit flow. */
@RunWith(RobolectricTestRunner.class)
public class ExitAdManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each test calls init first to give the manager its activity, title, adapter and ad id.
     */
    private final ExitAdManager manager = ExitAdManager.getInstance();
    private final List<String> calls = new ArrayList<>();
    private final ExitRequestListener listener = new ExitRequestListener() {
        public void onExitRequestFinish() {
            calls.add("finish");
        }
        public void onExitRequestCancel() {
            calls.add("cancel");
        }
    };
    /** The host app's ad network: it records what it is asked and keeps the exit ad's listener. */
    private final AdAdapter adapter = new AdAdapter() {
        public void showAd(Activity a, String adId) {
            calls.add("ad " + adId + (a == activity ? " on the activity" : ""));
        }
        public void showExitAd(Activity a, AdListener l) {
            calls.add("exit ad");
            // Keeping the listener lets the test play out the ad's outcomes by hand.
            exitAd = l;
        }
    };
    private AdListener exitAd;

    /**
     * Idling the main looper runs the work the click posts, such as the listener call, before the
     * assertions.
     */
    private void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAnAdapterTheConfirmDialogAsksAndTellsTheListener() {
        manager.init(activity, "Game", null, null);
        manager.requestExit(listener);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        manager.requestExit(listener);
        press(DialogInterface.BUTTON_NEGATIVE);
        // Positive leads to onExitRequestFinish and negative to onExitRequestCancel; a custom
        // listener leaves the activity running.
        assertEquals(List.of("finish", "cancel"), calls);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theDefaultListenerFinishesTheActivityOnExit() {
        manager.init(activity, "Game", null, null);
        // A null listener makes the manager fall back to its own, which finishes the activity.
        manager.requestExit(null);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theExitAdComesFirstAndEachOutcomeButResumeLeadsToTheDialog() {
        manager.init(activity, "Game", adapter, "ad-7");
        manager.showAd();
        assertEquals(List.of("ad ad-7 on the activity"), calls);

        manager.requestExit(listener);
        // No dialog yet, because the exit ad must settle first.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Resume alone does not bring up the dialog.
        exitAd.onResume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        for (Runnable outcome : new Runnable[] {exitAd::onInterstitialDismiss, exitAd::onAdNotFound, exitAd::onAderror}) {
            // The reset makes getLatestAlertDialog return only the dialog that this outcome opens.
            ShadowAlertDialog.reset();
            outcome.run();
            press(DialogInterface.BUTTON_POSITIVE);
        }
        // Dismissal, no fill and an ad error each lead to the dialog, and then to finish.
        assertEquals(List.of("ad ad-7 on the activity", "exit ad", "finish", "finish", "finish"), calls);
    }
}
