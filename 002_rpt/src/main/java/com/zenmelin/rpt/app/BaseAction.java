/*
 * Base for Swing actions whose display name is set through Action.NAME at construction; subclasses
 * supply actionPerformed.
 */
package com.zenmelin.rpt.app;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class BaseAction extends AbstractAction {
	private static final long serialVersionUID = -5823515189698008349L;

	public BaseAction(String name) {
        putValue(Action.NAME, name);
    }
}
