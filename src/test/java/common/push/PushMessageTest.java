/*
 * Drives the push message path under Robolectric: each test sends a GCM RECEIVE broadcast or
 * builds PushDialogActivity itself, lets Components.run finish the work, then reads what the
 * shadows recorded. Those records are started activities, broadcasts, notifications, pinned
 * shortcuts and vibrator patterns. A launch activity is registered before every test, so the
 * routes that open the host app have a component to compare against. Preferences written in one
 * test, such as PREF_PUSH_STYLE, do not carry into the next, because Robolectric gives each test a
 * fresh application.
 */
package common.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Vibrator;

import common.Components;
import common.push.dialog.PushDialogActivity;
import common.push.service.PushResponseService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubs.PushApiServer;

/** App messages, ad messages and the push dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * The Robolectric application; its package manager, system services and shadows are both how
     * the tests set up the device and where they read back what the code under test did.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName launcher = new ComponentName(app, "info.inputnavy.mumx.android.MainActivity");

    /**
     * Gives the launcher component a MAIN/LAUNCHER filter, so a lookup of the package's launch
     * activity finds it; the STYLE_INVOKE and dialog-OK tests expect intents aimed at exactly this
     * component.
     */
    @Before
    public void installTheHostAppsLaunchActivity() {
        // Adds the activity entry that the filter below is attached to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
    }

    /** GCM delivers a message with these extras. */
    private void receive(String... extras) throws Exception {
        // Extras come as key, value pairs, all strings: receive("a", "1", "b", "2") puts a=1 and
        // b=2, and an odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException. Setting
        // the package limits delivery to the app's own receivers.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // Tests assert right after receive returns, so everything the broadcast sets off must be
        // done by the time Components.run returns.
        app.sendBroadcast(intent);
        Components.run();
    }

    /**
     * setup takes the activity through create, start and resume, which shows its AlertDialog;
     * button is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. The activity is returned so
     * the caller can check isFinishing after the click.
     */
    private Activity showDialog(Intent intent, int button) throws Exception {
        Activity dialogActivity = Robolectric.buildActivity(PushDialogActivity.class, intent).setup().get();
        // getLatestAlertDialog is the last dialog shown in this test, so this needs setup to have
        // shown one; if none was shown it is null and the click throws NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Components.run();
        return dialogActivity;
    }

    /**
     * Every notification currently posted, as the NotificationManager shadow recorded it; empty
     * when nothing was posted.
     */
    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * A message with a title template and no display type goes to the dialog. Its title is the
     * test_title_template resource with the JSON array ["Ann", 3] substituted, giving Hello Ann, 3
     * new; with no body given, the message is the default text.
     */
    @Test
    public void appMessageShowsThePushDialogWithItsTemplateAndTheDefaults() throws Exception {
        receive(PushConstants.EXTRA_TITLE_TEMPLATE, "test_title_template",
                PushConstants.EXTRA_TITLE_TEMPLATE_ARGS, "[\"Ann\", 3]");
        // Robolectric records a started activity without running it, so the test builds
        // PushDialogActivity from the recorded intent to get its dialog shown.
        Robolectric.buildActivity(PushDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hello Ann, 3 new", shadowOf(dialog).getTitle().toString());
        assertEquals("You have a new message.", shadowOf(dialog).getMessage().toString());
    }

    /**
     * With PREF_PUSH_STYLE set to STYLE_INVOKE, a plain body message opens the launch activity,
     * not the dialog. INVOKE_URI is the data, and the whole message rides in the
     * EXTRA_PUSH_MESSAGE bundle.
     */
    @Test
    public void pushStyleInvokeStartsTheLaunchActivity() throws Exception {
        PushPreferences.getPreferences(app).edit()
                .putInt(PushConstants.PREF_PUSH_STYLE, PushConstants.STYLE_INVOKE).commit();
        receive(PushConstants.EXTRA_BODY, "Sale today");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertEquals(PushConstants.INVOKE_URI, started.getDataString());
        assertEquals("Sale today",
                started.getBundleExtra(PushConstants.EXTRA_PUSH_MESSAGE).getString(PushConstants.EXTRA_BODY));
    }

    /**
     * A receiver declared for ACTION_BROADCAST_RECEIVE, whose filter has no categories at all,
     * gets the message as a broadcast, and no dialog activity is started.
     */
    @Test
    public void aDeclaredReceiverWithoutTheDefaultCategoryTakesTheMessageInsteadOfTheDialog() throws Exception {
        ComponentName receiver = new ComponentName(app, "info.inputnavy.mumx.android.MessageReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver,
                new IntentFilter(PushConstants.ACTION_BROADCAST_RECEIVE));
        receive(PushConstants.EXTRA_TITLE, "Hi");
        // getBroadcastIntents keeps every broadcast of the test in order, including the RECEIVE
        // that receive itself sent, so the app's forwarded message is the last entry.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(PushConstants.ACTION_BROADCAST_RECEIVE, last.getAction());
        assertEquals("Hi", last.getBundleExtra(PushConstants.EXTRA_PUSH_MESSAGE).getString(PushConstants.EXTRA_TITLE));
        // Null means no activity at all was started, so the dialog route was skipped.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Three messages that cannot be shown: a negative display type that also asks for vibration,
     * an unknown display type name, and a title template with no matching resource. None may start
     * an activity, post a notification or vibrate.
     */
    @Test
    public void messagesThatCannotBeShownAreDropped() throws Exception {
        receive(PushConstants.EXTRA_DISPLAY_TYPE, "-1", PushConstants.EXTRA_VIBRATE, "true");
        receive(PushConstants.EXTRA_DISPLAY_TYPE, "banner");
        receive(PushConstants.EXTRA_TITLE_TEMPLATE, "no_such_template");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(notifications().isEmpty());
        // getPattern stays null until something vibrates with a pattern, so the first message's
        // vibrate flag must not have been acted on.
        assertNull(shadowOf(app.getSystemService(Vibrator.class)).getPattern());
    }

    /**
     * Display type 3 yields two outputs from one message: a notification whose content intent
     * views the link, and the dialog with the body and an on-click intent for the same link.
     */
    @Test
    public void adType3NotifiesAndShowsTheDialogThatOpensTheLink() throws Exception {
        receive(PushConstants.EXTRA_DISPLAY_TYPE, "3", PushConstants.EXTRA_TITLE, "Sale",
                PushConstants.EXTRA_BODY, "Half off", PushConstants.EXTRA_LINK_URL, "https://example.com/sale");
        Notification notification = notifications().get(0);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent is the intent wrapped in the notification's PendingIntent, which shows
        // where a tap would go without firing it.
        assertEquals("https://example.com/sale",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals("Half off", dialog.getStringExtra(PushDialogActivity.EXTRA_BODY));
        // EXTRA_ON_CLICK_INTENT carries a whole Intent as a Parcelable; the dialog-OK test below
        // checks that OK starts it.
        Intent onClick = dialog.getParcelableExtra(PushDialogActivity.EXTRA_ON_CLICK_INTENT);
        assertEquals("https://example.com/sale", onClick.getDataString());
    }

    /**
     * Display type 4 pins a shortcut labelled with the title that views the link, with an icon
     * made from EXTRA_ICON_DATA, and vibrates; it starts no activity and posts no notification.
     */
    @Test
    public void adType4PinsAShortcutAndVibratesWithThePattern() throws Exception {
        receive(PushConstants.EXTRA_DISPLAY_TYPE, "4", PushConstants.EXTRA_TITLE, "Shop",
                PushConstants.EXTRA_LINK_URL, "https://example.com/shop",
                PushConstants.EXTRA_ICON_DATA, "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==",
                PushConstants.EXTRA_VIBRATE, "true", PushConstants.EXTRA_VIBRATE_PATTERN, "0, 200, 100");
        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("Shop", shortcut.getShortLabel().toString());
        assertEquals("https://example.com/shop", shortcut.getIntent().getDataString());
        assertNotNull(shortcut.getIcon());
        // EXTRA_VIBRATE_PATTERN is a comma-separated string: "0, 200, 100", spaces included, must
        // become {0, 200, 100}. A repeat of -1 means the pattern plays once.
        assertArrayEquals(new long[] {0, 200, 100}, shadowOf(app.getSystemService(Vibrator.class)).getPattern());
        assertEquals(-1, shadowOf(app.getSystemService(Vibrator.class)).getRepeat());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(notifications().isEmpty());
    }

    /**
     * OK starts the on-click intent when one is given; without one, OK starts the launch activity
     * with the "uri" extra as its data.
     */
    @Test
    public void dialogOkOpensTheLinkOrTheLaunchActivityWithTheUri() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/sale"));
        // A browser activity is registered for the VIEW intent, so the link resolves to something
        // startable.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        browser.activityInfo.exported = true;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(link, browser);
        Activity dialog = showDialog(new Intent(app, PushDialogActivity.class)
                .putExtra(PushDialogActivity.EXTRA_ON_CLICK_INTENT, link), DialogInterface.BUTTON_POSITIVE);
        // Only the data is compared; the first check is that the link was started, and the second
        // is that the dialog activity then closed itself.
        assertEquals(link.getData(), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(dialog.isFinishing());

        showDialog(new Intent(app, PushDialogActivity.class).putExtra("uri", "myapp://item/7"),
                DialogInterface.BUTTON_POSITIVE);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertEquals("myapp://item/7", started.getDataString());
    }

    /**
     * With EXTRA_SHOW_BLOCK_BUTTON and a message id, the negative button reports the id to the
     * Push API under this device's token; without the flag, the same button only closes the
     * dialog.
     */
    @Test
    public void dialogBlockTellsThePushApiAndCancelJustCloses() throws Exception {
        PushApiServer pushApi = new PushApiServer();
        try {
            // Registering first gives the device a Push API token; PushApiServer records a block
            // only for a token it issued and answers any other with INVALID_TOKEN.
            app.startService(new Intent(app, PushResponseService.class).setAction(PushConstants.ACTION_REGISTER)
                    .putExtra(PushConstants.EXTRA_SENDER_ID, "123456789012"));
            Components.run();
            Activity dialog = showDialog(new Intent(app, PushDialogActivity.class)
                    .putExtra(PushDialogActivity.EXTRA_SHOW_BLOCK_BUTTON, true)
                    .putExtra(PushDialogActivity.EXTRA_MESSAGE_ID, "m42"), DialogInterface.BUTTON_NEGATIVE);
            assertEquals(List.of("m42"), pushApi.blockedMessageIds);
            assertTrue(dialog.isFinishing());
        } finally {
            // Stopped in finally because PushApiServer binds a fixed port, which must be free when
            // the next server starts, even after a failed assertion.
            pushApi.stop();
        }
        // Without EXTRA_SHOW_BLOCK_BUTTON the negative button is a plain cancel: the activity
        // finishes, and neither a service nor an activity is started.
        Activity dialog = showDialog(new Intent(app, PushDialogActivity.class), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
