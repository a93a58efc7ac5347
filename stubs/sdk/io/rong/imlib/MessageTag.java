// Stand-in for the RongCloud IM SDK's message type annotation (io.rong.imlib.MessageTag): the wire type name, whether
// the message is stored (ISPERSISTED) and counted as unread (ISCOUNTED, which implies stored), and its handler.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.message.MessageHandler;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    /**
     * The SDK also defines STATUS, which this stub lacks.
     */
    int ISCOUNTED = 3;

    String value();

    int flag() default NONE;

    Class<? extends MessageHandler> messageHandler() default MessageHandler.class;
}
