// Stand-in for the Shumei SDK's ParamKey (same package as the app's copies of its RequestParams and
// providers): the request key a field is sent under.
package com.ishumei.antifraud;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@interface ParamKey {
    String name();
}
