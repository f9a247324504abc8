/*
 * Declares two list-based operations: one returns a list, one takes voucher ids.
 */
package com.zenmelin.rpt.fm.rpt.data;

import java.util.List;

public interface IRptDataSetService {
    //执行预算控制
    List fillBDGCtrl(List listArg0);
    //更新凭证状态
    void updateFmVoucherPoste(List voucherids);
    
}
