/*
 * Evaluates the model's current expression with a newly created evaluator for each run. The same
 * object, either the value or the caught XPathException itself, is then passed to every tab of the
 * dialog's result area, so each result view decides how to show success or failure.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;
import com.ibm.xpath.builder.ui.dialog.BuilderTab;
import com.ibm.xpath.evaluation.XPathException;

import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Evaluates the current expression of the model in its expression context and hands the result,
 * or the error, on to the views of the results tabs.
 */
public class EvaluateXPathAction extends AbstractBuilderAction
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.EvaluateXPathAction";
	public static final String HELP_CONTEXT_ID = ID + "Help";

	public EvaluateXPathAction(AbstractBuilderView view)
	{
		super(BuilderUIResources.getString("EvaluateXPathAction.name"), view);
		setToolTipText(BuilderUIResources.getString("EvaluateXPathAction.tooltip"));
		WorkbenchHelp.setHelp(this, HELP_CONTEXT_ID);
	}
	/**
	 * An error message goes to the title area of the dialog, and a successful evaluation clears it.
	 */
	protected void performAction()
	{
		Object result;
		try
		{
			// A new evaluator is requested from the plugin on each run, and the expression and the
			// context are read from the model at the moment of the call.
			result = XPathPlugin.createEvaluator().evaluateXPath(getModel().getCurrentExpression(), getModel().getExpressionContext());
			getView().getDialog().setErrorMessage(null);
		}
		catch (XPathException e)
		{
			// The exception itself becomes the input of the result views, so they always get a
			// non-null object, even when evaluation fails.
			result = e;
			getView().getDialog().setErrorMessage(e.getMessage());
		}
		// The tabs are visited in their array order; by default each view's initializeContent sets
		// the object as its viewer input.
		BuilderTab[] tabs = getView().getDialog().getResultArea().getTabViewer().getTabs();
		for (int i = 0; i < tabs.length; i++)
			tabs[i].getView().initializeContent(result);
	}
}
