/*
 *  A stand-in for the remote execution ("spawn") server that
 *  synthesis.util.command.ExecutionClient contacts: not the real server,
 *  only a plain one that runs the commands on this machine. Start it with
 *
 *      java stubs/ExecutionServer.java
 *
 *  and it listens on port 6001 of this machine (loopback only).
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ExecutionServer
{
	public static void main (String[] args) throws IOException
	{
		ServerSocket serverSocket = new ServerSocket (6001, 50, InetAddress.getLoopbackAddress ());
		System.out.println ("Execution server listening on port 6001");
		while (true)
		{
			final Socket socket = serverSocket.accept ();
			new Thread (new Runnable ()
			{
				public void run ()
				{
					serve (socket);
				}
			}, "Execution server connection").start ();
		}
	}

	/**
	 *  Reads one spawn request, starts its command and, when attached, joins
	 *  the socket to the command's standard input and output until it ends.
	 */
	private static void serve (Socket socket)
	{
		try
		{
			final DataInputStream dataInputStream = new DataInputStream (socket.getInputStream ());
			DataOutputStream dataOutputStream = new DataOutputStream (socket.getOutputStream ());
			boolean attached = dataInputStream.readUTF ().equals ("SPAWNATTACHED");
			String[] command = new String [dataInputStream.readInt ()];
			for (int cmdCount = 0; cmdCount < command.length; cmdCount++)
				command [cmdCount] = dataInputStream.readUTF ();

			ProcessBuilder builder = new ProcessBuilder (command).redirectError (ProcessBuilder.Redirect.INHERIT);
			if (!attached)
				builder.redirectOutput (ProcessBuilder.Redirect.INHERIT);
			final Process process;
			try
			{
				process = builder.start ();
			}
			catch (Exception e)
			{
				dataOutputStream.writeUTF ("Cannot run " + String.join (" ", command) + ": " + e);
				return;
			}
			dataOutputStream.writeUTF ("SPAWNEDOK");
			if (!attached)
			{
				process.getOutputStream ().close ();
				return;
			}
			new Thread (new Runnable ()
			{
				public void run ()
				{
					copy (dataInputStream, process.getOutputStream ());
				}
			}, "Execution server input").start ();
			copy (process.getInputStream (), dataOutputStream);
			process.waitFor ();
		}
		catch (Exception e)
		{
			System.err.println ("ExecutionServer: " + e);
		}
		finally
		{
			try
			{
				socket.close ();
			}
			catch (IOException ie)
			{
				System.err.println ("ExecutionServer: error closing socket " + ie);
			}
		}
	}

	/**
	 *  Copies bytes as they come until the end of from, then closes to.
	 */
	private static void copy (InputStream from, OutputStream to)
	{
		byte[] buffer = new byte [4096];
		try
		{
			int numBytes;
			while ((numBytes = from.read (buffer)) > 0)
			{
				to.write (buffer, 0, numBytes);
				to.flush ();
			}
			to.close ();
		}
		catch (IOException e)
		{
			// the other side is gone: nothing more to copy
		}
	}
}
