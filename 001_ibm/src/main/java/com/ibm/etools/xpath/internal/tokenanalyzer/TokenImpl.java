package com.ibm.etools.xpath.internal.tokenanalyzer;

/**
 * A lexer token that can also be a composite: newToken(int, TokenImpl[]) merges several raw tokens
 * into one whose position spans them all and which keeps them in tokenList.
 */
public class TokenImpl {
  /**
   * An integer that describes the kind of this token.  This numbering
   * system is determined by JavaCCParser, and a table of these numbers is
   * stored in the file ...Constants.java.
   */
  public int kind;

  /**
   * beginLine and beginColumn describe the position of the first character
   * of this token; endLine and endColumn describe the position of the
   * last character of this token.
   */
  public int beginLine, beginColumn, endLine, endColumn;

  /**
   * The string image of the token.
   */
  public String image;

  /**
   * A reference to the next regular (non-special) token from the input
   * stream.  If this is the last token from the input stream, or if the
   * token manager has not read tokens beyond this one, this field is
   * set to null.  This is true only if this token is also a regular
   * token.  Otherwise, see below for a description of the contents of
   * this field.
   */
  public TokenImpl next;

  /**
   * previous token.
   */
  public TokenImpl previous;
  
  /**
   * This field is used to access special tokens that occur prior to this
   * token, but after the immediately preceding regular (non-special) token.
   * If there are no such special tokens, this field is set to null.
   * When there are more than one such special token, this field refers
   * to the last of these special tokens, which in turn refers to the next
   * previous special token through its specialToken field, and so on
   * until the first special token (whose specialToken field is null).
   * The next fields of special tokens refer to other special tokens that
   * immediately follow it (without an intervening regular token).  If there
   * is no such token, this field is null.
   */
  public TokenImpl specialToken;

	/**
	 * Returns the image.
	 */
	public String toString()
	{
	   return image;
	}

  /**
   * Raw tokens merged into this one; stays null for a token made by newToken(int) alone or with a
   * null array.
   */
  TokenImpl[] tokenList;
  /**
   * Set by the completion parser to the token this one is attached to, such as the token before an
   * opening bracket.
   */
  TokenImpl parent;
  /**
   * Returns a new TokenImpl object, regardless of ofKind.
   */
  public static final TokenImpl newToken(int ofKind)
  {
    // ofKind is ignored, so kind stays 0 until the caller assigns it.
    return new TokenImpl();
  }
  
  public TokenImpl getParent() {
    return parent;
  }
  
  public void setParent(TokenImpl token)
  {
    parent=token;
  }
  
  /**
   * Begin comes from the first token and end from the last, e.g. tokens at 1:3-1:5 and 1:6-1:9
   * give 1:3-1:9. An empty array leaves every position 0; kind is not set here either.
   */
  public static final TokenImpl newToken(int ofKind, TokenImpl[] tokens)
  {
    TokenImpl newToken= newToken(ofKind);
    if (tokens==null) return newToken;
    newToken.tokenList= tokens;
    for (int i= 0; i< tokens.length; i++ ) {
      if (i==0 ) {
          newToken.beginColumn = tokens[i].beginColumn;
          newToken.beginLine = tokens[i].beginLine;
      }
      newToken.endColumn= tokens[i].endColumn;
      newToken.endLine= tokens[i].endLine;
    }
    return newToken;
  }
  
}
