package synthesis.util.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 *  This class contains utility methods for dealing with local
 *  os executables and executing them with our without arguments with 
 *  methods provided for reading the result.
 */

public class CommandUtilities
{
	/**
	 * Both buffers are replaced on every run call and are null before the first one.
	 */
	public String getCommandResult() { return _commandResult.toString(); };
 	public String getErrorMessage() { return _errorMessage.toString(); };

  	/**
  	 *  This method uses the execution server to run jobs remotely.
  	 *	@param host The name of the host where the spawn server is running.
  	 *	@param hostPort Unused; the spawn server is always contacted on port 6001.
  	 *	@param command The command you want to execute and its arguments as an array of strings.
  	 *	@returns A boolean value stating whether the command was run and its output read.
  	 */
	public boolean runRemoteCommand (String host, int hostPort, String[] command)
	{
		_commands = command;
		
		boolean 	returnStatus = false;
		
		// Initialize these to empty strings..
		_commandResult = new StringBuffer ();
		_errorMessage = new StringBuffer ();					

		if (_commands == null)	
		{
		_errorMessage.append ("Command was null, there was nothing to run.");
				return false;
		}
		
		if (_commands.length < 1)
		{
		_errorMessage.append ("Usage: runRemoteCommand(<HOST>, <command to execute including arguments>");
				return false;
		}
            	
		// Start the process..
		try
		{
			ExecutionClient client = new ExecutionClient (ExecutionClient.ATTACHED, host, hostPort, _commands);
			String processInfo = null;
			// Reads lines ended by LF until the stream ends. The terminator is stripped, so a
			// newline is added back.
			while ((processInfo = client.read (_LF)) != null)
			{
				_commandResult.append (processInfo + "\n");							
			}
			// Set only after the whole output has been read. Failures are printed, not put in the
			// error message.
			returnStatus = true;	
		}
		catch (RemoteExecutionException e)
		{
			System.out.println ("Error Creating Client: " + e);
		}
		catch (IOException ex)
		{
			System.out.println ("Error Reading Process Info: " + ex);
		}
		return returnStatus;
	}

	/**
	 * Runs a local command. Stdout is collected here and stderr on a second thread. Returns true
	 * only when the process has exited while no stdout was pending.
	 */
	public boolean runCommand (String[] command)
	{
		_commands = command;
		
		while (!done);
		
		boolean 	returnStatus = false;
		
		// Initialize these to empty strings..
		_commandResult = new StringBuffer();
		_errorMessage = new StringBuffer();					
		
		if (_commands == null)	
		{
			_errorMessage.append ("Command was null, there was nothing to run.");
			return false;
		}		
            
		// Start the process..
		try
		{	
			_process = Runtime.getRuntime().exec(_commands);
		}
		catch (Exception e)
		{
			_errorMessage.append ("\nException while executing command: " + _commands + "\n" + e);
			return false;
		}

		// Start the stderr reader thread
		done = false;
		// Stderr is drained on its own thread so the process does not stall on a full stderr pipe
		// while stdout is read here.
		_errThread = new Thread(errorReader, "Process error reader");
		_errThread.start();
		
		// Read the stdout output...	
		BufferedReader msgReader = new BufferedReader (new InputStreamReader (_process.getInputStream ()));
		try
		{
			char c = (char) msgReader.read ();
			if(c != (char) -1) 					
			{
				_commandResult.append(c);
			}

			while (c != -1)
			{
				// exitValue throws IllegalThreadStateException while the process is still running.
				// The loop then sleeps 100 ms and polls again. Reading stops once the process has
				// exited and nothing is ready.
				if(!msgReader.ready())
				{
					try
					{
						_process.exitValue();
						returnStatus = true;
						break;
					}
					catch(IllegalThreadStateException itse)
					{
							try
							{
								Thread.sleep(100);
							}
							catch (InterruptedException ex)
							{
								//we were woken up, try to read again
							}
					}
				}
				else
				{
					c = (char) msgReader.read ();
					_commandResult.append(c);
				}
			}
		}
		catch (IOException ioe)
		{
			_errorMessage.append ("Error running command: " + _commands + " : " + ioe);
		}
		finally
		{
			// Be sure to clean up, and keep the reader threads from running...
			try
			{
				// Waits for the stderr reader before destroying the process, so the error message
				// holds everything it read.
				_errThread.join ();
			}
			catch (InterruptedException ie)
			{
				// we were woken up, clean up now
			}
			_process.destroy ();

			// Close the input stream
			try
			{
				msgReader.close ();
			}
			catch (IOException ie)
			{
				System.err.println("CommandUtil.runCommand() : Error closing InputStream " + ie);
			}		
		}
		return returnStatus;
	}

	// This is for async reading of stderr
	private Runnable errorReader = new Runnable()
							 {
							 // Polls in the same way as the stdout loop. It sets done when it
							 // finishes, and the next runCommand call waits for that before
							 // reusing the shared fields.
							 public void run()
							 {
							 	BufferedReader errorReaderBuffer = 
							 			 new BufferedReader(new InputStreamReader (_process.getErrorStream()));
							 	try
							 	{
									char c = (char) errorReaderBuffer.read();
									if(c != (char) -1) {			
										_errorMessage.append(c);
									}
									while (c != -1)
							 		{
										if(!errorReaderBuffer.ready())
										{
											try
											{
												_process.exitValue();
												break;
											}
											catch(IllegalThreadStateException itse)
											{
												try
												{
													Thread.sleep(100);
												} 
												catch (InterruptedException ie)
												{
													//we were woken up, try to read again
												}
											}
										}
										else
										{
											c = (char) errorReaderBuffer.read();
											_errorMessage.append(c);
										}
									}
							 	}
						 		catch (IOException ioe)
						 		{
									_errorMessage.append ("Error running command " + _commands + " : " + ioe);
						 		}
						 		finally
						 		{
									// Close the input stream
								 	try 
								 	{
										errorReaderBuffer.close();
							 	 	}
							 		catch (IOException ioe)
							 		{
										System.err.println("CommandUtil.runCommand() : error closing error reader");
							 		}
							 	 }
								 done = true;
							 };
						 };
	
	private StringBuffer _commandResult;
	private StringBuffer _errorMessage;
	private Thread 			_errThread;
	private Process 		_process;
	private String[] 	_commands;
	/**
	 * Line terminator passed to ExecutionClient.read for remote output.
	 */
	private static final byte _LF = '\n';
    public boolean done = true;
    
}
