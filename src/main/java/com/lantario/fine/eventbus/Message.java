package com.lantario.fine.eventbus;

/**
 * A bus event: what happened (eventType) and its value (data).
 */
public class Message {

    public int eventType;
    public Object data;

    public Message(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }
}
