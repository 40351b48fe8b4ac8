/*
 * Named int constants for common_ images and the sign-in button's icon and text variants, each a
 * compile-time constant that Java copies into its users. The values run consecutively from
 * 2130837632 to 2130837657 in the same order as the alphabetical names.
 */
package common.awssnspush;

public final class DrawableResourceIds {
	/**
	 * common_full_open_on_phone pairs by name with the common_open_on_phone string in
	 * StringResourceIds.
	 */
	public static final int common_full_open_on_phone = 2130837632;
	public static final int common_ic_googleplayservices = 2130837633;
	/**
	 * Icon names come in _dark and _light pairs for each state (disabled, disabled_focus, focus,
	 * normal, pressed), plus the bare dark and light names.
	 */
	public static final int common_signin_btn_icon_dark = 2130837634;
	public static final int common_signin_btn_icon_disabled_dark = 2130837635;
	public static final int common_signin_btn_icon_disabled_focus_dark = 2130837636;
	public static final int common_signin_btn_icon_disabled_focus_light = 2130837637;
	public static final int common_signin_btn_icon_disabled_light = 2130837638;
	public static final int common_signin_btn_icon_focus_dark = 2130837639;
	public static final int common_signin_btn_icon_focus_light = 2130837640;
	public static final int common_signin_btn_icon_light = 2130837641;
	public static final int common_signin_btn_icon_normal_dark = 2130837642;
	public static final int common_signin_btn_icon_normal_light = 2130837643;
	public static final int common_signin_btn_icon_pressed_dark = 2130837644;
	public static final int common_signin_btn_icon_pressed_light = 2130837645;
	/**
	 * The text_ variants repeat the icon_ state pattern, and common_signin_btn_text_dark and
	 * _light share their names with ColorResourceIds entries whose values differ.
	 */
	public static final int common_signin_btn_text_dark = 2130837646;
	public static final int common_signin_btn_text_disabled_dark = 2130837647;
	public static final int common_signin_btn_text_disabled_focus_dark = 2130837648;
	public static final int common_signin_btn_text_disabled_focus_light = 2130837649;
	public static final int common_signin_btn_text_disabled_light = 2130837650;
	public static final int common_signin_btn_text_focus_dark = 2130837651;
	public static final int common_signin_btn_text_focus_light = 2130837652;
	public static final int common_signin_btn_text_light = 2130837653;
	public static final int common_signin_btn_text_normal_dark = 2130837654;
	public static final int common_signin_btn_text_normal_light = 2130837655;
	public static final int common_signin_btn_text_pressed_dark = 2130837656;
	public static final int common_signin_btn_text_pressed_light = 2130837657;
}
