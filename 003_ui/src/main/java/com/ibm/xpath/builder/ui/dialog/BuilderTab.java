/*
 * Contract shared by the dialog's tabs: create and expose a control, initialize it from a Builder,
 * supply a name, an image and a backing view, and dispose.
 */
package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface BuilderTab {

	public void createControl(Composite parent);
	public Control getControl();

	public void dispose();
	public void initializeFrom(Builder builder);
	public String getName();
	public Image getImage();
	public AbstractBuilderView getView();
}
