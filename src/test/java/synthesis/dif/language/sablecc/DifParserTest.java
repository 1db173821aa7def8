package synthesis.dif.language.sablecc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.PushbackReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import synthesis.dif.language.sablecc.analysis.DepthFirstAdapter;
import synthesis.dif.language.sablecc.lexer.Lexer;
import synthesis.dif.language.sablecc.lexer.LexerException;
import synthesis.dif.language.sablecc.node.AAttributeBlock;
import synthesis.dif.language.sablecc.node.AAttributeBody;
import synthesis.dif.language.sablecc.node.AEdgeDefinition;
import synthesis.dif.language.sablecc.node.AGraphAttributeExpression;
import synthesis.dif.language.sablecc.node.AGraphBlock;
import synthesis.dif.language.sablecc.node.AGraphList;
import synthesis.dif.language.sablecc.node.ANodesTopologyList;
import synthesis.dif.language.sablecc.node.ANormalParamsExpression;
import synthesis.dif.language.sablecc.node.AParamsBlock;
import synthesis.dif.language.sablecc.node.AParamsBody;
import synthesis.dif.language.sablecc.node.ATopologyBlock;
import synthesis.dif.language.sablecc.node.ATopologyBody;
import synthesis.dif.language.sablecc.node.Start;
import synthesis.dif.language.sablecc.parser.Parser;
import synthesis.dif.language.sablecc.parser.ParserException;

public class DifParserTest
{
	private static Start parse (String text) throws Exception
	{
		// The same parser set-up as examples/ParseDif, reading from a string instead of a file.
		return new Parser (new Lexer (new PushbackReader (new StringReader (text), 1024))).parse ();
	}

	private static Start parseSample () throws Exception
	{
		// The path is relative, so tests must run from the project root.
		return parse (new String (Files.readAllBytes (Paths.get ("examples/sample.dif")), "UTF-8"));
	}

	@Test
	public void parsesEveryConstruct () throws Exception
	{
		AGraphBlock graph = (AGraphBlock) ((AGraphList) parseSample ().getPGraphList ()).getGraphBlock ().getFirst ();
		assertEquals ("sample", graph.getIdentifier ().getText ());
		// A SableCC node's toString writes each token's text followed by one space, hence the
		// trailing space.
		assertEquals ("basedon template ; ", graph.getBasedonDefinition ().toString ());
		ANormalParamsExpression rate = (ANormalParamsExpression)
			((AParamsBody) ((AParamsBlock) graph.getParamsBlock ()).getParamsBody ()).getParamsExpression ().getFirst ();
		// The sample's range covers every bracket pairing and a set, joined by +.
		assertEquals ("[ 1 , 10 ] + ( 0 , 1 ] + [ 2 , 3 ) + ( 4 , 5 ) + { 12 , 16 } ", rate.getRangeBlock ().toString ());
		ANodesTopologyList nodes = (ANodesTopologyList)
			((ATopologyBody) ((ATopologyBlock) graph.getTopologyBlock ()).getTopologyBody ()).getTopologyList ().getFirst ();
		assertEquals ("src : in1 , filter , sink ", nodes.getNodeDefinitionBlock ().toString ());
		assertEquals (1, graph.getRefinementBlock ().size ());
		// The gain attribute is expected to be the last attribute block in the sample.
		AAttributeBlock gain = (AAttributeBlock) graph.getAttributeBlock ().getLast ();
		assertEquals ("\"fir\" + \"filter\" ", ((AGraphAttributeExpression)
			((AAttributeBody) gain.getAttributeBody ()).getAttributeExpression ().getFirst ()).getValue ().toString ());
	}

	@Test
	public void badInputIsRefused () throws Exception
	{
		try
		{
			parse ("graph g\n{ x = 1; }");
			fail ();
		}
		catch (LexerException e)
		{
			assertEquals ("[2,5] Unknown token: =", e.getMessage ());
		}
		try
		{
			parse ("graph g { basedon h }");
			fail ();
		}
		catch (ParserException e)
		{
			// Column 21 is the closing brace, where the parser wanted ';' after "basedon h".
			assertEquals ("[1,21] expecting: ';'", e.getMessage ());
		}
	}

	@Test
	public void depthFirstWalkVisitsEachEdge () throws Exception
	{
		final List<String> edges = new ArrayList<String> ();
		parseSample ().apply (new DepthFirstAdapter ()
		{
			public void outAEdgeDefinition (AEdgeDefinition node)
			{
				// The out method runs after the node's children, once per edge in source order.
				edges.add (node.getName ().getText () + ": " + node.getSource ().getText () + " -> " + node.getSink ().getText ());
			}
		});
		// The order of the edges follows the sample file.
		assertEquals ("[e1: src -> filter, e2: filter -> sink]", edges.toString ());
	}
}
