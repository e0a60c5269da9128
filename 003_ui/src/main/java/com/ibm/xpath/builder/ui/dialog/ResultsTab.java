package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.ui.BuilderUIResources;

import org.eclipse.swt.widgets.Composite;

/**
 * The <code>ResultsTab</code> creates a Results tree viewer.
 * 
 */
public class ResultsTab extends AbstractBuilderTab
{
  /**
   * Tab that hosts a ResultsTreeView. The view is created in createControl, not in the
   * constructor.
   */
  public ResultsTab(BuilderDialog xpathBuilderDialog)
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
    // Each call builds a new view bound to the owning dialog and then builds its controls under
    // parent.
    fView = new ResultsTreeView(fXPathBuilderDialog);
    fView.createViewerControl(parent);
  }

  /**
   * @return The label to show on the tab
   */
  public String getName()
  {
    // The tab label is read from the UI resource bundle under this key.
    return BuilderUIResources.getString("ResultsTab.name");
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
