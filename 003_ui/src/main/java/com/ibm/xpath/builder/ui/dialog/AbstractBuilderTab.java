/*
 * Base tab that keeps its dialog and the view it shows. Its control is the view's viewer pane, so
 * getControl and dispose depend on createControl having set fView first.
 */
package com.ibm.xpath.builder.ui.dialog;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

/**
 * A tab of the builder dialog that shows one view; createControl sets the view.
 */
public abstract class AbstractBuilderTab implements BuilderTab {

	protected BuilderDialog fXPathBuilderDialog;

	protected AbstractBuilderView fView;

	public AbstractBuilderTab(BuilderDialog xpathBuilderDialog) {
		fXPathBuilderDialog = xpathBuilderDialog;
	}

	public Control getControl() {
		return fView.getViewerPane();
	}

	public void dispose() {
		fView.dispose();
	}

	/**
	 * The tabs show their name only.
	 */
	public Image getImage() {
		return null;
	}

	public AbstractBuilderView getView() {
		return fView;
	}
}
