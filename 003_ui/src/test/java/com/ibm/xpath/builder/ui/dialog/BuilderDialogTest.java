/*
 * Opens a BuilderDialog over a file with two item elements, with setErrorMessage overridden to
 * record the last message. Tests then run the evaluate action and read the source and result tabs,
 * feed a results view directly and send context-path events through the event manager. One test
 * also closes the shell while content assist is open.
 */
package com.ibm.xpath.builder.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.ui.actions.EvaluateXPathAction;
import com.ibm.xpath.evaluation.Result;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.DocumentFragment;

class BuilderDialogTest {

	@TempDir
	Path fDir;

	private BuilderDialog fDialog;

	/**
	 * Last message given to setErrorMessage; null means the message was cleared.
	 */
	private String fErrorMessage;

	@BeforeEach
	void openDialog() throws Exception {
		Path file = fDir.resolve("items.xml");
		Files.writeString(file, "<list><item>a</item><item>b</item></list>");
		Platform.getPlugin("com.ibm.xpath.builder.ui");
		// The resource is named by a file URI here.
		Builder model = new Builder(XPathPlugin.getDefault().getDefaultFactory().createResource(file.toUri().toString()));
		fDialog = new BuilderDialog(null, model) {
			public void setErrorMessage(String message) {
				fErrorMessage = message;
				super.setErrorMessage(message);
			}
		};
		fDialog.setBlockOnOpen(false);
		fDialog.open();
	}

	@AfterEach
	void closeDialog() {
		// JFace clears the shell once the dialog closes, so a dialog already closed by a test is
		// not closed twice.
		if (fDialog.getShell() != null)
			fDialog.close();
	}

	@Test
	void evaluatesIntoResultsTabsAndShowsErrors() {
		BuilderTab[] sources = fDialog.getEditSupportArea().getTabViewer().getTabs();
		// The first source tab's tree has "list" as its top row; the second has two top rows.
		assertEquals("list", tree(sources[0]).getItem(0).getText());
		assertEquals(2, tree(sources[1]).getItemCount());
		EditView edit = fDialog.getEditAreaView();

		// nothing typed yet
		edit.getAction(EvaluateXPathAction.ID).run();
		assertNotNull(fErrorMessage);
		BuilderTab[] results = fDialog.getResultArea().getTabViewer().getTabs();
		results[0].getView().initializeContent(null);

		edit.getTextViewer().getDocument().set("//item");
		edit.getAction(EvaluateXPathAction.ID).run();
		assertNull(fErrorMessage);
		// both results views show their viewers again in place of the earlier message
		assertTrue(results[0].getView().getDefaultControl().getVisible());
		// The top row is labelled with the expression and holds one row per matching node, here 2.
		assertEquals("//item", tree(results[0]).getItem(0).getText());
		assertEquals(2, tree(results[0]).getItem(0).getItemCount());
		assertEquals("item", tree(results[0]).getItem(0).getItem(1).getText());
		assertTrue(results[1].getView().getDefaultControl().getVisible());
		// The source results tab writes each node on its own line, each followed by a newline.
		assertEquals("<item>a</item>\n<item>b</item>\n", ((ResultsSourceView) results[1].getView()).getTextViewer().getDocument().get());

		// An unclosed predicate cannot be evaluated, so the error returns.
		edit.getTextViewer().getDocument().set("//item[");
		edit.getAction(EvaluateXPathAction.ID).run();
		assertNotNull(fErrorMessage);
	}

	@Test
	void resultsSourceShowsATreeFragment() throws Exception {
		DocumentFragment fragment = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createDocumentFragment();
		fragment.appendChild(fragment.getOwnerDocument().createElement("x"));
		// getResultType answers 5 and every other method answers the fragment.
		Result tree = (Result) Proxy.newProxyInstance(Result.class.getClassLoader(), new Class[] { Result.class },
			(proxy, method, args) -> method.getName().equals("getResultType") ? (short) 5 : fragment);
		ResultsSourceView view = (ResultsSourceView) fDialog.getResultArea().getTabViewer().getTabs()[1].getView();
		view.initializeContent(tree);
		// The fragment holds one empty x element, written as "<x/>" and a newline.
		assertEquals("<x/>\n", view.getTextViewer().getDocument().get());
	}

	@Test
	void contextPathErrorClearsOnceThePathIsAbsolute() {
		// A relative context path is reported as an error, and the absolute "/list" clears it.
		fDialog.getEventManager().contextPathChanged(fDialog, "list");
		assertNotNull(fErrorMessage);
		fDialog.getEventManager().contextPathChanged(fDialog, "/list");
		assertNull(fErrorMessage);
	}

	@Test
	void closeRequestFirstClosesContentAssist() {
		EditView edit = fDialog.getEditAreaView();
		edit.getTextViewer().getDocument().set("/list/");
		// The caret goes after the 6 characters of "/list/".
		edit.getTextViewer().getTextWidget().setCaretOffset(6);
		edit.getAction(EditView.CONTENT_ASSIST_ACTION).run();
		Shell shell = fDialog.getShell();
		// The first close request only closes the content assist popup; the second disposes the
		// shell.
		shell.close();
		assertFalse(shell.isDisposed());
		shell.close();
		assertTrue(shell.isDisposed());
	}

	/**
	 * Used only for tabs whose viewer is a TreeViewer.
	 */
	private static Tree tree(BuilderTab tab) {
		return ((TreeViewer) tab.getView().getViewer()).getTree();
	}
}
