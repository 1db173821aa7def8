package synthesis.util.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 *  Runs commands through the stand-in execution server of stubs/, started
 *  here on port 6001 of this machine.
 */
public class RemoteExecutionTest
{
	private static Process server;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder ();

	@BeforeClass
	public static void startServer () throws Exception
	{
		// Runs the stub as a separate JVM from its source file. Its errors go to this console.
		server = new ProcessBuilder (System.getProperty ("java.home") + "/bin/java", "stubs/ExecutionServer.java")
			.redirectError (ProcessBuilder.Redirect.INHERIT).start ();
		// Blocks until the server prints that it has bound its port, so no test connects too
		// early.
		assertEquals ("Execution server listening on port 6001",
			new BufferedReader (new InputStreamReader (server.getInputStream ())).readLine ());
	}

	@AfterClass
	public static void stopServer ()
	{
		// The server loops forever, so it has to be killed.
		server.destroy ();
	}

	@Test(timeout = 20000)
	public void runRemoteCommandReadsEveryLine ()
	{
		CommandUtilities utilities = new CommandUtilities ();
		// Port 0 still reaches the server on 6001. "two" has no newline, yet each line read gets
		// one.
		assertTrue (utilities.runRemoteCommand ("localhost", 0, new String[] {"sh", "-c", "echo one; printf two"}));
		assertEquals ("one\ntwo\n", utilities.getCommandResult ());
	}

	@Test(timeout = 20000)
	public void attachedClientWritesAndReads () throws Exception
	{
		ExecutionClient client = new ExecutionClient (ExecutionClient.ATTACHED, "localhost", 0, new String[] {"cat"});
		// cat echoes the line back, and read returns it without the '\n' terminator.
		client.write ("hello".getBytes ("UTF-8"), (byte) '\n');
		assertEquals ("hello", client.read ((byte) '\n'));
		client.close ();
	}

	@Test(timeout = 20000)
	public void detachedCommandRunsOn () throws Exception
	{
		File made = new File (folder.getRoot (), "made");
		// A detached command runs on without the client, so wait until its file appears; the
		// timeout bounds the wait.
		new ExecutionClient (ExecutionClient.DETACHED, "localhost", 0, new String[] {"touch", made.getPath ()});
		while (!made.exists ())
			Thread.sleep (50);
	}

	@Test(timeout = 20000)
	public void remoteErrorPaths ()
	{
		CommandUtilities utilities = new CommandUtilities ();
		// An empty command is refused with the usage message.
		assertFalse (utilities.runRemoteCommand ("localhost", 0, new String[0]));
		assertEquals ("Usage: runRemoteCommand(<HOST>, <command to execute including arguments>", utilities.getErrorMessage ());
		try
		{
			new ExecutionClient (ExecutionClient.ATTACHED, "localhost", 0, new String[] {"no-such-program"});
			fail ();
		}
		catch (RemoteExecutionException e)
		{
			// A failed spawn arrives as the server's own text, prefixed by the client.
			assertTrue (e.getMessage (), e.getMessage ().startsWith ("Failure in the execution server: Cannot run no-such-program"));
		}
	}
}
