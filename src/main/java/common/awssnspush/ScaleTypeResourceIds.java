/*
 * Three named int constants with consecutive values, starting with adjust_height.
 */
package common.awssnspush;

public final class ScaleTypeResourceIds {
	public static final int adjust_height = 2131558445;
	public static final int adjust_width = 2131558446;
	public static final int none = 2131558447;
}
