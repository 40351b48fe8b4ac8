/*
 * Filled by registerDevice; isSuccess checks only the token, whatever errorId holds.
 */
package common.push.v3.core;

/**
 * Either the token the Push API issued or its error id.
 */
public class RegistrationResponse {
    public String pushApiToken;
    public String errorId;

    public boolean isSuccess() {
        return pushApiToken != null;
    }
}
