/*
 * Lists function definitions with no tree structure: the input array is shown as it is, and no
 * item has children.
 */
package com.ibm.xpath.builder.providers;

/**
 * Shows the user function definitions of the expression context as a flat list, each by its
 * signature.
 */
public class FunctionsListItemProvider extends TreeItemProvider
{
	public FunctionsListItemProvider()
	{
	}

	public void dispose()
	{
	}

	/**
	 * The input is the array of function definitions.
	 */
	public Object[] getElements(Object element)
	{
		// Any input that is not an Object[] throws ClassCastException.
		return (Object[])element;
	}

	public Object[] getChildren(Object element)
	{
		// Nothing is cached, so getParent always returns null for these items.
		return new Object[0];
	}

	public String getText(Object object)
	{
		return object.toString();
	}

	public String getImageString(Object object)
	{
		return "icons/full/obj16/xpath_func.gif";
	}
}
