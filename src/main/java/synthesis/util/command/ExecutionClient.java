package synthesis.util.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 *	This is the client side of the remote execution framework. Use
 *	this	class to run jobs remotely.
 */
public class ExecutionClient 
{
	/**
	 * Any value other than ATTACHED sends the detached request.
	 */
	public static final int ATTACHED = 0;	
	public static final int DETACHED = 1;	
	private DataInputStream dataInputStream;
	private DataOutputStream dataOutputStream;
	
	
	/**
	 *	Constructor.
	 *	@param executionType Set to one of the two execution types: ExecutionClient.ATTACHED or ExecutionClient.DETACHED.
	 *	@param host The name of the host where the server is running.
	 *	@param hostPort Unused; the server is always contacted on port 6001.
	 *	@param args The command and its arguments as an array of strings.
	 */
	public ExecutionClient (int executionType, String host, int hostPort, String[] args) throws RemoteExecutionException
	{
		// Request layout: the request name as UTF, the argument count as an int, then each
		// argument as UTF. One UTF reply follows, and anything but SPAWNEDOK throws.
		try
		{
			// Create a new socket connection..
			Socket spawnSocket = new Socket(host, 6001);
			dataOutputStream = new DataOutputStream (spawnSocket.getOutputStream());
			dataInputStream = new DataInputStream (spawnSocket.getInputStream());
			// Send the spawn request..
			dataOutputStream.writeUTF (executionType == ATTACHED ? "SPAWNATTACHED" : "SPAWNDETACHED");
			dataOutputStream.writeInt (args.length);
			
			for (int cmdCount = 0; cmdCount < args.length; cmdCount++)
				dataOutputStream.writeUTF(args[cmdCount]);						
				
			// Check for error message..			
			String response = dataInputStream.readUTF();		
			
			if (!response.equals ("SPAWNEDOK"))
				throw new RemoteExecutionException ("Failure in the execution server: " + response);			
		}
		catch (IOException ex)
		{
			throw new RemoteExecutionException ("Error Communicating With Execution Server At " + host + ": ");
		}
	}
	
  	/**
	 * Use this method to write to stdin of the remote command.
	 * @param byteBuffer The array of bytes to write to stdin.
	 * @param terminator The terminator character. This can be any character, but we use "\n" most of the time.
	 */	
	public void write(byte[] byteBuffer, byte terminator) throws IOException
	{
		// Flushes so the remote side receives the terminated line at once.
		dataOutputStream.write (byteBuffer, 0, byteBuffer.length);
		dataOutputStream.write (terminator);
		dataOutputStream.flush();
	}
	
  	/**
	 * Use this method to read bytes from the remote command.
	 * @param byteBuffer The array of bytes to read into.
	 * @param length The number of bytes to read.
	 * @returns An integer describing the number of bytes read.
	 */	
	public int read(byte[] byteBuffer, int length) throws IOException
	{
		// May return fewer than length bytes, or -1 at end of stream.
		return dataInputStream.read (byteBuffer, 0, length);
	}

	/**
	 * Use this method to read lines from the remote command.
	 * @param terminator The terminator to use.
	 * @returns String representing the data read from the remote command's stdout.
	 */
	public String read (byte terminator) throws IOException
	{
		// Reads one byte at a time so no byte past the terminator is consumed. For example "ab\n"
		// gives "ab" and a bare "\n" gives "". Null is returned only when the stream ends before
		// any byte, and an unterminated last line is returned as it is.
		byte[] byteBuf = new byte[1];
		StringBuffer data = null;		
		int numBytes = 0;
		
		while ((numBytes = dataInputStream.read(byteBuf, 0, 1)) > 0)
		{		
			if (data == null)
				data = new StringBuffer(new String (byteBuf, 0, (byteBuf[numBytes - 1] == terminator) ? numBytes - 1 : numBytes));
			else
				data.append (new String (byteBuf, 0, (byteBuf[numBytes - 1] == terminator) ? numBytes - 1 : numBytes));
			if (byteBuf[numBytes - 1] == terminator)
				return data.toString();
		}
		return (data == null) ? null : data.toString();
	}

  	/**
	 * This method returns the available bytes to be read.
	 * @returns Int describing the number of bytes available for reading.
	 */	
	public int available () throws IOException
	{
		return dataInputStream.available();
	}

  	/**
	 * Use this method to close the connection with the server. Call this when the remote process
	 * has completed.
	 */	
	public void close() throws IOException
	{
		// Closing the socket streams also closes the socket.
		dataOutputStream.close();
		dataInputStream.close();
	}
}
