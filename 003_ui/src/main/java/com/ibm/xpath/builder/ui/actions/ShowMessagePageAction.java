/*
 * Toggle action whose tooltip follows its checked state. Each setChecked call picks the tooltip
 * for showing the view when checked, and the one for showing messages when unchecked.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;

import org.eclipse.ui.help.WorkbenchHelp;

public class ShowMessagePageAction extends AbstractBuilderAction 
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.ShowMessagePageAction";
	public static final String HELP_CONTEXT_ID = ID + "Help";
		
	public ShowMessagePageAction(AbstractBuilderView view) 
	{
		super(BuilderUIResources.getString("ShowMessagePageAction.name"), view);
		
		setImageDescriptor(XPathBuilderUIPlugin.getInstance().getImageDescriptor("icons/full/not-defined/generic.gif"));
		// This general tooltip holds only until setChecked is first called.
		setToolTipText(BuilderUIResources.getString("ShowMessagePageAction.tooltip"));
			
		WorkbenchHelp.setHelp(this, HELP_CONTEXT_ID);
	}
	protected void performAction()
	{
		if (getView() != null)
		{
			isChecked();
		}
	}
	public void setChecked(boolean checked)
	{
		super.setChecked(checked);
		// The tooltip is refreshed on every checked-state change, replacing the one set in the
		// constructor.
		setToolTipText(checked ?
				BuilderUIResources.getString("ShowMessagePageAction.showViewTooltip") :
				BuilderUIResources.getString("ShowMessagePageAction.showMessageTooltip"));
	}
}
