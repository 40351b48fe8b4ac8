package common.awssnspush;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;

public class PushConfig {
    public static final String SENDER_ID_KEY = "senderId";
    /**
     * The system property that, when set, points both Amazon clients at another URL. Unset in
     * production.
     */
    public static final String ENDPOINT_KEY = "common.awssnspush.endpoint";

    /**
     * DEFAULT_REGION is resolved from this enum value once, when the class loads.
     */
    public static final Regions DEFAULT_REGION_NAME = Regions.US_EAST_1;
    public static final Region DEFAULT_REGION = Region.getRegion(DEFAULT_REGION_NAME);

}
