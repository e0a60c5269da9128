package com.ibm.xpath.builder.ui.dialog;

/**
 * Tab group holding the edit tab
 */
public class EditTabGroup extends AbstractBuilderTabGroup
{
    /** default constructor */
    public EditTabGroup(){};

    /**
     * Create the tabs of this group
     */
    public void createTabs(BuilderDialog dialog)
    {
        // One tab only; the array length must match the number of tabs filled in.
        BuilderTab[] tabs = new BuilderTab[1];
        tabs[0] = new EditTab(dialog);
        setTabs(tabs);
    }
}
