/*
 * Tests the XPath Parser. parse builds a tree of XPathNode with steps and predicates and records
 * the last token and node. createTokenList splits text into Token objects whose kinds depend on
 * the tokens around them. assertTokens compares the joined token texts and the kinds, in order,
 * with exactly one expected kind per token.
 */
package com.ibm.xpath.syntax;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

public class ParserTest {

	@Test
	public void parseBuildsStepsAndPredicates() {
		Parser parser = new Parser();
		XPathNode root = parser.parse("/a/b[@c = 'x']/");
		// printString rebuilds the text without the blanks around = in the predicate.
		assertEquals("/a/b[@c='x']/", root.printString());
		// Index 2 picks step b among the root's first child's parts, and index 2 again picks its
		// predicate.
		XPathNode stepB = (XPathNode) ((XPathNode) root.getChildList().get(0)).getChildList().get(2);
		XPathNode predicate = (XPathNode) stepB.getChildList().get(2);
		assertEquals(XPathNode.PREDICATE_TYPE, predicate.getType());
		assertEquals(Token.LBRACKET, ((Token) predicate.getChildList().get(0)).getKind());
		// After parsing, the last token is the trailing slash and the last node is a step whose
		// effective parent element is b.
		assertEquals(Token.SLASH, parser.getLastToken().getKind());
		assertEquals(XPathNode.STEP_TYPE, parser.getLastNode().getType());
		assertEquals("b", parser.getEffectiveParentElementName(parser.getLastNode()));
	}

	@Test
	public void names() {
		// A name's kind comes from what follows it: before :: it is an axis and before ( a
		// function, unless it is a node type such as text. p: alone, and the word and after a
		// slash, are name tests.
		assertTokens("ancestor :: p:a/p:*/f (x)/text()/p:f()/p:/and",
			"ancestor :: p:a / p:* / f ( x ) / text ( ) / p:f ( ) / p: / and",
			Token.AXIS_NAME, Token.AXIS_NAME, Token.NAME_TEST, Token.SLASH, Token.NAME_TEST, Token.SLASH,
			Token.FUNCTION_NAME, Token.LPAREN, Token.NAME_TEST, Token.RPAREN, Token.SLASH,
			Token.NODE_TYPE, Token.LPAREN, Token.RPAREN, Token.SLASH,
			Token.FUNCTION_NAME, Token.LPAREN, Token.RPAREN, Token.SLASH, Token.NAME_TEST, Token.SLASH, Token.NAME_TEST);
	}

	@Test
	public void operatorsFollowOperands() {
		// *, div, and, or and mod are operators only after an operand, so the first * and the div
		// after an operator are name tests, as is mod after @. The - before 1 is an operator and 1
		// a literal.
		assertTokens("* * div and $p:v!=-1<=2|@mod or a>=b",
			"* * div and $p:v != - 1 <= 2 | @ mod or a >= b",
			Token.NAME_TEST, Token.OPERATOR, Token.NAME_TEST, Token.OPERATOR, Token.VARIABLE_REFERENCE,
			Token.OPERATOR, Token.OPERATOR, Token.LITERAL, Token.OPERATOR, Token.LITERAL, Token.OPERATOR,
			Token.ABBREVIATED_ATTRIBUTE_AXIS, Token.NAME_TEST, Token.OPERATOR, Token.NAME_TEST, Token.OPERATOR,
			Token.NAME_TEST);
	}

	@Test
	public void literalsAndAbbreviatedSteps() {
		// Numbers are literals too; an unclosed string becomes a single ERROR token holding the
		// rest of the text.
		assertTokens("'a\"b' \"c'd\" 1 1.5 .5 . .. 'open",
			"'a\"b' \"c'd\" 1 1.5 .5 . .. 'open",
			Token.LITERAL, Token.LITERAL, Token.LITERAL, Token.LITERAL, Token.LITERAL,
			Token.ABBREVIATED_STEP_CURRENT, Token.ABBREVIATED_STEP_PARENT, Token.ERROR);
	}

	@Test
	public void bracketsAndOffsets() {
		// Leading blanks are skipped; #, a lone colon and ! come back as ERROR tokens.
		assertTokens(" ( a )[1], //b # : !", "( a ) [ 1 ] , // b # : !",
			Token.LPAREN, Token.NAME_TEST, Token.RPAREN, Token.LBRACKET, Token.LITERAL, Token.RBRACKET,
			Token.COMMA, Token.SLASHSLASH, Token.NAME_TEST, Token.ERROR, Token.ERROR, Token.ERROR);
		// Token 7 is //. Its offsets count from the start of the string, leading blank included,
		// and the end is exclusive: the two slashes sit at characters 11 and 12.
		Token slashSlash = (Token) new Parser().createTokenList(" ( a )[1], //b").get(7);
		assertEquals(11, slashSlash.getStartOffset());
		assertEquals(13, slashSlash.getEndOffset());
	}

	private static void assertTokens(String xpath, String images, int... kinds) {
		List tokens = new Parser().createTokenList(xpath);
		StringBuilder actualImages = new StringBuilder();
		int[] actualKinds = new int[tokens.size()];
		for (int i = 0; i < actualKinds.length; i++) {
			Token token = (Token) tokens.get(i);
			// Texts are joined with single blanks so the expected images can be written as one
			// string.
			actualImages.append(i == 0 ? "" : " ").append(token.getText());
			actualKinds[i] = token.getKind();
		}
		assertEquals(images, actualImages.toString());
		assertArrayEquals(kinds, actualKinds);
	}
}
