/*
 * Fills the top row of a ViewForm with a title label on the left and a flat, wrapping tool bar on
 * the right. The tool bar is driven by a ToolBarManager; callers set the content below through the
 * ViewForm.
 */
package com.ibm.xpath.builder.ui.util;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * The frame of a builder view: a title with text and image and a tool bar above the content.
 */
public class ViewerPane extends ViewForm {

	private CLabel fTitleLabel;
	private ToolBarManager fToolBarManager;

	public ViewerPane(Composite parent, int style) {
		super(parent, style);
		fTitleLabel = new CLabel(this, SWT.NONE);
		setTopLeft(fTitleLabel);
		ToolBar toolBar = new ToolBar(this, SWT.FLAT | SWT.WRAP);
		setTopRight(toolBar);
		// Actions added through getToolBarManager appear only after the manager's update is
		// called.
		fToolBarManager = new ToolBarManager(toolBar);
	}

	public void setText(String text) {
		fTitleLabel.setText(text);
	}

	public void setImage(Image image) {
		fTitleLabel.setImage(image);
	}

	public ToolBarManager getToolBarManager() {
		return fToolBarManager;
	}
}
