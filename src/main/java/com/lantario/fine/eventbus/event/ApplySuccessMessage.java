package com.lantario.fine.eventbus.event;

/**
 * Posted when an application was submitted; MainActivity then opens the house-resource tab.
 */
public class ApplySuccessMessage {

    public int eventType;
    public Object data;

    public ApplySuccessMessage(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }
}
