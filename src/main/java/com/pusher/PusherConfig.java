package com.pusher;

/**
 * Pusher settings, given once when the application starts. It only stores them: the connection is
 * made later by PusherHandler.
 */
public class PusherConfig {

    private static PusherConfig instance;
    private String appKey;
    private String authEndpoint;

    public static PusherConfig getInstance() {
        if (instance == null)
            instance = new PusherConfig();
        return instance;
    }

    /**
     * @param appKey       the Pusher app key
     * @param authEndpoint URL that signs private-channel subscriptions
     */
    public void setupPusher(String appKey, String authEndpoint) {
        this.appKey = appKey;
        this.authEndpoint = authEndpoint;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAuthEndpoint() {
        return authEndpoint;
    }
}
