/*
 * Name and type have no setters here and match the two arguments of
 * Factory.createFragmentDefinition; the other fields have setters.
 */
package com.ibm.xpath.evaluation;

/**
 * A named piece of the language (axis, node test, operator, symbol) with its description.
 */
public interface FragmentDefinition {

	String getName();

	String getDescription();

	void setDescription(String description);

	int getType();

	String getExpression();

	void setExpession(String expression);

	String getCategory();

	void setCategory(String category);
}
