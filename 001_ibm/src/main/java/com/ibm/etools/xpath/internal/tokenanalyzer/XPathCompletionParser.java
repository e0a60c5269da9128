/*
 * Builds a code-completion context for an XPath expression from the token manager's tokens. parse
 * first runs lexicalAnalyzerPass, which lets the lexical helper merge raw tokens into qualified
 * ones and links each to its neighbours. It then passes every qualified token, in order, to
 * consumeToken, which dispatches on the token's kind. The consume methods keep an element stack of
 * context kinds with per-entry info, along with bracket and parenthesis depth counters, and each
 * createAssistNode call adds an ExpressionNode whose parent is the node made before it.
 */
package com.ibm.etools.xpath.internal.tokenanalyzer;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

public class XPathCompletionParser implements XPathParserConstants, XPathParserTreeConstants, XPathCompletionKindConstants 
{
	public XPathTokenManager token_source;   
	public SimpleCharStream input_stream;    
	
	/**
	 * Its lexicalHelper qualifies tokens in lexicalAnalyzerPass, and its isName check drives the
	 * default branch of consumeToken.
	 */
	XPathCompletionHelper helper= new XPathCompletionHelper();
	/**
	 * Holds opening predicate tokens so each closing token can take its parent from the matching
	 * opener; bracketDepth and parenDepth count the current nesting and are stored as element
	 * info.
	 */
	Stack predicateOpenBrakets= new Stack();
	int bracketDepth=0;
	int parenDepth=0;
	
	/**
	 * The most recently created ExpressionNode; each new node takes the previous one as parent, so
	 * this is the head of a chain back to the first node.
	 */
	public Node assistNode;
	  
	  public XPathCompletionParser(InputStream stream) {
		input_stream = new SimpleCharStream(stream, 1, 1);
		token_source = new XPathTokenManager(input_stream);
	  }
	
	  public XPathCompletionParser(Reader stream) {
		input_stream = new SimpleCharStream(stream, 1, 1);
		token_source = new XPathTokenManager(input_stream);
	  }
	  
	public XPathCompletionParser(XPathTokenManager tm) {
		token_source = tm;
	}
	
		/**
	 * A stack size increment.  
	 */
	protected final static int	StackIncrement	= 100;
	/**
	 * A element stack size increment.  
	 */
	protected final static int	ElementStackIncrement	= 100;
	/**
	 * A current pointer in the stack.  
	 */
	protected int elementPtr;
	/**
	 * An element stack.  
	 */
	protected int [] elementKindStack = new int[ElementStackIncrement];
	/**
	 * Parallel to elementKindStack: the entry at the same index holds extra info, such as a token
	 * kind or a nesting depth. previousKind and previousInfo record the entry last removed by a
	 * pop and are cleared on every push.
	 */
	protected int [] elementInfoStack = new int[ElementStackIncrement];
	protected int previousKind;
	protected int previousInfo;
	/**
	 * Flushes the element stack.
	 */
	protected void flushElementStack() {
		elementPtr = -1;
		previousKind = 0;
		previousInfo = 0;
	}
/**
	 * Return the info of top known element on this stack. Skip unknown elements (problem tokens)
	 * @return the info of top element
	 */
	protected int topKnownElementInfo () {
		return topKnownElementInfo(0);
	}
	/**
	 * Return the info of top known element on this stack with specified offset. Skip unknown elements (problem tokens)
	 * @param offSet the offset from stack pointer to top element
	 * @return the info of top element
	 */
	protected int topKnownElementInfo (int offSet) {
		// Entries of kind 0 are skipped and do not count toward offSet. With kinds 201, 0 and 216
		// at indices 0 to 2 and elementPtr at 2, offset 0 gives the info of 216 and offset 1 that
		// of 201; 0 is returned when no known entry is left.
		for (int i = elementPtr; i > -1; i--) {			
			if (elementKindStack[i] != 0) {
				 if (offSet <= 0 ) {
					 return elementInfoStack[i];
				 }
				 offSet--;
			}
		}
		return 0;
	}
	/**
	 * Return the kind of top known element on this stack. Skip unknown elements (problem tokens)
	 * @return the kind of top element
	 */
	protected int topKnownElementKind() {
		return topKnownElementKind(0);
	}
	/**
	 * Return the kind of top known element on this stack with specified offset. Skip unknown elements (problem tokens)
	 * @param offSet the offset from stack pointer to top element
	 * @return the kind of top element
	 */
	protected int topKnownElementKind(int offSet) {
		for (int i = elementPtr; i > -1; i--) {			
			if (elementKindStack[i] != 0 ) {
				 if (offSet <= 0 ) {
					 return elementKindStack[i];
				 }
				 offSet--;
			}
			
		}
		return 0;
	}
	/**
	 * Pops from the element stack if the top element has the given kind.
	 * @param kind the kind to pop
	 */
	protected void popElement(int kind) {
		// Compares the raw top slot, not the top known element, so a kind-0 entry on top blocks
		// the pop even when topKnownElementKind reports the given kind.
		if (elementPtr < 0 || elementKindStack[elementPtr] != kind) {
			return;
		}
		previousKind = elementKindStack[elementPtr];
		previousInfo = elementInfoStack[elementPtr];
		elementPtr--;
		}
	/**
	 * Pops from the element stack until specified element.
	 * @param elementKind kind of element to pop until
	 */
	protected void popUntilElement(int elementKind) {
		if (elementPtr < 0)
			return;
		int i = elementPtr;
		while(i >= 0) {
			if (elementKindStack[i] == elementKind)
				break;
			i--;
		}
		// The element found stays on the stack; only the entries above it are dropped, and
		// previousKind and previousInfo take the one directly above it. If the kind is absent,
		// nothing changes.
		if (i >= 0) {
			if (i < elementPtr) {
				previousKind = elementKindStack[i+1];
				previousInfo = elementInfoStack[i+1];
			}
			elementPtr = i;
		}
	}
	/**
	 * Pushes on the element stack.
	 * @param kind the kind(id) of AST element to push
	 */
	protected void pushOnElementStack(int kind) {
		pushOnElementStack(kind,0);
	}
	/**
	 * Pushes on the element stack.
	 * @param kind the kind(id) of AST element to push
	 * @param info additional info
	 */
	protected void pushOnElementStack(int kind, int info) {
		if (elementPtr < -1)
			return;
		previousKind = 0;
		previousInfo = 0;
		// On overflow both arrays grow by StackIncrement and are copied before the store. For
		// example, with length 100, moving elementPtr to 100 throws, both arrays become 200 long,
		// and the entry is written at index 100.
		try {
			elementPtr++;
			elementKindStack[elementPtr] = kind;
			elementInfoStack[elementPtr] = info;
		}
		catch (IndexOutOfBoundsException oobExc) {
			int oldStackLength = elementKindStack.length;
			int oldElementStack[] = elementKindStack;
			int oldElementInfoStack[] = elementInfoStack;
			elementKindStack = new int[oldStackLength + StackIncrement];
			elementInfoStack = new int[oldStackLength + StackIncrement];
			System.arraycopy(oldElementStack, 0, elementKindStack, 0, oldStackLength);
			System.arraycopy(oldElementInfoStack, 0, elementInfoStack, 0, oldStackLength);
			elementKindStack[elementPtr] = kind;
			elementInfoStack[elementPtr] = info;
		}
	}
	/**
	 * Return a position of the last element of specified kind. If no such element found
	 * return -1;
	 * @param kind the kind of element we look for
	 */
	protected int lastIndexOfElement(int kind) {
		for (int i = elementPtr; i > -1; i--) {		
			if (elementKindStack[i] == kind)
				return i;
		}
		return -1;
	}
	  
  public void parse()
  {
  	 List rawTokens= token_source.getTokenList();
  	 List qualifiedTokens= lexicalAnalyzerPass( rawTokens );
  	 ListIterator iter= qualifiedTokens.listIterator(); 
  	{
		// XPathExpression - PathExpression
		pushOnElementStack(K_PATH_EXPRESSION_START);
		// Because of the path-start entry pushed above, the first token is consumed in
		// expression-start context; every qualified token then goes to consumeToken in list order.
		while (true) {
			TokenImpl current;
			current= (TokenImpl)iter.next();
			consumeToken( current );
			if (!iter.hasNext() ) {
				break;
			}
		}
	}
  }
  
  public List lexicalAnalyzerPass( List tokenList ) {
  	 List result= new ArrayList();
  	 if (tokenList==null) return result;
  	 ListIterator iter= tokenList.listIterator();
  	 while (iter.hasNext()) {
		TokenImpl t= (TokenImpl)iter.next();
        // qualifyToken returns a token whose tokenList holds the raw tokens it covers, and the
        // loop below skips all but the first of them; a token built from three raw tokens skips
        // two more.
        TokenImpl newToken= helper.lexicalHelper.qualifyToken(t);
        // skip the raw tokens merged into the qualified token
        for (int skip=newToken.tokenList.length-1; skip>0;skip-- ) {
            iter.next();
        }
  	 	result.add( newToken );
  	 }
  	 linkTokens( result );
  	 return result;
  }
  
 private void linkTokens( List tokenList ) {
  	 ListIterator iter= tokenList.listIterator();
  	 while(true)
  	 {
  	 	 TokenImpl prev= null;
  	 	 TokenImpl next= null;
  	 	 TokenImpl current= (TokenImpl)iter.next();
  	 	 // For every token after the first, the iterator steps back twice to read the predecessor
  	 	 // and forward twice to return behind current; the next token is peeked and then stepped
  	 	 // back over, so the loop advances by one.
  	 	 if (iter.previousIndex() > 0 ) {
  	 	 	iter.previous();
  	 	 	prev=(TokenImpl)iter.previous();
  	 	 	iter.next();
  	 	 	iter.next();
  	 	 }
  	 	 if (iter.hasNext() ) {
  	 	 	next=(TokenImpl)iter.next();
  	 	 	iter.previous();
  	 	 }
  	 	 current.next= next;
  	 	 current.previous= prev;
  	 	 if (iter.hasNext()) continue;
  	 	 break;
  	 }
  }
  private void createAssistNode( int id, TokenImpl[] tokens )
  {
    ExpressionNode node= new ExpressionNode( id );
    node.setParent( assistNode );
    node.setTokenList( Arrays.asList(tokens) );
    assistNode= node;
  }
  
  void consumeToken( TokenImpl t )
  {
     // Several cases fall through. Kinds 8, 21 and 107 run consumeAxis and then consumeOperator,
     // whose default branch pushes a path start above the axis entry. Kind 58 runs
     // consumeOpenPredicate, consumeOpenBracket and the path-start push; kind 55 runs the last
     // two, and kind 60 only the push. Kind 59 runs consumeClosePredicate and then
     // consumeCloseBraket.
     switch(t.kind)
     {
     	case 5:
     	case 7:
     		consumePrimitive(t);
     		return;
     	case 8:
     	case 21:
        case 107:
          consumeAxis(t);
          // falls through
        case 106:
     	    consumeOperator(t);
          return;
        case 53: //abbreviated step
        case 54:                                                    
        	consumeStep(t);  
          return;
        case 58: // Open predicate
        	consumeOpenPredicate(t);  
        	// falls through
        case 55:
        	consumeOpenBracket(t);
        	// falls through
        case 60:
        	pushOnElementStack(K_PATH_EXPRESSION_START,t.kind);
        	createAssistNode( K_PATH_EXPRESSION_START, new TokenImpl[]{t} );
            return;
        case 59:
        	consumeClosePredicate(t);
        	// falls through
        case 56:
        	consumeCloseBraket(t);
        	return;
     	case 57: 
     	case 102:
     	    consumeNameTest(t); 
        	return;
     	case 61: 
     	case 104:
     	    consumeVariableReference(t); 
        	return;
     	case 103:     	 
	        consumeFunctionName(t);
     	    return;
     	case 105: 
    	    consumeNodeType(t);
    	    return;
     	default: 
     	    // A kind that matches no case is ignored unless isName accepts it (kinds 22 to 45), in
     	    // which case it opens a name-identifier context.
     	    if (helper.isName(t))
     	    {
 	      		pushOnElementStack( K_NAME_IDENTIFIER, t.kind );
	    	   	createAssistNode( K_NAME_IDENTIFIER, new TokenImpl[]{t} );
     	    }
          return;
     }
  }
  
  
  void consumeOpenPredicate(TokenImpl t)
  {
     predicateOpenBrakets.push( t );
	 // The depth is incremented before the push, so the bracket entry carries the level that its
	 // closing token must match.
	 bracketDepth++;
	 pushOnElementStack(K_BETWEEN_LBRACKET_AND_RBRAKET, bracketDepth);
	 pushOnElementStack(K_PATH_EXPRESSION_START,58);
	 // The opening token's parent becomes the token before it, and consumeClosePredicate copies
	 // that parent onto the closing token.
	 t.setParent( t.previous );
	 createAssistNode( K_PATH_EXPRESSION_START, new TokenImpl[]{t} );
  } 
  
  void consumeClosePredicate(TokenImpl t)
  {
  	if (!predicateOpenBrakets.empty()) {
  		TokenImpl lBraket= (TokenImpl)predicateOpenBrakets.pop();
  		t.setParent( lBraket.parent ); // one level up from the opening brackets
  	}
  	if (topKnownElementKind()==K_PATH_EXPRESSION_START) popElement(K_PATH_EXPRESSION_START);
  	// The bracket entry is removed only when its stored depth equals the current one, so a closing
  	// token does not discard an outer level's entry; the depth then drops and a step end is
  	// recorded.
  	if (topKnownElementKind()==K_BETWEEN_LBRACKET_AND_RBRAKET && topKnownElementInfo()==bracketDepth) popElement(K_BETWEEN_LBRACKET_AND_RBRAKET);
	bracketDepth--;
	pushOnElementStack(K_STEP_END);
	createAssistNode( K_STEP_END, new TokenImpl[]{t} );
  }

  // An opening parenthesis after a function name or a node type is attached to it
  void consumeOpenBracket( TokenImpl t )
  {
	// Incremented first, so the entries pushed below carry the depth that consumeCloseBraket
	// compares before its own decrement.
	parenDepth++;
    t.parent= t.previous;
    if (t.previous!=null) 
    {
        // After a function name, the name entry is replaced by a between-name-and-paren entry plus
        // a new path start for the argument, whose info is 103 rather than the depth; the assist
        // node covers both the name and this token.
        if (topKnownElementKind()==K_FUNCTION_NAME)
        {
	      	 popElement( K_FUNCTION_NAME );
	    	 pushOnElementStack( K_BETWEEN_FUNCTION_NAME_AND_RPAREN, parenDepth );
		  	 pushOnElementStack( K_PATH_EXPRESSION_START, 103 );
	    	 createAssistNode( K_PATH_EXPRESSION_START, new TokenImpl[]{t.previous, t} );
	    	 return;
      	}
      	// After a node type no path start is pushed, so this parenthesis does not open an
      	// expression context.
      	if (topKnownElementKind()==K_NODE_TYPE)
      	{
      		popElement( K_NODE_TYPE );
	      	pushOnElementStack( K_BETWEEN_NODE_TYPE_AND_RPAREN, parenDepth );
	      	createAssistNode( K_NODE_TYPE, new TokenImpl[]{t.previous, t} );
	      	return;
      	}
    }
    // Any other opening token starts a plain group and a path start, both tagged with the current
    // depth.
    pushOnElementStack( K_BETWEEN_LPAREN_AND_RPAREN, parenDepth );
   	pushOnElementStack( K_PATH_EXPRESSION_START,parenDepth );
	createAssistNode( K_PATH_EXPRESSION_START, new TokenImpl[]{ t } );
  }
  
  void consumeCloseBraket( TokenImpl t )
  {
  	// Worked case: an opening token followed directly by this one at depth 0 raised parenDepth to
  	// 1 and pushed group and path-start entries with info 1. Here both entries match 1 and are
  	// popped, a primary-expression end is pushed, and parenDepth returns to 0.
  	if (topKnownElementKind()==K_PATH_EXPRESSION_START && topKnownElementInfo()==parenDepth ) popElement( K_PATH_EXPRESSION_START );
    switch (topKnownElementKind())
    {
      case K_BETWEEN_FUNCTION_NAME_AND_RPAREN:
      	if (topKnownElementInfo()==parenDepth ) popElement( K_BETWEEN_FUNCTION_NAME_AND_RPAREN );
      	pushOnElementStack( K_PRIMARY_EXPRESSION_END, t.kind );
    	createAssistNode( K_PRIMARY_EXPRESSION_END, new TokenImpl[]{t} );
   		break;
      case K_BETWEEN_NODE_TYPE_AND_RPAREN:
      	if (topKnownElementInfo()==parenDepth ) popElement( K_BETWEEN_NODE_TYPE_AND_RPAREN );
      	pushOnElementStack( K_STEP_END, t.kind );
    	createAssistNode( K_STEP_END, new TokenImpl[]{t} );
   		break;
      case K_BETWEEN_LPAREN_AND_RPAREN:
      	if (topKnownElementInfo()==parenDepth ) popElement( K_BETWEEN_LPAREN_AND_RPAREN );
      	pushOnElementStack( K_PRIMARY_EXPRESSION_END, t.kind );
    	createAssistNode( K_PRIMARY_EXPRESSION_END, new TokenImpl[]{t} );
   		break;
      // When no group entry is on top, for example after a primary expression, only an assist node
      // is made and nothing is pushed, though the depth still drops.
      default:
        createAssistNode( K_PRIMARY_EXPRESSION_END, new TokenImpl[]{t} );
        break;
    }
	parenDepth--;
  }
  
  
  
  
  void consumeStep( TokenImpl t ) 
  {
  	if (topKnownElementKind()==K_PATH_EXPRESSION_START) popElement( K_PATH_EXPRESSION_START );
  	else if (topKnownElementKind()==K_STEP_START) popElement( K_STEP_START );
	pushOnElementStack( K_STEP_END, t.kind );
	createAssistNode( K_STEP_END, new TokenImpl[]{t} );
  }
  
  void consumeNameTest( TokenImpl t )
  {
    // Cases fall through. From a path start the axis and step-start pops are also tried, and from
    // an axis the step-start pop. Each pop acts only if that kind is then on top, so a step start
    // directly under an axis is removed with it.
    switch(topKnownElementKind()) 
    {
    	case K_PATH_EXPRESSION_START:
      		popElement( K_PATH_EXPRESSION_START );
      	case K_AXIS_IDENTIFIER:
      		popElement( K_AXIS_IDENTIFIER );
      	case K_STEP_START:
      		popElement( K_STEP_START );
      		break;
      	default: 
      		break;
    } 
	pushOnElementStack( K_STEP_END, t.kind );
	createAssistNode( K_STEP_END, new TokenImpl[]{t} );
  }
  
  void consumeAxis( TokenImpl t )
  {
    // A path start falls through, so a step start directly beneath it is popped as well.
    switch(topKnownElementKind()) 
    {
      	case K_PATH_EXPRESSION_START:
      		popElement( K_PATH_EXPRESSION_START );
      	case K_STEP_START:
      		popElement( K_STEP_START );
      		break;
      	default: 
      		break;
    } 
	pushOnElementStack( K_AXIS_IDENTIFIER, t.kind );
    // When kinds 107 and 21 sit next to each other, the assist node covers both tokens, whichever
    // of the two is being consumed.
    if ((t.kind==21) && (t.previous!=null) && (t.previous.kind==107))
    	createAssistNode( K_AXIS_IDENTIFIER, new TokenImpl[]{t.previous, t} );
    else if ((t.kind==107) && (t.next!=null) && (t.next.kind==21))
    	createAssistNode( K_AXIS_IDENTIFIER, new TokenImpl[]{t, t.next} );
    else
    	createAssistNode( K_AXIS_IDENTIFIER, new TokenImpl[]{t} );
  }

  void consumeVariableReference( TokenImpl t )
  {
    switch(topKnownElementKind())
    {
      case K_PATH_EXPRESSION_START:
		popElement( K_PATH_EXPRESSION_START );
      default:
     } 
     // Kind 61 leaves a variable reference open; kind 104 ends a primary expression, and its node
     // also covers the preceding token.
     if (t.kind!=104) 
     {      
      	pushOnElementStack(K_VARIABLE_REFERENCE, t.kind);
      	createAssistNode( K_VARIABLE_REFERENCE, new TokenImpl[]{t} );
     } 
     else 
     {
      	pushOnElementStack(K_PRIMARY_EXPRESSION_END, t.kind);
      	createAssistNode( K_PRIMARY_EXPRESSION_END, new TokenImpl[]{t.previous,t} );
     }
  }
  
  void consumeFunctionName( TokenImpl t )
  {
    // A function name is recorded only at a path start; in any other context the token produces no
    // element and no node.
    switch(topKnownElementKind())
    {
      case K_PATH_EXPRESSION_START:
		popElement( K_PATH_EXPRESSION_START );
		pushOnElementStack(K_FUNCTION_NAME, t.kind);
      	createAssistNode( K_FUNCTION_NAME, new TokenImpl[]{t} );
      default:
    } 
  }

  void consumeNodeType( TokenImpl t )
  {
    switch(topKnownElementKind())
    {
      case K_PATH_EXPRESSION_START:
		popElement( K_PATH_EXPRESSION_START );
		pushOnElementStack(K_NODE_TYPE, t.kind);
      	createAssistNode( K_NODE_TYPE, new TokenImpl[]{t} );
      default:
    } 
  }

  void consumeOperator( TokenImpl t )
  {
    switch(t.kind)
    {
      // At a path start, kinds 19 and 20 begin absolute location paths. Elsewhere they close the
      // preceding step end or primary end and open a step start tagged with the token's kind.
      case 19: 
        if (topKnownElementKind()==K_PATH_EXPRESSION_START) 
        {
          popElement( K_PATH_EXPRESSION_START );
		  pushOnElementStack(K_ABSOLUTE_LOCATION_PATH);
		  createAssistNode( K_ABSOLUTE_LOCATION_PATH, new TokenImpl[]{t} );
      	  return;
        }
      	if (topKnownElementKind()==K_STEP_END) popElement( K_STEP_END );
      	else if (topKnownElementKind()==K_PRIMARY_EXPRESSION_END) popElement( K_PRIMARY_EXPRESSION_END );
        pushOnElementStack(K_STEP_START,t.kind);
	    createAssistNode( K_STEP_START, new TokenImpl[]{t} );
        return;
      case 20: 
        if (topKnownElementKind()==K_PATH_EXPRESSION_START) 
        {
          popElement( K_PATH_EXPRESSION_START );
		  pushOnElementStack(K_ABSOLUTE_ABBREVIATED_LOCATION_PATH);
		  createAssistNode( K_ABSOLUTE_ABBREVIATED_LOCATION_PATH, new TokenImpl[]{t} );
      	  return;
        }
      	if (topKnownElementKind()==K_STEP_END) popElement( K_STEP_END );
      	else if (topKnownElementKind()==K_PRIMARY_EXPRESSION_END) popElement( K_PRIMARY_EXPRESSION_END );
        pushOnElementStack(K_STEP_START,t.kind);
	    createAssistNode( K_STEP_START, new TokenImpl[]{t} );
        return;
      // Any other kind pushes a new path start tagged with its own kind, stacked above whatever
      // context is current.
      default:
      	pushOnElementStack(K_PATH_EXPRESSION_START, t.kind);
      	createAssistNode( K_PATH_EXPRESSION_START, new TokenImpl[]{t} );
        return;
    }  
  }
  
  void consumePrimitive( TokenImpl t )
  {
    // Literal and number kinds end a primary expression only at a path start; otherwise they are
    // ignored.
    switch(topKnownElementKind())
    {
      case K_PATH_EXPRESSION_START:
		popElement( K_PATH_EXPRESSION_START );
		pushOnElementStack( K_PRIMARY_EXPRESSION_END, t.kind );
      	createAssistNode( K_PRIMARY_EXPRESSION_END, new TokenImpl[]{t} );
      default:
    } 
  }
}
