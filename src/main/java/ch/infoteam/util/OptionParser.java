/*
 * Turns a list of words into named options and positional arguments. A word starting with the
 * option character names an option and stores it with an empty value, and the next non-option word
 * becomes that option's value. Any other word is added to the positional list in order. A word
 * opening with a quote is joined to the following words until its closing quote. Options live in
 * this Properties object itself, and each getter returns a default or marker value instead of
 * throwing.
 */
package ch.infoteam.util;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class OptionParser extends Properties
{
	/**
	 * Positional arguments in order of appearance, read back by index.
	 */
	Vector<String> arguments = new Vector<String>();

	public OptionParser(String args, char optionChar)
	{
		// The string is split on each single space, so two spaces in a row give an empty word,
		// which becomes an option value or an empty argument.
		this(splitArguments(args), optionChar);
	}

	// splits the option string into single arguments
	private static String[] splitArguments(String args) {
		return args.split(" ");
	}

	public OptionParser(String args[], char optionChar)
	{
		// Holds the option still waiting for a value; it is cleared after one value, so later
		// words become positional arguments.
		String i_name = null;
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].length() > 0 && args[i].charAt(0) == optionChar)
			{
				i_name = args[i].substring(1);
				setProperty(i_name,"");
			}
			else
			{
				String i_value = args[i];
				if (i_value.length() > 0 && (i_value.charAt(0) == '\'' | i_value.charAt(0) == '"'))
				{
					// The length check keeps a lone quote from counting as already closed; the
					// words "\"Pridavan" and "Studio\"" join into "Pridavan Studio".
					while (i_value.length() < 2 || i_value.charAt(i_value.length() - 1) != i_value.charAt(0))
					{
						i++;
						if (i >= args.length) break;
						i_value += " "+args[i];
					}
					// a quote left open runs to the end of the arguments
					i_value = i_value.substring(1, i < args.length ? i_value.length() - 1 : i_value.length());
				}
				if (i_name != null)
				{
					setProperty(i_name, i_value);
					i_name = null;
				}
				else
				{
					arguments.add( i_value );
				}
			}
		}
	}

	public String getOption(Object name, String def) {
		try {
			// A missing option gives null here, and the resulting exception falls through to def.
			return get(name).toString();
		}
		catch (Exception e) { ; }
		return def;
	}

	public int getOption(Object name, int def) {
		try {
			// An option given without a value holds "", which fails to parse and returns def.
			return Integer.parseInt( (String)get(name) );
		}
		catch (Exception e) { ; }
		return def;
	}

	public boolean isDefined(Object name) {
		return containsKey(name);
	}

	public String getArgument(int num) {
		try {
			return arguments.elementAt(num);
		}
		catch (Exception e) {
			return null;
		}
	}

	public int getInteger(int num) {
		try {
			return Integer.parseInt(arguments.elementAt(num));
		}
		catch (Exception e){
			// An out-of-range index and a non-numeric argument both give -1, the same as a literal
			// -1.
			return -1;
		}
	}

	public int getArgumentNumber() {
		return arguments.size();
	}


	public static class Tester
	{
		public static void main(String args[]) {
			new Tester(args);
		}

		public Tester(String args[]) {
			String optionstring = "-verbose -name Studio -title \"Pridavan Studio\" -count 42 photo.jpg 7";
			String args2[] = new String[] {
				"-name", "", "-count", "100"
			};
			OptionParser op;
			// With exactly one argument, the built-in array is parsed instead of the given
			// argument.
			if (args.length==1) {
				System.out.println("parsing the built-in array:");
				op = new OptionParser(args2, '-');
			}
			else if (args.length > 1) {
				System.out.println("parsing the arguments:");
				op = new OptionParser(args, '-');
			}
			else {
				System.out.println("parsing the string:");
				System.out.println(optionstring);
				op = new OptionParser(optionstring, '-');
			}

			Enumeration keys = op.keys();
			while (keys.hasMoreElements()) {
				Object name = keys.nextElement();
				System.out.println("isDefined "+name+op.isDefined(name));
				System.out.println("getOption "+name+op.getOption(name, "<no value>"));
				System.out.println("getOption(int) "+name+op.getOption(name,1965));
				System.out.println();
			}

			String name = "help";
			System.out.println("isDefined "+name+op.isDefined(name));
			System.out.println("getOption "+name+op.getOption(name, "<none>"));
			System.out.println("getOption(int) "+name+op.getOption(name,1965));
			System.out.println();

			for (int i=0; i < op.getArgumentNumber(); i++) {
				System.out.println(op.getArgument(i));
				System.out.println("getInteger "+op.getInteger(i));
			}
		}
	} // end of class Tester
}
