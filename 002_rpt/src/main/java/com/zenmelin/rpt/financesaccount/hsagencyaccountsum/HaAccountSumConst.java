/*
 * Holds the HSAGENCY condition key; the private constructor blocks instantiation.
 */
package com.zenmelin.rpt.financesaccount.hsagencyaccountsum;

public final class HaAccountSumConst {
	public static final String HSAGENCY = "HSAGENCY"; //核算单位

	private HaAccountSumConst() {
	}
}
