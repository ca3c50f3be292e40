/*
 * Keeps one Pusher client for the app and relays its events to registered listeners. connectPusher
 * builds the client lazily from PusherConfig and the stored session credentials, and
 * subscribePrivateChannelWithEvent calls it first, so callers may subscribe without connecting.
 * Channel and connection callbacks all go through post, which moves to the main thread and calls
 * each listener. After destroyPusher the next connect builds a fresh client without the old
 * subscriptions. PusherConfig.setupPusher has to run before the first connect, because its values
 * are read then.
 */
package com.pusher;

import android.os.Handler;
import android.os.Looper;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;
import com.telrolio.Base.App;
import com.telrolio.utils.AuthUtils;
import com.telrolio.utils.MyConstant;
import com.telrolio.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One Pusher connection for the app, with private channels signed by the PusherConfig auth
 * endpoint under the logged-in user's credentials. Channel events, subscriptions and errors go to
 * the registered PusherListeners on the main thread.
 */
public class PusherHandler {

    private static PusherHandler instance;
    /**
     * Tied to the main looper, so listener calls run on the UI thread whatever thread Pusher calls
     * back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<PusherListener> listeners = new ArrayList<>();
    /**
     * Null before connectPusher and after destroyPusher; this null check is what makes
     * connectPusher a no-op once a client exists.
     */
    private Pusher pusher;

    /**
     * One listener serves every private channel and event; listeners tell them apart by the
     * channel and event names.
     */
    private final PrivateChannelEventListener channelEventListener = new PrivateChannelEventListener() {
        @Override
        public void onEvent(final PusherEvent event) {
            post(new ListenerCall() {
                @Override
                public void call(PusherListener listener) {
                    listener.messageReceived(event.getChannelName(), event.getEventName(), event.getData());
                }
            });
        }

        @Override
        public void onSubscriptionSucceeded(final String channelName) {
            post(new ListenerCall() {
                @Override
                public void call(PusherListener listener) {
                    listener.channelConnected(channelName);
                }
            });
        }

        @Override
        public void onAuthenticationFailure(String message, Exception e) {
            // A rejected channel authorisation reaches listeners through pusherError, the same as
            // any other error.
            postError(message, e);
        }

        @Override
        public void onError(String message, Exception e) {
            postError(message, e);
        }
    };

    private final ConnectionEventListener connectionEventListener = new ConnectionEventListener() {
        // State changes are ignored; only connection errors reach listeners.
        @Override
        public void onConnectionStateChange(ConnectionStateChange change) {
        }

        @Override
        public void onError(String message, String code, Exception e) {
            postError(message, e);
        }
    };

    public static PusherHandler getInstance() {
        if (instance == null)
            instance = new PusherHandler();
        return instance;
    }

    /**
     * Connects to MyConstant.PUSHER_HOST on the plain websocket port, unless a connection already
     * exists. Private channels are authorised with the session's Basic credentials.
     */
    public void connectPusher() {
        // An existing client is reused whatever its connection state.
        if (pusher != null)
            return;
        PusherConfig config = PusherConfig.getInstance();
        // The credentials are read only here, so later session changes take effect only after
        // destroyPusher and a new connect.
        SessionManager sessionManager = new SessionManager(App.getInstance());
        HttpAuthorizer authorizer = new HttpAuthorizer(config.getAuthEndpoint());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AuthUtils.basic(sessionManager.getEmail(), sessionManager.getPassword()));
        authorizer.setHeaders(headers);
        PusherOptions options = new PusherOptions()
                .setHost(MyConstant.PUSHER_HOST)
                .setWsPort(MyConstant.PUSHER_WS_PORT)
                .setUseTLS(false)
                .setChannelAuthorizer(authorizer);
        pusher = new Pusher(config.getAppKey(), options);
        // ConnectionState.ALL registers the listener for every state change.
        pusher.connect(connectionEventListener, ConnectionState.ALL);
    }

    /**
     * Disconnects and drops the connection with all its channels.
     */
    public void destroyPusher() {
        if (pusher == null)
            return;
        pusher.disconnect();
        // Clearing the field lets the next connectPusher create a new client.
        pusher = null;
    }

    /**
     * Subscribes to the private channel, connecting first when needed, and delivers its event to
     * the listeners. On a channel already subscribed only the event is bound.
     */
    public void subscribePrivateChannelWithEvent(String channelName, String eventName) {
        connectPusher();
        // A null channel means this client has not subscribed to it yet.
        PrivateChannel channel = pusher.getPrivateChannel(channelName);
        // A later call for the same channel with another event adds that event to the existing
        // subscription.
        if (channel == null)
            pusher.subscribePrivate(channelName, channelEventListener, eventName);
        else
            channel.bind(eventName, channelEventListener);
    }

    public void unSubscribePrivateChannel(String channelName) {
        // Does nothing when there is no client or the channel is not subscribed.
        if (pusher != null && pusher.getPrivateChannel(channelName) != null)
            pusher.unsubscribe(channelName);
    }

    public void addPusherListener(PusherListener listener) {
        // Nulls and duplicates are skipped, so each listener gets every event once.
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removePusherListener(PusherListener listener) {
        listeners.remove(listener);
    }

    private void postError(final String message, final Exception e) {
        post(new ListenerCall() {
            @Override
            public void call(PusherListener listener) {
                listener.pusherError(message, e);
            }
        });
    }

    /**
     * Runs the call on the main thread for each listener registered at that time.
     */
    private void post(final ListenerCall listenerCall) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating a copy lets a listener add or remove listeners inside its callback
                // without a ConcurrentModificationException.
                for (PusherListener listener : new ArrayList<>(listeners)) {
                    listenerCall.call(listener);
                }
            }
        });
    }

    /**
     * Lets one post method deliver any of the three listener callbacks.
     */
    private interface ListenerCall {
        void call(PusherListener listener);
    }
}
