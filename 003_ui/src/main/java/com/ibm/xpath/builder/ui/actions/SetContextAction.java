/*
 * Moves the builder's context path to the DOM node selected in the view's viewer and reports the
 * change to the dialog's event manager. The action listens for selection changes from construction
 * until dispose.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.w3c.dom.Node;

public class SetContextAction extends AbstractBuilderAction
{
	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String ID = "com.ibm.xpath.builder.ui.SetContextAction";
	public static final String HELP_CONTEXT_ID = ID + "Help";
		
	public SetContextAction(AbstractBuilderView view)
	{
		super(BuilderUIResources.getString("SetContextAction.name"), view);
		// Without a view there is no viewer to listen to, so no listener is registered.
		if (getView() != null)
			getView().getViewer().addSelectionChangedListener(this);
	}
	/**
	 * Runs the action.
	 */
	protected void performAction()
	{
		Object element = getStructuredSelection().getFirstElement();
		// An empty selection yields a null first element, so it is ignored, as is any element that
		// is not a Node.
		if (element instanceof Node)
			getView().getDialog().getEventManager().contextPathChanged(getView(), element);
	}
	/**
	 * @see AbstractBuilderAction#updateSelection(IStructuredSelection)
	 */
	protected boolean updateSelection(IStructuredSelection selection)
	{
		// Adds no rules of its own, so enablement follows the base class.
		return super.updateSelection(selection);
	}
	/**
	 * Stop listening for selection changes.
	 */
	public void dispose()
	{
		// Mirrors the constructor's guard, so disposal with no view or viewer does nothing.
		if (getView() != null && getView().getViewer() != null)
			getView().getViewer().removeSelectionChangedListener(this);
	}
}
