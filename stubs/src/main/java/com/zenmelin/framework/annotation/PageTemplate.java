// Stand-in for the page server's template annotation: the script function that draws a page.
package com.zenmelin.framework.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PageTemplate {
	String funcShow();
}
