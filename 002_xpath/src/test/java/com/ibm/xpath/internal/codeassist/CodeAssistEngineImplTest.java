/*
 * Exercises the code assist engine of the started plug-in against test resources: completion
 * suggestions for partial expressions, insertion suggestions for a DOM node, a function and a
 * variable, and the contents of the language reference. Each test builds its own ExpressionContext
 * with createContext. That helper sets an input source from the /codeassist resource folder and
 * declares a variable named total. The engine returns raw lists of Suggestion objects, so
 * completions reduces them to their completion strings before the assertions compare them.
 */
package com.ibm.xpath.internal.codeassist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.codeassist.CodeAssistEngine;
import com.ibm.xpath.codeassist.LanguageReference;
import com.ibm.xpath.codeassist.Suggestion;
import com.ibm.xpath.codeassist.SuggestionFilter;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.FragmentDefinition;
import com.ibm.xpath.evaluation.FunctionDefinition;
import com.ibm.xpath.evaluation.VariableDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Code assist, insertions and the language reference, through the started com.ibm.xpath plug-in.
 */
class CodeAssistEngineImplTest {

	@BeforeAll
	static void startPlugin() {
		// Platform.getPlugin activates the plug-in, which every later XPathPlugin.getDefault()
		// call relies on; the returned object itself is not kept.
		Platform.getPlugin(XPathPlugin.ID);
	}

	/**
	 * The resource is resolved on the test classpath, so a missing file makes getResource return
	 * null and toString throw before any engine call. The variable total is added with no result,
	 * and that is enough for it to be offered as $total.
	 */
	static ExpressionContext createContext(String source) throws Exception {
		ExpressionContext context = XPathPlugin.getDefault().getDefaultFactory().createExpressionContext();
		String path = CodeAssistEngineImplTest.class.getResource("/codeassist/" + source).toString();
		context.setInputSource(XPathPlugin.getDefault().getDefaultFactory().createResource(path));
		VariableDefinition total = XPathPlugin.getDefault().getDefaultFactory().createVariableDefinition("total");
		context.getVariableDefinitions().add(total);
		return context;
	}

	/**
	 * Keeps the engine's order, so assertEquals on the returned list checks the ranking as well as
	 * the contents.
	 */
	static List completions(List suggestions) {
		List completions = new ArrayList();
		for (Iterator i = suggestions.iterator(); i.hasNext();) {
			completions.add(((Suggestion) i.next()).getCompletion());
		}
		return completions;
	}

	/**
	 * Runs once with the instance document and once with the schema, so both kinds of source must
	 * yield the same names for the same paths.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "library.xml", "library.xsd" })
	void completionSuggestions(String source) throws Exception {
		CodeAssistEngine engine = XPathPlugin.createCodeAssistEngine();
		ExpressionContext context = createContext(source);

		// At the root only the document element is expected among the names, next to axis and
		// node-test fragments; book sits one level down and must be absent.
		List root = completions(engine.getCompletionSuggestions("/", context));
		assertTrue(root.containsAll(List.of("library", "child::", "text()")), root.toString());
		assertFalse(root.contains("book"), root.toString());

		// After /library/ the children of library are offered, but not grandchildren such as
		// title.
		List children = completions(engine.getCompletionSuggestions("/library/", context));
		assertTrue(children.containsAll(List.of("book", "magazine")), children.toString());
		assertFalse(children.contains("title"), children.toString());

		// After @ the attribute names and node() are expected, while element names, text() and the
		// child axis must all be left out.
		List attributes = completions(engine.getCompletionSuggestions("/library/book/@", context));
		assertTrue(attributes.containsAll(List.of("id", "lang", "node()")), attributes.toString());
		assertFalse(attributes.contains("title") || attributes.contains("text()") || attributes.contains("child::"), attributes.toString());

		// The whole list is asserted, so it also fixes the order: comment() first, then the two
		// functions alphabetically, then the variable.
		List co = completions(engine.getCompletionSuggestions("co", context));
		// names and functions are matched by the prefix, variables always pass
		assertEquals(List.of("comment()", "concat()", "contains()", "count()", "$total"), co);

		// A bare $ is a prefix like any other and still yields the declared variable.
		List variables = completions(engine.getCompletionSuggestions("$", context));
		assertTrue(variables.contains("$total"), variables.toString());
	}

	@Test
	void namesComeOnlyFromTheCurrentSource() throws Exception {
		CodeAssistEngine engine = XPathPlugin.createCodeAssistEngine();
		// With a source the document element is offered; the context without an input source must
		// not reuse that name.
		assertTrue(completions(engine.getCompletionSuggestions("/", createContext("library.xml"))).contains("library"));
		ExpressionContext noSource = XPathPlugin.getDefault().getDefaultFactory().createExpressionContext();
		assertFalse(completions(engine.getCompletionSuggestions("/", noSource)).contains("library"));

		// Reading library.xml again just before the unreadable source checks that names from an
		// earlier call are not carried over to a context whose file cannot be loaded.
		engine.getCompletionSuggestions("/", createContext("library.xml"));
		ExpressionContext missing = XPathPlugin.getDefault().getDefaultFactory().createExpressionContext();
		missing.setInputSource(XPathPlugin.getDefault().getDefaultFactory().createResource("file:/no/such/file.xml"));
		assertFalse(completions(engine.getCompletionSuggestions("/", missing)).contains("library"));

		// A null context is accepted and still yields the fixed axis suggestions.
		assertTrue(completions(engine.getCompletionSuggestions("/", null)).contains("child::"));
	}

	@Test
	void insertionSuggestions() throws Exception {
		CodeAssistEngine engine = XPathPlugin.createCodeAssistEngine();
		ExpressionContext context = createContext("library.xml");
		// The input source's model is the parsed DOM, so the test can take a real title element to
		// insert.
		Document document = (Document) context.getInputSource().getModel();
		Element title = (Element) document.getElementsByTagName("title").item(0);

		// a node goes in relative to the step named before the cursor, ahead of the completions
		List suggestions = engine.getInsertionSuggestions("/library/", title, context, 9);
		// Offset 9 is the end of /library/ (nine characters), so the node's path is made relative
		// to library and becomes book/title.
		Suggestion first = (Suggestion) suggestions.get(0);
		assertEquals("book/title", first.getCompletion());
		// One above the highest relevance of a default filter, so no completion in the same list
		// can outrank it.
		assertEquals(new SuggestionFilter().getHighestRelevance() + 1, first.getRelevance());
		assertTrue(completions(suggestions).contains("magazine"));

		// Index 1 of the string functions is concat, as languageReference also asserts.
		FunctionDefinition concat = (FunctionDefinition) XPathPlugin.getDefault().getLanguageReference().getFunctions("string").get(1);
		first = (Suggestion) engine.getInsertionSuggestions("", concat, context, 0).get(0);
		assertEquals("concat()", first.getCompletion());
		// Seven is the length of concat(, so the cursor lands between the brackets.
		assertEquals(7, first.getCursorPosition());

		VariableDefinition total = (VariableDefinition) context.getVariableDefinitions().get(0);
		// A variable is inserted with its $ sign.
		assertEquals("$total", ((Suggestion) engine.getInsertionSuggestions("", total, context, 0).get(0)).getCompletion());
	}

	@Test
	void languageReference() {
		LanguageReference reference = XPathPlugin.getDefault().getLanguageReference();
		// types and counts are parallel arrays, holding each category and the number of functions
		// expected in it.
		String[] types = { "node-set", "string", "boolean", "number", "xslt" };
		int[] counts = { 7, 10, 5, 5, 9 };
		for (int i = 0; i < types.length; i++) {
			List functions = reference.getFunctions(types[i]);
			assertEquals(counts[i], functions.size(), types[i]);
			for (Iterator f = functions.iterator(); f.hasNext();) {
				FunctionDefinition function = (FunctionDefinition) f.next();
				// The text XPathPlugin.getString returns for each description must not begin with
				// Reference.; the function name is the failure message.
				assertFalse(XPathPlugin.getString(function.getDescription()).startsWith("Reference."), function.getName());
			}
		}
		FunctionDefinition concat = (FunctionDefinition) reference.getFunctions("string").get(1);
		// toString gives the parameter types, marking a repeatable one with *, then the return
		// type after a dash.
		assertEquals("concat(string, string, string*) - string", concat.toString());
		assertEquals("string", concat.getCategory());

		List fragments = new ArrayList();
		fragments.addAll(reference.getOperators("node-set"));
		fragments.addAll(reference.getOperators("boolean"));
		fragments.addAll(reference.getOperators("number"));
		fragments.addAll(reference.getAxisSpecifiers());
		fragments.addAll(reference.getNodeTests());
		fragments.addAll(reference.getOtherSymbols());
		// The sum of the six group sizes, written in the order the groups are added, 44 in all.
		assertEquals(3 + 8 + 5 + 14 + 5 + 9, fragments.size());
		for (Iterator i = fragments.iterator(); i.hasNext();) {
			FragmentDefinition fragment = (FragmentDefinition) i.next();
			assertFalse(XPathPlugin.getString(fragment.getDescription()).startsWith("Reference."), fragment.getName());
		}
	}
}
