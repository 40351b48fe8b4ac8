/*
 * Three named int constants whose field order runs opposite to their numeric order.
 */
package common.awssnspush;

public final class AttrResourceIds {
	public static final int circleCrop = 2130772013;
	public static final int imageAspectRatio = 2130772012;
	public static final int imageAspectRatioAdjust = 2130772011;
}
