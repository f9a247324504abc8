/*
 * Callback given the loaded Spring context, run once before the first bean is returned.
 */
package com.zenmelin.rpt.app;

import org.springframework.context.ApplicationContext;

public interface IinitializeContextAfter {
	public void initializeafterdo(ApplicationContext rptApplicationContext);
	
}
