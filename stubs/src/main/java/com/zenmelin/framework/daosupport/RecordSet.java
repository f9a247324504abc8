// Stand-in for the page framework's record set: the rows a page method returns.
package com.zenmelin.framework.daosupport;

import java.util.ArrayList;

public class RecordSet extends ArrayList {

	private static final long serialVersionUID = 1L;
}
