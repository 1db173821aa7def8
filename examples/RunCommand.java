import java.util.Arrays;

import synthesis.util.command.CommandUtilities;

/**
 *  Runs a command on this machine, or with -h HOST through the execution
 *  server, and prints its output and its errors.
 */
public class RunCommand
{
	public static void main (String[] args)
	{
		CommandUtilities utilities = new CommandUtilities ();
		// With -h HOST, everything after the host is the command, run through the server on port
		// 6001.
		if (args.length > 1 && args [0].equals ("-h"))
			utilities.runRemoteCommand (args [1], 6001, Arrays.copyOfRange (args, 2, args.length));
		else
			utilities.runCommand (args);
		System.out.print (utilities.getCommandResult ());
		System.err.print (utilities.getErrorMessage ());
	}
}
