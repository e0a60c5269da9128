package org.eclipse.ui.texteditor;

/**
 * Stands in for the Eclipse host: an action that can update its state.
 */
public interface IUpdate {
	void update();
}
