/*
 * Classifies a single token by its kind number, and in some checks also by the kind of the token
 * before it. It answers whether a token begins an expression, starts an absolute or relative
 * location path, or is a name, abbreviation, variable reference, function name, literal or number.
 * Most checks only compare t.kind with fixed values. The location-path checks also call
 * isExpressionStart, which reads t.previous, so tokens must already be linked to their
 * predecessors.
 */
package com.ibm.etools.xpath.internal.tokenanalyzer;

public class XPathCompletionHelper implements XPathParserConstants, XPathCompletionKindConstants 
{
	/**
	 * Supplies isOperator to isExpressionStart; the completion parser also calls qualifyToken
	 * through this field.
	 */
	XPathLexicalHelper lexicalHelper= new XPathLexicalHelper();

	/**
	 * True for the first token, which has no previous token, and for a token after kind 60, 55 or
	 * 58 or after any token the lexical helper calls an operator; the parser's own comment marks
	 * 58 as an open predicate.
	 */
	boolean isExpressionStart(TokenImpl t)           { if (t.previous==null || t.previous.kind==60 || t.previous.kind==55 || t.previous.kind==58 || lexicalHelper.isOperator(t.previous))
														return true; 
													   else return false; }

	boolean isAbsoluteLocationPath(TokenImpl t)      { if (t.kind==19 && isExpressionStart(t)) 
														return true;
													   else return false; }
	boolean isAbsoluteAbbreviatedLocationPath(TokenImpl t) { if (t.kind==20 && isExpressionStart(t)) 
														      return true;
													   		 else return false; }
  
	/**
	 * Because && binds tighter than ||, this holds for kind 19 or 20 away from an expression
	 * start, or for a name or abbreviation at an expression start.
	 */
	boolean isRelativeLocationPath(TokenImpl t)      { if ( (t.kind==19 || t.kind==20) && ( !isExpressionStart(t) ) ||
														isExpressionStart(t) && ( isName(t) || isAbbreviation(t) )
													 ) 
													    return true;
													   else return false; }
													   
	/**
	 * Accepts exactly the contiguous range of kinds 22 to 45 inclusive.
	 */
	boolean isName(TokenImpl t)                      { if (t.kind==22 || t.kind==23 || t.kind==24 || t.kind==25 || t.kind==26 || t.kind==27 || t.kind==28 ||
                                                          t.kind==29 || t.kind==30 || t.kind==31 || t.kind==32 || t.kind==33 || t.kind==34 ||
                                                          t.kind==35 || t.kind==36 || t.kind==37 || t.kind==38 || t.kind==39 || t.kind==40 ||
                                                          t.kind==41 || t.kind==42 || t.kind==43 || t.kind==44 || t.kind==45
                                                          )
														return true; 
													   else return false; }
													   
  boolean isAbbreviation(TokenImpl t)              { if (t.kind==8 || t.kind==17 || t.kind==53 || t.kind==54) 
														return true; 
													   else return false; }

	boolean isAbbreviateRelativeLocationPath(TokenImpl t){ if (t.kind==20 && !isExpressionStart(t)) 
														 return true;
													   else return false; }
  boolean isVariableReference(TokenImpl t)         { if (t.kind==61 || t.kind==104) 
														return true;
													   else return false; }													   
                                                      
	boolean isPredicateEnd(TokenImpl t)              { if (t.kind==59) 
														return true;
													   else return false; }
  boolean isAbbreviatedStepCurrent(TokenImpl t) { if (t.kind==53) 
														return true;
													   else return false; }                                                      

  boolean isAbbreviatedStepParent(TokenImpl t) { if (t.kind==54) 
														return true;
													   else return false; }
													   
  boolean isStep(TokenImpl t) { return isAbbreviation(t);  }
														
	boolean isFunctionName(TokenImpl t)              { if (t.kind==103) 
														return true;
													   else return false; }													   
                                                      
	/**
	 * Since isNTPI accepts every token, this reduces to kind 5 with a non-null previous token, so
	 * a kind-5 token at the very start is not a literal.
	 */
	boolean isLiteral(TokenImpl t)                   { if (t.kind==5 && t.previous!=null && isNTPI(t)) 
														return true;
													   else return false; }													   
  
  boolean isNumber(TokenImpl t)                    { if (t.kind==7) 
														return true;
													   else return false; }													   

	boolean isNTPI(TokenImpl t)
	{
		// every token is currently accepted
		return true;
	}
}
