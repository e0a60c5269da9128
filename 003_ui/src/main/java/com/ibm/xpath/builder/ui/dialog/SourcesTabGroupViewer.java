package com.ibm.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;

import org.eclipse.swt.widgets.Composite;

/**
 * This class shows the sources tab group: the source tree tab and the
 * references tab
 *
 */
public class SourcesTabGroupViewer extends AbstractBuilderTabGroupViewer
{
  /**
   * @param parent
   *          A widget which will be the parent of the new instance (cannot be null)
   * @param xpathBuilder
   *          The dialog that owns the tab group
   */
  public SourcesTabGroupViewer(Composite parent, BuilderDialog xpathBuilder)
  {
    super(parent, xpathBuilder);
  }

  /**
   * Creates this Tab Group instance
   * 
   * @see com.ibm.xpath.builder.ui.dialog.AbstractBuilderTabGroupViewer#createGroup(com.ibm.xpath.builder.Builder)
   * 
   * @return The created tab group instance
   */
  protected AbstractBuilderTabGroup createGroup(Builder model)
  {
    // The model argument is not used; the tabs are built only from the owning dialog.
    SourcesTabGroup group = new SourcesTabGroup();
    group.createTabs(getDialog());
    return group;
  }
}
