/*
 * Produces XPath completion and insertion suggestions for a partly typed expression. The shared
 * Parser first parses the context path and then the typed text, and the resulting last node and
 * last token decide which groups are gathered: functions, variables, fragment macros, axes, node
 * tests, grammar-derived node names or the slash operator. Each group comes from the static
 * language reference, the expression context's definitions, or a GrammarQuery cached per input
 * resource, and a group is skipped when the SuggestionFilter gives its type a relevance of zero or
 * less. Gathered suggestions are filtered against a typed NAME_TEST prefix and sorted with
 * SuggestionComparator. The fields fExpressionContext and fGrammarQuery and the parser's
 * last-token state carry over between calls, so getCompletionNode must run before anything that
 * reads getParser().getLastToken().
 */
package com.ibm.xpath.internal.codeassist;

import com.ibm.etools.contentmodel.CMDocument;
import com.ibm.etools.contentmodel.util.NamespaceTable;
import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.codeassist.CodeAssistEngine;
import com.ibm.xpath.codeassist.LanguageReference;
import com.ibm.xpath.codeassist.Suggestion;
import com.ibm.xpath.codeassist.SuggestionFilter;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.FragmentDefinition;
import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.evaluation.ResourceSet;
import com.ibm.xpath.evaluation.VariableDefinition;
import com.ibm.xpath.evaluation.XPathException;
import com.ibm.xpath.internal.codeassist.grammar.util.GrammarQuery;
import com.ibm.xpath.internal.evaluation.ResourceSetImpl;
import com.ibm.xpath.syntax.Parser;
import com.ibm.xpath.syntax.Token;
import com.ibm.xpath.syntax.XPathNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This is a code assist engine for the XPath language.
 * From a partial or incomplete XPath expression and a given context path, the
 * engine returns the suggested completions and the replacement length.
 * The client determines the filter of the information in the suggestions. The
 * currently supported filters are:
 * <ul>
 * <li>Type of information: Operators, Functions, Variables, Nodenames </li>
 * </ul>
 *
 */
public class CodeAssistEngineImpl implements CodeAssistEngine {
    
    /**
     * Holds the input resource of the last grammar lookup; getGrammarQuery clears and refills it
     * when the context's resource changes, and that membership test decides whether fGrammarQuery
     * is rebuilt.
     */
    ResourceSet fResourceSet;

    /**
     * Grammar query cached for the resource held in fResourceSet; null until getGrammarQuery first
     * builds one from a non-null resource.
     */
    GrammarQuery fGrammarQuery;
    
    /**
     * One parser serves every call on this engine; its last node and last token describe whichever
     * string it parsed most recently, so readers of that state depend on the order of parses.
     */
    Parser fParser = new Parser();
    
    /**
     * Gives each suggestion type a relevance; a relevance of zero or less drops that whole group
     * before it is built.
     */
    SuggestionFilter fFilter = new SuggestionFilter();

    /**
     * Set by each public entry point and read by the helpers that take no context parameter
     * (functions, variables, macros, node names), so it must be assigned before they run.
     */
    ExpressionContext fExpressionContext;
    
	/**
	 * Resolved once when the class loads; every axis, node test, function and operator suggestion
	 * is built from its definitions.
	 */
	static LanguageReference Reference = XPathPlugin.getDefault().getLanguageReference();

	/**
	 * SLASH also serves as the context path when no context is given, and both strings are left
	 * unpadded in newReferenceInfoSuggestion.
	 */
	static String
        SLASH = "/",
        SLASHSLASH = "//";

    static String EMPTY_STRING = "";

    /**
     * Appended to function names, so a definition named count completes as count().
     */
    static String BRACKET = "()";

    static String ABBREVIATED_STEP_CURRENT = ".";
    
    static String ABBREVIATED_STEP_PARENT = "..";
    
    static String ABBREVIATED_ATTR_AXIS = "@";
    
    static String SPACE = " ";

    /**
     * The resource set starts empty, so the first getGrammarQuery call always treats its resource
     * as new and builds a query.
     */
    public CodeAssistEngineImpl() {
        fResourceSet = new ResourceSetImpl();
    }

    public Parser getParser() {
        return fParser;
    }

    public SuggestionFilter getSuggestionFilter() {
        return fFilter;
    }

    public ResourceSet getResourceSet() {
        return fResourceSet;
    }
    
    /**
     * Picks suggestion groups from the type of the last parsed node, then narrows them by the
     * typed name prefix and sorts them. It never returns null: an unparsable or empty result
     * yields an empty list, and when the prefix matches nothing the slash operator is offered
     * instead.
     */
    public List getCompletionSuggestions(String xpathExpression,
    		ExpressionContext expressionContext) {
    	
        List list = new ArrayList();

        // Stored before any helper runs, because the function, variable, macro and grammar helpers
        // read the context from this field rather than from a parameter.
        fExpressionContext = expressionContext;
        
        // Both the context path and the expression are parsed here; afterwards the parser's last
        // token belongs to xpathExpression.
        XPathNode lastNode = getCompletionNode(xpathExpression, expressionContext);
        
        if (lastNode == null) {
            return list;
        }

        int type = lastNode.getType();
        
        /* For a step context, use the parent's type so node names and node tests are suggested */
        if(type == XPathNode.TOKEN_TYPE && lastNode.getParent() != null ) {
        	type = lastNode.getParent().getType();
        }
        

        // Taken from the parse of xpathExpression, which ran last inside getCompletionNode.
        Token lastToken = getParser().getLastToken();
        
        switch (type) {
	        // After a predicate or a function call the step is closed, so only the slash that
	        // starts the next step is offered.
	        case XPathNode.PREDICATE_TYPE:
	        case XPathNode.FUNCTION_TYPE:{
	        	list.addAll(getSlashOperatorSuggestion());
	        	break;
	        }
            case XPathNode.EXPRESSION_TYPE: {
                
               // no functions or variables once an axis has been entered
                if (!containsAxis(lastNode)){
                    list.addAll(getFunctionSuggestions());
                    list.addAll(getVariablesSuggestions());
                }
                
                // Axes, node tests and grammar names are always added for an expression, even when
                // an axis has suppressed functions and variables.
                list.addAll(suggestForStep(lastNode));
                
                break;
            }
            default: {
            	// A trailing "." or ".." is a complete step, so for input like item/.. only the
            	// slash operator is suggested.
            	if (lastToken!=null && (lastToken.getText().equals(ABBREVIATED_STEP_CURRENT)||lastToken.getText().equals(ABBREVIATED_STEP_PARENT))){
            		list.addAll(getSlashOperatorSuggestion());
            	}
            	else {
            		
                    // Functions and variables are offered only for a completely empty expression;
                    // any other text in this branch gets step suggestions alone.
                    if (xpathExpression.equals("")) {
                     	list.addAll(getFunctionSuggestions());
                        list.addAll(getVariablesSuggestions());                    
                    }

                    list.addAll(suggestForStep(lastNode));
            	}
            	break;
            }
        }
        
        String replacementString = EMPTY_STRING;
        // Any token kind other than NAME_TEST leaves the prefix empty, so typing "/" after a name
        // shows every gathered suggestion.
        Token lastCompletedToken = getParser().getLastToken();
        // Only a token of kind NAME_TEST becomes the prefix to match; with any other token the empty
        // string is kept and filterSuggestions returns every suggestion unfiltered.
        if (lastCompletedToken != null && lastCompletedToken.getKind() == Token.NAME_TEST) {
            replacementString = lastCompletedToken.getText(); 
        }
        
        // With prefix co, a completion concat() is kept and given replacement length 2, so the
        // editor overwrites the two typed characters.
        List filteredSuggestions = filterSuggestions(list, replacementString);

        /** If nothing matches, fall back to the slash operator */
        if (filteredSuggestions.size() == 0) {
        	// When prefix filtering leaves nothing, the slash operator is returned so the list is
        	// never empty.
        	filteredSuggestions.addAll(getSlashOperatorSuggestion());
        }

        // Sorting happens in place, and the same list object is returned.
        return sortSuggestions(filteredSuggestions);
    }
    
    /**
     * Builds a suggestion for the dropped target, lifts it above every filter relevance, then
     * appends the ordinary completion suggestions whose completion text differs from it. A null
     * target gives an empty list without parsing anything.
     */
    public List getInsertionSuggestions(String expressionString, Object target, ExpressionContext expressionContext, int insertionPosition) {
    	
    	List list = new ArrayList();

    	if (target == null) {
            return list;
        }

        fExpressionContext = expressionContext;

        // A fragment target is shown as type 6, the same type and relevance that operator
        // suggestions use.
        if (target instanceof FragmentDefinition) {
            list.add(newReferenceInfoSuggestion(
                    (FragmentDefinition)target,
                    6,
                    getSuggestionFilter().getRelevance(6)));        	
        } else if (target instanceof FunctionDefinition) {
            list.add(newFunctionDefinitionSuggestion(
                    (FunctionDefinition)target,
                    getSuggestionFilter().getRelevance(4)));
        } else if (target instanceof VariableDefinition) {
            list.add(newVariableDefinitionSuggestion((VariableDefinition)target));
        } else if (target instanceof Node) {
            // A DOM node target produces a path suggestion built from the text before
            // insertionPosition.
            list.addAll(getNodeInsertionSuggestions(expressionString, (Node)target, expressionContext, insertionPosition));
		}

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Suggestion info = (Suggestion)iterator.next();
			// One above the filter's highest relevance, so target suggestions carry a relevance no
			// filter-driven suggestion can have.
			info.setRelevance(getSuggestionFilter().getHighestRelevance() + 1);	
        }

        // This parses again and reassigns fExpressionContext, replacing the parser state left by
        // getNodeInsertionSuggestions.
        List otherSuggestions = getCompletionSuggestions(expressionString, expressionContext);
        List filteredSuggestions = new ArrayList();
        
        iterator = otherSuggestions.iterator();
    	while (iterator.hasNext()) {
    		Suggestion otherInfo = (Suggestion)iterator.next();
			boolean duplicate = false;
			
	        // Only completions produced for the target count as duplicates; other suggestions are
	        // compared against that list alone.
	        Iterator filteredSuggestionIterator = list.iterator();
	        while (filteredSuggestionIterator.hasNext()) {
	            Suggestion info = (Suggestion)filteredSuggestionIterator.next();
	            if (info.getCompletion().equals(otherInfo.getCompletion())) {
	            	duplicate = true;
	            	break;
	            }
			}
			if (!duplicate) {
				filteredSuggestions.add(otherInfo);
			}
    	}
    	    	    	
    	list.addAll(filteredSuggestions);
        
        return sortSuggestions(list);
	}

	/**
	 * Computes the path text to insert for a DOM node at the insertion point and returns it as a
	 * single type 2 suggestion with relevance 0. The path is relative to an ancestor that matches
	 * the typed path's current element, or else absolute or a single segment depending on what
	 * precedes the insertion point.
	 */
	protected List getNodeInsertionSuggestions(
		String expressionString,
		Node target,
		ExpressionContext expressionContext, 
		int insertionPosition) {
		
		// Only text before the insertion point is parsed, so insertionPosition must lie between 0
		// and the string length or substring throws.
		String myExpressionString = expressionString.substring(0, insertionPosition);
		
		String targetNodeName = target.getNodeName();
		
		String basePath = null;

        fExpressionContext = expressionContext;
        XPathNode lastNode = getCompletionNode(myExpressionString, expressionContext);
		
        int contentType = 2;

        // Name of the element the typed path currently points into, or null when the parser cannot
        // tell.
        String effectiveParentElementName = getParser().getEffectiveParentElementName(lastNode);
        Node parentNode = null;
        if (effectiveParentElementName != null) {
        	// Climbs from the target's parent or owner upward; the nearest ancestor with the
        	// matching name wins, and the target itself is never the match.
        	Node currentTarget = XPathHelper.getParentOrOwner(target);
	        while (currentTarget != null) {
	        	if (currentTarget.getNodeName().equals(effectiveParentElementName)) {
	        		parentNode = currentTarget;
	        		break;
	        	}
	        	currentTarget = XPathHelper.getParentOrOwner(currentTarget);
	        }
        }

		if (parentNode != null) {
        	// The inserted path then continues from that ancestor instead of repeating the part
        	// already typed.
        	basePath = XPathHelper.getRelativePath(parentNode, target, false);
        }
        else {
            // check if there is a non-empty expression before the insertion point
            if (myExpressionString.trim().length() > 0) {
                // Text that is exactly "/" gets the full absolute path, other text gets just the
                // target's own segment, and empty text falls to the absolute path below.
                if (myExpressionString.trim().equals(SLASH)) {
	    			basePath = XPathHelper.getAbsolutePath(target, false);
                }
                else {
                    basePath = XPathHelper.getPathSegment(target);
                }
	    	}
	    	else {
	    		basePath = XPathHelper.getAbsolutePath(target, false);
	    	}
        }      
        
        List insertions = new ArrayList();

        // Joins the typed text and basePath with whatever slashes the insertion point needs; the
        // result is used both as completion and as display string.
        String insert = XPathHelper.addSlashesForInsertion(
        	myExpressionString,
        	basePath,
        	insertionPosition);
        
    	insertions.add(
    		newSuggestion(
        		insert,
        		insert,
        		EMPTY_STRING,
        		contentType, 
        		0));

		return insertions;
	}

	/**
	 * Parses the context path (or "/" when there is no context) only to capture its last node,
	 * then parses the expression itself. If the expression's last node has no parent, it is
	 * attached under the context's last node, so later parent-element lookups see the context
	 * path. The returned node and the parser's last token both come from the second parse.
	 */
	protected XPathNode getCompletionNode(String xpathExpression, ExpressionContext expressionContext) {
        XPathNode lastNode = null;
        
        if (expressionContext != null) {
            getParser().parse(expressionContext.getContextPath());
        }
        else {
            getParser().parse(SLASH);
        }
        lastNode = getParser().getLastNode();

        // This second parse replaces the parser state, which is why the context's last node is
        // saved first.
        getParser().parse(xpathExpression);
        
        XPathNode myLastNode = getParser().getLastNode();
        
         // pick up state from the context path parse
        if (myLastNode.getParent() == null) {
            // This modifies the freshly parsed tree; the context node is not copied.
            myLastNode.setParent(lastNode);
        }
                
        return getParser().getLastNode();
	}

	/**
	 * Collects grammar node names and node tests, and adds axis specifiers only while no axis
	 * appears in the node's text. When an attribute or namespace axis is present, the collected
	 * list is narrowed instead.
	 */
	protected List suggestForStep(XPathNode lastNode) {
        List list = new ArrayList();

        list.addAll(getNodeNamesSuggestions(lastNode));
        
		list.addAll(getNodeTestSuggestions());
		
		Token lastToken = getParser().getLastToken();
		
		//only suggest an axis if no axis has been entered to date
		if( containsAxis(lastNode)){
		    // Of the node tests only node() survives. Names and other non-node-test suggestions
		    // stay for an attribute axis but are dropped for namespace::, so namespace::n yields
		    // just node(), while @ yields attribute names plus node().
		    if(lastNode.printString().indexOf("namespace::") >= 0 ||isAttributeNode(lastNode)){
		        List attribNodeTestList = new ArrayList();
		        Iterator iterator = list.iterator();
		        while(iterator.hasNext()){
		            Suggestion suggestion = (Suggestion) iterator.next();
		            if(suggestion.getType() == 3){
		                if(suggestion.getCompletion().equals("node()"))
		                    attribNodeTestList.add(suggestion);               
		            }else{
		                if(lastNode.printString().indexOf("namespace::") < 0){
		                    attribNodeTestList.add(suggestion);
		                }
		            }	                
		        }
		        return attribNodeTestList;
		    }
		}else{
		    list.addAll(getAxisSuggestions());
		}

		return list;
    }

    /**
     * Sorts the given list in place with SuggestionComparator and returns that same list.
     */
    protected List sortSuggestions(List list) {
    	Collections.sort(list, new SuggestionComparator());
    	return list;
    }

    /**
     * An empty or null prefix returns the input list itself, or a new empty list when the input is
     * null. Otherwise types 1 to 4 must start with the prefix, ignoring case, and differ from it
     * in length, while suggestions of any other type pass through unfiltered.
     */
    protected List filterSuggestions(
    	    List suggestions, 
    		String replacementString) {

        List filteredSuggestionList = new ArrayList();
        
        if (replacementString == null || replacementString.equals("")) {
        	return suggestions != null ? suggestions : filteredSuggestionList;
        }
        
		Iterator suggestionIterator = suggestions.iterator();
		SUGGESTION:
		while (suggestionIterator.hasNext()) {
			 
			// The cast requires every element to be a SuggestionImpl; another Suggestion
			// implementation would throw ClassCastException here.
			SuggestionImpl suggestion = (SuggestionImpl)suggestionIterator.next();
			
			String completion = suggestion.getCompletion();
			if (completion == null) {
				// A suggestion without completion text cannot match and is skipped.
				continue SUGGESTION;
			}
				
			switch(suggestion.getType()) {
				case 1: 
				case 2:
				case 3: 
			    case 4: {
					// the match is case insensitive
			    	
			    	// length check is to reject the case where the completion is EXACTLY
			    	// equal to the current token, so dont show it
			    	if (completion.length() != replacementString.length()) {
					    if (!completion.toLowerCase().startsWith(replacementString.toLowerCase())) {
							continue SUGGESTION;	
					    }
                        // Only suggestions that pass receive a replacement length; passthrough
                        // types keep whatever length they already had.
                        suggestion.setReplacementLength(replacementString.length());
						break;
			    	}
			        continue SUGGESTION;	
				}
			}
			filteredSuggestionList.add(suggestion);
		}	
		return filteredSuggestionList;
	}
	
   /**
    * Builds the function group in a fixed order: the four standard categories, then xslt, then
    * user functions from the context, then fragment macros of type 4. Each part has its own
    * relevance gate.
    */
   List getFunctionSuggestions() {

        List suggestions = new ArrayList();

        // standard functions
        if (getSuggestionFilter().getRelevance(4) > 0) {
        	// All four standard categories share the type 4 relevance check, so they appear or
        	// vanish together.
        	suggestions.addAll(getFunctionsSuggestions("boolean"));
            suggestions.addAll(getFunctionsSuggestions("string"));
            suggestions.addAll(getFunctionsSuggestions("node-set"));
            suggestions.addAll(getFunctionsSuggestions("number"));
        }

        // xslt functions
        if (getSuggestionFilter().getRelevance(4, "xslt") > 0) {
            suggestions.addAll(getFunctionsSuggestions("xslt"));
        }

        // user functions
        int relevance = getSuggestionFilter().getRelevance(4, "user");
        // User functions need a context; without one only the built-in groups appear.
        if (relevance > 0 && fExpressionContext != null) {
            List functionDefinitions = fExpressionContext.getFunctionDefinitions();

            Iterator iterator = functionDefinitions.iterator();
            while (iterator.hasNext()) {
                FunctionDefinition info = (FunctionDefinition)iterator.next();
                suggestions.add(newFunctionDefinitionSuggestion(info, relevance));
            }
        }
        
        // function macros
        
        if (getSuggestionFilter().getRelevance(7) > 0) {
            suggestions.addAll(getMacroSuggestions(4));
        }

        return suggestions;
    }
   
    /**
     * Variables come from the context's definitions when type 5 is relevant, followed by fragment
     * macros of type 5; without a context the list is empty.
     */
    List getVariablesSuggestions() {

        List suggestions = new ArrayList();
        
        if (getSuggestionFilter().getRelevance(5) > 0 && fExpressionContext != null) { 
            List variableDefinitions = fExpressionContext.getVariableDefinitions();
                
            Iterator iterator = variableDefinitions.iterator();
            while (iterator.hasNext()) {
                suggestions.add(newVariableDefinitionSuggestion((VariableDefinition)iterator.next()));
            }
        }
        // variable macros
        if (getSuggestionFilter().getRelevance(7) > 0) {
            suggestions.addAll(getMacroSuggestions(5));
        }

        return suggestions;
    }
    
    /**
     * Returns context fragments whose own type equals specificMacroType, so 4 selects function
     * macros and 5 variable macros. The list is empty without a context or when type 7 has no
     * relevance.
     */
    List getMacroSuggestions(int specificMacroType) {
        
        List suggestions = new ArrayList();
      
        if (getSuggestionFilter().getRelevance(7) > 0 && fExpressionContext != null) { 
            List macroDefinitions = fExpressionContext.getFragmentDefinitions();
            Iterator iterator = macroDefinitions.iterator();
            while (iterator.hasNext()) {
                FragmentDefinition fragmentDefn = (FragmentDefinition)iterator.next();
                if(fragmentDefn.getType() == specificMacroType){
                    suggestions.add(newMacroDefinitionSuggestion(fragmentDefn));
                }
            }
        }
        else{   
            return suggestions;
        }
        
        return suggestions;
    }
    
    /**
     * Create the list of axis specifier supported
     * @return the list of axis specifier suggestions
     */
    List getAxisSuggestions() {
    	// Entries in the reference that are not FragmentDefinitions are skipped; the rest become
    	// type 1 suggestions sharing one relevance.
    	List axisSpecifiers = new ArrayList();
    	int relevance = getSuggestionFilter().getRelevance(1);
    	if (relevance > 0) {
	    	for (Object axisDefinition : Reference.getAxisSpecifiers()) {
	    		if (axisDefinition instanceof FragmentDefinition) {
		    		axisSpecifiers.add(newReferenceInfoSuggestion(
		    			(FragmentDefinition)axisDefinition, 
		    			1,
		    			relevance));
	    		}
	    	}
    	} 
    	return axisSpecifiers;
    	
    }
    
    /**
     * Create the list of node tests
     * @return the list of node test suggestions
     */
    List getNodeTestSuggestions() {
    	// Node tests become type 3 suggestions; suggestForStep later relies on that type to keep
    	// only node() in attribute and namespace steps.
    	List nodeTestList = new ArrayList();
    	int relevance = getSuggestionFilter().getRelevance(3);
    	if (relevance > 0) {
	    	for (Object definition : Reference.getNodeTests()) {
	    		if (!(definition instanceof FragmentDefinition))
	    		    continue;
	    		FragmentDefinition nodeTest = (FragmentDefinition)definition; 
	    		if("*".equals(nodeTest.getName()))//don't add '*' as a nodetest
	    		    continue;
	    		nodeTestList.add(
	    			newReferenceInfoSuggestion(
	    				nodeTest, 
	    				3,
	    				relevance));
	    	}
    	} 
    	return nodeTestList;    	
    }    
    
    private boolean isAttributeNode(XPathNode lastNode) {
        boolean attribNode = false;
        if (lastNode == null ){
            return attribNode;
        }
        attribNode = lastNode.printString().indexOf(ABBREVIATED_ATTR_AXIS) >= 0 || lastNode.printString().indexOf("attribute::") >= 0;
        return attribNode;
    }
    
    /**
     * True when the printed text holds "@" or "::" anywhere; a null node counts as having no axis.
     */
    private boolean containsAxis(XPathNode lastNode) {
        boolean containsAxis = false;
        if (lastNode == null ){
            return containsAxis;
        }
        containsAxis = lastNode.printString().indexOf(ABBREVIATED_ATTR_AXIS) >= 0 || lastNode.printString().indexOf("::") >= 0;
        return containsAxis;
    }
    
	/**
	 * Asks the grammar query for names by node type: an expression with no known parent element
	 * gets every name, a step with none gets root names, and otherwise attribute or child names of
	 * the parent element are requested. Other node types get an empty list. lastNode must be
	 * non-null.
	 */
	List getNodeNamesSuggestions(XPathNode lastNode) {
        List names = Collections.EMPTY_LIST;
        
        List nameSuggestions = new Vector();
        
        String nameStep = getParser().getEffectiveParentElementName(lastNode);
        
        switch (lastNode.getType()) {
            
            case XPathNode.EXPRESSION_TYPE: {
                if (nameStep == null) {
                    names = getGrammarQuery(fExpressionContext).getAllContentSuggestions();
                }
                else if(isAttributeNode(lastNode)){
                    // The attribute check is the printed-text test, so a predicate containing "@"
                    // also switches this to attribute names.
                    names = getGrammarQuery(fExpressionContext).getAttributeContentSuggestions(nameStep);
                }
                else {
                    names = getGrammarQuery(fExpressionContext).getContentSuggestions(nameStep); 
                } 
                break;
            }
            
            case XPathNode.STEP_TYPE:{
                if(nameStep != null){
                    if(isAttributeNode(lastNode)){
                        names = getGrammarQuery(fExpressionContext).getAttributeContentSuggestions(nameStep);                            
                    }
                    else{
                        names = getGrammarQuery(fExpressionContext).getContentSuggestions(nameStep); 
                    }
                }else{
                    names = getGrammarQuery(fExpressionContext).getRootContentSuggestions();
                }
                break;
            }
        }
        
        
        
        // Node names are type 2, the same type filterSuggestions matches against the typed prefix.
        int contentType = 2;
        
        int relevance = getSuggestionFilter().getRelevance(contentType);
        Iterator iterator = names.iterator();
        while (iterator.hasNext()) {
            SuggestionImpl suggestionImpl = (SuggestionImpl)iterator.next(); 
            // The relevance is written into the objects the grammar query returned; that same list
            // is returned, not a copy.
            suggestionImpl.setRelevance(relevance);
            if(isAttributeNode(lastNode)){
                String nodeName = suggestionImpl.getCompletion();
                // In an attribute context the "@" is already typed, so a completion @id is
                // shortened to id.
                if(nodeName.startsWith(ABBREVIATED_ATTR_AXIS) )
                    suggestionImpl.setCompletion(nodeName.substring(1));
            }
        }
        return names;
	}
    
	/**
	 * schema names one function group in the reference, such as boolean or xslt, and its relevance
	 * is looked up for that same group.
	 */
	List getFunctionsSuggestions(String schema) {

        List suggestions = new ArrayList();
        
        for (Object definition : Reference.getFunctions(schema)) {
            if (definition instanceof FunctionDefinition) {
                suggestions.add(newFunctionDefinitionSuggestion((FunctionDefinition)definition,
                        getSuggestionFilter().getRelevance(4, schema)));
            }     
        }
        
        return suggestions;
    }

	List getOperatorSuggestions(String category) {

        List suggestions = new ArrayList();
        
        // Operators of the named category become type 6 suggestions; newReferenceInfoSuggestion
        // pads most of them with spaces.
        List operators = Reference.getOperators(category);

        int relevance = getSuggestionFilter().getRelevance(6);
        Iterator iterator = operators.iterator();
        while (iterator.hasNext()) {
            Object definition = iterator.next(); 	
	        if(definition instanceof FragmentDefinition) { 
	        	suggestions.add(
	        		newReferenceInfoSuggestion( 
		            	(FragmentDefinition)definition, 
		            	6,
		            	relevance));
		    }       
        }
        return suggestions;
    }
	
	/* Suggests '/' only; the other node-set operators are left out of the suggestion box */
	List getSlashOperatorSuggestion() {

        // Only the first node-set operator named "/" is used, at one above the operator relevance;
        // if the reference has no such operator the list is empty.
        List suggestions = new ArrayList();
        
        List operators = Reference.getOperators("node-set");

        int relevance = getSuggestionFilter().getRelevance(6);
        Iterator iterator = operators.iterator();
        while (iterator.hasNext()) {
            Object definition = iterator.next(); 	
	        if(definition instanceof FragmentDefinition) {
	           FragmentDefinition fragDef = (FragmentDefinition) definition;
	           if (fragDef.getName().equals(SLASH)) {
		        	suggestions.add(
	        		newReferenceInfoSuggestion( 
	        				fragDef,
	        				6,
	        				relevance + 1));
		        	break;
	        	}
		    }       
        }
        return suggestions;
    }	

	/* Suggests the node-set, boolean and number operators */
	List getOperatorSuggestions() {
        List suggestions = new ArrayList();
        suggestions.addAll(getOperatorSuggestions("node-set"));
        suggestions.addAll(getOperatorSuggestions("boolean"));
        suggestions.addAll(getOperatorSuggestions("number"));
        return suggestions;
    }

    /**
     * The completion is the name followed by "()", and the cursor sits just after the opening
     * parenthesis: for count, completion count() and cursor position 6. A null definition yields
     * null.
     */
    Suggestion newFunctionDefinitionSuggestion(
        	FunctionDefinition definition, 
        	int relevance) {
        
        if (definition == null) {
            return null;
        }
        
        String additionalProposalInfo = EMPTY_STRING;
        if (definition.getDescription() != null && 
            ! definition.getDescription().equals(EMPTY_STRING)) {
            // The description is used as a key for XPathPlugin.getString rather than shown as is.
            additionalProposalInfo = 
            	XPathPlugin.getString(definition.getDescription());
        }
          
        SuggestionImpl suggestionInfo = (SuggestionImpl)newSuggestion(
            definition.getName() + BRACKET, 
            definition.toString(), 
            additionalProposalInfo, 
            4, 
            relevance);
        
        suggestionInfo.setCursorPosition(definition.getName().length()+1);

        return suggestionInfo;
    }
    
    /**
     * Completes as "$" plus the name, displays the bare name and shows the variable's expression
     * as extra info. A null definition yields null.
     */
    Suggestion newVariableDefinitionSuggestion(
        	VariableDefinition definition) {
        
        if (definition == null) {
            return null;
        }
        
        String additionalProposalInfo = EMPTY_STRING;
        int relevance = getSuggestionFilter().getRelevance(5);
        if (definition.getExpression() != null) {
            additionalProposalInfo += definition.getExpression();
        }
        return newSuggestion(
	        "$" + 
	        definition.getName(), 
	        definition.getName(),
	        additionalProposalInfo, 
	        5, 
	        relevance);
    }

    /**
     * Inserts the fragment's expression text, displays its name, and keeps the fragment's own
     * type, so function and variable macros are filtered as types 4 and 5.
     */
    Suggestion newMacroDefinitionSuggestion(
        	FragmentDefinition definition) {
        
        if (definition == null) {
            return null;
        }
        
        String additionalProposalInfo = EMPTY_STRING;
        int relevance = getSuggestionFilter().getRelevance(7);
        if (definition.getExpression() != null) {
            additionalProposalInfo += definition.getExpression(); 
        }
        return newSuggestion(
	        definition.getExpression(), 
	        definition.getName(),
	        additionalProposalInfo, 
	        definition.getType(),
	        relevance);
    }
    /**
     * The padding depends on the fragment's own type, not on the type argument. For type 6
     * fragments in the boolean, number or node-set category the name is wrapped in spaces, so and
     * becomes " and ", but "/" and "//" stay bare so paths join directly.
     */
    static Suggestion newReferenceInfoSuggestion(
        	FragmentDefinition definition, 
        	int type, 
        	int relevance) {
        
        if (definition == null) {
            return null;
        }
        
        String completion = definition.getName();
               
        switch (definition.getType()) {
        	case 6: {
        	    if (definition.getCategory() != null) {
	        		if (definition.getCategory().equals("node-set")) {
		        		if (definition.getName().equals(SLASH) || definition.getName().equals(SLASHSLASH)) {
			        		break;
		        		}
		    			completion = SPACE + definition.getName() + SPACE;
	        		}
	        		else if (definition.getCategory().equals("boolean")
	        		|| 		 definition.getCategory().equals("number")) {
	        			completion = SPACE + definition.getName() + SPACE;
	        		}
        	    }
        		break;
        	}
        }
        
        String additionalProposalInfo = EMPTY_STRING;
        if (definition.getDescription() != null && ! definition.getDescription().equals(EMPTY_STRING)) {
            additionalProposalInfo = XPathPlugin.getString(definition.getDescription());
        }
        
        return newSuggestion(completion, definition.getName(), additionalProposalInfo, type, relevance);
     }

    /**
     * Builds a fresh SuggestionImpl from the given fields; the replacement length and cursor
     * position are left at whatever the class starts them with.
     */
    static Suggestion newSuggestion(
		    	String completion, 
		    	String displayString,
		    	String additionalProposalInfo, 
		    	int type, 
		    	int relevance) {
        SuggestionImpl suggestionImpl = new SuggestionImpl();
    
        suggestionImpl.setCompletion(completion);
        suggestionImpl.setDisplayString(displayString);
        suggestionImpl.setAdditionalProposalInfo(additionalProposalInfo);
        suggestionImpl.setType(type);
        suggestionImpl.setRelevance(relevance);
    
        return suggestionImpl;
    }

    /**
     * A null context yields a throwaway empty query that is not cached. A resource already in the
     * set reuses the cached query; a new one empties the set, stores the resource, and rebuilds
     * the query from the kind of its model.
     */
    private GrammarQuery getGrammarQuery(ExpressionContext expressionContext) {
        // Without a context there is no grammar to ask.
        if (expressionContext == null)
            return new GrammarQuery(null, null, null);
        
        Resource resource = 
            expressionContext.getInputSource();
            
        boolean replaceOldGrammar = true;
        // Sameness is decided by the resource set's contains test against the single stored
        // resource.
        if (getResourceSet().getResources().contains(resource)) {
            replaceOldGrammar = false;
        }
        else {
            getResourceSet().clear();
            getResourceSet().add(resource);
        }

        if (fGrammarQuery == null || replaceOldGrammar) {
            // The context must supply a prefix map, since the namespace table is read before the
            // resource is checked.
            NamespaceTable nsTable = expressionContext.getPrefixToNamespaceMap().getNamespaceTable();
            try {
                if (resource == null) {
                    // A null resource gets an empty query that is not cached, so the next call
                    // rebuilds again.
                    return new GrammarQuery(null, null, nsTable);
                }
                
                Object contentModel = resource.getModel();
                if (contentModel instanceof Document && contentModel != null) {
                    Document document = (Document)contentModel;
                    // A DOM document is queried directly and keeps the resource URI.
                    fGrammarQuery = new GrammarQuery(document, resource.getURI(), nsTable);
                }
                else if (contentModel instanceof CMDocument) {
                    // Schema-based models are opened by location: a content model or whole schema
                    // has no constraint, a type definition is constrained by type name, and an
                    // element declaration by element name.
                    fGrammarQuery = new GrammarQuery(resource.getURI(), null, GrammarQuery.NO_CONSTRAINT, nsTable);                   
                }
                else if (contentModel instanceof XSDSchema) { 
                    XSDSchema schema = (XSDSchema)contentModel;
                    fGrammarQuery = new GrammarQuery(schema.getSchemaLocation(), null, GrammarQuery.NO_CONSTRAINT, nsTable);
                }
                else if (contentModel instanceof XSDTypeDefinition) {
                    XSDTypeDefinition cTypeDef = (XSDTypeDefinition)contentModel;
                    XSDSchema schema = cTypeDef.getSchema();
                    fGrammarQuery = new GrammarQuery(schema.getSchemaLocation(), cTypeDef.getName(), GrammarQuery.TYPE_CONSTRAINT, nsTable);
                }
                else if (contentModel instanceof XSDElementDeclaration) {
                    XSDElementDeclaration xsdElement = (XSDElementDeclaration)contentModel;
                    XSDSchema schema = xsdElement.getSchema();
                    fGrammarQuery = new GrammarQuery(schema.getSchemaLocation(), xsdElement.getName(), GrammarQuery.ELEMENT_CONSTRAINT, nsTable);                    
                }
            }
            catch (XPathException e) {
                e.printStackTrace();
                // A source that cannot be loaded offers no names, not those of the previous one.
                fGrammarQuery = new GrammarQuery(null, null, nsTable);
            }
        }        
        return fGrammarQuery;
    }
}
