/*
 * Drives the builder actions against a live BuilderDialog opened without blocking over a temporary
 * XML file. A modal window opened by an action is answered through answer(): a timer polls the
 * display's shells and finds the window. It fills in the window and presses the default button, so
 * the action returns. Each test then checks the expression text, the expression context or the
 * preference store.
 */
package com.ibm.xpath.builder.ui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.ui.dialog.AbstractBuilderView;
import com.ibm.xpath.builder.ui.dialog.BuilderDialog;
import com.ibm.xpath.builder.ui.dialog.BuilderTab;
import com.ibm.xpath.builder.ui.dialog.ResultsTreeView;
import com.ibm.xpath.builder.ui.dialog.SourcesTreeView;
import com.ibm.xpath.builder.ui.dialog.VariablesView;
import com.ibm.xpath.builder.ui.internal.pattern.view.PatternDialog;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.VariableDefinition;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class BuilderActionsTest {

	/**
	 * Shared by all tests and by the timer runnables that answer modal windows.
	 */
	private static Display display;

	@TempDir
	Path dir;

	private Builder model;

	private BuilderDialog dialog;

	@BeforeAll
	static void startPlugin() {
		display = Display.getDefault();
		// The builder UI plug-in is loaded before any dialog is built.
		Platform.getPlugin("com.ibm.xpath.builder.ui");
	}

	@BeforeEach
	void openDialog() throws Exception {
		model = new Builder(source("doc.xml"));
		dialog = new BuilderDialog(new Shell(display), model);
		// Without this, open would run the dialog's event loop and the test would stop until the
		// dialog closed.
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	@AfterEach
	void closeDialog() {
		dialog.close();
	}

	private Resource source(String name) throws Exception {
		Path file = dir.resolve(name);
		// Each call writes the same document (element a holding two b with ids 1 and 2, then an
		// empty c), so files differ only in name and URI.
		Files.writeString(file, "<a><b id=\"1\">x</b><b id=\"2\">y</b><c/></a>");
		return XPathPlugin.getDefault().getDefaultFactory().createResource(file.toString());
	}

	/**
	 * Finds the tab of an area whose view is of the given class, and fails with that class when
	 * none matches.
	 */
	private AbstractBuilderView view(BuilderDialog.TabArea area, Class<?> type) {
		for (BuilderTab tab : area.getTabViewer().getTabs())
			if (type.isInstance(tab.getView()))
				return tab.getView();
		throw new AssertionError(type);
	}

	private StyledText expressionText() {
		return dialog.getEditAreaView().getTextViewer().getTextWidget();
	}

	private void evaluate(String expression) {
		expressionText().setText(expression);
		new EvaluateXPathAction(view(dialog.getResultArea(), ResultsTreeView.class)).run();
	}

	private Node sourceNode(String name) throws Exception {
		// item(0) is the first match in document order, so "b" gives the b with id 1.
		return ((Document) model.getExpressionContext().getInputSource().getModel()).getElementsByTagName(name).item(0);
	}

	/**
	 * Answers the next window that the test holds: the answer is given to its shell, then its
	 * default button (OK) is pressed. A failing answer closes the window.
	 */
	private static void answer(Predicate<Object> window, Consumer<Shell> answer) {
		// Reschedules itself every 100 ms until a shell matches. The modal loop of the window an
		// action opens keeps running these timers, so the answer comes while the action waits.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					// JFace stores the Window object as its shell's data, so the predicate tests
					// the window, not the shell.
					if (window.test(shell.getData())) {
						try {
							answer.accept(shell);
						} catch (Throwable e) {
							// Closing ends the modal loop, so a failed answer cannot hang the
							// test; the rethrow lets the failure leave the event loop.
							shell.close();
							throw e;
						}
						// Pressing the default button confirms the window, as OK would.
						shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	private static <T extends Control> T find(Composite parent, Class<T> type, Predicate<T> test) {
		// Depth-first: each child is tested before its own children are searched; null when
		// nothing matches.
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Composite) {
				T found = find((Composite) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	void addToExpressionInsertsThePathOfTheSelectedNode() throws Exception {
		AbstractBuilderView sources = view(dialog.getEditSupportArea(), SourcesTreeView.class);
		AddToExpressionAction action = new AddToExpressionAction(sources);
		// A selection that is not a source node is refused.
		assertFalse(action.updateSelection(new StructuredSelection("text")));

		sources.getViewer().setSelection(new StructuredSelection(sourceNode("c")), true);
		assertTrue(action.updateSelection((StructuredSelection) sources.getViewer().getSelection()));
		action.run();
		// The path is relative to the document, and the caret ends after the 3 inserted characters
		// of "a/c".
		assertEquals("a/c", expressionText().getText());
		assertEquals(3, expressionText().getCaretOffset());
	}

	@Test
	void variableIsBoundToTheResultOfTheExpressionAndRemoved() throws Exception {
		// The view is built on its own composite in the dialog's shell, so the test creates and
		// disposes it.
		Composite parent = new Composite(dialog.getShell(), SWT.NONE);
		VariablesView variables = new VariablesView(dialog);
		variables.createViewerControl(parent);
		expressionText().setText("/a/b");
		// The first Text of the InputDialog takes the variable name; the variable is bound to the
		// current expression "/a/b".
		answer(window -> window instanceof InputDialog, shell -> find(shell, Text.class, text -> true).setText("v"));
		new AddVariableAction(variables).run();

		evaluate("count($v)");
		Object[] input = (Object[]) view(dialog.getResultArea(), ResultsTreeView.class).getViewer().getInput();
		// $v holds both b elements, so count gives the XPath number 2.0.
		assertEquals(2.0, ((Result) input[0]).getNumberValue());

		// The one definition added above.
		VariableDefinition v = (VariableDefinition) model.getExpressionContext().getVariableDefinitions().get(0);
		variables.getViewer().setSelection(new StructuredSelection(v));
		new RemoveVariableAction(variables).run();
		assertTrue(model.getExpressionContext().getVariableDefinitions().isEmpty());
		variables.dispose();
	}

	@Test
	void resourceListSetsTheChosenSourceAsInput() throws Exception {
		Resource other = source("other.xml");
		// The resource list offers the cached resources, so the new one must be added first.
		model.getResourceCache().add(other);
		// Matches any JFace dialog except the builder dialog itself.
		answer(window -> window != dialog && window instanceof org.eclipse.jface.dialogs.Dialog, shell -> {
			List list = find(shell, List.class, l -> true);
			// List rows show resource URIs.
			list.select(list.indexOf(other.getURI()));
		});
		new ResourceListAction(view(dialog.getEditSupportArea(), SourcesTreeView.class)).run();
		assertEquals(other, model.getExpressionContext().getInputSource());
		assertEquals(other, view(dialog.getEditSupportArea(), SourcesTreeView.class).getViewer().getInput());
	}

	@Test
	void settingsPageStoresTheDetailPaneOrientation() {
		answer(window -> window instanceof PreferenceDialog, shell -> {
			// The label carries its mnemonic marker "&".
			Button right = find(shell, Button.class, b -> b.getText().equals("&Right of the view"));
			right.setSelection(true);
			// setSelection sends no event, so the Selection event is sent by hand for the field
			// editor to record the choice.
			right.notifyListeners(SWT.Selection, new Event());
		});
		new SettingsAction(view(dialog.getResultArea(), ResultsTreeView.class)).run();
		assertEquals("DetailPane.orientation.right",
				XPathBuilderUIPlugin.getInstance().getPreferenceStore().getString("DetailPane.orientation"));
	}

	@Test
	void patternDialogPutsThePathOfTheTargetIntoTheExpression() {
		// The existing text is replaced, not extended, as the last assertion shows.
		expressionText().setText("old");
		answer(window -> window instanceof PatternDialog, shell -> {
			Tree tree = find(shell, Tree.class, t -> true);
			// Item 0 is the root model node; its first child is element a.
			TreeItem a = tree.getItem(0).getItem(0);
			Event expand = new Event();
			expand.item = a;
			// The Expand event makes the viewer create a's child rows; before this a only holds
			// placeholders.
			tree.notifyListeners(SWT.Expand, expand);
			assertEquals("a", a.getText());
			// a has no attributes, so its first child row is the first b.
			assertEquals("b", a.getItem(0).getText());
			tree.setSelection(a.getItem(0));
			// Showing the menu runs menuAboutToShow, which adds the set-target action for the
			// selected b.
			tree.getMenu().notifyListeners(SWT.Show, new Event());
			tree.getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());
			// OK is enabled only once the action has set a target.
			assertTrue(shell.getDefaultButton().isEnabled());
		});
		new ShowPatternDialogAction(dialog.getEditAreaView()).run();
		// The path carries no positions, so the first b gives "/a/b".
		assertEquals("/a/b", expressionText().getText());
	}
}
