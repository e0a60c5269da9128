/*
 * Adds VariableDefinition items above the result tree. A definition is labeled by its name, and
 * its children are those of its Result, as ResultTreeItemProvider gives them.
 */
package com.ibm.xpath.builder.providers;

import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.VariableDefinition;

/**
 * Shows the variable definitions of the expression context; a variable that has been evaluated
 * holds its result's values and nodes.
 */
public class VariablesListItemProvider extends ResultTreeItemProvider
{
	public VariablesListItemProvider(int filter)
	{
		super(filter);
	}

	public Object[] getChildren(Object element)
	{
		if (element instanceof VariableDefinition)
		{
			Result result = ((VariableDefinition)element).getResult();
			// A null result gives no children. Otherwise the children are cached under the Result,
			// not under the definition, so getParent of a value returns the Result.
			return (result == null) ? new Object[0] : getChildren(result);
		}
		return super.getChildren(element);
	}

	public String getText(Object object)
	{
		if (object instanceof VariableDefinition)
			return ((VariableDefinition)object).getName();
		return super.getText(object);
	}

	public String getImageString(Object object)
	{
		if (object instanceof VariableDefinition)
			return "icons/full/obj16/variable_obj.gif";
		return super.getImageString(object);
	}
}
