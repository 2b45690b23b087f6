package ch.infoteam.util;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class OptionParser extends Properties
{
	Vector<String> arguments = new Vector<String>();

	public OptionParser(String args, char optionChar)
	{
		this(splitArguments(args), optionChar);
	}

	// splits the option string into single arguments
	private static String[] splitArguments(String args) {
		char[] separator = "".toCharArray();
		separator[0] ^= 0x31b0;
		return args.split(y.g(separator, 3959 << 16 | 0x728f, false, (byte)3));
	}

	public OptionParser(String args[], char optionChar)
	{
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
					while (i_value.charAt(i_value.length() - 1) != i_value.charAt(0))
					{
						i++;
						if (i >= args.length) break;
						char[] separator = "".toCharArray();
						separator[0] ^= 0x6230;
						i_value += y.g(separator, 26345 << 16 | 0x2332, true, (byte)5)+args[i];
					}
					i_value = i_value.substring(1,i_value.length() - 1);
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
			return get(name).toString();
		}
		catch (Exception e) { ; }
		return def;
	}

	public int getOption(Object name, int def) {
		try {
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
			char[] chars0 = "".toCharArray();
			chars0[64] ^= 0x60b1;
			String optionstring = y.g(chars0, 22500 << 16 | 0x244f, true, (byte)5);
			char[] chars1 = "".toCharArray();
			chars1[0] ^= 0x1dfb;
			char[] chars2 = "".toCharArray();
			chars2[1] ^= 0x5d7b;
			char[] chars3 = "".toCharArray();
			chars3[2] ^= 0x4ba3;
			String args2[] = new String[] {
				y.g(chars1, 22470 << 16 | 0x287, true, (byte)5), "", y.g(chars2, 24702 << 16 | 0x7ed0, false, (byte)5), y.g(chars3, 14288 << 16 | 0x38e, true, (byte)1)
			};
			OptionParser op;
			if (args.length==1) {
				char[] chars4 = "".toCharArray();
				chars4[13] ^= 0x4ea7;
				System.out.println(y.g(chars4, 5599 << 16 | 0x546b, true, (byte)1));
				op = new OptionParser(args2, '-');
			}
			else if (args.length > 1) {
				char[] chars4 = "".toCharArray();
				chars4[6] ^= 0x62c6;
				System.out.println(y.g(chars4, 7909 << 16 | 0x4844, true, (byte)1));
				op = new OptionParser(args, '-');
			}
			else {
				char[] chars4 = "".toCharArray();
				chars4[3] ^= 0x7896;
				System.out.println(y.g(chars4, 11257 << 16 | 0x6c97, true, (byte)2));
				System.out.println(optionstring);
				op = new OptionParser(optionstring, '-');
			}

			Enumeration keys = op.keys();
			while (keys.hasMoreElements()) {
				Object name = keys.nextElement();
				char[] chars5 = "".toCharArray();
				chars5[0] ^= 0x645;
				System.out.println(y.g(chars5, 29635 << 16 | 0x7a89, true, (byte)2)+name+op.isDefined(name));
				char[] chars6 = "".toCharArray();
				chars6[0] ^= 0x7cce;
				char[] chars7 = "".toCharArray();
				chars7[9] ^= 0x2e09;
				System.out.println(y.g(chars6, 27840 << 16 | 0x54c2, false, (byte)4)+name+op.getOption(name, y.g(chars7, 29506 << 16 | 0x6b99, false, (byte)2)));
				char[] chars8 = "".toCharArray();
				chars8[0] ^= 0x1f5f;
				System.out.println(y.g(chars8, 9073 << 16 | 0x7096, true, (byte)0)+name+op.getOption(name,1965));
				System.out.println();
			}

			char[] chars9 = "".toCharArray();
			chars9[0] ^= 0x73ec;
			String name = y.g(chars9, 30849 << 16 | 0x6af3, false, (byte)3);
			char[] chars10 = "".toCharArray();
			chars10[0] ^= 0x114c;
			System.out.println(y.g(chars10, 13819 << 16 | 0x4494, true, (byte)0)+name+op.isDefined(name));
			char[] chars11 = "".toCharArray();
			chars11[0] ^= 0x356;
			char[] chars12 = "".toCharArray();
			chars12[4] ^= 0x4c0f;
			System.out.println(y.g(chars11, 15578 << 16 | 0x7f4a, true, (byte)4)+name+op.getOption(name, y.g(chars12, 871 << 16 | 0x5d67, false, (byte)0)));
			char[] chars13 = "".toCharArray();
			chars13[0] ^= 0x7c;
			System.out.println(y.g(chars13, 9477 << 16 | 0x2a27, true, (byte)0)+name+op.getOption(name,1965));
			System.out.println();

			for (int i=0; i < op.getArgumentNumber(); i++) {
				System.out.println(op.getArgument(i));
				char[] chars14 = "".toCharArray();
				chars14[5] ^= 0x2077;
				System.out.println(y.g(chars14, 27051 << 16 | 0x56b, true, (byte)5)+op.getInteger(i));
			}
		}
	} // end of class Tester
}
