/*
 * Stores the install referrer delivered by the com.android.vending.INSTALL_REFERRER broadcast in
 * the push preferences under PREF_REFERRER, from where PushResponseService adds it to the device
 * registration request. Other actions are ignored.
 */
package common.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import common.push.PushPreferences;
import common.push.PushConstants;

public class PushReferrerReceiver extends BroadcastReceiver {
    private static final String TAG = PushReferrerReceiver.class.getSimpleName();
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive:" + intent);
        Log.d(TAG, "action=" + intent.getAction());
        
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            String referrer = intent.getStringExtra("referrer");
            Log.d(TAG, "referrer=" + referrer);
            
            // A null or empty referrer is skipped, so a previously stored value is not
            // overwritten.
            if (!TextUtils.isEmpty(referrer)) {
                SharedPreferences preferences = PushPreferences.getPreferences(context);
         
                Log.d(TAG, "saving referrer");
                // commit() writes synchronously, so the value is on disk before onReceive returns.
                preferences.edit()
                           .putString(PushConstants.PREF_REFERRER, referrer)
                           .commit();
            }    
        }
    }
}
