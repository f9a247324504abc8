// Stand-in for the page server's page annotation: the url a page method serves, and its parts.
package com.zenmelin.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PageConsole {
	String url();

	String page();

	String appid() default "";

	String jslib() default "";

	PageTemplate pageTempltate();

	PageComponent[] component() default {};
}
