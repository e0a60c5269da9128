package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.ui.BuilderUIResources;

import org.eclipse.swt.widgets.Composite;

/**
 * Builder tab which shows an EditView.
 */
public class EditTab extends AbstractBuilderTab
{

    /**
     * Create an EditTab
     * @param xpathBuilderDialog
     */
    public EditTab(BuilderDialog xpathBuilderDialog)
    {
        super(xpathBuilderDialog);
    }

    /**
     * Create the edit view in the given parent
     */
    public void createControl(Composite parent)
    {
        // A new view is built on every call, replacing any earlier fView.
        fView = new EditView(fXPathBuilderDialog);
        fView.createViewerControl(parent);
    }

    /**
     * Get the tab name
     */
    public String getName(){
        // The tab label comes from the resource bundle under this key.
        return BuilderUIResources.getString("EditTreeTab.name"); //$NON-NLS-1$
    }

    public void initializeFrom(Builder xpathBuilder){
    }

}
