/*
 * Builds a JSON body, POSTs it through the shared post helper and reads the JSON reply.
 * registerDevice turns the reply, or any failure, into a RegistrationResponse; blockMessage only
 * logs what happens. Both read their settings from the PushPreferences file, so a stored prefix or
 * timeout changes every request.
 */
package common.push.v3.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import common.push.PushConstants;
import common.push.PushPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Talks JSON over HTTP to the Push API gateway. Its base URL is the PREF_API_PREFIX preference,
 * else the push__api_prefix string resource.
 */
public class PushApiClient {
    private static final String TAG = PushApiClient.class.getSimpleName();

    public static RegistrationResponse registerDevice(Context context, RegistrationRequest request) {
        RegistrationResponse response = new RegistrationResponse();
        try {
            // locale is sent in its toString form, such as en_US, and timeZone as its id. A null
            // referrer leaves its key out, because JSONObject.put drops null values.
            JSONObject body = new JSONObject()
                    .put("packageName", request.packageName)
                    .put("registrationId", request.registrationId)
                    .put("locale", request.locale.toString())
                    .put("timeZone", request.timeZone.getID())
                    .put("referrer", request.referrer);
            JSONObject result = post(context, "/devices", body);
            // The null fallback keeps a missing key null, so isSuccess stays false when the server
            // omits the token.
            response.pushApiToken = result.optString("pushApiToken", null);
            response.errorId = result.optString("errorId", null);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "registerDevice failed", e);
            // A network or parse failure is reported as the exception's text in errorId, and
            // pushApiToken stays null.
            response.errorId = e.toString();
        }
        return response;
    }

    public static void blockMessage(Context context, String messageId) {
        // With no stored token the request is still sent, just without the pushApiToken key.
        String pushApiToken = PushPreferences.getPreferences(context)
                .getString(PushConstants.PREF_PUSH_API_TOKEN, null);
        try {
            JSONObject result = post(context, "/block", new JSONObject()
                    .put("pushApiToken", pushApiToken)
                    .put("messageId", messageId));
            Log.d(TAG, "blockMessage: " + result);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "blockMessage failed", e);
        }
    }

    private static JSONObject post(Context context, String path, JSONObject body)
            throws IOException, JSONException {
        SharedPreferences preferences = PushPreferences.getPreferences(context);
        String prefix = preferences.getString(PushConstants.PREF_API_PREFIX, null);
        // Only a missing preference falls back to the resource; a stored empty string is used as
        // it is.
        if (prefix == null) {
            prefix = context.getString(PushUtils.getStringId(context, PushConstants.PUSH_API_PREFIX_KEY));
        }
        // One value in milliseconds is used as both the connect and the read timeout, so each
        // phase gets the full amount.
        int timeout = preferences.getInt(PushConstants.PREF_TIMEOUT, PushConstants.REQUEST_TIMEOUT_MS);
        HttpURLConnection connection = (HttpURLConnection) new URL(prefix + path).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // setDoOutput makes HttpURLConnection use POST, and the body must be written before
            // the response code is asked for.
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Codes of 400 and above are read from the error stream, so a JSON error reply is
            // parsed and returned instead of thrown.
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            // The \A delimiter makes next() return the whole stream as a single token.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            // disconnect runs even when a step above throws.
            connection.disconnect();
        }
    }
}
