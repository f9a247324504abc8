/*
 * Wraps an account element DTO for list display as "code--name", keeping the element code
 * alongside it.
 */
package com.zenmelin.rpt.financesaccount.list;

import com.zenmelin.rpt.acctetc.rm.dto.AccountElementSetDTO;

public class DListItem {

    private String elementcode;

    private AccountElementSetDTO elementSetDTO;

    public DListItem(AccountElementSetDTO elementSetDTO){
        // The code is copied once here, and later DTO changes do not update it.
        elementcode = elementSetDTO.getElementcode();
        this.elementSetDTO =  elementSetDTO;
    }

    @Override
    public String toString(){
        // Reads the code from the DTO, not the field, so setElementcode does not change the
        // displayed text.
        return elementSetDTO.getElementcode() + "--" + elementSetDTO.getElementname();
    }

    public String getElementcode() {
        return elementcode;
    }

    public void setElementcode(String elementcode) {
        this.elementcode = elementcode;
    }

    public AccountElementSetDTO getElementSetDTO() {
        return elementSetDTO;
    }

    public void setElementSetDTO(AccountElementSetDTO elementSetDTO) {
        this.elementSetDTO = elementSetDTO;
    }
}
