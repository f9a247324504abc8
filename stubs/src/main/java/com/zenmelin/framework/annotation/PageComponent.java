// Stand-in for the page server's component annotation: where a component goes on a page.
package com.zenmelin.framework.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PageComponent {
	String id() default "";

	String region() default "";

	String serviceid();

	String viewid() default "";

	String config() default "";

	String jsLib() default "";

	String jsObjectName() default "";
}
