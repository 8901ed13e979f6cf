// Stand-in for RongCloud IMLib's MessageTag: names a custom message type and how it is stored.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Kept and counted as unread. */
    int ISCOUNTED = 3;

    String value();

    int flag();
}
