package com.bribedor.ld_fastpower.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Thin wrapper over the default EventBus. Screens register from more than one place (the base
 * activity and the screen itself), so register and unregister are safe to call twice.
 */
public class EventBusUtils {

    private EventBusUtils() {
    }

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
