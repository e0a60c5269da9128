/*
 * Wraps a Xalan XObject produced by evaluating an XPath expression and exposes it through typed
 * getters. The constructor fixes the result type: a requested type is kept, TYPE_ANY is derived
 * from the XObject, and a node set becomes a NodeList at once. Each getter checks that fixed type
 * before asking the XObject, so requesting TYPE_STRING for a number result yields the XObject's
 * string conversion.
 */
package com.ibm.xpath.internal.evaluation;

import com.ibm.xpath.Messages;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.Sequence;
import com.ibm.xpath.evaluation.XPathException;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathContext;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;

/**
 * Result variable holds the result evaluating an XPathExpression against a Resource
 *
 */
public class ResultImpl implements Result {

	////////////////////////////////////////////////////////////////////////////////
	//	member variables
	////////////////////////////////////////////////////////////////////////////////
	private String fExpression;

	private XObject fResultObj;

	private XPathContext fContext;

	/**
	 * Stays TYPE_ANY only when TYPE_ANY was requested and the XObject's class is null or unlisted;
	 * in that case every typed getter throws.
	 */
	private short fResultType = TYPE_ANY;

	/**
	 * Filled only for TYPE_NODESET, and only in the constructor; getNodeSet returns this same list
	 * each time.
	 */
	private NodeList fList = null;

	////////////////////////////////////////////////////////////////////////////////
	//	constructors and destructors
	////////////////////////////////////////////////////////////////////////////////
	ResultImpl(String expression, short type, XObject result, XPathContext context) throws XPathException {

		// Both checks run before any field is set, so an invalid type or a null result throws
		// before anything is stored.
		if(!isValidType(type)) {
			Object[] objects = {new Integer(type)};
			String fmsg = Messages.bind(Messages.ResultImpl_invalidTypeArgument, objects);
			throw new XPathException(XPathException.TYPE_ERR, fmsg);
		}

		if (result == null) {
			String fmsg = Messages.ResultImpl_emptyResultObject;
			throw new XPathException(XPathException.INVALID_EXPRESSION_ERR, fmsg);
		}

		this.fExpression = expression;
		this.fResultObj = result;
		this.fContext = context;

		if (type == TYPE_ANY) {
			fResultType = getTypeFromXObject(result);
		}
		else {
			fResultType = type;
		}

		if (fResultType == TYPE_NODESET) {
			try {
				fList = this.fResultObj.nodelist();
			} catch (TransformerException e) {
				// Raised when the XObject cannot give a node list, for example a number result
				// with TYPE_NODESET requested. The message names both the actual and the requested
				// type.
				Object[] objects = new String[]{getTypeString(getTypeFromXObject(this.fResultObj)), getTypeString(this.fResultType)};
				String fmsg = Messages.bind(Messages.ResultImpl_returnedTypeConvertionError, objects);
				throw new XPathException(XPathException.TYPE_ERR, fmsg);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	//	methods
	////////////////////////////////////////////////////////////////////////////////
	public String getTypeString(int type) {
		// Any value outside the Result type constants gives "#UNKNOWN".
		switch(type) {
			case Result.TYPE_ANY:
				return "TYPE_ANY";
			case Result.TYPE_BOOLEAN:
				return "TYPE_BOOLEAN";
			case Result.TYPE_NUMBER:
				return "TYPE_NUMBER";
			case Result.TYPE_STRING:
				return "TYPE_STRING";
			case Result.TYPE_NODESET:
				return "TYPE_NODESET";
			case Result.TYPE_RTREEFRAG:
				return "TYPE_RTREEFRAG";
			default:
				return "#UNKNOWN";
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	//	Result implementation
	////////////////////////////////////////////////////////////////////////////////
	public boolean getBooleanValue() throws XPathException {

		// The comparison uses the stored type, not the XObject's class, so a requested
		// TYPE_BOOLEAN on a node-set result reaches bool() and gets that conversion.
		if (getResultType() != TYPE_BOOLEAN) {
			Object[] objects = {getTypeString(this.fResultType)};
			String fmsg = Messages.bind(Messages.ResultImpl_convertToBooleanError, objects);
			throw new XPathException(XPathException.TYPE_ERR, fmsg);
		}

		try {
			return this.fResultObj.bool();
		}
		catch(TransformerException e) {
			throw new XPathException(XPathException.TYPE_ERR, e.getMessage());
		}
	}

	/*
	 * If the result is a Node Set, return the Node Set
	 */
	public NodeList getNodeSet() throws XPathException{

		if (fResultType != TYPE_NODESET) {
			Object[] objects = {getTypeString(this.fResultType)};
			String fmsg = Messages.bind(Messages.ResultImpl_notNodeSetError, objects);
			throw new XPathException(XPathException.TYPE_ERR, fmsg);
		}

		return this.fList;
	}

	public double getNumberValue() throws XPathException {

		if (getResultType() != TYPE_NUMBER) {
			Object[] objects = {getTypeString(this.fResultType)};
			String fmsg = Messages.bind(Messages.ResultImpl_convertToNumberError, objects);
			throw new XPathException(XPathException.TYPE_ERR, fmsg);
		}

		try {
			return this.fResultObj.num();
		}
		catch(Exception e) {
			throw new XPathException(XPathException.TYPE_ERR, e.getMessage());
		}
	}

	public short getResultType() {
		return this.fResultType;
	}

	public String getStringValue() throws XPathException {

		if (getResultType() != TYPE_STRING) {
			// Unlike the boolean and number getters, this message and the tree-fragment one report
			// the XObject's own type name rather than fResultType.
			Object[] objects = {this.fResultObj.getTypeString()};
			String fmsg = Messages.bind(Messages.ResultImpl_convertToStringError, objects);
			throw new XPathException(XPathException.TYPE_ERR, fmsg);
		}

		try {
			return this.fResultObj.str();
		}
		catch(Exception e) {
			throw new XPathException(XPathException.TYPE_ERR, e.getMessage());
		}
	}

	public DocumentFragment getTreeFragment() throws XPathException {

		if (getResultType() != TYPE_RTREEFRAG) {
			Object[] objects = {this.fResultObj.getTypeString()};
			String fmsg = Messages.bind(Messages.ResultImpl_convertToRTFError, objects);
			throw new XPathException(XPathException.TYPE_ERR, fmsg);
		}

		try {
			// If rtree returns something other than a DocumentFragment, the cast fails and the
			// catch turns that into TYPE_ERR.
			return (DocumentFragment)this.fResultObj.rtree(this.fContext);
		}
		catch(Exception e) {
			throw new XPathException(XPathException.TYPE_ERR, e.getMessage());
		}
	}

	// static methods
	public static boolean isValidType(short type) {
		// Accepts only the six Result type constants, and the constructor uses it to reject any
		// other value.
		switch(type) {
			case TYPE_ANY:
			case TYPE_BOOLEAN:
			case TYPE_NUMBER:
			case TYPE_STRING:
			case TYPE_NODESET:
			case TYPE_RTREEFRAG:
				return true;
		}

		return false;
	}

	private short getTypeFromXObject(XObject resultObj) {
		// CLASS_NULL and any class not listed map to TYPE_ANY.
		switch(resultObj.getType()) {
			case XObject.CLASS_NULL:
				return Result.TYPE_ANY;
			case XObject.CLASS_BOOLEAN:
				return Result.TYPE_BOOLEAN;
			case XObject.CLASS_NUMBER:
				return Result.TYPE_NUMBER;
			case XObject.CLASS_STRING:
				return Result.TYPE_STRING;
			case XObject.CLASS_NODESET:
				return Result.TYPE_NODESET;
			case XObject.CLASS_RTREEFRAG:
				return Result.TYPE_RTREEFRAG;
			default:
				// should never reach here
				return Result.TYPE_ANY;
		}
	}

	public String getExpression() {
		return fExpression;
	}

	public Sequence getSequence() {
		return null;
	}
}
