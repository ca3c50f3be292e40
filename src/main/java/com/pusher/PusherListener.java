package com.pusher;

/**
 * Receives PusherHandler's events on the main thread.
 */
public interface PusherListener {

    /**
     * @param eventData the event's data, a JSON String
     */
    void messageReceived(String channelName, String event, Object eventData);

    void pusherError(String message, Exception e);

    void channelConnected(String channelName);
}
