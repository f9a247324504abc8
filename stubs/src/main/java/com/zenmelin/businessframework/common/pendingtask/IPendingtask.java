// Stand-in for the page framework's per-system pending-task service ("fasp2.<appid>.pedingtask").
package com.zenmelin.businessframework.common.pendingtask;

import java.util.List;

public interface IPendingtask {

	List<PendingTaskDTO> getPendingTaskForSystem();
}
