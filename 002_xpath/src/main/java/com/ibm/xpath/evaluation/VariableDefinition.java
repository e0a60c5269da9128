/*
 * The result is set apart from the expression; VariablesListItemProvider shows a definition whose
 * getResult is null with no children.
 */
package com.ibm.xpath.evaluation;

/**
 * A variable of the expression context, with its expression and evaluation result.
 */
public interface VariableDefinition {

	String getName();

	Result getResult();

	void setResult(Result content);

	String getExpression();

	void setExpression(String value);

	String getType();

	void setType(String type);

	String getExpressionInsertion();

	void setExpressionInsertion(String expressionInsertion);
}
