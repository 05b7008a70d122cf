package app.core;

import org.greenrobot.eventbus.EventBusException;

/**
 * The app's event bus: greenrobot's default bus, where registering a class without @Subscribe
 * methods (most screens) is allowed and does nothing.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        try {
            org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
        } catch (EventBusException noSubscriberMethods) {
            // nothing to deliver to this subscriber
        }
    }

    public static void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    public void unregister(Object subscriber) {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
        }
    }
}
