/*
 * Named int constants for Google Play services, sign-in and push__ text, each a compile-time
 * constant that Java copies into its users, so changing one means recompiling them. The auth_ and
 * common_ entries match MainResourceIds name for name and value for value. The push__ entries fall
 * into two separate value ranges.
 */
package common.awssnspush;

public final class StringResourceIds {
	/**
	 * The two auth_ values sit far above the common_ run that follows, so the fields are ordered
	 * by name, not by value.
	 */
	public static final int auth_google_play_services_client_facebook_display_name = 2131100050;
	public static final int auth_google_play_services_client_google_display_name = 2131100051;
	/**
	 * The common_ values run without gaps from 2131099648 to 2131099679, one per field, in the
	 * same order as the names.
	 */
	public static final int common_android_wear_notification_needs_update_text = 2131099648;
	public static final int common_android_wear_update_text = 2131099649;
	public static final int common_android_wear_update_title = 2131099650;
	public static final int common_google_play_services_api_unavailable_text = 2131099651;
	public static final int common_google_play_services_enable_button = 2131099652;
	public static final int common_google_play_services_enable_text = 2131099653;
	public static final int common_google_play_services_enable_title = 2131099654;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131099655;
	public static final int common_google_play_services_install_button = 2131099656;
	public static final int common_google_play_services_install_text_phone = 2131099657;
	public static final int common_google_play_services_install_text_tablet = 2131099658;
	public static final int common_google_play_services_install_title = 2131099659;
	public static final int common_google_play_services_invalid_account_text = 2131099660;
	public static final int common_google_play_services_invalid_account_title = 2131099661;
	public static final int common_google_play_services_needs_enabling_title = 2131099662;
	public static final int common_google_play_services_network_error_text = 2131099663;
	public static final int common_google_play_services_network_error_title = 2131099664;
	public static final int common_google_play_services_notification_needs_update_title = 2131099665;
	public static final int common_google_play_services_notification_ticker = 2131099666;
	public static final int common_google_play_services_sign_in_failed_text = 2131099667;
	public static final int common_google_play_services_sign_in_failed_title = 2131099668;
	public static final int common_google_play_services_unknown_issue = 2131099669;
	public static final int common_google_play_services_unsupported_text = 2131099670;
	public static final int common_google_play_services_unsupported_title = 2131099671;
	public static final int common_google_play_services_update_button = 2131099672;
	public static final int common_google_play_services_update_text = 2131099673;
	public static final int common_google_play_services_update_title = 2131099674;
	public static final int common_google_play_services_updating_text = 2131099675;
	public static final int common_google_play_services_updating_title = 2131099676;
	public static final int common_open_on_phone = 2131099677;
	public static final int common_signin_button_text = 2131099678;
	public static final int common_signin_button_text_long = 2131099679;
	/**
	 * push__cognito_identity_pool_id, push__sender_id and push__sns_application_arn form a
	 * consecutive trio, separate from the push__dialog_ and message entries.
	 */
	public static final int push__cognito_identity_pool_id = 2131100071;
	/**
	 * push__dialog_block through push__message_received run consecutively from 2131100002. They
	 * differ from the single-underscore push_dialog_ values in MainResourceIds, which start at
	 * 2131100006.
	 */
	public static final int push__dialog_block = 2131100002;
	public static final int push__dialog_cancel = 2131100003;
	public static final int push__dialog_ok = 2131100004;
	public static final int push__message_received = 2131100005;
	public static final int push__sender_id = 2131100072;
	/**
	 * This is the highest value in the class.
	 */
	public static final int push__sns_application_arn = 2131100073;
}
