/*
 * Turns every view in the tabs of the edit support area into a drag source and the expression text
 * widget into a drop target, both using the local selection transfer. When a drag starts, its view
 * is remembered and the viewer's selection is put into the transfer. On a drop, that view's
 * add-to-expression action, looked up by id, is given the view's selection and runs only if
 * updateSelection accepts it.
 */
package com.ibm.xpath.builder.ui.internal.dnd;

import com.ibm.xpath.builder.ui.actions.AddToExpressionAction;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;
import com.ibm.xpath.builder.ui.dialog.BuilderDialog;
import com.ibm.xpath.builder.ui.dialog.BuilderTab;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;

/**
 * Drag and drop in the builder dialog: what is dragged from a view of the sources tab group and
 * dropped on the expression is added to the expression, as the add-to-expression action of that
 * view does on a double-click.
 */
public class BuilderDNDManager {

	/**
	 * Only the in-process selection transfer is offered, so what is dragged is the viewer
	 * selection object itself.
	 */
	private Transfer[] fTransfers = new Transfer[] { LocalSelectionTransfer.getTransfer() };

	/** The view that the current drag started from */
	private AbstractBuilderView fDragView;

	public BuilderDNDManager(BuilderDialog dialog) {
		// Drag sources are added only for the tabs that exist at construction, so the tab viewer's
		// input must already be set.
		BuilderTab[] tabs = dialog.getEditSupportArea().getTabViewer().getTabs();
		for (int i = 0; i < tabs.length; i++)
			addDragSource(tabs[i].getView());

		// Only copy drops are accepted, and the target is the text widget of the expression
		// viewer, so the edit view's controls must already exist.
		DropTarget target = new DropTarget(dialog.getEditAreaView().getTextViewer().getTextWidget(), DND.DROP_COPY);
		target.setTransfer(fTransfers);
		target.addDropListener(new DropTargetAdapter() {
			public void drop(DropTargetEvent event) {
				// fDragView is the view of the latest drag start; this id must match the one the
				// view registered the action under, and a view without that action yields null, so
				// the drop does nothing.
				AddToExpressionAction action = (AddToExpressionAction) fDragView.getAction("com.ibm.xpath.builder.ui.AddToExpressionAction");
				// The selection is read from the drag view's viewer at drop time, and run happens
				// only when updateSelection returns true for it.
				if (action != null && action.updateSelection((IStructuredSelection) fDragView.getViewer().getSelection()))
					action.run();
			}
		});
	}

	private void addDragSource(final AbstractBuilderView view) {
		DragSource source = new DragSource(view.getViewer().getControl(), DND.DROP_COPY);
		source.setTransfer(fTransfers);
		source.addDragListener(new DragSourceAdapter() {
			public void dragStart(DragSourceEvent event) {
				fDragView = view;
				// The transfer holds this selection until the drop, and dragSetData hands out that
				// same object.
				LocalSelectionTransfer.getTransfer().setSelection(view.getViewer().getSelection());
			}
			public void dragSetData(DragSourceEvent event) {
				event.data = LocalSelectionTransfer.getTransfer().getSelection();
			}
		});
	}
}
