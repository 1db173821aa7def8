package synthesis.util.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandUtilitiesTest
{
	@Test(timeout = 20000)
	public void runCommandReadsOutputAndErrors ()
	{
		// A few times: the error stream must be read to its end, not only when its reader is quick.
		for (int run = 0; run < 10; run++)
		{
			CommandUtilities utilities = new CommandUtilities ();
			// sh writes one line to each stream, so both readers must be drained.
			assertTrue (utilities.runCommand (new String[] {"sh", "-c", "echo out; echo err >&2"}));
			assertEquals ("out\n", utilities.getCommandResult ());
			assertEquals ("err\n", utilities.getErrorMessage ());
		}
	}

	@Test(timeout = 20000)
	public void runCommandErrorPaths ()
	{
		CommandUtilities utilities = new CommandUtilities ();
		assertTrue (utilities.runCommand (new String[] {"true"}));
		assertEquals ("", utilities.getCommandResult ());
		assertEquals ("", utilities.getErrorMessage ());
		// The same object is reused; the new result replaces the old one rather than adding to it.
		assertTrue (utilities.runCommand (new String[] {"echo", "again"}));
		assertEquals ("again\n", utilities.getCommandResult ());

		// A program that cannot start makes runCommand return false and leave a message.
		assertFalse (utilities.runCommand (new String[] {"no-such-command"}));
		assertTrue (utilities.getErrorMessage ().contains ("Exception while executing command"));
		// One failure leaves the object usable for the next command.
		assertTrue (utilities.runCommand (new String[] {"echo", "next"}));
		assertEquals ("next\n", utilities.getCommandResult ());

		// A null command is refused with a fixed message.
		assertFalse (utilities.runCommand (null));
		assertEquals ("Command was null, there was nothing to run.", utilities.getErrorMessage ());
	}
}
