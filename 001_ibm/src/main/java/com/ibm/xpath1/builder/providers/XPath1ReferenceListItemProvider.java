/*
 * Supplies the content, labels and icons of a browsable XPath language reference tree. The inner
 * nodes are plain key strings. The REFERENCE command expands to the function and syntax groups,
 * those expand to typed subgroup keys, and the leaf groups pull function, operator, axis and
 * node-test definitions from the XPath 1 language reference. getChildren, hasChildren, getText and
 * getImageString each classify items by the same string keys, so a new category must be added to
 * all four. getChildren caches every array it returns under the item that was asked for.
 */
package com.ibm.xpath1.builder.providers;

import com.ibm.xpath.builder.BuilderResources;
import com.ibm.xpath.builder.providers.TreeItemProvider;
import com.ibm.xpath.codeassist.LanguageReference;
import com.ibm.xpath.evaluation.FragmentDefinition;
import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath1.internal.codeassist.XPath1CodeAssistEngineImpl;

public class XPath1ReferenceListItemProvider extends TreeItemProvider
{
    /**
     * Category keys that are themselves the tree items. Every lookup compares them with equals,
     * and getText supplies their visible labels from BuilderResources.
     */
    protected static String FUNCTION = "function"; //$NON-NLS-1$
    protected static String SYNTAX = "syntax"; //$NON-NLS-1$
	
    protected static String OPERATOR = "operator"; //$NON-NLS-1$
    protected static String AXIS_SPECIFIER = "axis-specifier"; //$NON-NLS-1$
    protected static String NODE_TEST = "node-test"; //$NON-NLS-1$
    
    protected static String SYMBOL = "symbol"; //$NON-NLS-1$
    protected static String RETURN = "return"; //$NON-NLS-1$
	
    protected static String NODE_SET = "node-set"; //$NON-NLS-1$
    protected static String BOOLEAN = "boolean"; //$NON-NLS-1$
    protected static String STRING = "string"; //$NON-NLS-1$
    protected static String NUMBER = "number"; //$NON-NLS-1$
    protected static String XSLT = "xslt"; //$NON-NLS-1$
    
    /**
     * Subgroup keys are a prefix plus a value type. For example, FUNCTION_PREFIX + NODE_SET gives
     * "fn.node-set", which is also the ending of the resource key getText uses for it.
     */
    protected static String FUNCTION_PREFIX = "fn."; //$NON-NLS-1$
    protected static String OPERATOR_PREFIX = "oper."; //$NON-NLS-1$
    
    
    protected static String FUNCTION_NODE_SET = FUNCTION_PREFIX + NODE_SET;
    protected static String FUNCTION_BOOLEAN = FUNCTION_PREFIX + BOOLEAN;
    protected static String FUNCTION_STRING = FUNCTION_PREFIX + STRING;
    protected static String FUNCTION_NUMBER = FUNCTION_PREFIX + NUMBER;
    protected static String FUNCTION_XSLT = FUNCTION_PREFIX + XSLT;
    
    protected static String OPERATOR_NODE_SET = OPERATOR_PREFIX + NODE_SET;
    protected static String OPERATOR_BOOLEAN = OPERATOR_PREFIX + BOOLEAN;
    protected static String OPERATOR_NUMBER = OPERATOR_PREFIX + NUMBER;

	/*===========================================================================
	 * Constructor
	 *===========================================================================*/
    public XPath1ReferenceListItemProvider()
    {
	}

	/**
	 * Holds no resources of its own, so there is nothing to release.
	 */
	public void dispose()
	{}

	/**
	 * No user-defined functions are offered; the method returns an empty array, not null.
	 */
	public FunctionDefinition[] getUserFunctions()
	{
		return new FunctionDefinition[0];
	}

	/**
	 * Entry point for the tree's top level. Null yields an empty array and the REFERENCE command
	 * yields the two root groups. Any other item is handed to getChildren, which also caches it.
	 */
	public Object[] getElements(Object item)
	{
        if (item == null)
			return new Object[0];
			
        if (item instanceof String)
        {
            String command = (String)item;
            if (command.equals(REFERENCE))
            {
                return new String[]{FUNCTION, SYNTAX};
            }
        }

		return getChildren(item);
	}
	
	/**
	 * Chooses an icon path. Root groups get the container icon, subgroup keys get the topic icon,
	 * function definitions get the function icon and fragments get an icon by type code. Anything
	 * else, including an unknown string, gets the reference icon. FunctionDefinition is tested
	 * before FragmentDefinition, so an item that is both gets the function icon.
	 */
	public String getImageString(Object item)
	{
		if (item == null)
			return ""; //$NON-NLS-1$

        if (item instanceof String)
		{
            String command = (String)item;
            if (command.equals(FUNCTION) || command.equals(SYNTAX))
			{
				return "icons/full/obj16/container_obj.gif"; //$NON-NLS-1$
			}
            if (
				command.equals(FUNCTION_NODE_SET) || 
				command.equals(FUNCTION_BOOLEAN) || 
				command.equals(FUNCTION_STRING) || 
				command.equals(FUNCTION_NUMBER) ||
				command.equals(FUNCTION_XSLT) ||
				
				command.equals(OPERATOR_NODE_SET) || 
				command.equals(OPERATOR_BOOLEAN) || 
				command.equals(OPERATOR_NUMBER) ||
				
				command.equals(OPERATOR) ||
				command.equals(AXIS_SPECIFIER) ||
				command.equals(NODE_TEST)
			)
			{
				return "icons/full/obj16/topic_obj.gif"; //$NON-NLS-1$
			}
		}
        else if (item instanceof FunctionDefinition)
		{
			return "icons/full/obj16/xpath_func.gif"; //$NON-NLS-1$
		}
		else if (item instanceof FragmentDefinition)
		{
			FragmentDefinition fragment = (FragmentDefinition) item;
			// Type codes 1, 4 and 3 select the axis, function and node-test icons. Any other code
			// falls out of the switch to the default icon.
			switch (fragment.getType())
			{
				case 1:
					return "icons/full/obj16/axis.gif"; //$NON-NLS-1$
				case 4:
					return "icons/full/obj16/function.gif"; //$NON-NLS-1$
				case 3:
					return "icons/full/obj16/node_test.gif"; //$NON-NLS-1$
			}
		}

        return "icons/full/obj16/reference_obj.gif"; //$NON-NLS-1$
	}

	/**
	 * Known string keys map to localized labels. An unknown string falls to item.toString(), which
	 * returns the string itself. FragmentDefinition is tested before FunctionDefinition here, the
	 * reverse of getImageString's order, so an item that is both shows its fragment name.
	 */
	public String getText(Object item)
	{
		if (item == null)
			return ""; //$NON-NLS-1$

        if (item instanceof String)
		{
            String command = (String)item;
            if (command.equals(FUNCTION))
			{
				return BuilderResources.getString("ReferenceListItemProvider.functions"); //$NON-NLS-1$
			}
            else if (command.equals(SYNTAX))
			{
				return BuilderResources.getString("ReferenceListItemProvider.syntax"); //$NON-NLS-1$
			}
            else if (command.equals(OPERATOR))
			{
				return BuilderResources.getString("ReferenceListItemProvider.operators"); //$NON-NLS-1$
			}
            else if (command.equals(FUNCTION_NODE_SET))
			{
				return BuilderResources.getString("ReferenceListItemProvider.fn.node-set"); //$NON-NLS-1$
			}
            else if (command.equals(FUNCTION_BOOLEAN))
			{
				return BuilderResources.getString("ReferenceListItemProvider.fn.boolean"); //$NON-NLS-1$
			}
            else if (command.equals(FUNCTION_STRING))
			{
				return BuilderResources.getString("ReferenceListItemProvider.fn.string"); //$NON-NLS-1$
			}
            else if (command.equals(FUNCTION_NUMBER))
			{
				return BuilderResources.getString("ReferenceListItemProvider.fn.number"); //$NON-NLS-1$
			}
            else if (command.equals(FUNCTION_XSLT))
			{
				return BuilderResources.getString("ReferenceListItemProvider.fn.xslt"); //$NON-NLS-1$
			}
            else if (command.equals(AXIS_SPECIFIER))
            {
                return BuilderResources.getString("ReferenceListItemProvider.axis-specifiers");
            }
            else if (command.equals(NODE_TEST))
            {
                return BuilderResources.getString("ReferenceListItemProvider.node-tests");
            }
            else if (command.equals(OPERATOR_NODE_SET))
			{
				return BuilderResources.getString("ReferenceListItemProvider.oper.node-set"); //$NON-NLS-1$
			}
            else if (command.equals(OPERATOR_BOOLEAN))
			{
				return BuilderResources.getString("ReferenceListItemProvider.oper.boolean"); //$NON-NLS-1$
			}
            else if (command.equals(OPERATOR_NUMBER))
			{
				return BuilderResources.getString("ReferenceListItemProvider.oper.number"); //$NON-NLS-1$
			}
		}
        else if (item instanceof FragmentDefinition)
		{
			FragmentDefinition info = (FragmentDefinition) item;
			return info.getName();
		}

		// Reached only by non-String items that are not fragments; strings skip it and end at
		// toString below.
		if (item instanceof FunctionDefinition)
		{
			FunctionDefinition function = (FunctionDefinition) item;
			return function.toString();
		}

		return item.toString();
	}

	/**
	 * Every group key, root or subgroup, reports children even if the reference returns an empty
	 * list for it. Definitions, unknown strings and null are leaves.
	 */
	public boolean hasChildren(Object item)
	{
		if (item == null)
			return false;

        if (item instanceof String)
		{
            String command = (String)item;
			if (
				command.equals(FUNCTION) ||
				command.equals(SYNTAX) ||
				command.equals(OPERATOR) ||
				command.equals(FUNCTION_NODE_SET) || 
				command.equals(FUNCTION_BOOLEAN) || 
				command.equals(FUNCTION_STRING) || 
				command.equals(FUNCTION_NUMBER) ||
				command.equals(FUNCTION_XSLT) ||
				command.equals(AXIS_SPECIFIER) ||
				command.equals(NODE_TEST) ||    
				command.equals(OPERATOR_NODE_SET) || 
				command.equals(OPERATOR_BOOLEAN) || 
				command.equals(OPERATOR_NUMBER)
				)
				return true;
		}

		return false;
	}
	
	/* =============================================================================
	 * Get the XPath Language Reference.
	 *==============================================================================*/
    protected LanguageReference getLanguageReference()
	{
		// A subclass can override getLanguageReference to browse another reference. This one comes
		// from the XPath 1 code-assist engine.
		return XPath1CodeAssistEngineImpl.getXPath1LanguageReference();
	}

	/**
	 * The three grouping keys return fixed arrays of subgroup keys, the leaf-group keys turn the
	 * reference's lists into arrays, and any other item, including a definition, yields an empty
	 * array. For example, SYNTAX gives AXIS_SPECIFIER, NODE_TEST and OPERATOR. OPERATOR then gives
	 * the three oper.* keys, and OPERATOR_NUMBER returns the number operators.
	 */
	public Object[] getChildren(Object item)
	{
        LanguageReference reference = getLanguageReference();

		if (item == null)
			return new Object[0];

		// Starts empty so that an item matching no key returns a zero-length array rather than
		// null.
		Object[] children = new Object[0];
		if (item instanceof String)
		{
            String command = (String)item;
            if (command.equals(FUNCTION))
			{
				children = new String[]{FUNCTION_NODE_SET, FUNCTION_BOOLEAN, FUNCTION_STRING, FUNCTION_NUMBER, FUNCTION_XSLT};
			}
            else if (command.equals(SYNTAX))
			{
				children = new String[]{AXIS_SPECIFIER, NODE_TEST, OPERATOR};
			}
            else if (command.equals(OPERATOR))
			{
				children = new String[]{OPERATOR_NODE_SET, OPERATOR_BOOLEAN, OPERATOR_NUMBER};
			}
            else if (command.equals(FUNCTION_NODE_SET))
			{
				// The literal type names passed to the reference equal the NODE_SET, BOOLEAN,
				// STRING, NUMBER and XSLT constants.
				children = reference.getFunctions("node-set").toArray();
			}
            else if (command.equals(FUNCTION_BOOLEAN))
			{
				children = reference.getFunctions("boolean").toArray();
			}
            else if (command.equals(FUNCTION_STRING))
			{
				children = reference.getFunctions("string").toArray();
			}
            else if (command.equals(FUNCTION_NUMBER))
			{
				children = reference.getFunctions("number").toArray();
			}
            else if (command.equals(FUNCTION_XSLT))
			{
				children = reference.getFunctions("xslt").toArray();
			}
            else if (command.equals(AXIS_SPECIFIER))
            {
                children = reference.getAxisSpecifiers().toArray();
            }
            else if (command.equals(NODE_TEST))
            {
                children = reference.getNodeTests().toArray();
            }
            else if (command.equals(OPERATOR_NODE_SET))
			{
				children = reference.getOperators("node-set").toArray();
			}
            else if (command.equals(OPERATOR_BOOLEAN))
			{
				children = reference.getOperators("boolean").toArray();
			}
            else if (command.equals(OPERATOR_NUMBER))
			{
				children = reference.getOperators("number").toArray();
			}
		}

		// Empty results are cached as well, under the same item that was asked for.
		if (children != null)
			cache(item, children);

		return children;
	}
}
