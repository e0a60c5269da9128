package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.ui.BuilderUIResources;

import org.eclipse.swt.widgets.Composite;

/**
 * Defines the References tab of the XPath Builder dialog. The tab
 * shows a tree view of function and fragment references.
 */
public class ReferencesTab extends AbstractBuilderTab 
{
  public ReferencesTab(BuilderDialog dialog) {
    super(dialog);
  }
  
  public void createControl(Composite contentArea) {
  	// Each call makes a new ReferencesView, and fView keeps only the latest one.
  	fView = new ReferencesView(fXPathBuilderDialog);
  	fView.createViewerControl(contentArea);
  }
  
  public String getName() {
  	// The tab label is read from the builder UI resource bundle.
  	return BuilderUIResources.getString("ReferencesTab.name");
  }

	/* (non-Javadoc)
	 * @see com.ibm.xpath.builder.ui.dialog.AbstractBuilderTab#initializeFrom(com.ibm.xpath.builder.Builder)
	 */
	public void initializeFrom(Builder model) {

	}
}
