/* Stand-in for React Native's bridge (the host that loads these modules; its JNI can't run on the JVM). */
package com.facebook.react.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReactMethod {
}
