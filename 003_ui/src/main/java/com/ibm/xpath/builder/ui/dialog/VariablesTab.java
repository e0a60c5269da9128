package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.ui.BuilderUIResources;

import org.eclipse.swt.widgets.Composite;

/**
 * Creates a tab for displaying the variables viewer
 * 
 */
public class VariablesTab extends AbstractBuilderTab
{
  public VariablesTab(BuilderDialog xpathBuilderDialog)
  {
    super(xpathBuilderDialog);
  }

  /**
   * Creates the control
   * 
   * @see com.ibm.xpath.builder.ui.dialog.BuilderTab#createControl(org.eclipse.swt.widgets.Composite)
   * 
   * @param parent
   *          The parent container
   */
  public void createControl(Composite parent)
  {
    fView = new VariablesView(fXPathBuilderDialog);
    fView.createViewerControl(parent);
  }

  /**
   * @return The label to show on the tab
   */
  public String getName()
  {
    return BuilderUIResources.getString("VariablesTab.name");
  }

  /**
   * Initialize this tab from the preexisting model
   * 
   * @param model
   */
  public void initializeFrom(Builder model)
  {
  }
}
