package com.ibm.xpath.internal.evaluation;

import com.ibm.xpath.evaluation.FragmentDefinition;

/**
 * Implementation for a generic Fragment definition, including possible
 * "variable" name and an expression to return the the value of the variable.
 * 
 *
 */
public class FragmentDefinitionImpl implements FragmentDefinition
{
	/**
	 * Only type and name are set at construction. Description, expression and category stay null
	 * until their setters run.
	 */
	String fName;
	String fDescription;
	String fExpression;
	String fCategory;
	/**
	 * Stored exactly as passed in; no range check is made.
	 */
	int fType;	
	
	/**
	 * Constructor for <code>FragmentDefinition</code> object.
	 * 
	 * @param type the fragment type
	 * @param name the fragment name
	 */
	public FragmentDefinitionImpl(int type, String name) {
		this.fType = type;
		this.fName = name;
	}
	/**
	 * Get the segment name.
	 * 
	 * @return the segment name string
	 * 
	 * @see FragmentDefinition#getName
	 */
	public String getName()
	{
		return fName;
	}
	/**
	 * Get the segment description.
	 * 
	 * @return the description string
	 * 
	 * @see FragmentDefinition#getDescription
	 */
	public String getDescription()
	{
		return fDescription;
	}
	/**
	 * Set the segment description.
	 * 
	 * @param description the descrioption string
	 * 
	 * @see FragmentDefinition#setDescription
	 */
	public void setDescription(String description)
	{
		fDescription = description;
	}
	/**
	 * Get the segment type.
	 * 
	 * @return the type
	 * 
	 * @see FragmentDefinition
	 */
	public int getType()
	{
		return fType;
	}
	/**
	 * Get the segment expression.
	 * 
	 * @return the expression string
	 * 
	 * @see FragmentDefinition#getExpression
	 */
	public String getExpression()
	{
		return fExpression;
	}
	/**
	 * Set the segment expression.
	 * 
	 * @param expression the expression string
	 */
	public void setExpession(String expression)
	{
		// Replaces the expression outright. Null is accepted, and getExpression then returns null.
		fExpression = expression;
	}
	/**
	 * Get the segment category.
	 * 
	 * @return the category string
	 * 
	 * @see FragmentDefinition#getCategory
	 */
	public String getCategory()
	{
		return fCategory;
	}
	/**
	 * Set the segment category.
	 * 
	 * @param category the category string
	 * 
	 * @see FragmentDefinition#setCategory
	 */
	public void setCategory(String category)
	{
		fCategory = category;
	}
}
