/*
 * Print advanced setting stored in the same shape as a last-input row; it adds no fields.
 */
package com.zenmelin.rpt.app.ifmis.manage;

import com.zenmelin.rpt.app.ifmis.manage.lastinput.LastInputValueDTO;

/**
 * 打印高级设置的一项，存于 T_LTRPTQUERYLASTINPUTVALUE（CONTROLTYPE=-2），pmcode 为设置名，value 为设置值。
 */
public class PrintAdvancedSetDTO extends LastInputValueDTO {

	private static final long serialVersionUID = -2530861179066520391L;
}
