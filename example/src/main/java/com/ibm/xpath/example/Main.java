/*
 * Loads the builder UI plug-in and opens a window on the file named in the arguments. With
 * "--control" first, the next argument is the file: an expression context is built over it, and a
 * shell with a ContentAssistControl runs its own event loop until closed. Otherwise the first
 * argument is the file and an optional second one is the starting expression; a BuilderDialog is
 * opened over a Builder for it. The display is disposed last.
 */
package com.ibm.xpath.example;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.ui.dialog.BuilderDialog;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.Factory;
import com.ibm.xpath.ui.controls.ContentAssistControl;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Does the host's part: has the platform stand-in start the plug-ins, then opens the XPath Builder
 * dialog on an XML or XSD file, or with --control a text field with XPath content assist.
 * Usage: Main FILE [EXPRESSION] | Main --control FILE
 */
public class Main {

	public static void main(String[] args) {
		Platform.getPlugin("com.ibm.xpath.builder.ui");
		Display display = Display.getDefault();
		// At least one argument is required.
		boolean control = args[0].equals("--control");
		// createResource is given a file URI, not a path.
		String uri = new File(args[control ? 1 : 0]).toURI().toString();
		Factory factory = XPathPlugin.getDefault().getDefaultFactory();
		if (control) {
			ExpressionContext context = factory.createExpressionContext();
			context.setInputSource(factory.createResource(uri));
			Shell shell = new Shell(display);
			shell.setText("XPath");
			shell.setLayout(new FillLayout());
			new ContentAssistControl(shell, 0).initialize(context);
			shell.setSize(400, 80);
			shell.open();
			// The shell has no loop of its own, so events are dispatched here until it is
			// disposed.
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} else {
			Builder model = new Builder(factory.createResource(uri));
			if (args.length > 1)
				model.setCurrentExpression(args[1]);
			new BuilderDialog(new Shell(display), model).open();
		}
		display.dispose();
	}
}
