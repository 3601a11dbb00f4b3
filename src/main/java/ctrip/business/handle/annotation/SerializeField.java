package ctrip.business.handle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean field that travels on the wire; fields go in index order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializeField {

    /**
     * Also sets the protobuf field number in writeMessage, which is index + 1.
     */
    int index();

    SerializeType type() default SerializeType.Default;

    int length() default 0;

    String format() default "";

    boolean require() default false;

    String serverType() default "";
}
