package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.ui.BuilderUIResources;

import org.eclipse.swt.widgets.Composite;

/**
 * The <code>SourcesTreeTab</code> creates a source tree viewer.
 */
public class SourcesTreeTab extends AbstractBuilderTab
{
  public SourcesTreeTab(BuilderDialog xpathBuilderDialog)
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
    // Each call builds a new source tree view bound to the owning dialog and then builds its
    // controls under parent.
    fView = new SourcesTreeView(fXPathBuilderDialog);
    fView.createViewerControl(parent);
  }

  /**
   * @return The label to show on the tab
   */
  public String getName()
  {
    // The tab label is read from the UI resource bundle under this key.
    return BuilderUIResources.getString("SourcesTreeTab.name");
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
