package com.zenmelin.rpt.financesaccount.list;

import com.zenmelin.rpt.acctetc.rm.dto.AccountElementSetDTO;

import java.util.Comparator;

/**
 * Description: 科目要素字典排序
 **/
public class ComparatorAccountElementSet implements Comparator<AccountElementSetDTO> {

    /**
     * Orders by elementseq ascending, then by elementcode. A null code on either item counts
     * as equal. For example, seq 2 against 5 gives -3.
     */
    @Override
    public int compare(AccountElementSetDTO o1, AccountElementSetDTO o2) {
        int o1Seq = o1.getElementseq();
        int o2Seq = o2.getElementseq();
        int value = o1Seq - o2Seq;
        if (value == 0) {
            if (o1.getElementcode() == null || o2.getElementcode() == null) {
                return 0;
            }
            return o1.getElementcode().compareTo(o2.getElementcode());
        } else {
            return value;
        }
    }
}
