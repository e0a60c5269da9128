/*
 * A resizable title-area dialog in which an XPath expression is edited and evaluated against one
 * shared Builder model. addContent stacks the expression editor above a pane that puts the sources
 * tab group beside the results tab group. After JFace builds the widgets, initializeContent
 * readies every tab view and then the edit view, gives the editor focus and creates the
 * drag-and-drop manager. The window's position and size are saved to a plug-in dialog settings
 * section on close and read back on the next open. The inner EditArea0 pushes widget edits into
 * the model and runs the settings and evaluate actions on the active results tab.
 */
package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.events.EventManager;
import com.ibm.xpath.builder.ui.BuilderUIResources;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.actions.EvaluateXPathAction;
import com.ibm.xpath.builder.ui.actions.SettingsAction;
import com.ibm.xpath.builder.ui.internal.dnd.BuilderDNDManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * BuilderDialog dialog window that allows an XPath expresion
 * to be developed and evaluated.
 */
public class BuilderDialog extends TitleAreaDialog {

	/**
	 * Created with the dialog so its setters can be called while widgets are built; each setter
	 * also registers this object as a listener on the widget it receives.
	 */
	private EditArea0 fEditArea = new EditArea0();
	/**
	 * Stays null until createDialogArea runs, so handleShellCloseEvent, initializeContent and
	 * close all expect the dialog's contents to have been created.
	 */
	private EditView fEditAreaView;
	/**
	 * Both tab areas exist from construction, but their viewers are only set by
	 * createEditSupportArea and createResultArea; getTabViewer returns null before that.
	 */
	private TabArea fEditSupportArea = new TabArea();
	private TabArea fResultArea = new TabArea();
	/**
	 * Loaded on the first call to getBannerImage and reused after that.
	 */
	private Image fBannerImage;
	private Builder fModel;
	private BuilderDNDManager fDNDManager;

	protected final static float MAX_DIALOG_WIDTH_PERCENT = .5f;
	protected final static float MAX_DIALOG_HEIGHT_PERCENT = .5f;
	/**
	 * Used by getInitialSize when no saved width and height can be read, for example on the very
	 * first open.
	 */
	protected static final Point DEFAULT_INITIAL_DIALOG_SIZE = new Point(700, 730);

	/**
	 * Keys inside this dialog's settings section; persistShellGeometry writes all four and
	 * getInitialLocation and getInitialSize read them back.
	 */
	public static final String DIALOG_ORIGIN_X = "com.ibm.xpath.builder.ui.DIALOG_ORIGIN_X";
	public static final String DIALOG_ORIGIN_Y = "com.ibm.xpath.builder.ui.DIALOG_ORIGIN_Y";
	public static final String DIALOG_WIDTH = "com.ibm.xpath.builder.ui.DIALOG_WIDTH";
	public static final String DIALOG_HEIGHT = "com.ibm.xpath.builder.ui.DIALOG_HEIGHT";

	public BuilderDialog(Shell shell, Builder model) {
		super(shell);
		// Set in the constructor because JFace reads the shell style when it creates the shell.
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE);
		fModel = model;

	}

	/**
	 * A shell close, such as pressing Escape, first asks the edit view to cancel an open
	 * content-assist popup; when that call returns true the close is dropped, so the first Escape
	 * only dismisses the popup.
	 */
	protected void handleShellCloseEvent() {
		if (!fEditAreaView.cancelContentAssist()) {
			super.handleShellCloseEvent();
		}
	}

	/**
	 * Both horizontal and vertical flags leave the composite filling and grabbing space in both
	 * directions, so a sash pane made this way stretches with the dialog.
	 */
	public static Composite createComposite(Composite parent, int numColumns, boolean horizontal, boolean vertical) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		composite.setLayout(layout);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		composite.setLayoutData(data);
		return composite;
	}

	/**
	 * Fills both ways but grabs only extra horizontal space, so the row keeps its preferred height
	 * instead of soaking up vertical room.
	 */
	public static Composite createComposite(Composite parent, int numColumns, boolean horizontal) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		composite.setLayout(layout);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		composite.setLayoutData(data);
		return composite;
	}

	protected Control createContents(Composite parent) {
		// super.createContents calls createDialogArea, so every view and tab viewer exists before
		// initializeContent is run on it.
		Control control = super.createContents(parent);
		initializeContent();
		return control;
	}

	/**
	 * Order matters: source tabs, result tabs, then the edit view, which also takes focus; the
	 * drag-and-drop manager is built last, once every view has been initialized.
	 */
	protected void initializeContent() {
		BuilderTab[] sourceTabs = fEditSupportArea.getTabViewer().getTabs();
		for (int i = 0; i < sourceTabs.length; i++)
			sourceTabs[i].getView().initializeContent();

		BuilderTab[] resultTabs = fResultArea.getTabViewer().getTabs();
		for (int i = 0; i < resultTabs.length; i++)
			resultTabs[i].getView().initializeContent();

		fEditAreaView.initializeContent();
		fEditAreaView.setFocus();

		fDNDManager = new BuilderDNDManager(this);
	}

	/* (Non Java-doc)
	 *  Overridden from creation of the default parent composite for dialogs.
	 */
	protected Control createDialogArea(Composite parent) {
		// The all purpose composite for TitleAreaDialog contains all controls except for the OK, Cancel buttons 
		Composite dialogAreaComposite = (Composite) super.createDialogArea(parent);

		// Add in the contents of the dialog 
		try {
			// A runtime failure while building the contents is printed and swallowed, so the
			// dialog still opens with whatever widgets were created before the failure.
			addContent(dialogAreaComposite);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return dialogAreaComposite;
	}

	protected void addContent(Composite container) {
		Composite parent = new Composite(container, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Margins and spacing come from dialog units, so the gaps scale with the dialog font.
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		parent.setLayout(layout);
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		setTitle(BuilderUIResources.getString("BuilderDialog.title"));
		updateMessage();
		setTitleImage(getBannerImage());
		// A static call that clears the default image for windows created afterwards, not only for
		// this dialog.
		Window.setDefaultImage(null);

		SashForm topSash = new SashForm(parent, SWT.VERTICAL);
		Composite textEditComposite = createComposite(topSash, 1, true, true);
		createXPathEditArea(textEditComposite);
		Composite listEditComposite = createComposite(topSash, 1, true, true);

		// Weights follow the order the sash children were created in: the expression editor gets
		// 30 percent of the height and the tab groups get 70.
		topSash.setWeights(new int[] { 30, 70 });
		GridLayout topLayout = new GridLayout();
		topLayout.marginHeight = 0;
		topLayout.marginWidth = 0;
		topSash.setLayout(topLayout);
		topSash.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Children are added left to right in creation order, so sources sit on the left and
		// results on the right, each taking half the width.
		SashForm bottomSash = new SashForm(listEditComposite, SWT.HORIZONTAL);
		/** Add Sources Tab Group*/
		createEditSupportArea(bottomSash);
		/** Add Results Tab Group*/
		createResultArea(bottomSash);

		bottomSash.setWeights(new int[] { 50, 50 });
		GridLayout bottomLayout = new GridLayout();
		bottomLayout.marginHeight = 0;
		bottomLayout.marginWidth = 0;
		bottomSash.setLayout(bottomLayout);
		bottomSash.setLayoutData(new GridData(GridData.FILL_BOTH));

		createSeparator(parent);

		// Forces a fresh layout of the whole dialog area before the dialog font is applied to
		// every control under it.
		container.layout(true);
		Dialog.applyDialogFont(container);
	}

	protected void createXPathEditArea(Composite optionsComposite) {
		/* Create the edit view for the XPath expression */
		fEditAreaView = new EditView(this);
		// The viewer control has to exist before getViewerPane can be styled and given layout
		// data.
		fEditAreaView.createViewerControl(optionsComposite);
		fEditAreaView.getViewerPane().setBorderVisible(true);

		GridData expressionDetailLayoutData = new GridData(GridData.FILL_BOTH);
		fEditAreaView.getViewerPane().setLayoutData(expressionDetailLayoutData);

	}

	protected void createEditSupportArea(Composite parent) {
		/* Create the editSupportArea that contains the sources view */
		/* (Schema and Xsl for the EditArea)                         */

		/* Sources and Results View setup */
		SourcesTabGroupViewer tabViewer = new SourcesTabGroupViewer(parent, this);

		// The sources and results viewers both receive the same model, so changes made through one
		// are made on the model the other reads.
		tabViewer.setInput(fModel);
		fEditSupportArea.setTabViewer(tabViewer);
	}

	protected void createResultArea(Composite parent) {
		/* Create the resultArea that contains the results viewer */

		/* Sources and Results View setup */
		ResultsTabGroupViewer tabViewer = new ResultsTabGroupViewer(parent, this);

		tabViewer.setInput(fModel);
		fResultArea.setTabViewer(tabViewer);
	}

	/**
	 * Builds a two-column grid: label and context combo, label and expression field, then an empty
	 * spacer cell beside a row of two buttons; every widget is handed to fEditArea, which starts
	 * listening to it.
	 */
	protected Composite createXPathEditArea0(Composite parent) {
		Composite positioningComposite = createComposite(parent, 2, true);

		// create the contextlabel
		Label contextLabel = new Label(positioningComposite, SWT.LEFT);
		contextLabel.setText(BuilderUIResources.getString("BuilderDialog.label.context"));
		GridData contextLabelGridData = new GridData();
		contextLabelGridData.horizontalAlignment = GridData.FILL;
		contextLabel.setLayoutData(contextLabelGridData);

		Combo contextCombo = new Combo(positioningComposite, SWT.DROP_DOWN);
		GridData contextComboGridData = new GridData(GridData.FILL_HORIZONTAL);
		contextCombo.setLayoutData(contextComboGridData);

		fEditArea.setContextCombo(contextCombo);

		Label expressionLabel = new Label(positioningComposite, SWT.LEFT);
		expressionLabel.setText(BuilderUIResources.getString("BuilderDialog.label.expression"));
		GridData expressionLabelGridData = new GridData();
		expressionLabelGridData.horizontalAlignment = GridData.FILL;
		expressionLabel.setLayoutData(expressionLabelGridData);

		Text textArea = new Text(positioningComposite, SWT.BORDER | SWT.SINGLE);
		// The field is filled before setTextArea attaches the modify listener, so this initial
		// text is not written back into the model.
		if (fModel.getCurrentExpression() != null)
			textArea.setText(fModel.getCurrentExpression());
		GridData textAreaGridData = new GridData(GridData.FILL_HORIZONTAL);
		textAreaGridData.heightHint = 50;
		textArea.setLayoutData(textAreaGridData);
		fEditArea.setTextArea(textArea);

		// The spacer takes the first column so that the button row lines up under the input
		// column.
		Label spacerLabel = new Label(positioningComposite, SWT.LEFT);
		GridData spacerLabelGridData = new GridData();
		spacerLabelGridData.horizontalAlignment = GridData.FILL;
		spacerLabelGridData.horizontalSpan = 1;
		spacerLabel.setLayoutData(spacerLabelGridData);

		// The shared helper gives the layout default margins; they are zeroed here so the buttons
		// line up with the field above.
		Composite buttonComposite = createComposite(positioningComposite, 2, true);
		GridLayout buttonCompositeLayout = (GridLayout) buttonComposite.getLayout();
		buttonCompositeLayout.marginHeight = 0;
		buttonCompositeLayout.marginWidth = 0;

		GridData buttonCompositeGridData = new GridData(GridData.FILL_HORIZONTAL);
		buttonComposite.setLayoutData(buttonCompositeGridData);

		Button settingsButton = new Button(buttonComposite, SWT.PUSH);
		settingsButton.setText(BuilderUIResources.getString("BuilderDialog.label.settings"));
		GridData settingsButtonGridData = new GridData();
		settingsButtonGridData.horizontalAlignment = GridData.BEGINNING;
		// Both buttons grab extra space, and one is aligned to the beginning and the other to the
		// end, which pushes Settings to the left and Evaluate to the right.
		settingsButtonGridData.grabExcessHorizontalSpace = true;
		settingsButton.setLayoutData(settingsButtonGridData);
		fEditArea.setSettingButton(settingsButton);

		Button evaluateButton = new Button(buttonComposite, SWT.PUSH);
		evaluateButton.setText(BuilderUIResources.getString("BuilderDialog.label.evaluate"));
		GridData evaluateButtonGridData = new GridData();
		evaluateButtonGridData.horizontalAlignment = GridData.END;
		evaluateButtonGridData.grabExcessHorizontalSpace = true;
		evaluateButton.setLayoutData(evaluateButtonGridData);
		fEditArea.setEvaluateButton(evaluateButton);

		return positioningComposite;
	}

	protected void createSeparator(Composite parent) {
		Composite clientArea = createComposite(parent, 1, true);
		new Label(clientArea, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * Geometry is saved first, while the shell can still be queried; then both tab viewers and the
	 * edit view are disposed before the superclass closes the window.
	 */
	public boolean close() {
		persistShellGeometry();
		fEditSupportArea.getTabViewer().dispose();
		fResultArea.getTabViewer().dispose();
		fEditAreaView.dispose();
		return super.close();
	}

	protected Image getBannerImage() {
		if (fBannerImage == null) {
			fBannerImage = XPathBuilderUIPlugin.getInstance().getImage("icons/full/wizban/xpath_wiz.gif");
		}
		return fBannerImage;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(BuilderUIResources.getString("BuilderDialog.title"));
		setShellStyle(SWT.NONE);
		// Help is registered with the id from getHelpContextId, which is an empty string unless a
		// subclass overrides it.
		WorkbenchHelp.setHelp(shell, getHelpContextId());

	}

	protected String getHelpContextId() {
		return "";
	}

	protected Point getInitialLocation(Point initialSize) {
		IDialogSettings settings = getDialogSettings();
		try {
			// JFace's getInt throws NumberFormatException when the key is missing, so a first open
			// falls through to the default placement from the superclass.
			int x = settings.getInt(DIALOG_ORIGIN_X);
			int y = settings.getInt(DIALOG_ORIGIN_Y);
			return new Point(x, y);
		} catch (NumberFormatException e) {
			return super.getInitialLocation(initialSize);
		}
	}

	protected Point getInitialSize() {
		IDialogSettings settings = getDialogSettings();
		try {
			// If either saved value is missing, the whole size falls back to 700 by 730 rather
			// than mixing a saved and a default value.
			int width = settings.getInt(DIALOG_WIDTH);
			int height = settings.getInt(DIALOG_HEIGHT);
			return new Point(width, height);
		} catch (NumberFormatException e) {
			return DEFAULT_INITIAL_DIALOG_SIZE;
		}

	}

	protected void persistShellGeometry() {

		// The window's current location and size are both stored, so reopening restores exactly
		// where it was moved and how it was resized.
		Point shellLocation = getShell().getLocation();
		Point shellSize = getShell().getSize();

		IDialogSettings settings = getDialogSettings();
		settings.put(DIALOG_ORIGIN_X, shellLocation.x);
		settings.put(DIALOG_ORIGIN_Y, shellLocation.y);
		settings.put(DIALOG_WIDTH, shellSize.x);
		settings.put(DIALOG_HEIGHT, shellSize.y);
	}

	/**
	 * Returns this dialog's section of the plug-in dialog settings,
	 * creating the section if it does not exist yet.
	 */
	protected IDialogSettings getDialogSettings() {
		// The section is created on first use, so later getInt calls fail with
		// NumberFormatException and fall back instead of hitting a null section.
		IDialogSettings workbenchSettings = XPathBuilderUIPlugin.getInstance().getDialogSettings();
		IDialogSettings section = workbenchSettings.getSection(getDialogSettingsSectionName());
		if (section == null) {
			section = workbenchSettings.addNewSection(getDialogSettingsSectionName());
		}
		return section;
	}

	protected String getDialogSettingsSectionName() {
		// Subclasses can return a different name to keep their saved geometry apart from this
		// dialog's.
		return "com.ibm.xpath.builder.ui.XPATH_BUILDER_DIALOG_SECTION";

	}

	/**
	 * Wraps a tab group viewer so the sources and results sides can be reached the same way
	 * through getEditSupportArea and getResultArea.
	 */
	public class TabArea {

		private AbstractBuilderTabGroupViewer fTabViewer;

		public AbstractBuilderTabGroupViewer getTabViewer() {
			return fTabViewer;
		}
		public void setTabViewer(AbstractBuilderTabGroupViewer tabViewer) {
			fTabViewer = tabViewer;
		}
	}

	public class EditSupportArea {
		/**
		 * Same holder shape as TabArea, but typed to the sources viewer.
		 */
		private SourcesTabGroupViewer fTabViewer;

		public SourcesTabGroupViewer getTabViewer() {
			return fTabViewer;
		}
		public void setTabViewer(SourcesTabGroupViewer tabViewer) {
			fTabViewer = tabViewer;
		}
	}

	public class EditArea0 implements ModifyListener, SelectionListener {

		/**
		 * Package-visible widget references compared by identity in the listener methods to find
		 * the source of an event.
		 */
		Combo fContextCombo;
		Text fTextArea;
		Button fSettingButton;
		Button fEvaluateButton;
		Composite fComposite;

		/**
		 * @return Combo returns the contextCombo.
		 */
		public Combo getContextCombo() {
			return fContextCombo;
		}

		/**
		 * @return Button returns the evaluateButton.
		 */
		public Button getEvaluateButton() {
			return fEvaluateButton;
		}

		/**
		 * @return Button returns the settingButton.
		 */
		public Button getSettingButton() {
			return fSettingButton;
		}

		/**
		 * @return Text returns the textArea.
		 */
		public Text getTextArea() {
			return fTextArea;
		}

		/**
		 * @return Composite returns the composite.
		 */
		public Composite getComposite() {
			return fComposite;
		}

		/**
		 * Sets the contextCombo.
		 * @param contextCombo The contextCombo to set
		 */
		public void setContextCombo(Combo contextCombo) {
			fContextCombo = contextCombo;
			// Both listener kinds are added so that typed text and an item picked from the
			// drop-down each update the context path.
			fContextCombo.addModifyListener(this);
			fContextCombo.addSelectionListener(this);
		}

		/**
		 * Sets the evaluateButton.
		 * @param evaluateButton The evaluateButton to set
		 */
		public void setEvaluateButton(Button evaluateButton) {
			fEvaluateButton = evaluateButton;
			fEvaluateButton.addSelectionListener(this);
		}

		/**
		 * Sets the settingButton.
		 * @param settingButton The settingButton to set
		 */
		public void setSettingButton(Button settingButton) {
			fSettingButton = settingButton;
			settingButton.addSelectionListener(this);
		}

		/**
		 * Sets the textArea.
		 * @param textArea The textArea to set
		 */
		public void setTextArea(Text textArea) {
			fTextArea = textArea;
			fTextArea.addModifyListener(this);
		}

		/* (Non-Javadoc)
		 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
		 */
		public void modifyText(ModifyEvent evt) {
			// Edits are sent into the model right away: combo text sets the context path and field
			// text sets the current expression.
			if (evt.getSource() == fContextCombo) {
				fModel.getExpressionContext().setContextPath(fContextCombo.getText());
			} else if (evt.getSource() == fTextArea) {
				fModel.setCurrentExpression(fTextArea.getText());
			}
		}
		/* (Non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetDefaultSelected(SelectionEvent evt) {
			// Pressing Enter in the combo sets the context path again from its current text.
			if (evt.getSource() == fContextCombo) {
				fModel.getExpressionContext().setContextPath(fContextCombo.getText());
			}

		}

		/* (Non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent evt) {
			if (evt.getSource() == fContextCombo) {
				fModel.getExpressionContext().setContextPath(fContextCombo.getText());
			} else if (evt.getSource() == fSettingButton) {
				// Both actions run against the view of the results tab that is active when the
				// button is clicked, so a results tab must be active.
				AbstractBuilderView view = fResultArea.getTabViewer().getActiveTab().getView();
				SettingsAction settingsAction = new SettingsAction(view);
				settingsAction.run();

			} else if (evt.getSource() == fEvaluateButton) {
				AbstractBuilderView view = fResultArea.getTabViewer().getActiveTab().getView();
				EvaluateXPathAction evaluateXPathAction = new EvaluateXPathAction(view);
				evaluateXPathAction.run();
			}
		}

		/**
		 * Sets the composite.
		 * @param composite The composite to set
		 */
		public void setComposite(Composite composite) {
			this.fComposite = composite;
		}

	}
	/**
	 * Returns the resultArea.
	 * @return TabArea
	 */
	public TabArea getResultArea() {
		return fResultArea;
	}

	/**
	 * Returns the editAreaView.
	 * @return EditView
	 */
	public EditView getEditAreaView() {
		return fEditAreaView;
	}

	/**
	 * Returns the editSupportArea.
	 * @return TabArea
	 */
	public TabArea getEditSupportArea() {
		return fEditSupportArea;
	}

	/**
	 * Returns the eventManager.
	 * @return EventManager
	 */
	public EventManager getEventManager() {
		// Goes through getModel, so it returns whatever event manager the model supplies at the
		// time of the call.
		return getModel().getEventManager();
	}

	/**
	 * Returns the model.
	 * @return Builder
	 */
	public Builder getModel() {
		return fModel;
	}

	public void updateMessage() {

		// Puts the standard description back as the title-area message.
		setMessage(BuilderUIResources.getString("BuilderDialog.description"));

	}

}
