// Stand-in for RongCloud IMLib's RongIMClient: only the nested callback and error types the app uses.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        /** The chat server could not be reached or its reply could not be read. */
        RC_NET_UNAVAILABLE,
        /** A message was sent while no user is connected. */
        RC_NET_CHANNEL_INVALID,
        /** The chat server answered with a code other than 200 or 31004. */
        UNKNOWN
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }
}
