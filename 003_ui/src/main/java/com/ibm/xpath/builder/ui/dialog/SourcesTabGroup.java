package com.ibm.xpath.builder.ui.dialog;

/**
 * The sources tab group has the source tree and the references as tabs
 */
public class SourcesTabGroup extends AbstractBuilderTabGroup
{
  /**
   * Create tabs for each control viewer in the group
   * 
   * @see com.ibm.xpath.builder.ui.dialog.BuilderTabGroup#createTabs(com.ibm.xpath.builder.ui.dialog.BuilderDialog)
   */
  public void createTabs(BuilderDialog xpathBuilder)
  {
    // The source tree tab is listed first and the references tab second.
    BuilderTab[] tabs = new BuilderTab[] { 
        new SourcesTreeTab(xpathBuilder), 
        new ReferencesTab(xpathBuilder)	
    };
    setTabs(tabs);
  }
}
