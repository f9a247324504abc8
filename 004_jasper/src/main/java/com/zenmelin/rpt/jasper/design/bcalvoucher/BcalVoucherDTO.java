package com.zenmelin.rpt.jasper.design.bcalvoucher;

import com.zenmelin.rpt.jasper.design.bcal.voucher.VoucherDTO;

/**
 * 凭证打印数据对象：与凭证数据封装对象相同，一行为凭证的一条分录
 *
 */
public class BcalVoucherDTO extends VoucherDTO {
}
