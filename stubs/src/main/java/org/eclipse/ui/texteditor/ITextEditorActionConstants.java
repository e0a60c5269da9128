/*
 * Holds just six of Eclipse's many action ids.
 */
package org.eclipse.ui.texteditor;

/**
 * Stands in for the Eclipse host: the ids of the standard text actions.
 */
public interface ITextEditorActionConstants {
	String UNDO = "undo";
	String REDO = "redo";
	String CUT = "cut";
	String COPY = "copy";
	String PASTE = "paste";
	String SELECT_ALL = "selectAll";
}
