package com.ibm.xpath.internal.evaluation;

import com.ibm.xpath.evaluation.FunctionDefinition;

/**
 * A simple implementation of the <code>FunctionDefintion</code> interface.  
 */
public class FunctionDefinitionImpl implements FunctionDefinition {

	String fName;
	String[] fArgs;
	String fReturn;	
	String fDescription;	
	String fCategory;
	
	/**
	 * Constructor for a FunctionDefinitionImpl object.
	 * 
	 * @param name the name of the function
	 */
	 FunctionDefinitionImpl(String name)
	 {
		 // This constructor is package-private; FactoryImpl.createFunctionDefinition calls it.
		 fName = name;
	 }
	 
	/**
	 * Get the arguments for function as an array of Strings.
	 * 
	 * @see FunctionDefinition#getArgs
	 * @return an array of argument types as strings
	 */
	public String[] getArgs()
	{
		return fArgs;
	}
	
	/**
	 * Get the description of the function, to be shown as documentation for the function content assist entry.
	 * 
	 * @see FunctionDefinition#getDescription
	 * @return The description for the function
	 */
	public String getDescription()
	{
		return fDescription;
	}
		
	/**
	 * Get the name of the function
	 * 
	 * @see FunctionDefinition#getName
	 * @return The name string for the function
	 */
	public String getName()
	{
		return fName;
	}
	
	/**
	 * Get the return type of the function.
	 * 
	 * @see FunctionDefinition#getReturn
	 * @return The return type string for the function
	 */
	public String getReturn()
	{
		return fReturn;
	}
	
	/**
	 * Set the arguments for function.  The length of the array determines the number of arguments,
	 * and each string is the type of the arguments, in order.
	 * 
	 * @param args the array of argument types as strings
	 */
	public void setArgs(String[] args) {	
		// The array is kept by reference, so later changes by the caller show through getArgs and
		// toString.
		fArgs = args;	
	}
	
	/**
	 * Set the description of the function, to be shown as documentation for the function content assist entry.
	 * 
	 * @param description The description for the function
	 */
	public void setDescription(String description) {
		fDescription = description;
	}
	
	/**
	 * Set the return type of the function.
	 * 
	 * @param returnValue The return type string for the function
	 */
	public void setReturn(String returnValue) {
		fReturn = returnValue;
	}
	
	/**
	 * String representation of the function
	 * 
	 * @return the function string
	 */
	public String toString() 
	{
		// Format is "name(args) - return". For example, "concat" with args {"string","string"} and
		// return "string" gives "concat(string, string) - string". Null args give "concat()", and
		// a null or empty return drops the " - " part.
		StringBuffer sb = new StringBuffer();
		sb.append(getName());
		sb.append("(");
		if (getArgs() != null)
			for (int i = 0; i < getArgs().length; i++)
			{
				sb.append(getArgs()[i]);
				// A separator goes only between arguments, never after the last one.
				if (i < getArgs().length - 1)
					sb.append(", "); //$NON-NLS-1$
			}
		sb.append(")");
		if (getReturn() != null && !getReturn().equals(""))
		{
			sb.append(" - "); //$NON-NLS-1$
			sb.append(getReturn());
		}
		return sb.toString();
	}	
	/**
	 * Get the category of the function
	 * 
	 * @see FunctionDefinition#getCategory
	 * @return The category string for the function
	 */
	public String getCategory() {
		return fCategory;
	}
	/**
	 * Set the category of the function
	 * 
	 * @param category The category string for the function
	 */
	public void setCategory(String category) {
		fCategory = category;
	}
}
