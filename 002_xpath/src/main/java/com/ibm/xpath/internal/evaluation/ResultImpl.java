package com.ibm.xpath.internal.evaluation;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.XPathException;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathContext;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;

/**
 * Implementation class of the Result interface. It provides all the features 
 * specified by the interface. 
 * 
 */
public class ResultImpl implements Result{
	private String      fExpression;
	private short       fResultType = 0;
	private XObject     fResultObj;    
	private XPathContext fContext;
	private NodeList    fList = null;
	  
  
    /**
     * Construct a Result instance
     * 
     * @param expression The expression
     * @param resultType short contains a type defined in Result
     * @param  resultObject XObject
     * @param context the XPath context
     */         	 
    ResultImpl(String expression, short resultType, XObject resultObject, XPathContext context
             ) throws XPathException {
		// Check result objects ...   	
		if (!isValidType(resultType)) {
			// The type code is checked before the null check, so a bad type is reported even when
			// resultObject is also null.
			String msg = XPathPlugin.getString("ResultImpl.invalidTypeArgument", new Integer(resultType)); //$NON-NLS-1$
			throw new XPathException(XPathException.TYPE_ERR, msg);
		}
		
		if(resultObject == null) {
			String msg = XPathPlugin.getString("ResultImpl.emptyResultObject"); //$NON-NLS-1$
			throw new XPathException(XPathException.INVALID_EXPRESSION_ERR, msg);
		}
		
		// assign values
    	fExpression = expression;
    	fResultObj  = resultObject;
    	fContext    = context;
		
		// determine types (0 means any type)
		if (resultType == 0) {
			// With type 0 the type is taken from the XObject, so fResultType stays 0 only when the
			// XObject reports a code this class does not map.
			fResultType = getTypeFromXObject(fResultObj);
		} else {
			fResultType = resultType;
		}		
    	//check type conversion (4 is the node set type)
    	if (fResultType == 4) {
    		// The node set is converted once, here. A result that cannot yield a node list fails
    		// at construction, not later in getNodeSet.
    		try{
    		   fList = fResultObj.nodelist();	
    		} catch (TransformerException tex) {
    			String msg = XPathPlugin.getString("ResultImpl.returnedTypeConvertionError", //$NON-NLS-1$
    					new String[]{getTypeString(getTypeFromXObject(fResultObj)), getTypeString(fResultType)});
    			throw new XPathException(XPathException.TYPE_ERR, msg);	
    		}  		
        }
    }
	

    /* (non-JavaDoc)
     * @see com.ibm.xpath.evaluation.Result#getTypeString(int)
     */
    public String getTypeString(int type){
		//Return the string representation of a result type
		switch (type) {
			case 0:
				return "TYPE_ANY"; //$NON-NLS-1$
			case 1:
				return "TYPE_BOOLEAN"; //$NON-NLS-1$
			case 2:
				return "TYPE_NUMBER"; //$NON-NLS-1$
			case 3:
				return "TYPE_STRING"; //$NON-NLS-1$
			case 4:
				return "TYPE_NODESET"; //$NON-NLS-1$
			case 5:
				return "TYPE_RTREEFRAG"; //$NON-NLS-1$
			default:
				return "#UNKNOWN";	 //$NON-NLS-1$           	 	   
		}
    }

    /* (non-JavaDoc)
     * @see com.ibm.xpath.evaluation.Result#getBooleanValue()
     */
    public boolean getBooleanValue() throws XPathException{
    	// No cross-type conversion is offered: a number or string result is rejected here even
    	// though XObject.bool() could convert it. The same holds for the other getters.
    	if (getResultType() != 1) {
       	    String msg =  XPathPlugin.getString("ResultImpl.convertToBooleanError", //$NON-NLS-1$
       	                  getTypeString(fResultType));        		    
            throw new XPathException(XPathException.TYPE_ERR, msg);
    	}
    	try {    	
    	    return	fResultObj.bool();
        } catch (TransformerException e) {
            throw new XPathException(XPathException.TYPE_ERR, e.getMessage());
        }
    }

    /* (non-JavaDoc)
     * @see com.ibm.xpath.evaluation.Result#getNodeSet()
     */
    public NodeList getNodeSet() throws XPathException{
    	if (fResultType != 4) {
       	    String msg =  XPathPlugin.getString("ResultImpl.notNodeSetError", //$NON-NLS-1$
       	                  getTypeString(fResultType));        		    
            throw new XPathException(XPathException.TYPE_ERR, msg);
    	}
    	return fList;
    }

    /* (non-JavaDoc)
     * @see com.ibm.xpath.evaluation.Result#getNumberValue()
     */
    public double getNumberValue() throws XPathException{
    	if (getResultType() != 2) {
       	    String msg =  XPathPlugin.getString("ResultImpl.convertToNumberError", //$NON-NLS-1$
       	            getTypeString(fResultType));        		    
            throw new XPathException(XPathException.TYPE_ERR, msg);
        }
    	try {
    	    return	fResultObj.num();
    	} catch (Exception e) {
           throw new XPathException(XPathException.TYPE_ERR, e.getMessage());
    	}
    }

    /* (non-JavaDoc)
     * @see com.ibm.xpath.evaluation.Result#getResultType()
     */
    public short getResultType(){
    	return fResultType;
    }

    /* (non-JavaDoc)
     * @see com.ibm.xpath.evaluation.Result#getStringValue()
     */
    public String getStringValue() throws XPathException{
    	if (getResultType() != 3) {
       	    String msg =  XPathPlugin.getString("ResultImpl.convertToStringError", //$NON-NLS-1$
            		                            fResultObj.getTypeString());        		    
            throw new XPathException(XPathException.TYPE_ERR, msg);
    	}
    	try {
	        return fResultObj.str();
    	} catch (Exception e) {
    		throw new XPathException(XPathException.TYPE_ERR, e.getMessage());
    	}
    }

    /* (non-JavaDoc)
     * @see com.ibm.xpath.evaluation.Result#getTreeFragment()
     */
    public DocumentFragment getTreeFragment() throws XPathException{
    	if (getResultType() != 5) {
       	    String msg =  XPathPlugin.getString("ResultImpl.convertToRTFError", //$NON-NLS-1$
      		                                    fResultObj.getTypeString());        		    
            throw new XPathException(XPathException.TYPE_ERR, msg);
    	}
    	try {
	        return fResultObj.rtree(fContext);
    	} catch (Exception e) {
    		throw new XPathException(XPathException.TYPE_ERR, e.getMessage());
    	}
    }
	
    /**
     * 
     * @param type
     * @return boolean
     */
     public static boolean isValidType(short type){
    	// Accepted codes are exactly those that getTypeString names, from 0 to 5.
    	switch(type) {
    	    case 0:
    	    case 1:
    	    case 2:
    	    case 3:
    	    case 4:
    	    case 5:
    	        return true;
    	    default:
    	    	return false;
    	}    	
    }
    
    /**
     * Determine the return type for the XPath expression. 
     * Retrieve the type information from the XObject
     *          
     * @param  obj The result object
     */
     private short getTypeFromXObject(XObject obj){
    	// Codes 1 to 5 map to the same values, and -1 maps to 0. Any other code also falls through
    	// to 0.
    	switch(obj.getType()) {
    		case XObject.CLASS_NULL: return 0;
    		case XObject.CLASS_BOOLEAN: return 1;
    		case XObject.CLASS_NUMBER: return 2;
    		case XObject.CLASS_STRING: return 3;
    		case XObject.CLASS_NODESET: return 4;
    		case XObject.CLASS_RTREEFRAG: return 5;
    	}    	         
    	return 0;
    }

    /**
     * Returns the evaluated object, which binds this result to a variable.
     */
    XObject getXObject() {
    	return fResultObj;
    }

    /**
     * Return the expression which is used to retrieve the current result
     * 
     * @return String the expression
     */	   
	public String getExpression(){		
		return this.fExpression;
	}
	
}
