/*
 * Builds the expression editor, a source viewer configured by XPathSourceViewerConfiguration that
 * writes every text change into the model. Text operations are registered under ids ending in
 * .EditView and fill the context menu, while the tool bar holds evaluation and settings. A
 * completion listener records whether the proposals popup is open, so cancelContentAssist can
 * close it and report whether it did. initializeContent copies the model's expression back into
 * the document.
 */
package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.actions.EvaluateXPathAction;
import com.ibm.xpath.builder.ui.actions.SettingsAction;
import com.ibm.xpath.builder.ui.actions.TextViewerOperationAction;
import com.ibm.xpath.ui.XPathUIPlugin;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.contentassist.ContentAssistEvent;
import org.eclipse.jface.text.contentassist.ICompletionListener;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;

/**
 * The view of the XPath expression: a source viewer with XPath content assist whose text is the
 * current expression of the model. Its tool bar evaluates the expression and opens the settings.
 */
public class EditView extends DetailPaneView {

	// Action IDs of the text operations on the expression viewer
	public static final String CONTENT_ASSIST_ACTION = "conentAssist" + ".EditView"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String UNDO_ACTION = ITextEditorActionConstants.UNDO + ".EditView"; //$NON-NLS-1$
	public static final String REDO_ACTION = ITextEditorActionConstants.REDO + ".EditView"; //$NON-NLS-1$
	public static final String CUT_ACTION = ITextEditorActionConstants.CUT + ".EditView"; //$NON-NLS-1$
	public static final String COPY_ACTION = ITextEditorActionConstants.COPY + ".EditView"; //$NON-NLS-1$
	public static final String PASTE_ACTION = ITextEditorActionConstants.PASTE + ".EditView"; //$NON-NLS-1$
	public static final String SELECT_ALL_ACTION = ITextEditorActionConstants.SELECT_ALL + ".EditView"; //$NON-NLS-1$

	/**
	 * Kept so the content assistant it provides can be reached again, both to add the listener and
	 * to hide the proposals.
	 */
	private XPathSourceViewerConfiguration fSourceViewerConfiguration;

	/** True while the content assist proposals are shown */
	private boolean fContentAssistActive;

	public EditView(BuilderDialog dialog) {
		super(dialog);
	}

	/**
	 * Creates the source viewer of the expression; each change of its text is set as the current
	 * expression of the model, and Ctrl+Space opens the content assist.
	 */
	protected Viewer createMainViewer(Composite parent) {
		// No vertical ruler is passed, so the viewer shows only the text.
		SourceViewer viewer = new SourceViewer(parent, null, SWT.V_SCROLL | SWT.H_SCROLL);
		fSourceViewerConfiguration = new XPathSourceViewerConfiguration(this);
		viewer.configure(fSourceViewerConfiguration);
		// A document must be set before the text listener or initializeContent call getDocument().
		viewer.setDocument(new Document());
		viewer.getTextWidget().setFont(JFaceResources.getFont("com.ibm.xpath.builder.ui.EditPaneFont"));
		viewer.addTextListener(new ITextListener() {
			public void textChanged(TextEvent event) {
				// Every change writes the whole document text back to the model, which keeps the
				// model and the viewer in step.
				getModel().setCurrentExpression(getTextViewer().getDocument().get());
			}
		});
		viewer.appendVerifyKeyListener(new VerifyKeyListener() {
			public void verifyKey(VerifyEvent e) {
				// Matches Space with Ctrl as the only modifier; combinations such as
				// Ctrl+Shift+Space go on to normal key handling.
				if (e.keyCode == ' ' && (e.stateMask & SWT.MODIFIER_MASK) == SWT.CTRL) {
					// Setting doit to false keeps the space from being inserted into the text.
					e.doit = false;
					// The action is looked up by id when the key is pressed, so createActions must
					// have registered it; createViewerControl runs createActions after the viewer
					// exists.
					getAction(CONTENT_ASSIST_ACTION).run();
				}
			}
		});
		((XPathContentAssistant) fSourceViewerConfiguration.getContentAssistant(viewer)).addCompletionListener(new ICompletionListener() {
			// Set when a proposal session opens and cleared when it ends, whichever way it ends.
			public void assistSessionStarted(ContentAssistEvent event) {
				fContentAssistActive = true;
			}
			public void assistSessionEnded(ContentAssistEvent event) {
				fContentAssistActive = false;
			}
			// Changes of the selected proposal need no tracking.
			public void selectionChanged(ICompletionProposal proposal, boolean smartToggle) {
			}
		});
		setFocusViewer(viewer);
		return viewer;
	}

	/**
	 * Closes the content assist proposals if they are shown.
	 * 
	 * @return true if the proposals were shown
	 */
	public boolean cancelContentAssist() {
		// When no session is open, this returns false without touching the assistant, so the
		// caller can tell that nothing was closed.
		if (!fContentAssistActive)
			return false;
		((XPathContentAssistant) fSourceViewerConfiguration.getContentAssistant(getTextViewer())).hide();
		// Cleared at once, so the result of an immediately following call does not depend on when
		// the session-ended callback arrives.
		fContentAssistActive = false;
		return true;
	}

	protected void createActions() {
		// Base actions are registered first; any id set below with the same value replaces the
		// base action.
		super.createActions();
		// The text operation actions take a TextViewer, which the SourceViewer created above
		// extends.
		TextViewer viewer = (TextViewer) getTextViewer();
		setAction(CONTENT_ASSIST_ACTION, createContentAssistAction(viewer));
		setAction(UNDO_ACTION, new TextViewerOperationAction(viewer, ITextOperationTarget.UNDO));
		setAction(REDO_ACTION, new TextViewerOperationAction(viewer, ITextOperationTarget.REDO));
		setAction(CUT_ACTION, new TextViewerOperationAction(viewer, ITextOperationTarget.CUT));
		setAction(COPY_ACTION, new TextViewerOperationAction(viewer, ITextOperationTarget.COPY));
		setAction(PASTE_ACTION, new TextViewerOperationAction(viewer, ITextOperationTarget.PASTE));
		setAction(SELECT_ALL_ACTION, new TextViewerOperationAction(viewer, ITextOperationTarget.SELECT_ALL));
		// The evaluate and settings actions receive this view, through which they reach the model
		// and the dialog.
		setAction(EvaluateXPathAction.ID, new EvaluateXPathAction(this));
		setAction(SettingsAction.ID, new SettingsAction(this));
	}

	protected void configureToolBar(IToolBarManager tbm) {
		// Both actions must already be registered by createActions, which createViewerControl runs
		// before configureToolBar.
		tbm.add(getAction(EvaluateXPathAction.ID));
		tbm.add(getAction(SettingsAction.ID));
	}

	/**
	 * Fills the context menu with the text operations, each enabled as the viewer allows.
	 */
	protected void fillContextMenu(IMenuManager menu) {
		// The order of this array is the order of the menu items.
		String[] ids = { UNDO_ACTION, REDO_ACTION, CUT_ACTION, COPY_ACTION, PASTE_ACTION, SELECT_ALL_ACTION, CONTENT_ASSIST_ACTION };
		for (int i = 0; i < ids.length; i++) {
			updateAction(ids[i]);
			menu.add(getAction(ids[i]));
		}
	}

	protected String getHelpContextId() {
		return "com.ibm.xpath.builder.ui.EditViewHelp";
	}

	protected void initializeViewerPane() {
		getViewerPane().setText(BuilderUIResources.getString("EditView.title"));
		getViewerPane().setImage(XPathUIPlugin.getInstance().getImage("icons/full/obj16/expression_obj.gif"));
	}

	/**
	 * Shows the current expression of the model.
	 */
	public void initializeContent() {
		// A null expression leaves the document as it is; any other value replaces the whole text
		// and is written back to the model through the text listener.
		if (getModel().getCurrentExpression() != null)
			getTextViewer().getDocument().set(getModel().getCurrentExpression());
	}

	/**
	 * Get the viewer of the expression as a source viewer.
	 */
	public ISourceViewer getTextViewer() {
		return (ISourceViewer) getViewer();
	}

	/**
	 * Not implemented by this view.
	 */
	protected void populateDetailPaneFromSelection(IStructuredSelection selection) {
	}
}
