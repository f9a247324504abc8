/*
 * Contract for fetching one SystemSetDTO by its system-set code string.
 */
package com.zenmelin.rpt.common.service;

import com.zenmelin.rpt.common.serviceDto.SystemSetDTO;

public interface ISystemSetService {
    public SystemSetDTO findSystemSetByCode(String systemsetcode);
}
