package com.tuya.smart.components.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the Tuya SDK annotation of this name (the SDK is on no registry here): names the service interface a component provides. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface TuyaComponentsService {
    Class<?> value();
}
