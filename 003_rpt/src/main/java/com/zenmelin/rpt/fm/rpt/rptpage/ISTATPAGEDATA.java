/*
 * Declares an interface with no methods or constants, so implementing it adds nothing.
 */
package com.zenmelin.rpt.fm.rpt.rptpage;

public interface ISTATPAGEDATA {
}
