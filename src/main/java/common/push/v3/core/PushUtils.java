/*
 * Prepares and presents push messages. getMessageType classifies a message, and prepareAppMessage
 * fills in its missing texts in place. showDialog, newDialogIntent and invokeApplication then turn
 * the filled extras into activity launches. Texts come from string resources looked up by name
 * through getStringId, which PushApiClient also uses.
 */
package common.push.v3.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import common.push.PushConstants;
import common.push.dialog.PushDialogActivity;

/**
 * Reads push messages and shows them to the user.
 */
public class PushUtils {

    /**
     * For each text: the text itself, the extra naming its string resource template, the
     * template's arguments (a JSON array), and the default string.
     */
    private static final String[][] TEXTS = {
        { PushConstants.EXTRA_TITLE, PushConstants.EXTRA_TITLE_TEMPLATE,
          PushConstants.EXTRA_TITLE_TEMPLATE_ARGS, PushConstants.ANE_DEFAULT_TITLE },
        { PushConstants.EXTRA_BODY, PushConstants.EXTRA_BODY_TEMPLATE,
          PushConstants.EXTRA_BODY_TEMPLATE_ARGS, PushConstants.ANE_DEFAULT_BODY },
        { PushConstants.EXTRA_TICKER, PushConstants.EXTRA_TICKER_TEMPLATE,
          PushConstants.EXTRA_TICKER_TEMPLATE_ARGS, PushConstants.ANE_DEFAULT_TICKER },
        { PushConstants.EXTRA_OK, PushConstants.EXTRA_OK_TEMPLATE,
          PushConstants.EXTRA_OK_TEMPLATE_ARGS, PushConstants.ANE_DEFAULT_OK },
        { PushConstants.EXTRA_CANCEL, PushConstants.EXTRA_CANCEL_TEMPLATE,
          PushConstants.EXTRA_CANCEL_TEMPLATE_ARGS, PushConstants.ANE_DEFAULT_CANCEL },
    };

    /**
     * 0 (an app message) when the message has no display type, -1 when it is not a number.
     */
    public static int getMessageType(Bundle extras) {
        // "2" gives 2, "x" gives -1, and a missing extra gives 0.
        String type = extras.getString(PushConstants.EXTRA_DISPLAY_TYPE);
        if (type == null) {
            return 0;
        }
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Fills each text the message lacks from its template, else from the default string. A
     * template that names no string resource throws Resources.NotFoundException.
     */
    public static void prepareAppMessage(Context context, Bundle extras) {
        for (String[] text : TEXTS) {
            // A text that is already present is never overwritten, so the message's own wording
            // wins over any template.
            if (!TextUtils.isEmpty(extras.getString(text[0]))) {
                continue;
            }
            String template = extras.getString(text[1]);
            // With a template, the named resource is formatted with the JSON arguments, so args
            // ["red", 3] become getString(id, "red", 3). Without one, the fourth column names the
            // default resource.
            String value = template != null
                    ? context.getString(getStringId(context, template), parseArgs(extras.getString(text[2])))
                    : context.getString(getStringId(context, text[3]));
            // Values are written back into the same Bundle, so later steps read the completed
            // texts from extras.
            extras.putString(text[0], value);
        }
    }

    static int getStringId(Context context, String name) {
        // Returns 0 when the package has no string of that name, and the lookup happens by name at
        // run time.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    private static Object[] parseArgs(String json) {
        // No arguments gives an empty array, so a template without placeholders formats unchanged.
        if (TextUtils.isEmpty(json)) {
            return new Object[0];
        }
        try {
            JSONArray array = new JSONArray(json);
            Object[] args = new Object[array.length()];
            for (int i = 0; i < args.length; i++) {
                // Elements keep their JSON types, for example Integer for 3 and String for "red",
                // and the format specifiers must match them.
                args[i] = array.get(i);
            }
            return args;
        } catch (JSONException e) {
            // Malformed arguments become an unchecked exception that carries the raw text.
            throw new IllegalArgumentException("Template arguments are not a JSON array: " + json, e);
        }
    }

    public static void showDialog(Context context, Bundle extras) {
        context.startActivity(newDialogIntent(context, extras));
    }

    static Intent newDialogIntent(Context context, Bundle extras) {
        Intent intent = new Intent(context, PushDialogActivity.class);
        // NEW_TASK lets a service or receiver context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PushDialogActivity.EXTRA_TITLE, extras.getString(PushConstants.EXTRA_TITLE));
        intent.putExtra(PushDialogActivity.EXTRA_BODY, extras.getString(PushConstants.EXTRA_BODY));
        // Only the exact string "true" shows the block button; "TRUE", "1" or a missing extra hide
        // it.
        intent.putExtra(PushDialogActivity.EXTRA_SHOW_BLOCK_BUTTON,
                "true".equals(extras.getString(PushConstants.EXTRA_SHOW_BLOCK_BUTTON)));
        intent.putExtra(PushDialogActivity.EXTRA_MESSAGE_ID, extras.getString(PushConstants.EXTRA_MESSAGE_ID));
        return intent;
    }

    public static void invokeApplication(Context context, Bundle extras) {
        // Targets the launch activity by component, with INVOKE_URI as data and the whole message
        // Bundle as one extra.
        Intent intent = new Intent();
        intent.setComponent(getLaunchComponent(context));
        intent.setData(Uri.parse(PushConstants.INVOKE_URI));
        intent.putExtra(PushConstants.EXTRA_PUSH_MESSAGE, extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The launch activity of this package, or null when it has none.
     */
    public static ComponentName getLaunchComponent(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launchIntent == null ? null : launchIntent.getComponent();
    }
}
