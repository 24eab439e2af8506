/*
 * Static wrappers that register a subscriber on EventBus's default bus and unregister it again.
 */
package com.lantario.fine.eventbus;

import de.greenrobot.event.EventBus;

public class EventBusUtil {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
