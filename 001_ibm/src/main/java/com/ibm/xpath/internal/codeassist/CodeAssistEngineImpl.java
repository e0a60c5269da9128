package com.ibm.xpath.internal.codeassist;

import com.ibm.xpath.Messages;
import com.ibm.xpath.codeassist.CodeAssistEngine;
import com.ibm.xpath.codeassist.LanguageReference;
import com.ibm.xpath.codeassist.Suggestion;
import com.ibm.xpath.codeassist.SuggestionFilter;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.FragmentDefinition;
import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath.evaluation.Resource;
import com.ibm.xpath.evaluation.VariableDefinition;
import com.ibm.xpath.evaluation.XPathException;
import com.ibm.xpath.internal.W3CCopyrightUtil;
import com.ibm.xpath.internal.codeassist.grammar.util.GrammarQuery;
import com.ibm.xpath.syntax.XPathNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.wst.xml.core.internal.contentmodel.CMDocument;
import org.eclipse.wst.xml.core.internal.contentmodel.util.NamespaceTable;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The default implementation of the <code>CodeAssistEngine</code>.
 * <p>
 * This implementation can be subclassed in order to customize or extend the
 * assist engine.
 * </p>
 * 
 */
public abstract class CodeAssistEngineImpl implements CodeAssistEngine
{
  private static final String NAMESPACE = "namespace::";

  /**
   * This codeassist engine's filter.
   */
  SuggestionFilter fFilter = new SuggestionFilter();
  
  /** Cached grammar query */
  GrammarQuery fGrammarQuery;

  /**
   * The expression context.
   */
  protected ExpressionContext fExpressionContext;

  /**
   * URI of the cached resource
   */
  String cachedResourceURI;

  /** The SLASH as a String constant. */
  protected static final String SLASH = "/";

  /** The SLASHSLASH as a String constant. */
  protected static final String SLASHSLASH = "//";

  /** The EMPTY_STRING as a String constant. */
  protected static final String EMPTY_STRING = "";

  /** the BRACKET as a String constant. */
  protected static final String BRACKET = "()";

  /** The ABBREVIATED_STEP_CURRENT as a String constant. */
  protected static final String ABBREVIATED_STEP_CURRENT = ".";

  /** The ABBREVIATED_STEP_PARENT as a String constant. */
  protected static final String ABBREVIATED_STEP_PARENT = "..";

  /** The ABBREVIATED_ATTR_AXIS as a String constant. */
  protected static final String ABBREVIATED_ATTR_AXIS = "@";

  /** the SPACE as a String constant. */
  protected static final String SPACE = " ";

  /**
   * Implementing method should return language reference.
   * 
   */
  protected abstract LanguageReference getLanguageReference();

  /**
   * Returns the SuggestionFilter
   * 
   * @return An SuggestionFilter for this engine.
   */
  @Override
  public SuggestionFilter getSuggestionFilter()
  {
    return fFilter;
  }

  /**
   * Implementing methods should return a list of Suggestion.
   * 
   */  
  @Override
  public abstract List getCompletionSuggestions(String xpath, ExpressionContext builderContext);

  /**
   * Returns a reasonable list, or empty list, of Suggestion, for the passed
   * on object, followed by the completion suggestions that are not already
   * among the insertions.
   */
  @Override
  public List getInsertionSuggestions(String xpath, Object object, ExpressionContext builderContext, int cursorOffset)
  {
            
    List result = new ArrayList();

    // A null object skips completions and sorting entirely.
    if (object == null)
    {
      return result;
    }

    // Stored before any suggestion is built, because the factory methods below read
    // fExpressionContext.
    fExpressionContext = builderContext;
    
    Suggestion suggestion = null;
    if (object instanceof FragmentDefinition)
    {
      final FragmentDefinition info = (FragmentDefinition) object;
      suggestion = newReferenceInfoSuggestion(info, 6, getSuggestionFilter().getRelevance(6));
      result.add(suggestion);
    }
    else if (object instanceof FunctionDefinition)
    {
      final FunctionDefinition info = (FunctionDefinition) object;
      final int relevance = getSuggestionFilter().getRelevance(4);
      suggestion = newFunctionDefinitionSuggestion(info, relevance);
      result.add(suggestion);
    }
    else if (object instanceof VariableDefinition)
    {
      final VariableDefinition info = (VariableDefinition) object;
      suggestion = newVariableDefinitionSuggestion(info);
      result.add(suggestion);
    }
    else if (object instanceof Node)
    {
      final Node node = (Node) object;
      result.addAll(getNodeInsertionSuggestions(xpath, node, builderContext, cursorOffset));
    }
       
    // make sure these suggestions are always first
    for (final Iterator iter = result.iterator(); iter.hasNext();)
    {
      final Suggestion element = (Suggestion) iter.next();
      // Every insertion is given one above the filter's highest relevance, so sorting ranks it
      // ahead of any completion. The completions appended below keep their own relevance.
      element.setRelevance(getSuggestionFilter().getHighestRelevance() + 1);
    }
        
	// in order to ensure no duplication, remove the insertions from
	// further below that we have already added...
	final List completions = getCompletionSuggestions(xpath, builderContext);
    final List completionsNotInsertions = new ArrayList();
    for (final Iterator completionIter = completions.iterator(); completionIter.hasNext();)
    {
      Suggestion completion = (Suggestion) completionIter.next();
      boolean found = false;

      for (final Iterator insertionIter = result.iterator(); insertionIter.hasNext();)
      {
        Suggestion insertion = (Suggestion) insertionIter.next();

        // Duplicates are detected by completion text alone, so a completion with the same text but
        // a different type or display string is also dropped.
        if (insertion.getCompletion().equals(completion.getCompletion()))
        {
          found = true;
          break;
        }
      }

      if (found == false)
      {
        completionsNotInsertions.add(completion);
      }
    }

    result.addAll(completionsNotInsertions);
	
	// The combined list is sorted in place.
    return sortSuggestions(result);
  }
  
  protected abstract List getNodeInsertionSuggestions(String xpath, Node object, ExpressionContext builderContext, int cursorOffset);

  /**
   * Implementer should return the node to "assist" on, or null, if there
   * isnt one.
   */
  protected abstract XPathNode getCompletionNode(String xpath, ExpressionContext builderContext);

  /**
   * Returns an unfiltered list of proposal(completions) for the provided
   * XPathNode.
   */
  protected List suggestForStep(final XPathNode assistNode)
  {
    List resultCollector = new ArrayList();

    resultCollector.addAll(getNodeNamesSuggestions(assistNode));
    resultCollector.addAll(getNodeTestSuggestions());

    if (containsAxis(assistNode))
    {
      // This branch handles a namespace axis or an attribute step. Of the node tests, only node()
      // is kept. Name suggestions are kept for attributes but dropped for the namespace axis,
      // since the grammar yields no namespace names.
      if (assistNode.printString().indexOf(NAMESPACE) >= 0 || isAttributeNode(assistNode))
      {
        List filtered = new ArrayList();

        for (Iterator iter = resultCollector.iterator(); iter.hasNext();)
        {
          Suggestion suggestion = (Suggestion) iter.next();

          // node tests: only node() applies here
          if (suggestion.getType() == 3)
          {
            if (suggestion.getCompletion().equals("node()"))
            {
              filtered.add(suggestion);
            }
          }
          else
          {
            if (assistNode.printString().indexOf(NAMESPACE) < 0)
            {
              filtered.add(suggestion);
            }
          }
        }

        return filtered;
      }
    }
    else
    {
      // Axis suggestions are offered only when the step has no axis yet. A step with some other
      // explicit axis gets names and node tests only.
      resultCollector.addAll(getAxisSuggestions());
    }

    return resultCollector;
  }

  /**
   * Sorts the <code>Suggestions</code>.
   * 
   * @param proposalsIn
   *            the <code>Suggestions</code> to sort.
   * @return a list of sorted <code>Suggestions</code>.
   */
  protected List sortSuggestions(List proposalsIn)
  {    
    // Sorts the caller's list in place and returns that same list.
    Collections.sort(proposalsIn, new SuggestionComparator());

    return proposalsIn;
  }

  /**
   * Filters the passed on list of suggestions based on the passed on string.
   * 
   * @param suggestions
   *            to filter
   * @param filter
   *            to filter on
   * @return A new list with the filtered suggestions.
   */
  protected List filterSuggestions(List suggestions, String filter)
  {
    final List filteredSuggestions = new ArrayList();

    // With a null or empty filter the caller's own list is returned, not a copy; only the
    // filtering path builds a new list.
    if(filter == null || filter.equals(EMPTY_STRING))
    {        
      if(suggestions != null)
        return suggestions;
      else
        return filteredSuggestions;
    }
    
    for (final Iterator iter = suggestions.iterator(); iter.hasNext();)
    {
      // The cast requires every element to be a SuggestionImpl, since setReplacementLength is only
      // available there.
      final SuggestionImpl element = (SuggestionImpl)iter.next();
      final String completion = element.getCompletion();    
      
      if(completion == null)
        continue;
            
      switch (element.getType())
      {
        case 1:
        case 2:
        case 3:
        case 4:
        {
          // A completion exactly as long as the filter is dropped even when it matches, because
          // the user has already typed it in full. For example, filter "ch" keeps "child::" with
          // replacement length 2, but drops "ch".
          if(completion.length() != filter.length())
          {
            // The prefix match ignores case, so "CH" also matches "child::".
            if(completion.toLowerCase().startsWith(filter.toLowerCase()))
            {
              element.setReplacementLength(filter.length());
              filteredSuggestions.add(element);
            }
          }
          continue;
        }
        // Types other than 1 to 4 (variables, operators, macros) pass through unfiltered.
        default:
        {
          filteredSuggestions.add(element);
          continue;
        }
      }
       
    }
    return filteredSuggestions;
  }

  /**
   * Returns a list of Suggestions for all functions.
   * 
   */
  protected List getFunctionSuggestions()
  {
    final List resultCollector = new ArrayList();
    int relevance;
    
    // the core(XPath) functions...
    relevance = getSuggestionFilter().getRelevance(4);    
    // Each function group is gated by its own relevance, so a group whose relevance is zero or
    // less is left out.
    if(relevance > 0)
      resultCollector.addAll(getAllXPathFunctionsSuggestions());

    // the extended(XSLT) functions... (if appropriate)
    relevance = getSuggestionFilter().getRelevance(4, "xslt");    
    if(relevance > 0)
      resultCollector.addAll(getFunctionsSuggestions("xslt"));

    // the user functions (if appropriate)
    relevance = getSuggestionFilter().getRelevance(4, "user");    
    if(relevance > 0 && fExpressionContext != null)
    {
      final List functionDefinitions = fExpressionContext.getFunctionDefinitions();

      for (final Iterator iter = functionDefinitions.iterator(); iter.hasNext();)
      {
        final FunctionDefinition functionDefinition = (FunctionDefinition) iter.next();

        final Suggestion s = newFunctionDefinitionSuggestion(functionDefinition, relevance);

        resultCollector.add(s);
      }
    }

    // the macro functions (if appropriate)
    relevance = getSuggestionFilter().getRelevance(7);
    if (relevance > 0)
    {
      // Macros are gated by the macro relevance (type 7), but only fragments of function type 4
      // are included here.
      resultCollector.addAll(getMacroSuggestions(4));
    }
    
    return resultCollector;
  }

  /**
   * Returns a list of Suggestions for all variables.
   * 
   */
  protected List getVariablesSuggestions()
  {
    final List resultCollector = new ArrayList();
    int relevance;

    relevance = getSuggestionFilter().getRelevance(5);
    
    if(relevance > 0 && fExpressionContext != null)
    {
      final List varDefs = fExpressionContext.getVariableDefinitions();

      for (final Iterator iter = varDefs.iterator(); iter.hasNext();)
      {
        final VariableDefinition var = (VariableDefinition) iter.next();

        final Suggestion s = newVariableDefinitionSuggestion(var);
        
        resultCollector.add(s);
      }
    }
    
    // the macro variables (if appropriate)
    relevance = getSuggestionFilter().getRelevance(7);
    if (relevance > 0)
    {
      resultCollector.addAll(getMacroSuggestions(5));
    }
    
    return resultCollector;
  }

  /**
   * Returns a list of Suggestions for all macros of the given type.
   * 
   */
  List getMacroSuggestions(int type)
  {
    final List resultCollector = new ArrayList();
    int relevance;

    relevance = getSuggestionFilter().getRelevance(7);
    
    // Without an expression context, no macros are returned.
    if(relevance > 0 && fExpressionContext!=null)
    {
      final List fragmentDefs = fExpressionContext.getFragmentDefinitions();

      for (final Iterator iter = fragmentDefs.iterator(); iter.hasNext();)
      {
        FragmentDefinition fragment = (FragmentDefinition) iter.next();
        if(fragment.getType() == type)
        {
          final Suggestion s = newMacroDefinitionSuggestion(fragment);
          
          resultCollector.add(s);
        }        
      }
    }
    
    return resultCollector;
  }
  
  /**
   * Returns the list of Suggestions for Axis.
   */
  List getAxisSuggestions()
  {
    List resultCollector = new ArrayList();
    int relevance;

    relevance = getSuggestionFilter().getRelevance(1);    
    if(relevance > 0)
    {
      List axis = getLanguageReference().getAxisSpecifiers();

      for (Iterator iter = axis.iterator(); iter.hasNext();)
      {
        Object object = iter.next();
        if(object instanceof FragmentDefinition)
        {
          final FragmentDefinition info = (FragmentDefinition) object;      
          final Suggestion s = newReferenceInfoSuggestion(info, 1, relevance);
          resultCollector.add(s);        
        }
      }      
      return resultCollector;      
    }
    
    return resultCollector;
  }
    
  /**
   * Returns the list of Suggestions for NodeTest.
   */
  List getNodeTestSuggestions()
  {
    List resultCollector = new ArrayList();
    int relevance;
    
    relevance = getSuggestionFilter().getRelevance(3);    
    if(relevance > 0)
    {
      List nodeTests = getLanguageReference().getNodeTests();      
      for (Iterator iter = nodeTests.iterator(); iter.hasNext();)
      {
        Object object = iter.next();
        if(object instanceof FragmentDefinition)
        {
          final FragmentDefinition info = (FragmentDefinition) object;
          // The "*" node test is left out of the node test suggestions.
          if("*".equals(info.getName())){
            continue;                  
          }
          final Suggestion s = newReferenceInfoSuggestion(info, 3, relevance);
          resultCollector.add(s);         
        }        
      }      
      return resultCollector;      
    }
    
    return resultCollector;
  }

  private boolean isAttributeNode(XPathNode node)
  {
    boolean result = false;
    if (node != null)
    {
      // This is a substring test on the printed step, so an "@" or "attribute::" anywhere in the
      // printed text counts, including inside a predicate.
      result = node.printString().indexOf(ABBREVIATED_ATTR_AXIS) >= 0 || node.printString().indexOf("attribute::") >= 0;
    }
    return result;
  }

  /**
   * Returns true if there is an axis, false otherwise.
   * 
   */
  protected boolean containsAxis(XPathNode node)
  {
    boolean result = false;
    if (node != null)
    {
      // An "@" counts as an axis even without "::", because it abbreviates attribute::.
      result = node.printString().indexOf(ABBREVIATED_ATTR_AXIS) >= 0 || node.printString().indexOf("::") >= 0;
    }
    return result;
  }

  /**
   * Returns list of Suggestions depending on the grammar.
   * 
   */
  List getNodeNamesSuggestions(XPathNode assistNode)
  {
    // Node types other than STEP_TYPE and EXPRESSION_TYPE get no grammar suggestions.
    List result = Collections.EMPTY_LIST;

    String elementName = getEffectiveParentElementName(assistNode);

    switch (assistNode.getType())
    {
      case XPathNode.STEP_TYPE:
      {
        if (elementName != null)
        {
          if (isAttributeNode(assistNode))
          {
            result = getGrammarQuery(fExpressionContext).getAttributeContentSuggestions(elementName);
          }
          else
          {
            result = getGrammarQuery(fExpressionContext).getContentSuggestions(elementName);
          }

        }
        else
        {
          // STEP_TYPE with no parent element falls back to the root element content;
          // EXPRESSION_TYPE with no parent falls back to all content.
          result = getGrammarQuery(fExpressionContext).getRootContentSuggestions();
        }
        break;
      }
      case XPathNode.EXPRESSION_TYPE:
      {
        if (elementName == null)
        {
          result = getGrammarQuery(fExpressionContext).getAllContentSuggestions();
        }
        else if (isAttributeNode(assistNode))
        {
          result = getGrammarQuery(fExpressionContext).getAttributeContentSuggestions(elementName);
        }
        else
        {
          result = getGrammarQuery(fExpressionContext).getContentSuggestions(elementName);
        }

        break;
      }
    }

    final int relevance = getSuggestionFilter().getRelevance(2);
    
    // The grammar's suggestions are changed in place: their relevance is overwritten, and in
    // attribute context the completion is trimmed.
    for (final Iterator i = result.iterator(); i.hasNext();)
    {
      final SuggestionImpl suggestion = (SuggestionImpl) i.next();
      
      suggestion.setRelevance(relevance);
      
      if (isAttributeNode(assistNode))
      {
        String completion = suggestion.getCompletion();

        // The "@" is already typed in the expression, so it is stripped from the completion. For
        // example, "@id" becomes "id".
        if (completion.startsWith(ABBREVIATED_ATTR_AXIS))
        {
          suggestion.setCompletion(completion.substring(1));
        }
      }
    }

    return result;
  }

  /**
   * Returns the parental element name as a string.
   * 
   */
  protected abstract String getEffectiveParentElementName(XPathNode assistNode);

  /**
   * Returns a list of Suggestions for functions of the given type.
   * 
   */
  protected List getFunctionsSuggestions(final String type)
  {
    final List resultCollector = new ArrayList();

    // This dereferences fExpressionContext without a null check, so a context must already be set.
    final List operators = getLanguageReference().getFunctions(type, fExpressionContext.getXPATHFunctionsPrefix());

    for (final Iterator iter = operators.iterator(); iter.hasNext();)
    {
      final Object object = iter.next();
      
      if(object instanceof FunctionDefinition)
      {
        final FunctionDefinition function = (FunctionDefinition) object;
        final int relevance = getSuggestionFilter().getRelevance(4, type);
        final Suggestion s = newFunctionDefinitionSuggestion(function, relevance);
        resultCollector.add(s);        
      }      
    }
    return resultCollector;
  }

  /**
  * Returns a list of Suggestions for all XPath functions
  *
  */
  protected List<Suggestion> getAllXPathFunctionsSuggestions()
  {
	  final List<Suggestion> resultCollector = new ArrayList<Suggestion>();
	  final List<FunctionDefinition> functions = getLanguageReference().getAllXPathFunctions(fExpressionContext.getXPATHFunctionsPrefix());
	
	  for(FunctionDefinition function : functions)
	  {		  
		  // Relevance is looked up per function category, so functions in the same list can rank
		  // differently.
		  final int relevance = getSuggestionFilter().getRelevance(4, function.getCategory());
		  final Suggestion s = newFunctionDefinitionSuggestion(function, relevance);
		  
		  resultCollector.add(s);        		      
	  }      
	  
	  return resultCollector;  
  }
  
  /**
   * Returns a list of Suggestions for the operators of the given category.
   * 
   */
  protected List getOperatorSuggestions(final String category)
  {
    final List resultCollector = new ArrayList();

    final List operators = getLanguageReference().getOperators(category);
    final int relevance = getSuggestionFilter().getRelevance(6);
    for (final Iterator iter = operators.iterator(); iter.hasNext();)
    {
      final Object object = iter.next();
      if(object instanceof FragmentDefinition)
      {
        final FragmentDefinition info = (FragmentDefinition) object;
      
        final Suggestion s = newReferenceInfoSuggestion(info, 6, relevance);
        resultCollector.add(s);              
      }      
    }
    return resultCollector;
  }

  protected List getSlashOperatorSuggestion()
  {
    final int relevance;
    final List resultCollector = new ArrayList();
    final List operators = getLanguageReference().getOperators("node-set");
    relevance = getSuggestionFilter().getRelevance(6);    
    for (final Iterator iter = operators.iterator(); iter.hasNext();)
    {
      final Object object = iter.next();
      if(!(object instanceof FragmentDefinition))
      {
          continue;
      }
      final FragmentDefinition info = (FragmentDefinition) object;
      if(info.getName().equals(SLASH))
      {
          // we force this to the top of the list of suggestions. 
          final SuggestionImpl s = (SuggestionImpl)newReferenceInfoSuggestion(info, 6, relevance + 1);
          resultCollector.add(s);
          break;
      }
    }
    return resultCollector;
  }
  
  /**
   * Returns a list of Suggestions for all operators.
   * 
   */
  protected List getOperatorSuggestions()
  {
    final List resultCollector = new ArrayList();

    // The groups are added in order: node-set, then boolean, then number.
    resultCollector.addAll(getOperatorSuggestions("node-set"));
    resultCollector.addAll(getOperatorSuggestions("boolean"));
    resultCollector.addAll(getOperatorSuggestions("number"));

    return resultCollector;
  }

  Suggestion newFunctionDefinitionSuggestion(final FunctionDefinition function, final int relevance)
  {
    if (function == null)
    {
      return null;
    }

    String additionalInfo = EMPTY_STRING;

    if (function.getDescription() != null && !function.getDescription().equals(EMPTY_STRING))
    {
      additionalInfo = Messages.getString(function.getDescription(), new Object[0]);

      // for version 2.0 the W3C copyright statement is appended
      boolean isXSLT20 = "2.0".equals(fExpressionContext.getVersion());
      if(isXSLT20)
      {
         String functionName = function.getName().getLocalPart();
         additionalInfo = W3CCopyrightUtil.appendW3CCopyrightStatment(additionalInfo,functionName,function.getCategory());
      }

      
    }

    // The completion is the prefixed lexical name followed by "()". This requires
    // fExpressionContext to be non-null, because the prefixed name is resolved through it.
	String lexicalQName = fExpressionContext.getLexicalQName(function.getName());
    final SuggestionImpl s = (SuggestionImpl)newSuggestion(lexicalQName + BRACKET, function.toString(), additionalInfo,
        4, relevance);

    // The cursor goes just inside the parentheses, measured on the prefixed lexical name. For
    // example, "fn:concat" has length 9, so the cursor lands at 10, between "(" and ")".
    s.setCursorPosition(lexicalQName.length() + 1);
    
    return s;
  }

  Suggestion newVariableDefinitionSuggestion(final VariableDefinition variable)
  {
    if (variable == null)
    {
      return null;
    }

    String additionalInfo = EMPTY_STRING;
    
    final int relevance = getSuggestionFilter().getRelevance(5);
    if (variable.getExpression() != null)
    {
      additionalInfo = variable.getExpression();
    }
    
    // The completion carries the leading "$"; the display string shows the bare name.
    return newSuggestion("$" + variable.getName(), variable.getName(), additionalInfo,
        5, relevance);
  }

  Suggestion newMacroDefinitionSuggestion(final FragmentDefinition macro)
  {
    if (macro == null)
    {
      return null;
    }

    String additionalInfo = EMPTY_STRING;
    
    final int relevance = getSuggestionFilter().getRelevance(7);
    if (macro.getExpression() != null)
    {
      additionalInfo = macro.getExpression();
    }
    
    // A macro inserts its stored expression as the completion, and its suggestion type is taken
    // from the fragment's own type.
    return newSuggestion(macro.getExpression(), macro.getName(), additionalInfo,
        macro.getType(), relevance);
  }
    
  protected Suggestion newReferenceInfoSuggestion(final FragmentDefinition info, final int type, final int relevance)
  {
    if (info == null)
    {
      return null;
    }

    String completion = EMPTY_STRING;
    completion = info.getName();
    // Padding depends on the definition's own type, not the type argument. The argument only sets
    // the suggestion's type.
    switch (info.getType())
    {
      // operators are padded with spaces, except for the path separators
      case 6:
      {
        if (info.getCategory() != null)
        {
          if (info.getCategory().equals("node-set"))
          {
            // "/" and "//" stay unpadded so that path steps remain contiguous. Other node-set,
            // boolean and number operators become, for example, " and ".
            if (!info.getName().equals(SLASH) && !info.getName().equals(SLASHSLASH))
              completion = SPACE + info.getName() + SPACE;
          }
          else if (info.getCategory().equals("boolean") || info.getCategory().equals("number"))
          {
            completion = SPACE + info.getName() + SPACE;
          }
        }
        break;
      }
    }
    String additionalInfo = EMPTY_STRING;

    // A non-empty description is used as a key for Messages; an empty or null one leaves the
    // additional info empty.
    if (info.getDescription() != null && !info.getDescription().equals(EMPTY_STRING))
    {
      additionalInfo = Messages.getString(info.getDescription(), new Object[0]);
    }

    return newSuggestion(completion, info.getName(), additionalInfo, type, relevance);
  }

  
  protected Suggestion newSuggestion(final String completion, final String displayString, final String additionalInfo,
      final int type, final int relevance)
  {
    SuggestionImpl suggestion = new SuggestionImpl();

    suggestion.setCompletion(completion);
    
    suggestion.setDisplayString(displayString);
    
    suggestion.setAdditionalProposalInfo(additionalInfo);
    
    suggestion.setType(type);
    
    suggestion.setRelevance(relevance);
    
    return suggestion;
  }

  /**
   * Builds or reuses the grammar query for the context's input source. A query is rebuilt only
   * when the resource URI differs from cachedResourceURI; a null resource or null URI forces a
   * rebuild on every call. When the model is none of the handled types, whatever fGrammarQuery
   * already held is returned, and that may be null; when loading throws XPathException, an empty
   * query is returned.
   */
  private GrammarQuery getGrammarQuery(final ExpressionContext expressionContext)
  {
    // Get the resource
    final Resource resource = expressionContext.getInputSource();
    boolean refresh = true;

    if (resource != null)
    {
      String uri = resource.getURI();

      if (uri != null)
      {
        if (uri.equals(cachedResourceURI))
        {
          refresh = false;
        }
        else
        {
          // The URI is recorded before the query is built, so later calls with this URI reuse
          // fGrammarQuery whatever this call leaves in it.
          cachedResourceURI = uri;
        }
      }
    }
    if (refresh)
    {

      NamespaceTable nsTable = expressionContext.getPrefixToNamespaceMap().getNamespaceTable();
      try
      {
        // This result is returned directly and never stored in fGrammarQuery, so it does not
        // replace the cached query.
        if (resource == null)
        {
          // not cached: without a resource there is nothing to reuse
          return new GrammarQuery(null, null, nsTable);
        }
        else
        {
          Object model = resource.getModel();
          if (model instanceof Document)
          {
            Document document = (Document) model;
            fGrammarQuery = new GrammarQuery(document, resource.getURI(), nsTable);
          }
          else if (model instanceof CMDocument)
          {
            // For a CMDocument model, the query is built from the resource URI, with no root name
            // and NO_CONSTRAINT.
            fGrammarQuery = new GrammarQuery(resource.getURI(), null, GrammarQuery.NO_CONSTRAINT, nsTable);
          }
          else if (model instanceof XSDSchema)
          {
            XSDSchema schema = (XSDSchema) model;
            fGrammarQuery = new GrammarQuery(schema.getSchemaLocation(), null, GrammarQuery.NO_CONSTRAINT, nsTable);
          }
          else if (model instanceof XSDTypeDefinition)
          {
            XSDTypeDefinition typeDefinition = (XSDTypeDefinition) model;
            XSDSchema schema = typeDefinition.getSchema();
            // The type or element name narrows the query to that declaration; TYPE_CONSTRAINT and
            // ELEMENT_CONSTRAINT select type and element respectively.
            fGrammarQuery = new GrammarQuery(schema.getSchemaLocation(), typeDefinition.getName(), GrammarQuery.TYPE_CONSTRAINT, nsTable);
          }
          else if (model instanceof XSDElementDeclaration)
          {
            XSDElementDeclaration elementDeclaration = (XSDElementDeclaration) model;
            XSDSchema schema = elementDeclaration.getSchema();
            fGrammarQuery = new GrammarQuery(schema.getSchemaLocation(), elementDeclaration.getName(), GrammarQuery.ELEMENT_CONSTRAINT, nsTable);
          }
        }
      }
      catch (final XPathException e)
      {
        e.printStackTrace();
        fGrammarQuery = new GrammarQuery(null, null, nsTable);
      }
    }
    return fGrammarQuery;
  }

}
