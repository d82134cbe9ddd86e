/* Stand-in for React Native's bridge; see README. */
package com.facebook.react.bridge;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReactMethod {
}
