/*
 * Checks the names GrammarQuery offers as completion strings, built either from a parsed instance
 * document or from a schema URL. Elements come back qualified as in the source and attributes
 * marked with @. Instance queries collect what an element holds in any of its occurrences. Schema
 * queries follow the declarations, can be narrowed by a type or element constraint, and take
 * prefixes from a NamespaceTable.
 */
package com.ibm.xpath.internal.codeassist.grammar.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.etools.contentmodel.util.NamespaceTable;
import com.ibm.xpath.codeassist.Suggestion;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;

class GrammarQueryTest {

	/**
	 * The schema is passed to GrammarQuery as a URL string, resolved next to this class on the
	 * classpath.
	 */
	private static final String XSD = GrammarQueryTest.class.getResource("library.xsd").toString();

	/**
	 * The parsed document is passed with its own URI and no namespace table.
	 */
	private static GrammarQuery xmlQuery() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		String uri = GrammarQueryTest.class.getResource("library.xml").toString();
		return new GrammarQuery(factory.newDocumentBuilder().parse(uri), uri, null);
	}

	/**
	 * Collects into a set, so the tests check which names appear but not their order or how often
	 * they occur.
	 */
	private static Set<String> completions(List suggestions) {
		Set<String> completions = new HashSet<>();
		for (Object suggestion : suggestions)
			completions.add(((Suggestion) suggestion).getCompletion());
		return completions;
	}

	@Test
	void documentGivesItsElementAndAttributeNames() throws Exception {
		// Element names keep their prefixes as written, and attribute names appear with @ and no
		// element.
		assertEquals(Set.of("p:library", "p:book", "p:title", "p:author", "x:note", "@name", "@id", "@isbn"),
				completions(xmlQuery().getAllContentSuggestions()));
	}

	@Test
	void schemaGivesItsElementAndAttributeNames() {
		assertEquals(Set.of("library", "book", "title", "author", "editor", "section", "para", "@name", "@id", "@level"),
				completions(new GrammarQuery(XSD, null, GrammarQuery.NO_CONSTRAINT, null).getAllContentSuggestions()));
	}

	@Test
	void documentContentIsWhatAnElementHoldsInAnyOccurrence() throws Exception {
		GrammarQuery query = xmlQuery();
		// Content is an element's children and attributes; attributes alone are looked up by the
		// local name book.
		assertEquals(Set.of("p:title", "p:author", "x:note", "@id", "@isbn"), completions(query.getContentSuggestions("p:book")));
		assertEquals(Set.of("@id", "@isbn"), completions(query.getAttributeContentSuggestions("book")));
		// The root content of an instance is just its document element.
		assertEquals(Set.of("p:library"), completions(query.getRootContentSuggestions()));
	}

	@Test
	void schemaContentFollowsTheDeclarationsAndTheirRecursion() {
		GrammarQuery query = new GrammarQuery(XSD, null, GrammarQuery.NO_CONSTRAINT, null);
		// book holds section and section holds section again, so a recursive declaration shows up
		// in its own content.
		assertEquals(Set.of("title", "author", "editor", "section", "@id"), completions(query.getContentSuggestions("book")));
		assertEquals(Set.of("section", "para", "@level"), completions(query.getContentSuggestions("section")));
		// With no constraint the root content is library and book.
		assertEquals(Set.of("library", "book"), completions(query.getRootContentSuggestions()));
	}

	@Test
	void constraintsNarrowTheRootContent() {
		// With sectionType as a type constraint the root content is only section; with book as an
		// element constraint it is the content of book, as in getContentSuggestions("book").
		assertEquals(Set.of("section"),
				completions(new GrammarQuery(XSD, "sectionType", GrammarQuery.TYPE_CONSTRAINT, null).getRootContentSuggestions()));
		assertEquals(Set.of("title", "author", "editor", "section", "@id"),
				completions(new GrammarQuery(XSD, "book", GrammarQuery.ELEMENT_CONSTRAINT, null).getRootContentSuggestions()));
	}

	@Test
	void schemaNamesTakeThePrefixOfTheirNamespace() {
		// Mapping p to urn:library gives element names the p: prefix and lets p:book be looked up;
		// attributes stay unprefixed.
		NamespaceTable table = new NamespaceTable(null);
		table.addNamespaceInfo("p", "urn:library", "");
		GrammarQuery query = new GrammarQuery(XSD, null, GrammarQuery.NO_CONSTRAINT, table);
		assertEquals(Set.of("p:title", "p:author", "p:editor", "p:section", "@id"), completions(query.getContentSuggestions("p:book")));
	}
}
