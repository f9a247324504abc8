/*
 * Serializable type holding only a version id and no data fields.
 */
package com.zenmelin.rpt.app.ifmis.condition;

import java.io.Serializable;

public class ConditionInfoDTO implements Serializable {
	private static final long serialVersionUID = -7163530282583594266L;
}
