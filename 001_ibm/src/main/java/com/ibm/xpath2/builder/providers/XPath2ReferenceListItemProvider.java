/*
 * Supplies a reference tree for the XPath 2.0 builder. Strings act as inner nodes, and entries
 * from the XPath 2.0 language reference act as leaves. The root REFERENCE expands to FUNCTION and
 * SYNTAX, and FUNCTION expands to twelve "fn."-prefixed category keys. SYNTAX expands to the
 * axis-specifier and node-test keys and to OPERATOR, which expands to three "oper."-prefixed keys.
 * getText, getImageString, hasChildren and getChildren each compare items against the same keys,
 * so adding a category means touching all four. Leaf lists are fetched from the shared reference
 * on every getChildren call and then passed to the inherited cache.
 */
package com.ibm.xpath2.builder.providers;

import com.ibm.xpath.builder.BuilderResources;
import com.ibm.xpath.builder.providers.TreeItemProvider;
import com.ibm.xpath.codeassist.LanguageReference;
import com.ibm.xpath.evaluation.FragmentDefinition;
import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath2.internal.codeassist.XPath2CodeAssistEngineImpl;

public class XPath2ReferenceListItemProvider extends TreeItemProvider {
    /**
     * Keys are compared with equals, so each must differ from every other key in text, not only in
     * identity.
     */
    protected static String FUNCTION = "function";
    protected static String SYNTAX = "syntax";
    protected static String OPERATOR = "operator";
    protected static String AXIS_SPECIFIER = "axis-specifier";
    protected static String NODE_TEST = "node-test";
    protected static String SYMBOL = "symbol";
    protected static String RETURN = "return";

    /**
     * The prefixes keep function and operator keys apart where their suffixes collide:
     * FUNCTION_BOOLEAN is "fn.boolean" and OPERATOR_BOOLEAN is "oper.boolean", and FUNCTION_NODE
     * is "fn.Node" while OPERATOR_NODE_SET is "oper.Node".
     */
    protected static String FUNCTION_PREFIX = "fn.";
    protected static String OPERATOR_PREFIX = "oper.";

    /**
     * The key text after "fn." matches the category string that getChildren queries for that key,
     * e.g. "fn.Numeric" leads to getFunctions("Numeric", ...).
     */
    protected static String FUNCTION_ACCESSOR = FUNCTION_PREFIX + "Accessor";
    protected static String FUNCTION_ERROR_AND_TRACE = FUNCTION_PREFIX + "Error and Trace";
    protected static String FUNCTION_NUMERIC = FUNCTION_PREFIX + "Numeric";
    protected static String FUNCTION_STRING = FUNCTION_PREFIX + "string";
    protected static String FUNCTION_ANY_URI = FUNCTION_PREFIX + "anyURI";
    protected static String FUNCTION_BOOLEAN = FUNCTION_PREFIX + "boolean";
    protected static String FUNCTION_DURATION_DATES_AND_TIMES = FUNCTION_PREFIX + "Durations, Dates and Times";
    protected static String FUNCTION_QNAME = FUNCTION_PREFIX + "QName";
    protected static String FUNCTION_NODE = FUNCTION_PREFIX + "Node";
    protected static String FUNCTION_SEQUENCE = FUNCTION_PREFIX + "Sequence";
    protected static String FUNCTION_CONTEXT = FUNCTION_PREFIX + "Context";
    protected static String FUNCTION_XSLT = FUNCTION_PREFIX + "xslt";

    /**
     * Here the suffixes do not match the queried categories: "oper.Node" queries "node-set", and
     * "oper.Numeric" queries "number".
     */
    protected static String OPERATOR_NODE_SET = OPERATOR_PREFIX + "Node";
    protected static String OPERATOR_BOOLEAN = OPERATOR_PREFIX + "boolean";
    protected static String OPERATOR_NUMERIC = OPERATOR_PREFIX + "Numeric";

    /**
     * Passed as the prefix argument to every getFunctions call in getChildren.
     */
    private String fFunctionPrefix;

    public XPath2ReferenceListItemProvider(String functionPrefix) {
        fFunctionPrefix = functionPrefix;
    }

    public void dispose() {
    }

    /**
     * Always an empty array.
     */
    public FunctionDefinition[] getUserFunctions() {
        return new FunctionDefinition[0];
    }

    /**
     * Only the REFERENCE key gets the two fixed roots here. Every other non-null item, including
     * the tree keys, is answered by getChildren and is therefore cached.
     */
    public Object[] getElements(Object item) {
        if (item == null)
            return new Object[0];

        if (item instanceof String) {
            String command = (String) item;
            if (command.equals(REFERENCE)) {
                return new String[] { FUNCTION, SYNTAX };
            }
        }

        return getChildren(item);
    }

    /**
     * Checks strings first, then function definitions, then fragment definitions. Anything
     * unmatched falls through to the reference icon, including a string that is not a tree key.
     */
    public String getImageString(Object item) {
        if (item == null)
            return "";

        if (item instanceof String) {
            String command = (String) item;

            // The two roots get a container icon, while every category key, and OPERATOR itself,
            // gets the topic icon.
            if (command.equals(FUNCTION) || command.equals(SYNTAX))
                return "icons/full/obj16/container_obj.gif"; ///$NON-NLS-1$
            else if (command.equals(FUNCTION_NODE)
                || command.equals(FUNCTION_ACCESSOR)
                || command.equals(FUNCTION_ERROR_AND_TRACE)
                || command.equals(FUNCTION_NUMERIC)
                || command.equals(FUNCTION_STRING)
                || command.equals(FUNCTION_ANY_URI)
                || command.equals(FUNCTION_BOOLEAN)
                || command.equals(FUNCTION_DURATION_DATES_AND_TIMES)
                || command.equals(FUNCTION_QNAME)
                || command.equals(FUNCTION_NODE)
                || command.equals(FUNCTION_SEQUENCE)
                || command.equals(FUNCTION_CONTEXT)
                || command.equals(FUNCTION_XSLT)
                || command.equals(OPERATOR_NODE_SET)
                || command.equals(OPERATOR_BOOLEAN)
                || command.equals(OPERATOR_NUMERIC)
                || command.equals(OPERATOR)
                || command.equals(AXIS_SPECIFIER)
                || command.equals(NODE_TEST))
                return "icons/full/obj16/topic_obj.gif";
        } else if (item instanceof FunctionDefinition) {
            return "icons/full/obj16/xpath_func.gif";
        } else if (item instanceof FragmentDefinition) {
            FragmentDefinition fragment = (FragmentDefinition) item;

            // Only fragment types 1, 3 and 4 get their own icons; any other type, for example 2,
            // falls through to the reference icon after the switch.
            switch (fragment.getType()) {
                case 1:
                    return "icons/full/obj16/axis.gif";

                case 3:
                    return "icons/full/obj16/node_test.gif";

                case 4:
                    return "icons/full/obj16/function.gif";
            }
        }

        return "icons/full/obj16/reference_obj.gif";

    }

    /**
     * Tree keys map to localized resource strings. A string that is no key reaches the final
     * toString and is shown as its own text, e.g. REFERENCE shows its raw value.
     */
    public String getText(Object item) {
        if (item == null)
            return "";

        if (item instanceof String) {
            String command = (String) item;
            if (command.equals(FUNCTION))
                return BuilderResources.getString("ReferenceListItemProvider.functions");
            else if (command.equals(SYNTAX))
                return BuilderResources.getString("ReferenceListItemProvider.syntax");
            else if (command.equals(OPERATOR))
                return BuilderResources.getString("ReferenceListItemProvider.operators");
            else if (command.equals(FUNCTION_ACCESSOR))
                return BuilderResources.getString("ReferenceListItemProvider.fn.accessor");
            else if (command.equals(FUNCTION_ERROR_AND_TRACE))
                return BuilderResources.getString("ReferenceListItemProvider.fn.error_and_trace");
            else if (command.equals(FUNCTION_NUMERIC))
                return BuilderResources.getString("ReferenceListItemProvider.fn.numeric");
            else if (command.equals(FUNCTION_STRING))
                return BuilderResources.getString("ReferenceListItemProvider.fn.string");
            else if (command.equals(FUNCTION_ANY_URI))
                return BuilderResources.getString("ReferenceListItemProvider.fn.any_uri");
            else if (command.equals(FUNCTION_BOOLEAN))
                return BuilderResources.getString("ReferenceListItemProvider.fn.boolean");
            else if (command.equals(FUNCTION_DURATION_DATES_AND_TIMES))
                return BuilderResources.getString("ReferenceListItemProvider.fn.durations_dates_and_times");
            else if (command.equals(FUNCTION_QNAME))
                return BuilderResources.getString("ReferenceListItemProvider.fn.qname");
            else if (command.equals(FUNCTION_NODE))
                return BuilderResources.getString("ReferenceListItemProvider.fn.node");
            else if (command.equals(FUNCTION_SEQUENCE))
                return BuilderResources.getString("ReferenceListItemProvider.fn.sequence");
            else if (command.equals(FUNCTION_CONTEXT))
                return BuilderResources.getString("ReferenceListItemProvider.fn.context");
            else if (command.equals(FUNCTION_XSLT))
                return BuilderResources.getString("ReferenceListItemProvider.fn.xslt");
            else if (command.equals(AXIS_SPECIFIER))
                return BuilderResources.getString("ReferenceListItemProvider.axis-specifiers");
            else if (command.equals(NODE_TEST))
                return BuilderResources.getString("ReferenceListItemProvider.node-tests");
            else if (command.equals(OPERATOR_NODE_SET))
                return BuilderResources.getString("ReferenceListItemProvider.oper.node-set");
            else if (command.equals(OPERATOR_BOOLEAN))
                return BuilderResources.getString("ReferenceListItemProvider.oper.boolean");
            else if (command.equals(OPERATOR_NUMERIC))
                return BuilderResources.getString("ReferenceListItemProvider.oper.number");
        } else if (item instanceof FragmentDefinition) {
            FragmentDefinition info = (FragmentDefinition) item;
            return info.getName();
        }

        // A separate if rather than an else branch, so an unmatched string also passes through
        // this check before toString.
        if (item instanceof FunctionDefinition) {
            FunctionDefinition function = (FunctionDefinition) item;
            return function.toString();
        }

        return item.toString();
    }

    /**
     * Answers from the key alone without querying the reference, so a category whose lookup
     * returns nothing still reports children. Definitions, REFERENCE and unknown strings report
     * none.
     */
    public boolean hasChildren(Object item) {
        if (item == null)
            return false;

        if (item instanceof String) {
            String command = (String) item;
            if (command.equals(FUNCTION)
                || command.equals(SYNTAX)
                || command.equals(OPERATOR)
                || command.equals(FUNCTION_ACCESSOR)
                || command.equals(FUNCTION_ERROR_AND_TRACE)
                || command.equals(FUNCTION_NUMERIC)
                || command.equals(FUNCTION_STRING)
                || command.equals(FUNCTION_ANY_URI)
                || command.equals(FUNCTION_BOOLEAN)
                || command.equals(FUNCTION_DURATION_DATES_AND_TIMES)
                || command.equals(FUNCTION_QNAME)
                || command.equals(FUNCTION_NODE)
                || command.equals(FUNCTION_SEQUENCE)
                || command.equals(FUNCTION_CONTEXT)
                || command.equals(FUNCTION_XSLT)
                || command.equals(AXIS_SPECIFIER)
                || command.equals(NODE_TEST)
                || command.equals(OPERATOR_NODE_SET)
                || command.equals(OPERATOR_BOOLEAN)
                || command.equals(OPERATOR_NUMERIC)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the XPath 2.0 engine's static accessor, so every provider instance reads the same
     * reference object.
     */
    protected LanguageReference getLanguageReference() {
        return XPath2CodeAssistEngineImpl.getXPath2LanguageReference();
    }

    /**
     * Builds children anew on each call. Fixed key arrays are used for inner nodes, and reference
     * queries are used for categories. An unknown string or any non-string item yields an empty
     * array.
     */
    public Object[] getChildren(Object item) {
        // The reference is fetched before the null check, so it is requested even for a null item.
        LanguageReference reference = this.getLanguageReference();
        if (item == null)
            return new Object[0];

        Object[] children = new Object[0];

        if (item instanceof String) {
            String command = (String) item;

            // The order of this array is the order in which function categories appear under
            // FUNCTION.
            if (command.equals(FUNCTION)) {
                children =
                    new String[] {
                        FUNCTION_ACCESSOR,
                        FUNCTION_ERROR_AND_TRACE,
                        FUNCTION_NUMERIC,
                        FUNCTION_STRING,
                        FUNCTION_ANY_URI,
                        FUNCTION_BOOLEAN,
                        FUNCTION_DURATION_DATES_AND_TIMES,
                        FUNCTION_QNAME,
                        FUNCTION_NODE,
                        FUNCTION_SEQUENCE,
                        FUNCTION_CONTEXT,
                        FUNCTION_XSLT };
            } else if (command.equals(SYNTAX)) {
                children = new String[] { AXIS_SPECIFIER, NODE_TEST, OPERATOR };
            } else if (command.equals(OPERATOR)) {
                children = new String[] { OPERATOR_NODE_SET, OPERATOR_BOOLEAN, OPERATOR_NUMERIC };
            } else if (command.equals(FUNCTION_ACCESSOR)) {
                // Each function category queries the reference by its exact category text. Case
                // varies between categories ("Accessor" but "string", "anyURI", "xslt"), and the
                // reference must use the same spelling.
                children =
                    reference
                        .getFunctions("Accessor", fFunctionPrefix)
                        .toArray();
            } else if (command.equals(FUNCTION_ERROR_AND_TRACE)) {
                children =
                    reference
                        .getFunctions("Error and Trace", fFunctionPrefix)
                        .toArray();
            } else if (command.equals(FUNCTION_NUMERIC)) {
                children =
                    reference.getFunctions("Numeric", fFunctionPrefix).toArray();
            } else if (command.equals(FUNCTION_STRING)) {
                children =
                    reference
                        .getFunctions("string", fFunctionPrefix)
                        .toArray();
            } else if (command.equals(FUNCTION_ANY_URI)) {
                children =
                    reference
                        .getFunctions("anyURI", fFunctionPrefix)
                        .toArray();
            } else if (command.equals(FUNCTION_BOOLEAN)) {
                children =
                    reference
                        .getFunctions("boolean", fFunctionPrefix)
                        .toArray();
            } else if (command.equals(FUNCTION_DURATION_DATES_AND_TIMES)) {
                children =
                    reference
                        .getFunctions(
                            "Durations, Dates and Times",
                            fFunctionPrefix)
                        .toArray();
            } else if (command.equals(FUNCTION_QNAME)) {
                children =
                    reference
                        .getFunctions("QName", fFunctionPrefix)
                        .toArray();
            } else if (command.equals(FUNCTION_NODE)) {
                children =
                    reference
                        .getFunctions("Node", fFunctionPrefix)
                        .toArray();
            } else if (command.equals(FUNCTION_SEQUENCE)) {
                children =
                    reference
                        .getFunctions("Sequence", fFunctionPrefix)
                        .toArray();
            } else if (command.equals(FUNCTION_CONTEXT)) {
                children =
                    reference
                        .getFunctions("Context", fFunctionPrefix)
                        .toArray();
            } else if (command.equals(FUNCTION_XSLT)) {
                children =
                    reference
                        .getFunctions("xslt", fFunctionPrefix)
                        .toArray();
            } else if (command.equals(AXIS_SPECIFIER)) {
                // Axis specifiers and node tests take no category or prefix.
                children = reference.getAxisSpecifiers().toArray();
            } else if (command.equals(NODE_TEST)) {
                children = reference.getNodeTests().toArray();
            } else if (command.equals(OPERATOR_NODE_SET)) {
                // Operator lists are queried without the function prefix.
                children =
                    reference.getOperators("node-set").toArray();
            } else if (command.equals(OPERATOR_BOOLEAN)) {
                children =
                    reference.getOperators("boolean").toArray();
            } else if (command.equals(OPERATOR_NUMERIC)) {
                children =
                    reference.getOperators("number").toArray();
            }
        }

        // Each result, including an empty array for an unknown item, is passed with its item to
        // the inherited cache before being returned.
        if (children != null)
            this.cache(item, children);
        return children;
    }
}
