// Stand-in for RongCloud IMKit's RongIM: connects to the project's chat server and keeps sent messages in memory.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    /** Base address of the chat part of the project's server; the system property "rong.server" overrides it. */
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/rong/";
    private static final int CODE_OK = 200;
    private static final int CODE_TOKEN_INCORRECT = 31004;

    private static final RongIM sInstance = new RongIM();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private Context mContext;
    private Handler mMainHandler;
    private volatile String mCurrentUserId;
    private UserInfoProvider mUserInfoProvider;
    private boolean mCacheProvidedUserInfo;
    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();
    private final Set<String> mAskedUserIds = new HashSet<>();
    /** Sent messages, oldest first; each user sees those that they sent or that were sent to them. */
    private final List<Message> mMessages = new ArrayList<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider> mTemplates = new LinkedHashMap<>();
    private final List<Runnable> mChangeListeners = new CopyOnWriteArrayList<>();

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        sInstance.mContext = context.getApplicationContext();
    }

    /** cacheUserInfo: whether what the provider returns at once is kept in the user cache. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean cacheUserInfo) {
        synchronized (sInstance) {
            sInstance.mUserInfoProvider = provider;
            sInstance.mCacheProvidedUserInfo = cacheUserInfo;
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        // Messages are kept as objects in memory, so a type needs no decoder to be registered.
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        synchronized (this) {
            mTemplates.put(tag.messageContent(), provider);
        }
    }

    /**
     * POSTs the form field token to {base}connect off the main thread. A reply {"code":200,"userId":...}
     * connects that user; {"code":31004} means a bad token; anything else is an error.
     * The callback runs on the main looper.
     */
    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        final String url = System.getProperty("rong.server", DEFAULT_SERVER) + "connect";
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean replied = false;
                int code = -1;
                String userId = null;
                try {
                    String reply = post(url, "token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8"));
                    replied = true;
                    JSONObject json = new JSONObject(reply);
                    code = json.optInt("code", -1);
                    userId = json.optString("userId", null);
                } catch (IOException e) {
                    // no reply: a network error
                } catch (JSONException e) {
                    // a reply that is not JSON: an unknown error
                }
                final boolean gotReply = replied;
                final int result = code;
                final String connectedId = userId;
                sInstance.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!gotReply) {
                            callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                        } else if (result == CODE_OK) {
                            sInstance.mCurrentUserId = connectedId;
                            callback.onSuccess(connectedId);
                        } else if (result == CODE_TOKEN_INCORRECT) {
                            callback.onTokenIncorrect();
                        } else {
                            callback.onError(RongIMClient.ErrorCode.UNKNOWN);
                        }
                    }
                });
            }
        }, "rong-connect").start();
        return sInstance;
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            // An error status may still carry the JSON reply, e.g. {"code":31004}.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    public void logout() {
        mCurrentUserId = null;
    }

    /**
     * Keeps the message in its conversation when a user is connected. The push strings are not used:
     * the stand-in sends no pushes.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        callback.onAttached(message);
        String userId = mCurrentUserId;
        if (userId == null) {
            callback.onError(message, RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        message.setSenderUserId(userId);
        synchronized (this) {
            mMessages.add(message);
        }
        notifyChanged();
        callback.onSuccess(message);
    }

    /** Opens rong://{package}/conversation/private?targetId=..&title=.. (context may be null). */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        Context ctx = context != null ? context : mContext;
        Uri.Builder uri = new Uri.Builder().scheme("rong").authority(ctx.getPackageName())
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetUserId);
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage(ctx.getPackageName());
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (this) {
            mUserInfoCache.put(userInfo.getUserId(), userInfo);
        }
        notifyChanged();
    }

    // ---- used by the stand-in's own chat screens ----

    /** The cached user, else what the registered provider returns (it is asked once per user). */
    public UserInfo getUserInfo(String userId) {
        UserInfoProvider provider;
        synchronized (this) {
            UserInfo cached = mUserInfoCache.get(userId);
            if (cached != null || mUserInfoProvider == null || !mAskedUserIds.add(userId)) {
                return cached;
            }
            provider = mUserInfoProvider;
        }
        UserInfo info = provider.getUserInfo(userId);
        if (info != null && mCacheProvidedUserInfo) {
            synchronized (this) {
                mUserInfoCache.put(userId, info);
            }
        }
        return info;
    }

    /** The signed-in user's conversation with targetId. */
    public synchronized List<Message> getMessages(String targetId) {
        List<Message> messages = new ArrayList<>();
        for (Message message : mMessages) {
            if (targetId.equals(peer(message))) {
                messages.add(message);
            }
        }
        return messages;
    }

    /** The other users of the signed-in user's conversations, most recent first. */
    public synchronized List<String> getConversationTargetIds() {
        Set<String> ids = new LinkedHashSet<>();
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            String peer = peer(mMessages.get(i));
            if (peer != null) {
                ids.add(peer);
            }
        }
        return new ArrayList<>(ids);
    }

    /** The other user of the message when the signed-in user sent or received it, else null. */
    private String peer(Message message) {
        String userId = mCurrentUserId;
        if (userId == null) {
            return null;
        }
        if (userId.equals(message.getSenderUserId())) {
            return message.getTargetId();
        }
        return userId.equals(message.getTargetId()) ? message.getSenderUserId() : null;
    }

    public synchronized List<IContainerItemProvider.MessageProvider> getMessageTemplates() {
        return new ArrayList<>(mTemplates.values());
    }

    public synchronized IContainerItemProvider.MessageProvider getMessageTemplate(MessageContent content) {
        return mTemplates.get(content.getClass());
    }

    /** The listener runs on the main looper after a message is kept or a user is cached. */
    public void addChangeListener(Runnable listener) {
        mChangeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        mChangeListeners.remove(listener);
    }

    private void notifyChanged() {
        for (final Runnable listener : mChangeListeners) {
            runOnMain(listener);
        }
    }

    private void runOnMain(Runnable task) {
        synchronized (this) {
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mMainHandler.post(task);
    }
}
