/*
 * A hand-written scanner over SimpleCharStream: getTokenList calls nextToken until it returns
 * null, and nextToken picks a kind from the token's first character, reading the rest through
 * small helpers that look ahead and back up. The only state kept between tokens is fPrevious,
 * which decides whether "*" and the names and, or, mod and div are operators.
 */
package com.ibm.xpath.internal.syntax;

import com.ibm.xpath.syntax.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The XPath 1.0 tokenizer: splits an expression into Tokens, following the lexical rules of the
 * XPath 1.0 recommendation (section 3.7). Whitespace between tokens is skipped. Numbers and string
 * literals are LITERAL tokens; an axis name and its "::" are both AXIS_NAME tokens. A name in the
 * place of an operator is an OPERATOR if it is "and", "or", "mod" or "div", and "*" there is the
 * multiply OPERATOR. A name followed by "(" is a NODE_TYPE or FUNCTION_NAME, one followed by "::"
 * an AXIS_NAME, any other a NAME_TEST. An unfinished QName ("prefix:") is a NAME_TEST, an
 * unterminated string literal or a character that begins no token an ERROR.
 */
public class XPathTokenManager {

	private static final List NODE_TYPES = Arrays.asList(new String[] { "comment", "text", "processing-instruction", "node" });
	private static final List OPERATOR_NAMES = Arrays.asList(new String[] { "and", "or", "mod", "div" });

	private SimpleCharStream fInput;
	/**
	 * Null before the first token, so an expression that starts with "*" or "div" gets a
	 * NAME_TEST.
	 */
	private Token fPrevious = null;

	public XPathTokenManager(SimpleCharStream stream) {
		fInput = stream;
	}

	/**
	 * Returns the tokens of the whole input, in order.
	 */
	public List getTokenList() {
		List tokens = new ArrayList();
		for (Token token = nextToken(); token != null; token = nextToken())
			tokens.add(token);
		return tokens;
	}

	private Token nextToken() {
		int c = fInput.beginToken();
		// Each whitespace character begins the token anew, so whitespace never enters a token's
		// image or offsets: in "  a" the token begins at 2.
		while (isWhitespace(c))
			c = fInput.beginToken();
		if (c == -1)
			return null;
		int kind;
		switch (c) {
		case '(':
			kind = Token.LPAREN;
			break;
		case ')':
			kind = Token.RPAREN;
			break;
		case '[':
			kind = Token.LBRACKET;
			break;
		case ']':
			kind = Token.RBRACKET;
			break;
		case ',':
			kind = Token.COMMA;
			break;
		case '@':
			kind = Token.ABBREVIATED_ATTRIBUTE_AXIS;
			break;
		case '/':
			kind = read('/') ? Token.SLASHSLASH : Token.SLASH;
			break;
		case ':':
			// A name before "::" ends before the colons, which then arrive here: "child::a" gives
			// AXIS_NAME "child", AXIS_NAME "::" and NAME_TEST "a". A lone ":" is an ERROR.
			kind = read(':') ? Token.AXIS_NAME : Token.ERROR;
			break;
		case '$':
			// The image keeps the "$"; a "$" with no name after it is a one-character ERROR.
			kind = readNCName() ? Token.VARIABLE_REFERENCE : Token.ERROR;
			if (kind == Token.VARIABLE_REFERENCE && read(':'))
				readNCName();
			break;
		case '|':
		case '+':
		case '-':
		case '=':
			kind = Token.OPERATOR;
			break;
		case '<':
		case '>':
			// Makes "<=" and ">=" one token; the result is ignored because both forms are
			// operators.
			read('=');
			kind = Token.OPERATOR;
			break;
		case '!':
			kind = read('=') ? Token.OPERATOR : Token.ERROR;
			break;
		case '*':
			// After an operand it multiplies, as in "a * b"; after "@" or "/" it is a wildcard.
			kind = isOperatorPlace() ? Token.OPERATOR : Token.NAME_TEST;
			break;
		case '"':
		case '\'':
			// The image holds both quotes, and the first matching quote ends the literal, with no
			// escapes.
			kind = readUpTo(c) ? Token.LITERAL : Token.ERROR;
			break;
		case '.':
			// ".5" is a number, and "." alone is the current step.
			if (read('.'))
				kind = Token.ABBREVIATED_STEP_PARENT;
			else
				kind = readDigits() ? Token.LITERAL : Token.ABBREVIATED_STEP_CURRENT;
			break;
		default:
			if (isDigit(c)) {
				// "12", "12.5" and "12." are each a single LITERAL.
				readDigits();
				if (read('.'))
					readDigits();
				kind = Token.LITERAL;
			} else if (isNameStart(c)) {
				// Puts the first letter back so that readNCName reads the whole name.
				fInput.backup(1);
				kind = nameKind();
			} else {
				kind = Token.ERROR;
			}
		}
		Token token = new Token(fInput.getImage(), kind);
		token.setStartOffset(fInput.getBeginOffset());
		token.setEndOffset(fInput.getEndOffset());
		fPrevious = token;
		return token;
	}

	/**
	 * Reads a name and tells its kind.
	 */
	private int nameKind() {
		readNCName();
		// In "a and b", "and" is an OPERATOR; at the start of an expression it is a NAME_TEST.
		if (isOperatorPlace() && OPERATOR_NAMES.contains(fInput.getImage()))
			return Token.OPERATOR;
		// isNext reads no input, so the "::" stays for the next token.
		if (isNext("::"))
			return Token.AXIS_NAME;
		boolean prefixed = read(':');
		if (prefixed && read('*'))
			return Token.NAME_TEST;
		if (prefixed)
			readNCName();
		// The "(" stays for the next token; a prefixed name such as "p:text" is never in
		// NODE_TYPES, so it is a FUNCTION_NAME.
		if (isNext("("))
			return NODE_TYPES.contains(fInput.getImage()) ? Token.NODE_TYPE : Token.FUNCTION_NAME;
		return Token.NAME_TEST;
	}

	/**
	 * Whether the token to come stands where an operator goes: after a token that ends an operand,
	 * that is, any but "@", "::", an axis name, "(", "[", ",", "/", "//" or an operator.
	 */
	private boolean isOperatorPlace() {
		if (fPrevious == null)
			return false;
		switch (fPrevious.getKind()) {
		case Token.ABBREVIATED_ATTRIBUTE_AXIS:
		case Token.AXIS_NAME:
		case Token.LPAREN:
		case Token.LBRACKET:
		case Token.COMMA:
		case Token.SLASH:
		case Token.SLASHSLASH:
		case Token.OPERATOR:
			return false;
		}
		// ")", "]", literals, names and ERROR tokens all end an operand.
		return true;
	}

	/**
	 * Whether the characters to come are the given ones, after any whitespace; reads none of them.
	 */
	private boolean isNext(String text) {
		// Counts every character read, the first included, so backup(count) restores the position
		// exactly, even past the end: for " ::" the count ends at 3.
		int count = 1;
		int c = fInput.readChar();
		while (isWhitespace(c)) {
			c = fInput.readChar();
			count++;
		}
		boolean found = c == text.charAt(0);
		for (int i = 1; found && i < text.length(); i++) {
			found = fInput.readChar() == text.charAt(i);
			count++;
		}
		fInput.backup(count);
		return found;
	}

	private boolean read(char expected) {
		if (fInput.readChar() == expected)
			return true;
		fInput.backup(1);
		return false;
	}

	private boolean readDigits() {
		boolean found = false;
		while (isDigit(fInput.readChar()))
			found = true;
		// The loop always reads one character past the digits, and this puts it back.
		fInput.backup(1);
		return found;
	}

	/**
	 * Reads a name without a colon (NCName), if one comes next.
	 */
	private boolean readNCName() {
		int c = fInput.readChar();
		if (!isNameStart(c)) {
			fInput.backup(1);
			return false;
		}
		c = fInput.readChar();
		// Colons end the name, so a QName's prefix and local part are read by separate calls.
		while (c != -1 && (Character.isLetterOrDigit((char) c) || c == '.' || c == '-' || c == '_'))
			c = fInput.readChar();
		fInput.backup(1);
		return true;
	}

	/**
	 * Reads up to and with the closing quote; at the end of the input without one, gives false.
	 */
	private boolean readUpTo(int quote) {
		for (int c = fInput.readChar(); c != -1; c = fInput.readChar())
			if (c == quote)
				return true;
		fInput.backup(1);
		return false;
	}

	private static boolean isDigit(int c) {
		return c >= '0' && c <= '9';
	}

	private static boolean isNameStart(int c) {
		// Digits cannot start a name, so "1a" scans as LITERAL "1" and then NAME_TEST "a".
		return c != -1 && (Character.isLetter((char) c) || c == '_');
	}

	private static boolean isWhitespace(int c) {
		// The four whitespace characters of XPath's grammar; any other, such as a form feed,
		// becomes an ERROR token.
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}
}
