/*
 * Wraps one ITextOperationTarget operation code as an action on a TextViewer. The code picks the
 * action's label once, at construction, and run passes it to the viewer. As an IUpdate, update
 * enables the action only when the viewer reports it can perform that operation, so enablement
 * changes only when update is called.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.builder.ui.BuilderUIResources;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.ui.texteditor.IUpdate;

public class TextViewerOperationAction extends Action 
	implements IUpdate
{
	/**
	 * One of the ITextOperationTarget constants, fixed by the constructor and used by both run and
	 * update.
	 */
	protected int textOperation;
	protected TextViewer textViewer;
	
	public TextViewerOperationAction(TextViewer textViewer, int operation)
	{
		this.textViewer = textViewer;
		this.textOperation = operation;
		// Called from the constructor, so a subclass override runs before that subclass's own
		// fields are set.
		initText(operation);
	}
	/**
	 * Initializes the text based on the operation.
	 */
	protected void initText(int operation)
	{
		// A code outside the listed cases leaves the label unset, while run and update still use
		// the code.
		switch (operation)
		{
			case ITextOperationTarget.UNDO:
				setText(BuilderUIResources.getString("TextViewerOperationAction.menu.undo"));
				break;
			case ITextOperationTarget.REDO:
				setText(BuilderUIResources.getString("TextViewerOperationAction.menu.redo"));
				break;
			case ITextOperationTarget.CUT:
				setText(BuilderUIResources.getString("TextViewerOperationAction.menu.cut"));
				break;
			case ITextOperationTarget.COPY:
				setText(BuilderUIResources.getString("TextViewerOperationAction.menu.copy"));
				break;
			case ITextOperationTarget.PASTE:
				setText(BuilderUIResources.getString("TextViewerOperationAction.menu.paste"));
				break;
			case ITextOperationTarget.DELETE:
				setText(BuilderUIResources.getString("TextViewerOperationAction.menu.delete"));
				break;
			case ITextOperationTarget.SELECT_ALL:
				setText(BuilderUIResources.getString("TextViewerOperationAction.menu.selectall"));
				break;
			case ITextOperationTarget.SHIFT_RIGHT:
				setText(BuilderUIResources.getString("TextViewerOperationAction.menu.shiftright"));
				break;
			case ITextOperationTarget.SHIFT_LEFT:
				setText(BuilderUIResources.getString("TextViewerOperationAction.menu.shiftleft"));
				break;
			case ITextOperationTarget.PREFIX:
				setText(BuilderUIResources.getString("TextViewerOperationAction.menu.prefix"));
				break;
			case ITextOperationTarget.STRIP_PREFIX:
				setText(BuilderUIResources.getString("TextViewerOperationAction.menu.stripprefix"));
				break;
		}
	}
	/**
	 * Runs the action.
	 */
	public void run()
	{
		// run does not call canDoOperation itself; it relies on update having disabled the action
		// when the operation is unavailable.
		textViewer.doOperation(textOperation);
	}
	/**
	 * Updates the action to determine enablement.
	 */
	public void update()
	{
		// Enablement is whatever the viewer reports at the moment update is called.
		setEnabled(textViewer.canDoOperation(textOperation));
	}
}
