/*
 * Shows an input dialog for a name, evaluates the model's current expression in the model's
 * expression context, and stores a new variable definition with that name, expression and result
 * in the context's variable definitions. After a successful add the view is reinitialized so it
 * shows the new entry.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.VariableDefinition;
import com.ibm.xpath.evaluation.XPathException;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Asks for a variable name and adds a variable of that name to the expression context, bound to
 * the current expression and its result.
 */
public class AddVariableAction extends AbstractBuilderAction
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.AddVariableAction";
	/**
	 * The help id is the action id with the suffix Help; the constructor attaches it to this
	 * action.
	 */
	public static final String HELP_CONTEXT_ID = ID + "Help";

	public AddVariableAction(AbstractBuilderView view)
	{
		super(BuilderUIResources.getString("AddVariableAction.name"), view);
		setToolTipText(BuilderUIResources.getString("AddVariableAction.tooltip"));
		WorkbenchHelp.setHelp(this, HELP_CONTEXT_ID);
	}
	/**
	 * The current expression is evaluated first; when that fails, its message goes to the title
	 * area of the dialog and no variable is added.
	 */
	protected void performAction()
	{
		// The dialog starts with an empty value and is given no validator, so any text, including
		// an empty one, is accepted as the name.
		InputDialog dialog = new InputDialog(getShell(), getText(), BuilderUIResources.getString("AddVariableAction.message"), "", null);
		// Cancelling the dialog leaves the context unchanged.
		if (dialog.open() == Window.OK)
		{
			ExpressionContext context = getModel().getExpressionContext();
			String expression = getModel().getCurrentExpression();
			try
			{
				// Evaluation comes before the variable is created, so an expression that fails
				// throws here and nothing is added to the definitions.
				Result result = (Result)XPathPlugin.createEvaluator().evaluateXPath(expression, context);
				// The name is not checked against existing definitions here.
				VariableDefinition variable = XPathPlugin.getDefault().getDefaultFactory().createVariableDefinition(dialog.getValue());
				variable.setExpression(expression);
				variable.setResult(result);
				context.getVariableDefinitions().add(variable);
				// The view reads the definitions again.
				getView().initializeContent();
			}
			catch (XPathException e)
			{
				// Only the exception message is shown; the context and the view keep their
				// previous state.
				getView().getDialog().setErrorMessage(e.getMessage());
			}
		}
	}
}
