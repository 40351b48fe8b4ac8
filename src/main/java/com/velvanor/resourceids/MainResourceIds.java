/*
 * Named int constants gathered under one class and ordered by name within groups rather than by
 * value. Each is a compile-time constant, so Java copies it into any code that uses it, and
 * changing a value means recompiling those users. Several names here carry exactly the values held
 * under the same names in NotificationResourceIds and StringResourceIds.
 */
package com.velvanor.resourceids;

public final class MainResourceIds {
	/**
	 * The PullNotification_ and UpdateChecker_ entries repeat NotificationResourceIds name for
	 * name and value for value.
	 */
	public static final int PullNotification_cancel = 2131099919;
	public static final int PullNotification_ok = 2131099920;
	/**
	 * The UpdateCheckerEx_ values run consecutively from 2131099921 to 2131099927, filling the
	 * span between PullNotification_ok and UpdateChecker_available.
	 */
	public static final int UpdateCheckerEx_cancel = 2131099921;
	public static final int UpdateCheckerEx_downloading_dialog_title = 2131099922;
	public static final int UpdateCheckerEx_ok = 2131099923;
	public static final int UpdateCheckerEx_preparing = 2131099924;
	public static final int UpdateCheckerEx_progress_determinate = 2131099925;
	public static final int UpdateCheckerEx_progress_indeterminate = 2131099926;
	public static final int UpdateCheckerEx_update_error = 2131099927;
	public static final int UpdateChecker_available = 2131099928;
	public static final int UpdateChecker_button_detail = 2131099929;
	public static final int UpdateChecker_button_later = 2131099930;
	public static final int UpdateChecker_button_ok = 2131099931;
	public static final int UpdateChecker_button_update = 2131099932;
	public static final int UpdateChecker_checking = 2131099933;
	public static final int UpdateChecker_error = 2131099934;
	public static final int UpdateChecker_not_available = 2131099935;
	/**
	 * The ane_push_default_ group shares no values with the push_dialog_ group further down, even
	 * where the suffixes match.
	 */
	public static final int ane_push_default_body = 2131099937;
	public static final int ane_push_default_cancel = 2131099938;
	public static final int ane_push_default_ok = 2131099939;
	public static final int ane_push_default_ticker = 2131099940;
	public static final int ane_push_default_title = 2131099941;
	/**
	 * The appeval_ values follow directly after the ane_push_default_ group and end at 2131099945.
	 */
	public static final int appeval_eval = 2131099942;
	public static final int appeval_later = 2131099943;
	public static final int appeval_message = 2131099944;
	public static final int appeval_never = 2131099945;
	/**
	 * The values jump upward here: accept is larger than every common_ value below it, so field
	 * order says nothing about numeric order.
	 */
	public static final int accept = 2131100042;
	public static final int auth_google_play_services_client_facebook_display_name = 2131100050;
	public static final int auth_google_play_services_client_google_display_name = 2131100051;
	/**
	 * Each common_ field, like the two auth_ fields above, has the same value as its namesake in
	 * StringResourceIds, so the two lists must change together.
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
	 * create_calendar_ and decline continue the higher value range that accept begins.
	 */
	public static final int create_calendar_message = 2131100056;
	public static final int create_calendar_title = 2131100057;
	public static final int decline = 2131100058;
	/**
	 * The exitad_ values return to the lower range, between appeval_never and the push_dialog_
	 * group.
	 */
	public static final int exitad_button_cancel = 2131099957;
	public static final int exitad_button_exit = 2131099958;
	public static final int exitad_confirm_message = 2131099959;
	/**
	 * push__api_prefix, with two underscores, lies in a separate range from the single-underscore
	 * push_dialog_ entries that follow.
	 */
	public static final int push__api_prefix = 2131100070;
	/**
	 * These push_dialog_ values differ from the push__dialog_ ones in StringResourceIds (ok is
	 * 2131100008 here and 2131100004 there), so the two spellings cannot be swapped for each
	 * other.
	 */
	public static final int push_dialog_block = 2131100006;
	public static final int push_dialog_cancel = 2131100007;
	public static final int push_dialog_ok = 2131100008;
	public static final int push_message_received = 2131100009;
	/**
	 * The store_picture_ entries close the list and hold its two highest values.
	 */
	public static final int store_picture_message = 2131100081;
	public static final int store_picture_title = 2131100082;
}
