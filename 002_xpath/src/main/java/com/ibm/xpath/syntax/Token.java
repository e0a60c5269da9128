/*
 * Represents one lexical token as a leaf of the tree, holding its text, one of the kind constants
 * below, and start and end offsets that stay 0 until set. The parser reads getKind to decide where
 * the token goes and attaches it with setParent.
 */
package com.ibm.xpath.syntax;

public class Token extends XPathNode {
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

    /**
     * Tokens begin without a parent; Parser.processToken later sets it to the node whose child
     * list receives the token.
     */
    public Token(String t, int kind) {
        super(null, TOKEN_TYPE);
        fKind = kind;
        fText = t;
    }

    public String getText() {
        return fText;
    }

    public void setText(String text) {
        fText = text;
    }

    /**
     * Method printString.
     * @return String
     */
    public String printString() {
        // CompositeNode.printString concatenates these texts in child order to rebuild the
        // expression.
        return fText;
    }
    
	/**
	 * Method getStartOffset.
	 * @return int
	 */
	public int getStartOffset() {
		return fStartOffset;
	}

	/**
	 * Method getEndOffset.
	 * @return int
	 */
	public int getEndOffset() {
		return fEndOffset;
	}

	/**
	 * Sets the fStartOffset.
	 * @param start The start offset to set
	 */
	public void setStartOffset(int start) {
		fStartOffset = start;
	}

	/**
	 * Sets the fEndOffset.
	 * @param end The end offset to set
	 */
	public void setEndOffset(int end) {
		fEndOffset = end;
	}

	/**
	 * Method getKind.
	 * @return int
	 */
	public int getKind() {
		return fKind;
	}

	/**
	 * Changing the kind after parsing does not move the token, since placement happens only in
	 * processToken.
	 */
	public void setKind(int kind) {
		fKind = kind;
	}
}
