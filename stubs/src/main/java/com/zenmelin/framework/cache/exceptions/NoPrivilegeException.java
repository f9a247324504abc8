// Stand-in for the page framework's "no privilege" exception (user unknown or not signed in).
package com.zenmelin.framework.cache.exceptions;

public class NoPrivilegeException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoPrivilegeException(String message) {
		super(message);
	}
}
