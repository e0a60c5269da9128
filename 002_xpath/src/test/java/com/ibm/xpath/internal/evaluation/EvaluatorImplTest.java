/*
 * Evaluates XPath expressions through the plug-in's Evaluator and checks the Result values,
 * context path handling, variables and the errors raised. The plug-in is started once and its
 * default Factory is kept in a static field for all tests. createContext builds contexts on
 * resources from the /evaluation folder. evaluate runs one expression with a new evaluator and
 * casts the return to Result.
 */
package com.ibm.xpath.internal.evaluation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.xpath.XPathPlugin;
import com.ibm.xpath.evaluation.Evaluator;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.Factory;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.VariableDefinition;
import com.ibm.xpath.evaluation.XPathException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xpath.XPathContext;
import org.apache.xpath.objects.XRTreeFrag;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.DocumentFragment;

/**
 * Evaluation through the core API of the started com.ibm.xpath plug-in.
 */
class EvaluatorImplTest {

	/**
	 * Set in startPlugin and shared by every test; null until that has run.
	 */
	static Factory factory;

	@BeforeAll
	static void startPlugin() {
		Platform.getPlugin(XPathPlugin.ID);
		factory = XPathPlugin.getDefault().getDefaultFactory();
	}

	static ExpressionContext createContext(String source) {
		ExpressionContext context = factory.createExpressionContext();
		context.setInputSource(factory.createResource(EvaluatorImplTest.class.getResource("/evaluation/" + source).toString()));
		return context;
	}

	static Result evaluate(String expression, ExpressionContext context) throws XPathException {
		// evaluateXPath is declared to return Object, so the cast is needed to reach the typed
		// getters.
		return (Result) XPathPlugin.createEvaluator().evaluateXPath(expression, context);
	}

	@Test
	void evaluatesAgainstAnXMLFile() throws Exception {
		ExpressionContext context = createContext("items.xml");
		assertEquals(3, evaluate("count(//item)", context).getNumberValue());
		assertEquals("two", evaluate("//item[@id='b']/text()", context).getNodeSet().item(0).getNodeValue());
		assertEquals("four", evaluate("string(//p:part)", context).getStringValue());

		// With a context path ending in a slash, relative expressions start at group, so item/@id
		// finds c.
		context.setContextPath("/list/group/");
		assertEquals("c", evaluate("item/@id", context).getNodeSet().item(0).getNodeValue());
		// an empty expression evaluates the context path itself
		assertEquals("group", evaluate("", context).getNodeSet().item(0).getNodeName());
		// an empty context path evaluates from the document node
		context.setContextPath("");
		assertEquals("list", evaluate("*", context).getNodeSet().item(0).getNodeName());

		VariableDefinition limit = factory.createVariableDefinition("limit");
		// The variable's value is itself an evaluation result, the number 2, so the predicate
		// keeps the first two items.
		limit.setResult(evaluate("2", context));
		context.getVariableDefinitions().add(limit);
		assertEquals(2, evaluate("count((//item)[position() <= $limit])", context).getNumberValue());
	}

	@Test
	void reportsErrorsWithThePluginMessages() {
		Evaluator evaluator = XPathPlugin.createEvaluator();
		// A null context fails at once, with the message stored under its resource key.
		XPathException e = assertThrows(XPathException.class, () -> evaluator.evaluateXPath("/", null));
		assertEquals(XPathPlugin.getString("Evaluator.contextNotSetError"), e.getMessage());

		// A context with no input source fails with INVALID_EXPRESSION_ERR and a fixed English
		// message.
		e = assertThrows(XPathException.class, () -> evaluate("/", factory.createExpressionContext()));
		assertEquals(XPathException.INVALID_EXPRESSION_ERR, e.code);
		assertEquals("No input source is set for the evaluation.", e.getMessage());

		ExpressionContext context = createContext("items.xml");
		// The unclosed predicate is reported as EVALUATION_ERR.
		e = assertThrows(XPathException.class, () -> evaluate("//item[", context));
		assertEquals(XPathException.EVALUATION_ERR, e.code);

		// A context path that matches no node makes even item fail, with the message for an
		// unusable context path.
		context.setContextPath("/nothing");
		e = assertThrows(XPathException.class, () -> evaluate("item", context));
		assertEquals(XPathPlugin.getString("ExpressionContextImpl.contextPathNotEvaluateError"), e.getMessage());

		ExpressionContext missing = factory.createExpressionContext();
		missing.setInputSource(factory.createResource("file:/no/such/file.xml"));
		// A source file that cannot be read is reported as SOURCE_ERR.
		e = assertThrows(XPathException.class, () -> evaluate("/", missing));
		assertEquals(XPathException.SOURCE_ERR, e.code);
	}

	@Test
	void resultRejectsOtherTypes() throws Exception {
		Result count = evaluate("count(//item)", createContext("items.xml"));
		// getTypeString maps the result's type code to its name.
		assertEquals("TYPE_NUMBER", count.getTypeString(count.getResultType()));
		// A number result throws when asked for a node set or a boolean.
		XPathException e = assertThrows(XPathException.class, count::getNodeSet);
		assertEquals("A result of type TYPE_NUMBER is not a node set.", e.getMessage());
		assertThrows(XPathException.class, count::getBooleanValue);

		XPathContext xpathContext = new XPathContext();
		DocumentFragment fragment = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createDocumentFragment();
		fragment.appendChild(fragment.getOwnerDocument().createElement("x"));
		// The ResultImpl is built directly around a Xalan result tree fragment, so getTreeFragment
		// can be checked without an expression that yields one. The DTM handle and the result
		// share one XPathContext.
		Result tree = new ResultImpl("$tree", (short) 0, new XRTreeFrag(xpathContext.getDTMHandleFromNode(fragment), xpathContext), xpathContext);
		assertEquals("x", tree.getTreeFragment().getFirstChild().getNodeName());
		// A new resource cache has nothing for a key it was never given.
		assertNull(factory.createResourceCache().get("x"));
	}
}
