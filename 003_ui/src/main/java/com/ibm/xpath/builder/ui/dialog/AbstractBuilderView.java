/*
 * Base for the views of the builder dialog. createViewerControl builds the pane and a stacked page
 * book holding the subclass's viewer and a wrapping label. It then has the subclass register
 * actions by id, restores check-box actions from the preference store, fills the tool bar,
 * attaches the context menu and sets the pane title. showMessage and showViewer swap the page
 * book's top control. dispose writes check-box states back under the same keys and disposes
 * builder actions and every context menu manager it recorded.
 */
package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.events.EventManager;
import com.ibm.xpath.builder.ui.XPathBuilderUIPlugin;
import com.ibm.xpath.builder.ui.actions.AbstractBuilderAction;
import com.ibm.xpath.builder.ui.util.ViewerPane;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * A view of the builder dialog: a viewer in a viewer pane with a title, a tool bar and a context
 * menu, and a message page that can take the place of the viewer. The actions of the view are
 * kept by id; the checked state of a toggle action is kept in the preference store.
 */
public abstract class AbstractBuilderView {

	private BuilderDialog fDialog;

	/** The main viewer of this view */
	protected Viewer fViewer;

	private ViewerPane fViewerPane;

	/** Holds the viewer and the message page, one of them on top */
	private Composite fPageBook;

	private Label fMessageLabel;

	/**
	 * Maps an action id to its action; setting an id again replaces the earlier action, and
	 * iteration order over the map is unspecified.
	 */
	private Map fActions = new HashMap();

	/**
	 * Every menu manager created for this view, so dispose can release them all.
	 */
	private List fContextMenuManagers = new ArrayList();

	public AbstractBuilderView(BuilderDialog dialog) {
		fDialog = dialog;
	}

	/**
	 * Creates the viewer pane with the viewer, then the actions, the tool bar and the context menu.
	 */
	public void createViewerControl(Composite parent) {
		fViewerPane = createViewerPane(parent);
		// The viewer and the message label are both children of the page book, so the StackLayout
		// can show exactly one of them at a time.
		fPageBook = new Composite(fViewerPane, SWT.NONE);
		fPageBook.setLayout(new StackLayout());
		fViewer = createViewer(fPageBook);
		fMessageLabel = new Label(fPageBook, SWT.WRAP);
		fViewerPane.setContent(fPageBook);
		// The viewer goes on top immediately, so the page book never starts out empty.
		showViewer();

		// Actions are created after the viewer, because actions such as the remove actions add
		// listeners to the viewer in their constructors.
		createActions();
		Iterator actions = fActions.values().iterator();
		while (actions.hasNext()) {
			IAction action = (IAction) actions.next();
			// Only check-box actions have a stored state; a key that was never written reads as
			// the store's default, which is false unless a default is set.
			if (action.getStyle() == IAction.AS_CHECK_BOX)
				action.setChecked(getPreferenceStore().getBoolean(generatePreferenceKey(action)));
		}
		configureToolBar(fViewerPane.getToolBarManager());
		// update(true) forces the tool bar to rebuild its items now that configureToolBar has
		// added them.
		fViewerPane.getToolBarManager().update(true);
		// The menu is set on the viewer's control, not on the message label, so no context menu
		// appears while a message is shown.
		createContextMenu(getViewer().getControl());
		initializeViewerPane();
		// Help is attached to the page book, so it covers both the viewer and the message page.
		WorkbenchHelp.setHelp(fPageBook, getHelpContextId());
	}

	protected ViewerPane createViewerPane(Composite parent) {
		return new ViewerPane(parent, SWT.FLAT);
	}

	/**
	 * Creates the main viewer of this view in the given parent.
	 */
	protected abstract Viewer createViewer(Composite parent);

	protected void createActions() {
	}

	protected void configureToolBar(IToolBarManager toolBar) {
	}

	protected abstract void fillContextMenu(IMenuManager menu);

	protected abstract String getHelpContextId();

	/**
	 * Sets the title text and image of the viewer pane.
	 */
	protected abstract void initializeViewerPane();

	/**
	 * Gives the control a context menu that fillContextMenu fills each time it is shown.
	 */
	protected void createContextMenu(Control menuControl) {
		MenuManager menuMgr = new MenuManager("#PopUp"); //$NON-NLS-1$
		// Because the menu is emptied before each showing, fillContextMenu rebuilds it every time
		// and can reflect the current state.
		menuMgr.setRemoveAllWhenShown(true);
		addMenuListener(menuMgr);
		menuControl.setMenu(menuMgr.createContextMenu(menuControl));
		// Recorded so that dispose disposes it.
		addContextMenuManager(menuMgr);
	}

	protected void addMenuListener(MenuManager menuMgr) {
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager menu) {
				fillContextMenu(menu);
			}
		});
	}

	protected void addContextMenuManager(MenuManager menuMgr) {
		fContextMenuManagers.add(menuMgr);
	}

	/**
	 * Returns the workbench site of this view; a view of the dialog has none.
	 */
	protected ViewSite getSite() {
		return null;
	}

	/**
	 * The site of a view in the workbench, where its context menus are registered.
	 */
	public interface ViewSite {
		public void registerContextMenu(MenuManager menuManager, ISelectionProvider selectionProvider);
	}

	public void setAction(String actionId, IAction action) {
		fActions.put(actionId, action);
	}

	public IAction getAction(String actionId) {
		return (IAction) fActions.get(actionId);
	}

	/**
	 * Returns the preference key under which the checked state of the toggle action is kept.
	 */
	protected String generatePreferenceKey(IAction action) {
		// For example, view class a.b.MyView and action class a.b.Toggle give the key
		// a.b.MyView.a.b.Toggle, so two check-box actions of the same class in one view share a
		// key.
		return getClass().getName() + "." + action.getClass().getName(); //$NON-NLS-1$
	}

	/**
	 * Shows the message in place of the viewer.
	 */
	public void showMessage(String message) {
		fMessageLabel.setText(message);
		((StackLayout) fPageBook.getLayout()).topControl = fMessageLabel;
		fPageBook.layout();
	}

	/**
	 * Shows the viewer in place of the message.
	 */
	public void showViewer() {
		((StackLayout) fPageBook.getLayout()).topControl = getDefaultControl();
		fPageBook.layout();
	}

	/**
	 * Returns the control shown when the viewer is on top.
	 */
	protected Control getDefaultControl() {
		// Subclasses may override this to have showViewer raise a different control.
		return getViewer().getControl();
	}

	/**
	 * Initializes the viewer from the model; nothing by default.
	 */
	public void initializeContent() {
	}

	/**
	 * Initializes the viewer with the given input.
	 */
	public void initializeContent(Object input) {
		// Unlike the no-argument form, the content comes from the caller, as the evaluate action
		// supplies its result or exception.
		getViewer().setInput(input);
	}

	/**
	 * Brings the actions that can update themselves up to date.
	 */
	public void updateObjects() {
		Iterator actions = fActions.values().iterator();
		while (actions.hasNext()) {
			Object action = actions.next();
			// Only actions that implement IUpdate are refreshed; the others keep their state.
			if (action instanceof IUpdate)
				((IUpdate) action).update();
		}
	}

	public void setFocus() {
		getViewer().getControl().setFocus();
	}

	/**
	 * Keeps the checked state of the toggle actions and disposes the actions and context menus.
	 */
	public void dispose() {
		Iterator actions = fActions.values().iterator();
		while (actions.hasNext()) {
			IAction action = (IAction) actions.next();
			// Saved before disposal, so the next createViewerControl restores the same checked
			// state.
			if (action.getStyle() == IAction.AS_CHECK_BOX)
				getPreferenceStore().setValue(generatePreferenceKey(action), action.isChecked());
			// Other IAction types are not disposed here.
			if (action instanceof AbstractBuilderAction)
				((AbstractBuilderAction) action).dispose();
		}
		Iterator menus = fContextMenuManagers.iterator();
		while (menus.hasNext())
			((MenuManager) menus.next()).dispose();
	}

	public Viewer getViewer() {
		return fViewer;
	}

	public ViewerPane getViewerPane() {
		return fViewerPane;
	}

	public IPreferenceStore getPreferenceStore() {
		// All views share the preference store of the builder UI plugin.
		return XPathBuilderUIPlugin.getInstance().getPreferenceStore();
	}

	public BuilderDialog getDialog() {
		return fDialog;
	}

	public Builder getModel() {
		return getDialog().getModel();
	}

	public EventManager getEventManager() {
		return getDialog().getEventManager();
	}
}
