/*
 * One named int constant, which Java copies into each class that uses it.
 */
package common.awssnspush;

public final class GoogleServicesResourceIds {
	public static final int google_play_services_version = 2131296259;
}
