package com.ibm.xpath.builder.ui.dialog;

/**
 * The Results tab group has the results tree and the results source as tabs
 * 
 */
public class ResultsTabGroup extends AbstractBuilderTabGroup
{
  /**
   * Create tabs for each control viewer in the group
   * 
   * @see com.ibm.xpath.builder.ui.dialog.BuilderTabGroup#createTabs(com.ibm.xpath.builder.ui.dialog.BuilderDialog)
   */
  public void createTabs(BuilderDialog xpathBuilder)
  {
    // The results tree tab is listed first and the results source tab second.
    BuilderTab[] tabs = new BuilderTab[] { new ResultsTab(xpathBuilder),
        new ResultsSourceTab(xpathBuilder) };
    setTabs(tabs);
  }
}
