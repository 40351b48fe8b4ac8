/*
 * Three named int constants, each a compile-time value that Java copies into any class using it.
 */
package com.velvanor.resourceids;

public final class MenuResourceIds {
	public static final int Theme_IAPTheme = 2131361874;
	public static final int viral_menu_icon_button = 2131361890;
	public static final int viral_menu_icons_layout = 2131361891;
}
