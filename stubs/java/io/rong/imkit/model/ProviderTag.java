// Stand-in for the RongCloud IM kit (not served): ties a message item provider to its message type.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** Whether the row shows the sender (its name, in this stand-in). */
    boolean showPortrait() default true;

    /** Whether the row shows read receipts; this stand-in has none to show. */
    boolean showReadState() default false;

    /** Whether the row is centred, as notices are, instead of placed by direction. */
    boolean centerInHorizontal() default false;
}
