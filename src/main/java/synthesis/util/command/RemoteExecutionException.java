package synthesis.util.command;

/**
 * Custom exception used by the remote execution service.
 */
 
public class RemoteExecutionException extends Exception
{
	/**
	 * Carries only a message; no cause is attached.
	 */
	public RemoteExecutionException (String msg)
	{
		super (msg);
	}
}
