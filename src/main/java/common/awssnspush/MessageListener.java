/*
 * Callback that takes a message's sender and its data Bundle and returns a boolean.
 */
package common.awssnspush;

import android.os.Bundle;

public interface MessageListener {
    boolean onMessage(String from, Bundle data);
}
