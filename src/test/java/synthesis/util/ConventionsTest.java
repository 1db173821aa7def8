package synthesis.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ConventionsTest
{
	@Test
	public void mainPrintsTheVerdictOnALabel ()
	{
		// System.out is swapped for a buffer and restored in finally, so a failure cannot leave
		// later output captured.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream ();
		System.setOut (new PrintStream (printed, true));
		try
		{
			Conventions.main (new String[] {"_node1"});
		}
		finally
		{
			System.setOut (out);
		}
		// An accepted label gives no message, which main prints as "null".
		assertEquals ("null", printed.toString ().trim ());
	}

	@Test
	public void refusals ()
	{
		assertEquals ("Invalid label (null).", Conventions.labelConvention (null));
		assertEquals ("Invalid label (empty string).", Conventions.labelConvention (""));
		assertEquals ("Invalid label. First character is not a non-digit in 1abc.",
			Conventions.labelConvention ("1abc"));
		assertEquals ("Invalid label. a-b contains illegal character (-)", Conventions.labelConvention ("a-b"));
	}
}
