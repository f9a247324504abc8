/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.zenmelin.rpt.acctetc.lc;

public class AccountBookManageUtil {
}
