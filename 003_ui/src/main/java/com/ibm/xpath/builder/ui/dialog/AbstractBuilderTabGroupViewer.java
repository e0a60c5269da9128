/*
 * Wraps an SWT tab folder. setInput asks the subclass for a tab group and builds one tab item per
 * tab, in array order, giving each item its control and the content taken from the model.
 */
package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Shows the tabs of a tab group in a tab folder. The group is created when the input is set.
 */
public abstract class AbstractBuilderTabGroupViewer {

	private BuilderDialog fDialog;

	private TabFolder fTabFolder;

	private AbstractBuilderTabGroup fTabGroup;

	public AbstractBuilderTabGroupViewer(Composite parent, BuilderDialog dialog) {
		fDialog = dialog;
		fTabFolder = new TabFolder(parent, SWT.NONE);
	}

	/**
	 * Creates the tab group for the model.
	 */
	protected abstract AbstractBuilderTabGroup createGroup(Builder model);

	/**
	 * Creates the tab group and a tab item for each of its tabs, initialized from the model.
	 */
	public void setInput(Builder model) {
		// getTabs, getActiveTab and dispose all use the group, so setInput must run before any of
		// them.
		fTabGroup = createGroup(model);
		BuilderTab[] tabs = getTabs();
		for (int i = 0; i < tabs.length; i++) {
			TabItem item = new TabItem(fTabFolder, SWT.NONE);
			item.setText(tabs[i].getName());
			item.setImage(tabs[i].getImage());
			// The tab's control is created inside the folder before it is set on the item and
			// before initializeFrom fills it.
			tabs[i].createControl(fTabFolder);
			item.setControl(tabs[i].getControl());
			tabs[i].initializeFrom(model);
		}
	}

	public BuilderTab[] getTabs() {
		return fTabGroup.getTabs();
	}

	/**
	 * Returns the tab whose item is selected in the tab folder.
	 */
	public BuilderTab getActiveTab() {
		// Item indices match tab indices because the items are created in the tabs' array order.
		return getTabs()[fTabFolder.getSelectionIndex()];
	}

	public BuilderDialog getDialog() {
		return fDialog;
	}

	public void dispose() {
		fTabGroup.dispose();
	}
}
