/*
 * Wraps the XObject produced by an Apache XPath evaluation as a Result that has one fixed type,
 * chosen at construction, and lets callers read the value only through the getter for that type.
 * The constructor validates the requested type and infers it from the XObject when TYPE_ANY is
 * asked for. For node sets, the constructor converts the XObject to a NodeList up front, so
 * getNodeSet just returns it. Every typed getter throws a TYPE_ERR XPathException on a type
 * mismatch, and the other getters rethrow the XObject's conversion exceptions the same way.
 */
package com.ibm.xtt.xpath.processors;

import com.ibm.xpath.Messages;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.Sequence;
import com.ibm.xpath.evaluation.XPathException;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathContext;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;

public class XSLT4JResult implements Result {

	/**
	 * XPath expression to which this result applies. Maybe null for implementations 
	 * which do not have this information available
	 */
	private String fExpression;
	
	/**
	 * XObject result of XPath expression
	 */
	private XObject fResultObj;
	
	/** 
	 * XPath processing context
	 */
	private XPathContext fContext;
	
	/**
	 * This stays TYPE_ANY only when TYPE_ANY is requested and the XObject is CLASS_NULL or of an
	 * unlisted class; then every typed getter rejects the result.
	 */
	private short fResultType = Result.TYPE_ANY;
	
	/**
	 * This is set only by the constructor and only for node-set results; otherwise it stays null.
	 */
	private NodeList fList = null;
	/**
	 * Constructor.
	 */
	public XSLT4JResult(String expression, short resultType, XObject result, XPathContext context) throws XPathException {
					
		// The type is checked before the XObject, so an invalid type together with a null XObject
		// reports the type error.
		if(!isValidType(resultType)){
	      String fmsg = Messages.bind(Messages.ResultImpl_invalidTypeArgument, new Integer(resultType));
	      throw new XPathException(XPathException.TYPE_ERR, fmsg);			
		}
		
		if(result == null){
	      String fmsg = Messages.ResultImpl_emptyResultObject;
	      throw new XPathException(XPathException.INVALID_EXPRESSION_ERR, fmsg);						
		}
		
		this.fExpression = expression;
		this.fResultObj = result;
		this.fContext = context;
		
		
		// With TYPE_ANY the type comes from the XObject class, e.g. a CLASS_NUMBER XObject gives
		// TYPE_NUMBER. Any other valid type is kept as given even if the XObject is of another
		// class, leaving conversion to that type's getter.
		if(resultType == TYPE_ANY){
			this.fResultType = getTypeFromXObject(result);
		}else{
			this.fResultType = resultType;
		}
		// Node sets are converted eagerly, so an XObject that cannot become a node list fails
		// here. The message names the XObject's inferred type and the requested one.
		if(this.fResultType == Result.TYPE_NODESET){
			try{
				fList = fResultObj.nodelist();
			}catch(TransformerException ex){
				Object[] objects = new String[] {
						getTypeString(getTypeFromXObject(fResultObj)),
						getTypeString(this.fResultType)
				};
	            String fmsg = Messages.bind(Messages.ResultImpl_returnedTypeConvertionError, objects);
	            throw new XPathException(XPathException.TYPE_ERR, fmsg);				
			}
		}		
	
	}
	
	/**
	 * Maps a Result type code to its constant name for messages; codes outside the six listed give
	 * "#UNKNOWN".
	 */
	public String getTypeString(int type) {			
		String typeToLog;
		switch (type) {			
		case TYPE_ANY :
			typeToLog = "TYPE_ANY"; //$NON-NLS-1$
			break;
		case TYPE_BOOLEAN :
			typeToLog = "TYPE_BOOLEAN"; //$NON-NLS-1$
			break;
		case TYPE_NUMBER :
			typeToLog = "TYPE_NUMBER"; //$NON-NLS-1$
			break;
		case TYPE_STRING :
			typeToLog = "TYPE_STRING"; //$NON-NLS-1$
			break;
		case TYPE_NODESET :
			typeToLog = "TYPE_NODESET"; //$NON-NLS-1$
			break;
		case TYPE_RTREEFRAG :
			typeToLog = "TYPE_RTREEFRAG"; //$NON-NLS-1$
			break;
		default :
			typeToLog = "#UNKNOWN"; //$NON-NLS-1$
		}
		
		return typeToLog;
	}
	

	public boolean getBooleanValue() throws XPathException {
		
		if(getResultType() != Result.TYPE_BOOLEAN){
			String fmsg = Messages.bind(Messages.ResultImpl_convertToBooleanError, getTypeString(this.fResultType));
	        throw new XPathException(XPathException.TYPE_ERR, fmsg);
		}
		
		boolean result = false;
		
		try{
			// bool() may throw TransformerException, which is rethrown as TYPE_ERR carrying only
			// its message.
			result = fResultObj.bool();
		}catch(TransformerException e){
			throw new XPathException(XPathException.TYPE_ERR, e.getMessage());
		}
		
		return result;
        
	}

	public NodeList getNodeSet() throws XPathException {
		if(this.fResultType != Result.TYPE_NODESET){			
			String fmsg = Messages.bind(Messages.ResultImpl_notNodeSetError, getTypeString(this.fResultType));
	        throw new XPathException(XPathException.TYPE_ERR, fmsg);
		}
		return fList;
	}

	public double getNumberValue() throws XPathException {
		
		if(getResultType() != Result.TYPE_NUMBER){		
			String fmsg = Messages.bind(Messages.ResultImpl_convertToNumberError, getTypeString(this.fResultType));
		    throw new XPathException(XPathException.TYPE_ERR, fmsg);
		}		
		double d = 0.0D; 
		try{
			d = fResultObj.num();
		}catch(Exception e){
			throw new XPathException(XPathException.TYPE_ERR, e.getMessage());
		}
		return d;
		
	}

	public short getResultType() {
		return this.fResultType;
	}

	public String getStringValue() throws XPathException {		
        if(getResultType()!=Result.TYPE_STRING){  
    		// Unlike the boolean, number and node-set getters, this message and the tree-fragment
    		// one name the XObject's own type string rather than the stored result type.
    		String fmsg = Messages.bind(Messages.ResultImpl_convertToStringError, fResultObj.getTypeString());
    		throw new XPathException(XPathException.TYPE_ERR, fmsg);
        }
        
        String str = ""; //$NON-NLS-1$
        
        try{
        	str = fResultObj.str();
        }catch(Exception e){
        	throw new XPathException(XPathException.TYPE_ERR, e.getMessage());
        }
        return str;
	}

	public DocumentFragment getTreeFragment() throws XPathException {

	      if(getResultType()!=Result.TYPE_RTREEFRAG){
	            String fmsg = Messages.bind(Messages.ResultImpl_convertToRTFError, fResultObj.getTypeString());
	            throw new XPathException(XPathException.TYPE_ERR, fmsg);
	      }
	      try {
	            // rtree needs the XPath context kept from construction. A failure there, or a
	            // ClassCastException if the node returned is not a DocumentFragment, is caught and
	            // rethrown as TYPE_ERR.
	            return (DocumentFragment) fResultObj.rtree(fContext);
	      } catch (Exception e) {
	            throw new XPathException(XPathException.TYPE_ERR, e.getMessage());
	      }


	}

	/**
	 * Accepts exactly the six type codes that getTypeString names; the constructor rejects
	 * anything else.
	 */
	public static boolean isValidType(short resultType) {
	      switch(resultType) {
	      case Result.TYPE_ANY:
	            return true;
	      case Result.TYPE_BOOLEAN:
	            return true;
	      case Result.TYPE_STRING:
	            return true;
	      case Result.TYPE_NUMBER:
	            return true;
	      case Result.TYPE_NODESET:
	            return true;
	      case Result.TYPE_RTREEFRAG:
	            return true;
	      default:
	            return false;
	      }
	}

	/**
	 * Translates the XObject class into a Result type; CLASS_NULL and any unlisted class fall back
	 * to TYPE_ANY.
	 */
	private short getTypeFromXObject(XObject objXobject){
		short resultType;
		switch(objXobject.getType()){
		   case XObject.CLASS_NULL :
			   resultType = Result.TYPE_ANY;
		       break;
		   case XObject.CLASS_BOOLEAN :
			   resultType = Result.TYPE_BOOLEAN;
		       break;
		   case XObject.CLASS_NUMBER :
			   resultType = Result.TYPE_NUMBER;
		       break;
		   case XObject.CLASS_STRING :
			   resultType = Result.TYPE_STRING;
		       break;
		   case XObject.CLASS_NODESET :
			   resultType = Result.TYPE_NODESET;
		       break;
		   case XObject.CLASS_RTREEFRAG :
			   resultType = Result.TYPE_RTREEFRAG;
		       break;
		   default:
			   resultType = Result.TYPE_ANY;
		   		break;
		}
		return resultType;
	}

	/**
	 * Returns the XPath expression associated with this result object. The 
	 * XPathProcessor may not make such information available, in which 
	 * case it will always return null. 
	 *  
	 * @return the expression which was evaluated to produce this result object 
	 * @see com.ibm.xpath.evaluation.Result#getExpression() 
	 */
	public String getExpression() {
		return fExpression; 
	}

	/**
	 * Returns the Sequence object associated with this result object. The 
	 * XPathProcessor may not make such information available, in which 
	 * case it will always return null. 
	 * 
	 * @return model object representing the XPath expressions evaluated to produce this
	 * result
	 * @see com.ibm.xpath.evaluation.Result#getSequence() 
	 */
	public Sequence  getSequence() {
		return null; // not implemented
	}

}
