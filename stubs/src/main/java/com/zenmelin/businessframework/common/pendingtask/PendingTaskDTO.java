// Stand-in for the page framework's pending-task record.
package com.zenmelin.businessframework.common.pendingtask;

import java.io.Serializable;

public class PendingTaskDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
