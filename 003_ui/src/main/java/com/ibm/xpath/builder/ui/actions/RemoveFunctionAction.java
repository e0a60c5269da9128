/*
 * Removes the functions selected in the view's viewer from the context's function definition list.
 * The viewer's input is then reset to an array built from the definitions that remain.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;
import com.ibm.xpath.evaluation.FunctionDefinition;

import java.util.List;

import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Removes the selected function definitions from the expression context. The action listens to
 * its view's viewer for selection changes from construction until dispose.
 */
public class RemoveFunctionAction extends AbstractBuilderAction
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.RemoveFunctionAction";
	public static final String HELP_CONTEXT_ID = ID + "Help";

	public RemoveFunctionAction(AbstractBuilderView view)
	{
		super(BuilderUIResources.getString("RemoveFunctionAction.name"), view);
		setToolTipText(BuilderUIResources.getString("RemoveFunctionAction.tooltip"));
		WorkbenchHelp.setHelp(this, HELP_CONTEXT_ID);
		// This registration happens in the constructor, so the view's viewer must already exist
		// when the action is built; createViewerControl creates the viewer before createActions.
		getView().getViewer().addSelectionChangedListener(this);
	}
	protected void performAction()
	{
		List definitions = getModel().getExpressionContext().getFunctionDefinitions();
		// removeAll drops every element equal to a selected one; an empty selection removes
		// nothing, and selected items that are not in the list are ignored.
		definitions.removeAll(getStructuredSelection().toList());
		// The view shows a copy of the list, so it is set again.
		getViewer().setInput(definitions.toArray(new FunctionDefinition[definitions.size()]));
	}
	/**
	 * Stop listening for selection changes.
	 */
	public void dispose()
	{
		// This undoes the constructor's registration; AbstractBuilderView.dispose calls it for
		// each builder action it holds.
		getView().getViewer().removeSelectionChangedListener(this);
	}
}
