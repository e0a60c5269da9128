/*
 * Adds a level of Result items on top of the source tree. getChildren turns a Result into value
 * strings or nodes according to its result type, and hands every other object, such as a node from
 * a node set, to SourceTreeItemProvider.
 */
package com.ibm.xpath.builder.providers;

import com.ibm.xpath.builder.BuilderResources;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.XPathException;

import org.w3c.dom.NodeList;

/**
 * Shows the Results of evaluations as a tree: each result holds its nodes, which show their DOM
 * as the source tree does, or its boolean, number or string value.
 */
public class ResultTreeItemProvider extends SourceTreeItemProvider
{
	public ResultTreeItemProvider(int filter)
	{
		super(filter);
	}

	/**
	 * The input is an array of results; any other input gives an empty tree.
	 */
	public Object[] getElements(Object element)
	{
		// Top-level results are not cached, so getParent of a Result returns null.
		if (element instanceof Object[])
			return (Object[])element;
		return new Object[0];
	}

	public Object[] getChildren(Object element)
	{
		if (!(element instanceof Result))
			return super.getChildren(element);

		Result result = (Result)element;
		Object[] children;
		try {
			switch (result.getResultType())
			{
				// A scalar result becomes one String child; a number goes through
				// String.valueOf(double), so a count of 2 shows as "2.0".
				case 1: children = new Object[] {String.valueOf(result.getBooleanValue())}; break;
				case 2: children = new Object[] {String.valueOf(result.getNumberValue())}; break;
				case 3: children = new Object[] {result.getStringValue()}; break;
				// The fragment's children are cached under the fragment there, and cached again
				// under the Result below.
				case 5: children = super.getChildren(result.getTreeFragment()); break;
				// Types 0 and 4, and any other type, are read as node sets.
				default:
					NodeList nodes = result.getNodeSet();
					children = new Object[nodes.getLength()];
					for (int i = 0; i < children.length; i++)
						children[i] = nodes.item(i);
			}
		} catch (XPathException e) {
			// A failing getter leaves one error message String as the only child, which gets the
			// generic value icon.
			children = new Object[] {BuilderResources.getString("Error.ResultTreeItemProvider.xpathResultError")};
		}
		cache(element, children);
		return children;
	}

	public String getText(Object object)
	{
		if (object instanceof Result)
			return ((Result)object).getExpression();
		return super.getText(object);
	}

	public String getImageString(Object object)
	{
		if (object instanceof Result)
			return "icons/full/obj16/expression_obj.gif";
		if (object instanceof String)
			return "icons/full/obj16/genericvalue_obj.gif";
		return super.getImageString(object);
	}
}
