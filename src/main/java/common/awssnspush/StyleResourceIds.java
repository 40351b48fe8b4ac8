/*
 * One named int constant, PushDialogTranslucent, which Java copies into any class that uses it.
 */
package common.awssnspush;

public final class StyleResourceIds {
	public static final int PushDialogTranslucent = 2131361794;
}
