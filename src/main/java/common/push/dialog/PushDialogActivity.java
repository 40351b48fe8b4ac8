/*
 * Shows one push message as an alert dialog built from the extras of the launching Intent.
 * onCreate sets a layout found by name, and onResume calls showDialog, which makes the framework
 * call onCreateDialog for the single dialog id this activity handles. OK starts either the
 * supplied click Intent, when it resolves to an exported activity, or the app's launch component
 * with an optional "uri" as data; Block asks PushResponseService to block the message, while
 * Cancel and back only close. Every button and cancellation ends in finish(), so the activity
 * never outlives its dialog.
 */
package common.push.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import common.push.PushConstants;
import common.push.v3.core.PushUtils;
import common.push.service.PushResponseService;

public class PushDialogActivity extends Activity {
    /**
     * Holds a Parcelable Intent that the OK button may start; it is checked by isExportedActivity
     * before use.
     */
    public static final String EXTRA_ON_CLICK_INTENT = "onClickIntent";
    /**
     * These values equal the matching keys in PushConstants, and PushResponseService reads the
     * message ID through EXTRA_MESSAGE_ID here, so the strings must stay in step.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_SHOW_BLOCK_BUTTON = "show_block_button";
    public static final String EXTRA_MESSAGE_ID = "message_id";

    /**
     * The only dialog id built here; any other id is passed to the superclass.
     */
    private static final int REQUEST_DIALOG = 1;
    
    static final String TAG = PushDialogActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // The layout is resolved by name at run time from the app's own package; getIdentifier
        // returns 0 when no resource of that name and type exists.
        setContentView(getResources().getIdentifier(PushConstants.LAYOUT_PUSH_DIALOG, "layout", getPackageName()));
    }

    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        Log.d(TAG, "onCreateDialog: id=" + id);
    
        Dialog dialog = null;

        if (id == REQUEST_DIALOG) {
            // Declared final so the button listeners below can read the same launching Intent.
            final Intent intent = this.getIntent();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(intent.getStringExtra(EXTRA_TITLE))
                   .setMessage(intent.getStringExtra(EXTRA_BODY))
                   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                           Intent onClickIntent = intent.getParcelableExtra(EXTRA_ON_CLICK_INTENT);
                           // A supplied click Intent is kept only when it resolves to an exported
                           // activity; otherwise it is dropped and the launch-component fallback
                           // below is used.
                           if (onClickIntent != null && !isExportedActivity(onClickIntent)) {
                               Log.w(TAG, "Ignoring onClickIntent for non-exported activity");
                               onClickIntent = null;
                           }
                           // When PushUtils returns no launch component, no activity is started,
                           // but the dialog still finishes.
                           if (onClickIntent == null) {
                               ComponentName component = PushUtils.getLaunchComponent(getApplicationContext());
                               if (component != null) {
                                   onClickIntent = new Intent();
                                   onClickIntent.setComponent(component);
                                   // The "uri" extra is set as data only when non-empty, so an
                                   // absent or empty value leaves the Intent without data.
                                   if (!TextUtils.isEmpty(intent.getStringExtra("uri"))) {
                                       onClickIntent.setData(Uri.parse(intent.getStringExtra("uri")));
                                   }
                               }
                           }
                           if (onClickIntent != null) {
                               // Catching ActivityNotFoundException keeps the call to finish()
                               // reachable when the target cannot be started.
                               try {
                                   startActivity(onClickIntent);
                               } catch (ActivityNotFoundException e) {
                                   Log.e(TAG, "Failed to start activity", e);
                               }
                           }
                           finish();
                       }
                   })
                   .setOnCancelListener(new DialogInterface.OnCancelListener() {
                       // Cancelling by back or outside touch would otherwise leave the empty
                       // activity on screen.
                       public void onCancel(DialogInterface dialog) {
                           finish();
                       }
                   });

            // The Block button appears only when the extra is true; a missing extra defaults to
            // false and shows Cancel.
            if (intent.getBooleanExtra(EXTRA_SHOW_BLOCK_BUTTON, false)) {
                builder.setNegativeButton("Block", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Explicit Intent to PushResponseService, which dispatches on the
                        // ACTION_BLOCK action and reads the message ID from the extra.
                        Intent blockIntent = new Intent(PushDialogActivity.this,
                                                        PushResponseService.class);
                        blockIntent.setAction(PushConstants.ACTION_BLOCK);
                        blockIntent.putExtra(EXTRA_MESSAGE_ID,
                                             intent.getStringExtra(EXTRA_MESSAGE_ID));
                        startService(blockIntent);
                        finish();
                    }
                });
            } else {
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
            dialog = builder.create();
        } else {
            dialog = super.onCreateDialog(id);
        }
        
        return dialog;
    }

    /**
     * Mutates the given Intent: the read and write URI grant flags are cleared before resolving,
     * and stay cleared even when true is returned, so a started click Intent never carries them.
     * Resolution uses flags 0; when nothing resolves, the null info gives false.
     */
    private boolean isExportedActivity(Intent onClickIntent) {
        onClickIntent.setFlags(onClickIntent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        ActivityInfo info = onClickIntent.resolveActivityInfo(getPackageManager(), 0);
        return info != null && info.exported;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Runs on every resume; after the first time the stored dialog is shown again rather than
        // rebuilt.
        showDialog(REQUEST_DIALOG);
    }
}
