/*
 * A single performAction: an input dialog for a name, then an update of the context's function
 * list and of the viewer's input.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;
import com.ibm.xpath.evaluation.FunctionDefinition;

import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Asks for a function name and adds a function definition of that name to the expression context.
 */
public class AddFunctionAction extends AbstractBuilderAction
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.AddFunctionAction";
	/**
	 * The help context ID is the action ID with Help appended.
	 */
	public static final String HELP_CONTEXT_ID = ID + "Help";

	public AddFunctionAction(AbstractBuilderView view)
	{
		super(BuilderUIResources.getString("AddFunctionAction.name"), view);
		setToolTipText(BuilderUIResources.getString("AddFunctionAction.tooltip"));
		WorkbenchHelp.setHelp(this, HELP_CONTEXT_ID);
	}
	protected void performAction()
	{
		// The dialog starts empty and has no validator, so any text is accepted, blank included.
		InputDialog dialog = new InputDialog(getShell(), getText(), BuilderUIResources.getString("AddFunctionAction.message"), "", null);
		// Cancelling leaves both the function list and the viewer untouched.
		if (dialog.open() == Window.OK)
		{
			// The new definition is appended at the end of the context's function list.
			List definitions = getModel().getExpressionContext().getFunctionDefinitions();
			definitions.add(XPathPlugin.getDefault().getDefaultFactory().createFunctionDefinition(dialog.getValue()));
			// The view shows a copy of the list, so it is set again.
			getViewer().setInput(definitions.toArray(new FunctionDefinition[definitions.size()]));
		}
	}
}
