// Stand-in for the page framework's unchecked application exception.
package com.zenmelin.framework.exception;

public class AppRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AppRuntimeException(String message) {
		super(message);
	}
}
