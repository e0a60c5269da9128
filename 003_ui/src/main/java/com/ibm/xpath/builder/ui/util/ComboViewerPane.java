/*
 * Puts a read-only combo in the centre slot of the pane's top row.
 */
package com.ibm.xpath.builder.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A viewer pane with a drop-down combo in its title bar, between the title and the tool bar.
 */
public class ComboViewerPane extends ViewerPane {

	public ComboViewerPane(Composite parent, int style) {
		super(parent, style);
		// No reference is kept; callers reach the combo through getTopCenter.
		setTopCenter(new Combo(this, SWT.READ_ONLY));
	}
}
