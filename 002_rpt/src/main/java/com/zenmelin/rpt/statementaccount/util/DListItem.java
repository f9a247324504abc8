/*
 * Wraps an ElementSetDTO for a Swing list, which shows items through toString as
 * "elementcode--elementname".
 */
package com.zenmelin.rpt.statementaccount.util;

import com.zenmelin.rpt.acctetc.rm.dto.ElementSetDTO;

/**
 * 扩展List Item显示和获取值
 *
 */
public class DListItem {

    private String elementcode;
    private ElementSetDTO elementSetDTO;

    public DListItem(ElementSetDTO elementSetDTO) {
        // The elementcode is copied at construction. setElementcode changes only this field, while
        // toString keeps reading from the DTO.
        this.elementcode = elementSetDTO.getElementcode();
        this.elementSetDTO = elementSetDTO;
    }

    @Override
    public String toString() {
        return elementSetDTO.getElementcode() + "--" + elementSetDTO.getElementname();
    }

    public String getElementcode() {
        return elementcode;
    }

    public void setElementcode(String elementcode) {
        this.elementcode = elementcode;
    }

    public ElementSetDTO getElementSetDTO() {
        return elementSetDTO;
    }

    public void setElementSetDTO(ElementSetDTO elementSetDTO) {
        this.elementSetDTO = elementSetDTO;
    }
}
