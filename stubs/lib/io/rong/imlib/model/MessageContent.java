// Stand-in for RongCloud IMLib's MessageContent: base of every message body.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    /** The body as bytes, as it would travel to the chat server. */
    public abstract byte[] encode();
}
