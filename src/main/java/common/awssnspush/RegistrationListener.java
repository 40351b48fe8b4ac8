/*
 * Callbacks for the registration outcome: either a GCM token with an SNS endpoint, or an
 * exception.
 */
package common.awssnspush;

public interface RegistrationListener {
    void onRegistered(String gcmToken, String snsEndpoint);
    void onError(Exception e);
}
