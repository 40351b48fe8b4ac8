package stubs;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Play Services app, which isn't here: tells Google's real client library the
 * availability that a test sets.
 */
@Implements(GooglePlayServicesUtil.class)
public class ShadowGooglePlayServicesUtil {
    public static int availability;

    /**
     * Ignores context; the real method checks installed Play services.
     */
    @Implementation
    public static int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
