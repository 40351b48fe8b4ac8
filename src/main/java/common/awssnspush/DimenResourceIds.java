/*
 * Two named int constants for push__big_picture height and width.
 */
package common.awssnspush;

public final class DimenResourceIds {
	public static final int push__big_picture_height = 2131165211;
	public static final int push__big_picture_width = 2131165212;
}
