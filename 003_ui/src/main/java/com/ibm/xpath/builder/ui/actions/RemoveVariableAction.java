/*
 * Removes the variables selected in the view's viewer from the context's variable definitions. The
 * view then rebuilds its content from the model, whereas the function removal resets the viewer
 * input directly.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;

import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Removes the selected variable definitions from the expression context. The action listens to
 * its view's viewer for selection changes from construction until dispose.
 */
public class RemoveVariableAction extends AbstractBuilderAction
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.RemoveVariableAction";
	public static final String HELP_CONTEXT_ID = ID + "Help";

	public RemoveVariableAction(AbstractBuilderView view)
	{
		super(BuilderUIResources.getString("RemoveVariableAction.name"), view);
		setToolTipText(BuilderUIResources.getString("RemoveVariableAction.tooltip"));
		WorkbenchHelp.setHelp(this, HELP_CONTEXT_ID);
		// The viewer must exist before this action is constructed, because the action registers
		// itself as a selection listener on it here.
		getView().getViewer().addSelectionChangedListener(this);
	}
	protected void performAction()
	{
		// Elements are removed when they are equal to a selected object; an empty selection leaves
		// the definitions unchanged.
		getModel().getExpressionContext().getVariableDefinitions().removeAll(getStructuredSelection().toList());
		// The view reads the definitions again.
		getView().initializeContent();
	}
	/**
	 * Stop listening for selection changes.
	 */
	public void dispose()
	{
		// Pairs with the registration in the constructor; the owning view calls this when it is
		// disposed.
		getView().getViewer().removeSelectionChangedListener(this);
	}
}
