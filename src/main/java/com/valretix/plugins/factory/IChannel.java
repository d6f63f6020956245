package com.valretix.plugins.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a channel adapter with its platform key and ad type, as its factory registers it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IChannel {
    /**
     * The platform key, such as "Baidu" or "QYS".
     */
    String key();

    /**
     * The ad type, such as "Splash", "Template" or "NativeV2".
     */
    String type();
}
