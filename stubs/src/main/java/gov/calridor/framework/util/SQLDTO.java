// Stand-in for the financial platform's query condition item: the project's own condition item
// (001_com) has the same members, so this one is that class.
package gov.calridor.framework.util;

public class SQLDTO extends com.zenmelin.rpt.common.serviceDto.SQLDTO {

	private static final long serialVersionUID = 1L;
}
