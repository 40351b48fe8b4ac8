/*
 * Shared string keys and numeric settings that tie the push components together: Intent extra
 * names, SharedPreferences entry names, Intent actions, dialog and resource names, and push-style
 * codes. Only constants are declared here, so every sender and receiver of a value must use the
 * same key. Some keys share a string across namespaces: "pushApiToken", "registrationId" and
 * "senderId" are used both as Intent extras and as preference entries, which works because extras
 * and preferences are looked up separately.
 */
package common.push;

public class PushConstants {
    public static final String EXTRA_PUSH_API_TOKEN       = "pushApiToken";
    public static final String EXTRA_ERROR_ID             = "errorId";
    public static final String EXTRA_SENDER_ID            = "senderId";
    public static final String EXTRA_NEW_PUSH_API_TOKEN   = "newPushApiToken";

    /**
     * Each displayed text (title, body, ticker, ok, cancel) has three keys: a literal value, a
     * template, and the template's arguments.
     */
    public static final String EXTRA_TITLE             = "title";
    public static final String EXTRA_TITLE_TEMPLATE    = "titleTemplate";
    public static final String EXTRA_TITLE_TEMPLATE_ARGS = "titleTemplateArgs";
    public static final String EXTRA_BODY              = "body";
    public static final String EXTRA_BODY_TEMPLATE     = "bodyTemplate";
    public static final String EXTRA_BODY_TEMPLATE_ARGS = "bodyTemplateArgs";
    public static final String EXTRA_TICKER            = "ticker";
    public static final String EXTRA_TICKER_TEMPLATE   = "tickerTemplate";
    public static final String EXTRA_TICKER_TEMPLATE_ARGS = "tickerTemplateArgs";
    public static final String EXTRA_OK                = "ok";
    public static final String EXTRA_OK_TEMPLATE       = "okTemplate";
    public static final String EXTRA_OK_TEMPLATE_ARGS  = "okTemplateArgs";
    public static final String EXTRA_CANCEL            = "cancel";
    public static final String EXTRA_CANCEL_TEMPLATE   = "cancelTemplate";
    public static final String EXTRA_CANCEL_TEMPLATE_ARGS = "cancelTemplateArgs";
    public static final String EXTRA_DISPLAY_TYPE      = "display_type";
    public static final String EXTRA_ICON_DATA         = "icon_data";
    public static final String EXTRA_LINK_URL          = "link_url";
    public static final String EXTRA_DISPLAY_APP_NAME_FLAG = "display_app_name_flag";
    public static final String EXTRA_SHOW_BLOCK_BUTTON = "show_block_button";
    public static final String EXTRA_MESSAGE_ID        = "message_id";
    /**
     * PushMessageService reads this extra as a string and plays sound only when it is exactly
     * "true"; a missing value, "TRUE" or "1" all count as off.
     */
    public static final String EXTRA_PLAY_SOUND        = "play_sound";

    public static final boolean FLAG_ENABLED = true;

    public static final String EXTRA_AUDIO_DATA        = "audio_data";
    /**
     * Compared the same way as play_sound: only the exact string "true" enables vibration.
     */
    public static final String EXTRA_VIBRATE           = "vibrate";
    public static final String EXTRA_VIBRATE_PATTERN   = "vibrate_pattern";
    public static final String EXTRA_VIBRATE_REPEAT    = "vibrate_repeat";
    public static final String EXTRA_ICON_TYPE         = "icon_type";
    public static final String EXTRA_PUSH_IMAGE_URL    = "push_image_url";

    public static final String ACTION_PUSH_MESSAGE_RECEIVED = "push_message_received";

    public static final String PUSH_DIALOG_OK = "push_dialog_ok";
    public static final String PUSH_DIALOG_CANCEL = "push_dialog_cancel";
    public static final String PUSH_DIALOG_BLOCK = "push_dialog_block";

    public static final String ANE_DEFAULT_TITLE = "ane_push_default_title";
    public static final String ANE_DEFAULT_BODY = "ane_push_default_body";
    public static final String ANE_DEFAULT_TICKER = "ane_push_default_ticker";
    public static final String ANE_DEFAULT_OK = "ane_push_default_ok";
    public static final String ANE_DEFAULT_CANCEL = "ane_push_default_cancel";

    /**
     * The layout that PushDialogActivity looks up by name.
     */
    public static final String LAYOUT_PUSH_DIALOG = "activity_push_dialog";

    public static final String PUSH_API_PREFIX_KEY = "push__api_prefix";

    /**
     * Ten seconds, since 10000 ms / 1000 = 10 s.
     */
    public static final int REQUEST_TIMEOUT_MS = 10000;

    public static final String PREFERENCES_NAME = "common.push.preferences";

    public static final String PREF_PUSH_STYLE = "pushStyle";
    public static final String PREF_SMS_PLUS = "smsPlus";
    public static final String PREF_SMS_PACKAGE_NAME = "smsPackageName";
    public static final String PREF_SMS_CLASS_NAME = "smsClassName";
    public static final String PREF_API_PREFIX = "apiPrefix";
    public static final String PREF_TIMEOUT = "timeout";
    /**
     * Written by PushResponseService.handleRegister and read by PushMessageService.getSenderIds,
     * which throws IllegalStateException when it is absent, so the REGISTER action must run before
     * GCM asks for sender IDs.
     */
    public static final String PREF_SENDER_ID = "senderId";
    public static final String PREF_REGISTRATION_ID = "registrationId"; // Registration ID issued by GCM.
    public static final String PREF_REGISTRATION_DATE = "pushGatewayRegistrationDate";
    public static final String PREF_PUSH_API_TOKEN = "pushApiToken";    // Issued by the Push API.
    /**
     * Written by PushReferrerReceiver and copied into the registration request that
     * PushResponseService sends to the gateway.
     */
    public static final String PREF_REFERRER = "referrer";
    
    /**
     * PushMessageService compares the stored push style with these two values; any other value is
     * logged and the message is neither shown nor used to invoke the app.
     */
    public static final int STYLE_DIALOG = 1;
    public static final int STYLE_INVOKE = 2;

    public static final String INVOKE_URI = "common.push://invoke";

    /**
     * Handled by PushResponseService.onHandleIntent: BLOCK comes from the dialog's Block button,
     * REGISTER starts registration with a sender ID, and REGISTER2 carries a GCM registration ID
     * sent by PushMessageService.onRegistered.
     */
    public static final String ACTION_BLOCK = "common.push.v3.action.BLOCK";
    public static final String ACTION_REGISTER = "common.push.v3.action.REGISTER";
    public static final String ACTION_REGISTER2 = "common.push.v3.action.REGISTER2";
    /**
     * These broadcasts are sent with setPackage set to the app's own package, so only receivers in
     * that package get them.
     */
    public static final String ACTION_BROADCAST_RECEIVE = "common.push.v3.action.BROADCAST_RECEIVE";
    public static final String ACTION_BROADCAST_REGISTERED = "common.push.v3.action.BROADCAST_REGISTERED";
    public static final String ACTION_BROADCAST_UNREGISTERED =
            "common.push.v3.action.BROADCAST_UNREGISTERED";
    public static final String ACTION_BROADCAST_REGISTER_ERROR =
            "common.push.v3.action.BROADCAST_REGISTER_ERROR";

    /**
     * Key of the Bundle holding the full incoming message extras in the BROADCAST_RECEIVE
     * broadcast.
     */
    public static final String EXTRA_PUSH_MESSAGE = "pushMessage";
    public static final String EXTRA_REGISTRATION_ID = "registrationId";
}
