/*
 * Leaf node of the syntax tree that holds one piece of expression text, a kind code, and start and
 * end offsets. The constructor passes no parent and sets only the text and kind, so both offsets
 * stay 0 until their setters are called.
 */
package com.ibm.xpath.syntax;

public class Token extends XPathNode {
	/**
	 * Kind codes stored in fKind. No constant here has the value 6.
	 */
	public static final int UNKNOWN_KIND = 0;
	public static final int LPAREN = 1;
	public static final int RPAREN = 2;
	public static final int LBRACKET = 3;
	public static final int RBRACKET = 4;
	public static final int COMMA = 5;
	public static final int SLASH = 7;
	public static final int SLASHSLASH = 8;
	public static final int LITERAL = 9;
	public static final int ERROR = 10;
	public static final int NAME_TEST = 11;
	public static final int FUNCTION_NAME = 12;
	public static final int VARIABLE_REFERENCE = 13;
	public static final int NODE_TYPE = 14;
	public static final int OPERATOR = 15;
	public static final int AXIS_NAME = 16;
	public static final int ABBREVIATED_ATTRIBUTE_AXIS = 17;
	public static final int ABBREVIATED_STEP_CURRENT = 18; 
	public static final int ABBREVIATED_STEP_PARENT = 19; 

	private String fText;
	private int fKind;
	private int fStartOffset;
	private int fEndOffset;

	public Token(String text, int kind) 
	{
		super(null, TOKEN_TYPE);
		fKind = kind;
		fText = text;
	}
	
	
	public String getText() 
	{
		return fText;
	}
	
	
	public void setText(String string) 
	{
		fText = string;
	}
	
	
	/**
	 * Returns the raw text unchanged, so a composite parent's printString appends it exactly as
	 * stored.
	 */
	public String printString() 
	{
		return fText;
	}


	public int getStartOffset() 
	{
		return fStartOffset;
	}
	
	
	public int getEndOffset() 
	{
		return fEndOffset;
	}
	
	
	public void setStartOffset(int offset) 
	{
		fStartOffset = offset;			
	}
	
	
	public void setEndOffset(int offset) 
	{
		fEndOffset = offset;
	}
		

	public int getKind() 
	{
		return fKind;
	}
	
	
	public void setKind(int kind) 
	{
		fKind = kind;
	}
}
