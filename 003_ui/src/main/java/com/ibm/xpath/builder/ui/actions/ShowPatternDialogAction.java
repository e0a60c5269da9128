/*
 * Opens the pattern dialog over an edit view's model. When the user confirms with OK, the whole
 * text of the view's text widget is replaced with the dialog's result; any other return leaves the
 * text unchanged.
 */
package com.ibm.xpath.builder.ui.actions;

import com.ibm.xpath.builder.ui.dialog.EditView;
import com.ibm.xpath.builder.ui.internal.pattern.view.PatternDialog;
import com.ibm.xpath.ui.XPathUIPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ShowPatternDialogAction extends Action {


	/**
	 * These constants are used to identify the context ID of this action.
	 */
	public static final String PREFIX = "com.ibm.xpath.builder.ui.";
	public static final String ID = PREFIX + "ShowPatternDialogAction";

	protected EditView editView;

	public ShowPatternDialogAction(EditView editView) {
		super("Lanch Pattern Wizard", XPathUIPlugin.getInstance()
				.getImageDescriptor("icons/full/obj16/expression_obj.gif"));
		this.editView = editView;
	}

	public void run() {
		// Display.getCurrent returns null off the UI thread, so run must be called on the UI
		// thread.
		Shell shell = Display.getCurrent().getActiveShell();
		PatternDialog patternDialog = new PatternDialog(shell, editView
				.getModel());
		if (patternDialog.createAndOpen() == Window.OK) {
			editView.getTextViewer().getTextWidget().setText(
					patternDialog.getResult());
		}
	}

}
