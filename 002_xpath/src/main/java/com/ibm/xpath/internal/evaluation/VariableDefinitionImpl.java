package com.ibm.xpath.internal.evaluation;

import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.VariableDefinition;

/**
 * Holds the evaluation result for a defined variable.
 */
public class VariableDefinitionImpl implements VariableDefinition{
	String fName;
	String fQuery;
	String fType;
	Result fContent;
	String fExpressionInsertion;
	  
	/**
	 * Constructor
	 * with actual data 
	 */
	VariableDefinitionImpl(String name){
		fName = name;
		// The insertion text is fixed from the name at construction, e.g. "count" gives "$count".
		// It is not recomputed later, and only setExpressionInsertion replaces it.
		fExpressionInsertion = "$" + fName;	//$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.VariableDefinition#getResult()
	 */
    public Result getResult(){
        return fContent;
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.VariableDefinition#getName()
	 */
    public String getName(){
    	return fName;
    }
        
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.VariableDefinition#getExpression()
	 */
    public String getExpression(){
    	return fQuery;
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.VariableDefinition#getType()
	 */
    public String getType(){
    	return fType;
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.VariableDefinition#setResult(com.ibm.xpath.evaluation.Result)
	 */
    public void setResult(Result content) {
    	// Result, expression and type are independent: setting an expression neither evaluates it
    	// nor clears a stored result.
    	fContent = content;
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.VariableDefinition#setExpression(java.lang.String)
	 */
    public void setExpression(String value){
    	fQuery = value;
    }
	
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.VariableDefinition#setType(java.lang.String)
	 */
    public void setType(String type){
    	fType = type;
    }

	/**
	 * Return the string representation of this Variable Definition
	 * @return String - the variable definition 
	 */
    public String toString(){
	    // getName() must not be null, because StringBuffer(String) throws on null.
	    StringBuffer result = new StringBuffer(getName());
	    // Name "v" with expression "/a/b" renders as v = "/a/b". A null or empty expression
	    // renders the name alone.
	    if(getExpression()!= null && !getExpression().equals("")) //$NON-NLS-1$
	    { 
	   	    result.append(" = "); //$NON-NLS-1$
	    	result.append("\""); //$NON-NLS-1$
	    	result.append(getExpression());
	    	result.append("\"");    //$NON-NLS-1$
	    }
	    return result.toString();
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.VariableDefinition#getExpressionInsertion()
	 */
    public String getExpressionInsertion(){
    	return fExpressionInsertion;
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.xpath.evaluation.VariableDefinition#setExpressionInsertion(java.lang.String)
	 */
    public void setExpressionInsertion(String expressionInsertion){
    	fExpressionInsertion = expressionInsertion;
    }
}
