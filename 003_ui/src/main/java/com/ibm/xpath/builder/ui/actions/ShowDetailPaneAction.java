/*
 * Toggle action that shows or hides the detail pane of a DetailPaneView. setChecked is overridden
 * so every change of the checked state also toggles the pane. As a result, the constructor's
 * setChecked(false) starts with the pane hidden.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.dialog.DetailPaneView;

import org.eclipse.ui.help.WorkbenchHelp;

public class ShowDetailPaneAction extends AbstractBuilderAction 
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.ShowDetailPaneAction";
	public static final String HELP_CONTEXT_ID = ID + "Help";
		
	public ShowDetailPaneAction(DetailPaneView view) 
	{
		super(BuilderUIResources.getString("ShowDetailPaneAction.name"), view);
		setImageDescriptor(XPathBuilderUIPlugin.getInstance().getImageDescriptor("icons/full/ctool16/toggledetailpane_co.gif"));
		setToolTipText(BuilderUIResources.getString("ShowDetailPaneAction.showDetailsPane")); 
		WorkbenchHelp.setHelp(this, HELP_CONTEXT_ID);
		setChecked(false);
	}

	public void performAction()
	{		
		// Passes the current checked state, so the pane follows that state rather than flipping on
		// its own.
		toggleDetailPane(isChecked());
	}
	/**
	 * The cast requires the view given to the constructor to be a DetailPaneView.
	 */
	private void toggleDetailPane(boolean enabled)
	{
		((DetailPaneView)getView()).toggleDetailPane(enabled);
	}
	public void setChecked(boolean checked) 
	{
		super.setChecked(checked);
		toggleDetailPane(checked);
	}
}
