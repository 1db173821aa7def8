package synthesis.util;

import java.util.StringTokenizer;

public class Conventions 
{
	/**
	 * Prints null for a valid label, otherwise the reason; args[0] must be present.
	 */
	public static void main (String[] args)
	{
		System.out.println (labelConvention (args [0]));
	}
	
	protected Conventions () {}
	
	/**
	 * Compare the string label with the conventions requied for labels:
	 * L is a valid label if L is neither null nor empty, starts with a
	 * character in {A-Z, a-z, _} and does not contain any characters not in 
	 * {A-Z, a-z, 0-9, _}.
	 * @return null if label is valid, otherwise a string describing why
	 * that label is invalid 
	 */
	public static String labelConvention (String label)
	{
		String allUpperCase = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String allLowerCase = allUpperCase.toLowerCase ();
		String digits = "0123456789";
		String nonDigits = allUpperCase + allLowerCase + "_";
		String delimiters = digits + nonDigits;

		if (label == null)
				return "Invalid label (null).";
		if (label.length () == 0) 
				return "Invalid label (empty string).";

		// The first character must be a letter or underscore; digits are allowed only after it.
		int firstGoodIndex = nonDigits.indexOf (label.charAt (0));
		if (firstGoodIndex == -1) 
			return "Invalid label. First character is not a non-digit in " + label + ".";

		// Every legal character is a delimiter, so any token left is a run of illegal characters.
		// For example "a-b" yields the token "-", which is reported.
		StringTokenizer tokenizer = new StringTokenizer (label, delimiters);
		if (tokenizer.hasMoreTokens ())
				return "Invalid label. " + label +
					" contains illegal character (" + tokenizer.nextToken ()+ ")";
		return null;
	}
}
