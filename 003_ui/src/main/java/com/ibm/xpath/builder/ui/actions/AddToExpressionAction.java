/*
 * Links the builder view's selection to the expression text. The action listens to the view's
 * viewer and enables itself for nodes, functions, variables and fragments. When run, it asks a new
 * code assist engine for insertion suggestions at the caret and inserts the first one. dispose
 * undoes the listener registration made in the constructor.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;
import com.ibm.xpath.codeassist.Suggestion;
import com.ibm.xpath.evaluation.FragmentDefinition;
import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath.evaluation.VariableDefinition;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Node;

/**
 * Inserts the selected source node, function, fragment or variable into the expression at the
 * cursor, in the form the code assist engine suggests for that position.
 */
public class AddToExpressionAction extends AbstractBuilderAction
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.AddToExpressionAction";
	public static final String HELP_CONTEXT_ID = ID + "Help";

	public AddToExpressionAction(AbstractBuilderView view)
	{
		super(BuilderUIResources.getString("AddToExpressionAction.name"), view);
		setToolTipText(BuilderUIResources.getString("AddToExpressionAction.tooltip"));
		WorkbenchHelp.setHelp(this, HELP_CONTEXT_ID);
		// Registering in the constructor makes enablement follow the viewer's selection from the
		// moment the action exists.
		getView().getViewer().addSelectionChangedListener(this);
	}
	/**
	 * Inserts the first (the target's own) insertion suggestion and puts the cursor after it, or
	 * where the suggestion sets it, e.g. between the brackets of a function.
	 */
	protected void performAction()
	{
		// Only the first selected element is inserted.
		Object target = getStructuredSelection().getFirstElement();
		StyledText text = getView().getDialog().getEditAreaView().getTextViewer().getTextWidget();
		// The start of the widget's selection serves as the offset; StyledText.insert replaces any
		// selected range with the completion.
		int offset = text.getSelection().x;
		List suggestions = XPathPlugin.createCodeAssistEngine().getInsertionSuggestions(text.getText(), target, getModel().getExpressionContext(), offset);
		Suggestion suggestion = (Suggestion)suggestions.get(0);
		text.insert(suggestion.getCompletion());
		// A cursor position of 0 sends the caret after the whole completion. For concat() inserted
		// at offset 5 the suggestion gives 7, so the caret ends at 12, between the brackets.
		int cursor = (suggestion.getCursorPosition() != 0) ? suggestion.getCursorPosition() : suggestion.getCompletion().length();
		text.setCaretOffset(offset + cursor);
	}
	/**
	 * Accepts a selection whose first element can be inserted into an expression.
	 */
	public boolean updateSelection(IStructuredSelection selection)
	{
		Object target = selection.getFirstElement();
		// Anything else disables the action, including the null first element of an empty
		// selection.
		return target instanceof Node || target instanceof FunctionDefinition
			|| target instanceof VariableDefinition || target instanceof FragmentDefinition;
	}
	/**
	 * Stop listening for selection changes.
	 */
	public void dispose()
	{
		getView().getViewer().removeSelectionChangedListener(this);
	}
}
