/*
 * Holds the tabs that a subclass creates and disposes them in array order.
 */
package com.ibm.xpath.builder.ui.dialog;

/**
 * The tabs that a tab group viewer shows.
 */
public abstract class AbstractBuilderTabGroup {

	/**
	 * Starts as an empty array, so getTabs and dispose work even before createTabs has set any
	 * tabs.
	 */
	private BuilderTab[] fTabs = new BuilderTab[0];

	/**
	 * Creates the tabs of this group and sets them with setTabs.
	 */
	public abstract void createTabs(BuilderDialog dialog);

	public BuilderTab[] getTabs() {
		return fTabs;
	}

	protected void setTabs(BuilderTab[] tabs) {
		fTabs = tabs;
	}

	public void dispose() {
		for (int i = 0; i < fTabs.length; i++)
			fTabs[i].dispose();
	}
}
