package org.eclipse.ui.help;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Control;

/**
 * Stands in for the Eclipse host's help system: the host without help, so help ids are not used.
 */
public class WorkbenchHelp {
	private WorkbenchHelp() {
	}

	/**
	 * Does nothing; in Eclipse, F1 on the control opens this help context.
	 */
	public static void setHelp(Control control, String contextId) {
	}

	public static void setHelp(IAction action, String contextId) {
	}
}
