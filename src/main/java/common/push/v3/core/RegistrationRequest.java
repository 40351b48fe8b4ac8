/*
 * Plain holder for the fields registerDevice sends to /devices.
 */
package common.push.v3.core;

import java.util.Locale;
import java.util.TimeZone;

public class RegistrationRequest {
    public String packageName;
    public String registrationId;
    public Locale locale;
    public TimeZone timeZone;
    public String referrer;
}
