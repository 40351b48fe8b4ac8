/*
 * One shared instance whose two lists PushListenerService and RegistrationReceiver read on every
 * delivery.
 */
package common.awssnspush.core;

import common.awssnspush.MessageListener;
import common.awssnspush.RegistrationListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners added through PushRegistrar. The lists may change while they are being called.
 */
public class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    /**
     * Copy-on-write lists let a loop go on over its own snapshot while listeners are added or
     * removed.
     */
    public final List<RegistrationListener> registrationListeners = new CopyOnWriteArrayList<>();
    public final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }
}
