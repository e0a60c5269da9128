/*
 * Only the name lacks a setter, being the argument of Factory.createFunctionDefinition;
 * FunctionsListItemProvider labels a definition by its toString.
 */
package com.ibm.xpath.evaluation;

/**
 * A function that can be used in an expression: a user function or one of the language reference.
 */
public interface FunctionDefinition {

	String getName();

	String[] getArgs();

	void setArgs(String[] args);

	String getReturn();

	void setReturn(String returnValue);

	String getDescription();

	void setDescription(String description);

	String getCategory();

	void setCategory(String category);
}
