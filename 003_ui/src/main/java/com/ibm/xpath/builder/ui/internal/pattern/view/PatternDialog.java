/*
 * A title-area dialog that lets the user pick one node of the builder's input source as a target
 * and returns its path. createAndOpen must be used to open it: it builds the controls, wraps the
 * source's DOM model in a PatternModelNode root and gives the tree a one-element input array. A
 * double-click or the context menu creates a SetTargetPatternModelNode action. The run override of
 * that action refreshes the tree so the arrow icon moves, shows the new path as the message and
 * enables OK. getResult reads the target from the same root that the tree shows.
 */
package com.ibm.xpath.builder.ui.internal.pattern.view;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.actions.SetTargetPatternModelNode;
import com.ibm.xpath.builder.ui.internal.pattern.model.PatternModelNode;
import com.ibm.xpath.evaluation.XPathException;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Node;

/**
 * Shows the nodes of the input source as a pattern model; one of them is set as the target, and
 * the result is the path of the target.
 */
public class PatternDialog extends TitleAreaDialog {

	/**
	 * Supplies the expression context whose input source is loaded.
	 */
	private Builder fModel;

	/**
	 * Null until createAndOpen loads the source, and it stays null when loading throws.
	 */
	private PatternModelNode fPatternModel;

	private TreeViewer fViewer;

	public PatternDialog(Shell shell, Builder model) {
		super(shell);
		// RESIZE is added so the user can enlarge the tree.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fModel = model;
	}

	/**
	 * Creates the dialog, fills it with the pattern model of the input source and opens it. When
	 * the source cannot be loaded, its message shows in the title area and the tree stays empty.
	 */
	public int createAndOpen() {
		// create() must come first: it runs createDialogArea, which builds fViewer, and setInput
		// below needs fViewer.
		create();
		try {
			// The cast requires the input source's model to be a DOM Node.
			fPatternModel = new PatternModelNode((Node) fModel
					.getExpressionContext().getInputSource().getModel());
			// Wrapped in an array because PatternContentProvider.getElements casts the input to
			// Object[]; the root is the one top row.
			fViewer.setInput(new Object[] { fPatternModel });
		} catch (XPathException e) {
			setErrorMessage(e.getMessage());
		}
		return open();
	}

	/**
	 * Returns the path of the target node.
	 */
	public String getResult() {
		// Requires a target to be set; getTarget is null until then, which is why OK starts
		// disabled.
		return fPatternModel.getTarget().getPath();
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		setTitle(BuilderUIResources.getString("PatternDialog.title"));
		setMessage(BuilderUIResources.getString("PatternDialog.message"));
		fViewer = new TreeViewer(composite, SWT.SINGLE | SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Gives the tree a starting height of 300 pixels; FILL_BOTH lets it grow with the shell.
		data.heightHint = 300;
		fViewer.getControl().setLayoutData(data);
		fViewer.setContentProvider(new PatternContentProvider());
		fViewer.setLabelProvider(new LabelProvider() {
			public Image getImage(Object element) {
				// The target is marked with the arrow of the set target action.
				return (element == fPatternModel.getTarget()) ? XPathBuilderUIPlugin
						.getInstance().getImage("icons/full/obj16/arrow.gif")
						: null;
			}
		});
		// Level 2 expands the root so its direct children show when the dialog opens.
		fViewer.setAutoExpandLevel(2);
		fViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				createSetTargetAction(getSelectedNode()).run();
			}
		});
		MenuManager menuManager = new MenuManager();
		// The menu is emptied before each showing, so menuAboutToShow rebuilds it for the current
		// selection and offers the action only when a node is selected.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				if (getSelectedNode() != null)
					manager.add(createSetTargetAction(getSelectedNode()));
			}
		});
		fViewer.getControl().setMenu(
				menuManager.createContextMenu(fViewer.getControl()));
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// super creates the OK and Cancel buttons; getButton below depends on them.
		super.createButtonsForButtonBar(parent);
		// There is no result until a target is set.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	/**
	 * Returns the action setting the given node as target, which then shows the new target and
	 * its path.
	 */
	protected SetTargetPatternModelNode createSetTargetAction(
			PatternModelNode node) {
		return new SetTargetPatternModelNode(node) {
			public void run() {
				super.run();
				// The refresh re-queries the label provider, so the arrow leaves the old target
				// and marks the new one.
				fViewer.refresh();
				setMessage(getResult());
				getButton(IDialogConstants.OK_ID).setEnabled(true);
			}
		};
	}

	private PatternModelNode getSelectedNode() {
		// SWT.SINGLE allows at most one selected row; getFirstElement gives null when nothing is
		// selected.
		return (PatternModelNode) ((IStructuredSelection) fViewer
				.getSelection()).getFirstElement();
	}

	/**
	 * Content provider of the tree: its input holds the pattern model as the one root.
	 */
	static class PatternContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object input) {
			return (Object[]) input;
		}

		public Object[] getChildren(Object element) {
			return ((PatternModelNode) element).getChildren();
		}

		/**
		 * Nodes keep no parent link, so the viewer cannot walk up from an element.
		 */
		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			// Building the children here caches them in the node, so an expand arrow shows only
			// where attributes or element children exist.
			return getChildren(element).length > 0;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}
}
