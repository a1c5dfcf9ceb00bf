/*
 * Runtime-retained annotation allowed only on method parameters; its single string value defaults
 * to "sysUser" and can be read through reflection.
 */
package com.miteria.health.shiro.web.bind;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CurrentUser {

    String value() default "sysUser";
}
