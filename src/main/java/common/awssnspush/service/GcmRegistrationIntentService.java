/*
 * Runs registration on the IntentService worker thread. newIntent packs the sender id, and
 * onHandleIntent fetches the GCM token. registerWithSns turns the token into an SNS endpoint plus
 * topic subscriptions. A single broadcast then carries either the token and endpoint or the
 * exception. Both AWS clients pass through inRegion, so a system property can send them to another
 * endpoint.
 */
package common.awssnspush.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.google.android.gms.iid.InstanceID;

import common.awssnspush.PushConfig;
import common.awssnspush.PushRegistrar;
import common.awssnspush.StringResourceIds;
import common.awssnspush.TopicResourceIds;

/**
 * Gets a GCM token, creates its SNS platform endpoint, subscribes that to the topic of the device
 * language and broadcasts the result to this app.
 */
public class GcmRegistrationIntentService extends IntentService {

    public GcmRegistrationIntentService() {
        super("GcmRegistrationIntentService");
    }

    /**
     * The sender id is read from resources on the caller's side and travels as an extra.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, GcmRegistrationIntentService.class)
                .putExtra(PushConfig.SENDER_ID_KEY, context.getString(StringResourceIds.push__sender_id));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent result;
        // Any exception from the token fetch or from any SNS call lands in the error broadcast,
        // and no partial result is sent.
        try {
            String gcmToken = InstanceID.getInstance(this)
                    .getToken(intent.getStringExtra(PushConfig.SENDER_ID_KEY), "GCM");
            result = new Intent(PushRegistrar.ACTION_REGISTRATION)
                    .putExtra(PushRegistrar.EXTRA_GCM_TOKEN, gcmToken)
                    .putExtra(PushRegistrar.EXTRA_SNS_ENDPOINT, registerWithSns(gcmToken));
        } catch (Exception e) {
            result = new Intent(PushRegistrar.ACTION_REGISTRATION_ERROR)
                    .putExtra(PushRegistrar.EXTRA_ERROR, e);
        }
        // setPackage limits delivery to receivers in this app.
        sendBroadcast(result.setPackage(getPackageName()));
    }

    private String registerWithSns(String gcmToken) {
        // Cognito is called with anonymous credentials. The provider built next uses it to get
        // credentials for the identity pool, and those credentials sign the SNS requests.
        AmazonCognitoIdentityClient cognito =
                inRegion(new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration()));
        AmazonSNSClient sns = inRegion(new AmazonSNSClient(new CognitoCredentialsProvider(null,
                getString(StringResourceIds.push__cognito_identity_pool_id), null, null, cognito, null)));
        String endpointArn = sns.createPlatformEndpoint(new CreatePlatformEndpointRequest()
                .withPlatformApplicationArn(getString(StringResourceIds.push__sns_application_arn))
                .withToken(gcmToken)).getEndpointArn();
        // Only the language part of the locale is compared, so en_US and en_GB both match an entry
        // of en.
        String language = getResources().getConfiguration().locale.getLanguage();
        String[] langs = getResources().getStringArray(TopicResourceIds.push__topic_langs);
        String[] topicArns = getResources().getStringArray(TopicResourceIds.push__topic_arns);
        // langs and topicArns are parallel arrays, so index i of one pairs with index i of the
        // other. Every matching entry is subscribed, and a locale with no match subscribes to
        // nothing.
        for (int i = 0; i < langs.length; i++) {
            if (langs[i].equals(language)) {
                sns.subscribe(topicArns[i], "application", endpointArn);
            }
        }
        return endpointArn;
    }

    /**
     * Sets the default region first, then lets the ENDPOINT_KEY system property, when set,
     * override the host; PushRegistrarTest points it at a local stub.
     */
    private static <T extends AmazonWebServiceClient> T inRegion(T client) {
        client.setRegion(PushConfig.DEFAULT_REGION);
        String endpoint = System.getProperty(PushConfig.ENDPOINT_KEY);
        if (endpoint != null) {
            client.setEndpoint(endpoint);
        }
        return client;
    }
}
