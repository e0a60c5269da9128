package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.ui.BuilderUIResources;

import org.eclipse.swt.widgets.Composite;

/**
 * Defines the Results tab of the XPath Builder Dialog.
 */
public class ResultsSourceTab extends AbstractBuilderTab {
  
  public ResultsSourceTab(BuilderDialog dialog) {
    super(dialog);
  }
  
  public void createControl(Composite contentArea) {
    // Each call makes a new ResultsSourceView, and fView keeps only the latest one.
    fView = new ResultsSourceView(fXPathBuilderDialog);
    fView.createViewerControl(contentArea);
  }
  
  public String getName() {
    // The tab label is read from the builder UI resource bundle.
    return BuilderUIResources.getString("ResultsSourceTab.name");
  }

	/** 
	 * Not implemented by this class.
	 */
	public void initializeFrom(Builder model) {
	}
}
