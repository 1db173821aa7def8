import java.io.FileReader;
import java.io.PushbackReader;

import synthesis.dif.language.sablecc.analysis.DepthFirstAdapter;
import synthesis.dif.language.sablecc.lexer.Lexer;
import synthesis.dif.language.sablecc.node.Node;
import synthesis.dif.language.sablecc.node.Token;
import synthesis.dif.language.sablecc.parser.Parser;

/**
 *  Parses a DIF file and prints its syntax tree, a node a line.
 */
public class ParseDif
{
	public static void main (String[] args) throws Exception
	{
		// The SableCC lexer reads through a PushbackReader so it can unread lookahead characters;
		// 1024 is the most it can push back.
		Parser parser = new Parser (new Lexer (new PushbackReader (new FileReader (args [0]), 1024)));
		parser.parse ().apply (new DepthFirstAdapter ()
		{
			private String indent = "";

			public void defaultIn (Node node)
			{
				System.out.println (indent + node.getClass ().getSimpleName ());
				indent += "  ";
			}

			public void defaultOut (Node node)
			{
				// Drops the two spaces defaultIn added, so each node's children are indented one
				// step deeper.
				indent = indent.substring (2);
			}

			public void defaultCase (Node node)
			{
				// Only tokens reach defaultCase, so the cast holds; tokens are leaves and change
				// no indent.
				System.out.println (indent + ((Token) node).getText ());
			}
		});
	}
}
