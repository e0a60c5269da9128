package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;

import org.eclipse.swt.widgets.Composite;

/**
 * Tab group viewer showing the edit tab group
 */
public class EditTabGroupViewer extends AbstractBuilderTabGroupViewer
{

    /**
     * Create an EditTabGroupViewer
     */
    public EditTabGroupViewer(Composite parent, BuilderDialog dialog){
        super(parent, dialog);
    }

    /**
     * Create the edit tab group
     */
    protected AbstractBuilderTabGroup createGroup(Builder model)
    {
        // Each call builds a fresh group whose tabs are bound to this viewer's dialog.
        EditTabGroup group= new EditTabGroup();
        group.createTabs(getDialog());
        return group;
    }
}
