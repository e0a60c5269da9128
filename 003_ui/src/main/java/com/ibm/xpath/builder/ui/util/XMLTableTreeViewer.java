/*
 * A tree viewer with full-row selection, both scroll bars and visible grid lines.
 */
package com.ibm.xpath.builder.ui.util;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A tree viewer of XML nodes that selects and lines out full rows, as a table tree does.
 */
public class XMLTableTreeViewer extends TreeViewer {

	public XMLTableTreeViewer(Composite parent) {
		super(parent, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		getTree().setLinesVisible(true);
	}
}
