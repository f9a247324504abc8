// Stand-in for the page framework's base of data objects.
package com.zenmelin.framework.dto;

import java.io.Serializable;

public class CommonDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
