/*
 * Types "/" into a ContentAssistControl, presses Ctrl+Space by sending the key event directly, and
 * finds the proposals table in a visible child shell. It then selects "order" and confirms it,
 * which must complete the text to "/order".
 */
package com.ibm.xpath.ui.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.Factory;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class ContentAssistControlTest {

	@Test
	void ctrlSpaceAfterSlashOffersTheRootElementAndInsertsIt() {
		Platform.getPlugin("com.ibm.xpath");
		Platform.getPlugin("com.ibm.xpath.ui");
		Factory factory = XPathPlugin.getDefault().getDefaultFactory();
		ExpressionContext context = factory.createExpressionContext();
		context.setInputSource(factory.createResource(getClass().getResource("/order.xml").toString()));
		Shell shell = new Shell(Display.getDefault());
		try {
			ContentAssistControl control = new ContentAssistControl(shell, SWT.NONE);
			control.initialize(context);
			Text text = (Text) control.getControl();
			shell.open();
			text.setText("/");
			// The caret goes after the "/" so proposals are computed for that position.
			text.setSelection(1);

			Event ctrlSpace = new Event();
			ctrlSpace.keyCode = ' ';
			ctrlSpace.character = ' ';
			ctrlSpace.stateMask = SWT.CTRL;
			// The key event goes straight to the listeners; no real keystroke is typed.
			text.notifyListeners(SWT.KeyDown, ctrlSpace);

			Table proposals = null;
			for (Shell popup : shell.getShells()) {
				// The popup is a child shell whose first child is a Table; the last visible one
				// found is used.
				if (popup.isVisible() && popup.getChildren()[0] instanceof Table) {
					proposals = (Table) popup.getChildren()[0];
				}
			}
			assertNotNull(proposals);
			int root = -1;
			for (int i = 0; i < proposals.getItemCount(); i++) {
				if (proposals.getItem(i).getText().equals("order")) {
					root = i;
				}
			}
			proposals.setSelection(root);
			// DefaultSelection, as Enter or a double-click would send, inserts the selected
			// proposal.
			proposals.notifyListeners(SWT.DefaultSelection, new Event());
			assertEquals("/order", text.getText());
		} finally {
			shell.dispose();
		}
	}
}
