/*
 * Base for the builder view's actions: it holds the view they act on and gives subclasses its
 * model, viewer and dialog shell. Subclasses implement performAction and may narrow
 * updateSelection. Registering as a listener on the viewer is left to each subclass.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;

/**
 * Base class of the actions of a builder view. Running the action calls performAction; as a
 * selection listener of the view's viewer, the action enables itself from updateSelection.
 */
public abstract class AbstractBuilderAction extends Action implements ISelectionChangedListener
{
	/**
	 * Set once in the constructor; every accessor below reads through it.
	 */
	private AbstractBuilderView fView;

	public AbstractBuilderAction(String text, AbstractBuilderView view)
	{
		super(text);
		fView = view;
	}
	/**
	 * Does the work of the action.
	 */
	protected abstract void performAction();
	/**
	 * Runs the action.
	 */
	public void run()
	{
		performAction();
	}
	/**
	 * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		// The cast assumes the viewer hands out structured selections.
		setEnabled(updateSelection((IStructuredSelection)event.getSelection()));
	}
	/**
	 * Returns whether the action can run on the given selection: by default when it is not empty.
	 */
	protected boolean updateSelection(IStructuredSelection selection)
	{
		return !selection.isEmpty();
	}
	/**
	 * Returns the current selection of the view's viewer.
	 */
	protected IStructuredSelection getStructuredSelection()
	{
		// Read from the viewer at call time, not taken from the last selection event.
		return (IStructuredSelection)getViewer().getSelection();
	}
	public AbstractBuilderView getView()
	{
		return fView;
	}
	public Builder getModel()
	{
		return getView().getModel();
	}
	public Viewer getViewer()
	{
		return getView().getViewer();
	}
	public Shell getShell()
	{
		// The dialog's shell, so prompts opened by actions are parented to the builder dialog.
		return getView().getDialog().getShell();
	}
	/**
	 * Releases what the action holds; nothing by default.
	 */
	public void dispose()
	{
	}
}
