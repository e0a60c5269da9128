/*
 * Supplies a tree of XPath language reference entries for a viewer. A root key expands to category
 * keys, and those expand to subcategory keys. The leaves are function, axis, node-test and
 * operator definitions fetched from the plugin's language reference. Every node above the leaves
 * is a plain string compared by value, so getChildren, getText, getImageString and hasChildren
 * each dispatch on the same constants and must be changed together when a category is added.
 * getElements handles the root key and otherwise delegates to getChildren, which hands each
 * computed child array to the inherited cache method.
 */
package com.ibm.xpath.builder.providers;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.builder.BuilderResources;
import com.ibm.xpath.codeassist.LanguageReference;
import com.ibm.xpath.evaluation.FragmentDefinition;
import com.ibm.xpath.evaluation.FunctionDefinition;

public class ReferenceListItemProvider extends TreeItemProvider
{
	/**
	 * Fetched once per instance from the plugin singleton; every leaf lookup in getChildren
	 * queries this object.
	 */
	LanguageReference fReference = XPathPlugin.getDefault().getLanguageReference();
	
	
	/**
	 * Root input key: only getElements recognises it, and getChildren returns an empty array for
	 * it.
	 */
	public static String REFERENCE = "reference";
	protected static String FUNCTION = "function";
	protected static String SYNTAX = "syntax";
	protected static String OPERATOR = "operator";
	protected static String AXIS_SPECIFIER = "axis-specifier";
	protected static String NODE_TEST = "node-test";
	protected static String SYMBOL = "symbol";
	protected static String NAME = "name";
	protected static String TYPE = "type";
	protected static String DESCRIPTION = "description";
	protected static String RETURN = "return";
	protected static String ARGUMENT = "arg";
	protected static String NODE_SET   = "node-set";
	protected static String BOOLEAN   = "boolean";
	protected static String STRING   = "string";
	protected static String NUMBER   = "number";
	protected static String XSLT = "xslt";
	/**
	 * Holds the same value as TYPE, so FUNCTION_USER becomes "fn.type" and compares equal to any
	 * key built from TYPE.
	 */
	protected static String USER = "type";

	/**
	 * Subcategory keys are built by prefixing, for example FUNCTION_PREFIX plus NODE_SET gives
	 * "fn.node-set", which is also the suffix of its label key in getText.
	 */
	protected static String FUNCTION_PREFIX = 	"fn.";
	protected static String OPERATOR_PREFIX =   "oper.";
	protected static String FUNCTION_NODE_SET = FUNCTION_PREFIX+NODE_SET;
	protected static String FUNCTION_BOOLEAN  = FUNCTION_PREFIX+BOOLEAN;
	protected static String FUNCTION_STRING   = FUNCTION_PREFIX+STRING;
	protected static String FUNCTION_NUMBER	= FUNCTION_PREFIX+NUMBER;
	protected static String FUNCTION_XSLT     = FUNCTION_PREFIX+XSLT;
	protected static String FUNCTION_USER     = FUNCTION_PREFIX+USER;
	protected static String OPERATOR_NODE_SET = OPERATOR_PREFIX+NODE_SET;
	protected static String OPERATOR_BOOLEAN  = OPERATOR_PREFIX+BOOLEAN;
	/**
	 * The operator category has only these three kinds, with no string operator key.
	 */
	protected static String OPERATOR_NUMBER	= OPERATOR_PREFIX+NUMBER;
	
	
	public ReferenceListItemProvider()
	{
	}

	public void dispose()
	{
	}

	public Object[] getChildren( Object element )
	{
		// A null element yields an empty array without touching the cache.
		if (element==null) return new Object[0];

		// Non-string elements such as definition leaves, and unmatched strings, keep this empty
		// array, which is still cached below.
		Object[] children = new Object[0];
		
		if (element instanceof String) 
		{
			String command = (String)element;
				 // The first two levels are fixed string arrays. From the "fn." and "oper." keys
				 // down, the reference is asked with a literal kind name, so "fn.boolean" leads to
				 // getFunctions("boolean"). OPERATOR is a child of SYNTAX and is also matched here
				 // as its own category.
				 if (command.equals( FUNCTION ))        children = new String[] {FUNCTION_NODE_SET,FUNCTION_BOOLEAN,FUNCTION_STRING,FUNCTION_NUMBER,FUNCTION_XSLT,FUNCTION_USER};
			else if (command.equals( SYNTAX ))          children = new String[] {AXIS_SPECIFIER,NODE_TEST,OPERATOR};
			else if (command.equals( OPERATOR ))        children = new String[] {OPERATOR_NODE_SET, OPERATOR_BOOLEAN, OPERATOR_NUMBER};
			else if (command.equals( FUNCTION_NODE_SET )) children = fReference.getFunctions("node-set").toArray();
			else if (command.equals( FUNCTION_BOOLEAN ))  children = fReference.getFunctions("boolean").toArray();
			else if (command.equals( FUNCTION_STRING ))   children = fReference.getFunctions("string").toArray();
			else if (command.equals( FUNCTION_NUMBER ))   children = fReference.getFunctions("number").toArray();
			else if (command.equals( FUNCTION_XSLT ))     children = fReference.getFunctions("xslt").toArray();
			else if (command.equals( FUNCTION_USER ))     children = getUserFunctions();
			else if (command.equals( AXIS_SPECIFIER ))  children = fReference.getAxisSpecifiers().toArray();
			else if (command.equals( NODE_TEST ))       children = fReference.getNodeTests().toArray();
			else if (command.equals( OPERATOR_NODE_SET ))children = fReference.getOperators("node-set").toArray();
			else if (command.equals( OPERATOR_BOOLEAN )) children = fReference.getOperators("boolean").toArray();
			else if (command.equals( OPERATOR_NUMBER ))  children = fReference.getOperators("number").toArray();
		}
		
		// The cache is keyed by the element object, so the result for a string key is stored under
		// that string.
		if (children != null) cache(element,children);

		return children;
	}
	
	/**
	 * Returns an empty array, so the user-function category lists nothing unless a subclass
	 * overrides this method.
	 */
	public FunctionDefinition[] getUserFunctions()
	{
		return new FunctionDefinition[0];
	}
	
	public Object[] getElements( Object element )
	{
		if (element==null) return new Object[0];
		
		if (element instanceof String) 
		{
			String command = (String)element;
				 // The root lists only the function and syntax categories; operators are reached
				 // through syntax.
				 if (command.equals( REFERENCE ))        return new String[] {FUNCTION,SYNTAX};
		}

		// Any input other than the root key is treated like a tree node and expanded as usual.
		return getChildren(element);
	}

	/**
	 * Returns plugin-relative icon paths: a container icon for the two top-level categories and a
	 * topic icon for every other category key.
	 */
	public String getImageString( Object object )
	{
		if (object==null) return "";
		
		if (object instanceof String) 
		{
			String command = (String)object;
			if     (command.equals( FUNCTION ))               return "icons/full/obj16/container_obj.gif";
			else if(command.equals( SYNTAX ))                 return "icons/full/obj16/container_obj.gif";
			else if(command.equals( FUNCTION_NODE_SET ))      return "icons/full/obj16/topic_obj.gif";
			else if(command.equals( FUNCTION_BOOLEAN ))       return "icons/full/obj16/topic_obj.gif";
			else if(command.equals( FUNCTION_STRING ))        return "icons/full/obj16/topic_obj.gif";
			else if(command.equals( FUNCTION_NUMBER ))        return "icons/full/obj16/topic_obj.gif";
			else if(command.equals( FUNCTION_XSLT ))          return "icons/full/obj16/topic_obj.gif";
			else if(command.equals( FUNCTION_USER ))          return "icons/full/obj16/topic_obj.gif";
			else if(command.equals( OPERATOR_NODE_SET ))      return "icons/full/obj16/topic_obj.gif";
			else if(command.equals( OPERATOR_BOOLEAN ))       return "icons/full/obj16/topic_obj.gif";
			else if(command.equals( OPERATOR_NUMBER ))        return "icons/full/obj16/topic_obj.gif";
			else if(command.equals( OPERATOR ))                 return "icons/full/obj16/topic_obj.gif";
			else if(command.equals( AXIS_SPECIFIER ))      return "icons/full/obj16/topic_obj.gif";
			else if(command.equals( NODE_TEST ))               return "icons/full/obj16/topic_obj.gif";
		}
		else if (object instanceof FunctionDefinition) 
		{
			return "icons/full/obj16/xpath_func.gif";		
		}
		else if (object instanceof FragmentDefinition) 
		{
			FragmentDefinition fragment = (FragmentDefinition)object;
			// Picks an icon by fragment type code; codes other than 1, 3 and 4 fall through to the
			// default reference icon.
			switch (fragment.getType())
			{
				case 1: return "icons/full/obj16/axis.gif";
				case 4: return "icons/full/obj16/function.gif";
				case 3: return "icons/full/obj16/node_test.gif";
			}
		}
		// Reached by unmatched strings such as REFERENCE, by unmatched fragment codes and by
		// objects of any other type.
		return "icons/full/obj16/reference_obj.gif";
	}
	
	/**
	 * Category keys map to localised labels through BuilderResources, fragments show their name,
	 * and everything else shows its toString.
	 */
	public String getText( Object object )
	{
		if (object==null) return "";

		if (object instanceof String) 
		{
			String command = (String)object;
			     if (command.equals( FUNCTION ))            return BuilderResources.getString("ReferenceListItemProvider.functions");
			else if (command.equals( SYNTAX ))              return BuilderResources.getString("ReferenceListItemProvider.syntax");
			else if (command.equals( OPERATOR ))              return BuilderResources.getString("ReferenceListItemProvider.operators");
			else if (command.equals( FUNCTION_NODE_SET ))      return BuilderResources.getString("ReferenceListItemProvider.fn.node-set");
			else if (command.equals( FUNCTION_BOOLEAN ))       return BuilderResources.getString("ReferenceListItemProvider.fn.boolean");
			else if (command.equals( FUNCTION_STRING ))        return BuilderResources.getString("ReferenceListItemProvider.fn.string");
			else if (command.equals( FUNCTION_NUMBER ))        return BuilderResources.getString("ReferenceListItemProvider.fn.number");
			else if (command.equals( FUNCTION_XSLT ))          return BuilderResources.getString("ReferenceListItemProvider.fn.xslt");
			else if (command.equals( FUNCTION_USER ))          return BuilderResources.getString("ReferenceListItemProvider.fn.user");
			else if (command.equals( AXIS_SPECIFIER ))           return BuilderResources.getString("ReferenceListItemProvider.axis-specifiers");
			else if (command.equals( NODE_TEST ))                return BuilderResources.getString("ReferenceListItemProvider.node-tests");
			else if (command.equals( OPERATOR_NODE_SET ))      return BuilderResources.getString("ReferenceListItemProvider.oper.node-set");
			else if (command.equals( OPERATOR_BOOLEAN ))       return BuilderResources.getString("ReferenceListItemProvider.oper.boolean");
			else if (command.equals( OPERATOR_NUMBER ))        return BuilderResources.getString("ReferenceListItemProvider.oper.number");
		}
		else if (object instanceof FragmentDefinition) 
		{
			FragmentDefinition info = (FragmentDefinition)object;
			return info.getName();
		}
		// Written as a separate if rather than else-if; a string that matched no key still fails
		// this test and ends at the final toString.
		if (object instanceof FunctionDefinition) 
		{
			FunctionDefinition function = (FunctionDefinition)object;
			return function.toString();
		}
		
		// An unmatched string displays as its own key, so REFERENCE shows as "reference".
		return object.toString();
	}

	/**
	 * Reports true for the fourteen category keys and false for REFERENCE, leaves and null. It
	 * never queries the reference, so a category can report children even when its lookup returns
	 * none.
	 */
	public boolean hasChildren( Object element )
	{
		if (element==null) return false;

		if (element instanceof String) 
		{
			String command = (String)element;
				 if (command.equals( FUNCTION ))            return true;
			else if (command.equals( SYNTAX ))              return true;
			else if (command.equals( OPERATOR ))              return true;
			else if (command.equals( FUNCTION_NODE_SET ))      return true;
			else if (command.equals( FUNCTION_BOOLEAN ))       return true;
			else if (command.equals( FUNCTION_STRING ))        return true;
			else if (command.equals( FUNCTION_NUMBER ))        return true;
			else if (command.equals( FUNCTION_XSLT ))          return true;
			else if (command.equals( FUNCTION_USER ))          return true;
			else if (command.equals( AXIS_SPECIFIER ))           return true;
			else if (command.equals( NODE_TEST ))                return true;
			else if (command.equals( OPERATOR_NODE_SET ))      return true;
			else if (command.equals( OPERATOR_BOOLEAN ))       return true;
			else if (command.equals( OPERATOR_NUMBER ))        return true;
		}

		return false;
	}


}
