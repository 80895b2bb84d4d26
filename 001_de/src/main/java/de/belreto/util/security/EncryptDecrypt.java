/*
 * Turns a short string into a text token and back. enCrypt surrounds the input with random filler
 * and a hex length field, XORs the block with a random 64-character key, appends the key and
 * applies a second XOR pass. It then hands the result to the shared EncryptDecryptTools instance
 * for 6-bit text encoding. deCrypt runs these steps in reverse order.
 */
package de.belreto.util.security;

public class EncryptDecrypt {

	static EncryptDecryptTools edt = new EncryptDecryptTools();

	/**
	 * A1 and A2 are the counts of random filler characters placed after the payload and after the
	 * length field.
	 */
	private final static int A1 = 5; //Keep it +ve

	private final static int A2 = 19; //Keep it +ve

	public EncryptDecrypt() {
	}

	//given a string return an encrypted string of the string
	public static String enCrypt(String p_str)
	{
		long d = -1499924250L;
		String myStr = "";
		String randStr = "";
		String tempStr = "";
		String tmpStr = "";

		// The payload limit is 64 - 5 - 8 - 19 = 32. The check uses > 31, but taking the first 32
		// characters leaves a 32-character string unchanged, so only longer input is cut.
		if(p_str.length() > (64 - A1 - 8 - A2) - 1)
		{
			myStr = p_str.substring(0, 64 - A1 - 8 - A2);

		} else
		{
			myStr = p_str.substring(0);
		}

		randStr = randString(64);
		tmpStr = myStr;
		// The left padding makes the payload end at index 32, for example 28 random characters in
		// front of "jdoe".
		tmpStr = randString(64 - tmpStr.length() - A1 - 8 - A2) + tmpStr;
		tmpStr = tmpStr + randString(A1);
		tmpStr = tmpStr + edt.long2Hex(d + myStr.length());
		tmpStr = tmpStr + randString(A2);

		// doxor with two arguments loops over the second argument's length, so only the first 64
		// characters of tmpStr are kept and masked.
		tmpStr = doxor(tmpStr,randStr);
		// The key follows the masked block unmasked, which is why deCrypt takes it from the last
		// 64 characters.
		tempStr = tmpStr + randStr;
		tempStr = doxor(tempStr);

		return edt.encode(tempStr);
	}

	public static String deCrypt(String p_str)
	{
		String offset = "";
		long length = 0;
		String myStr = "";
		String randStr = "";
		String tmpStr = "";

		// encoded length of the 128 character payload
		if(p_str.length() != 171)
		{
			return "";
		}
		tmpStr = edt.decode(p_str);

		tmpStr = doxor(tmpStr);
		randStr = tmpStr.substring(tmpStr.length() - 64);
		tmpStr = doxor(tmpStr,randStr);
		offset = tmpStr.substring(64 - A2, 64 - A2 + 8);
		length = Long.decode("" + offset).longValue() - Long.decode("").longValue();
		// The payload ends at index 32 and starts at 32 - length; a length of 4 gives characters
		// 28 to 31.
		myStr = tmpStr.substring(32 - (int) length, 32 - (int) length +(int) length);

		return myStr;
	}

	/**
	 * The result is as long as p_str2. p_str1 must be at least that long, or charAt throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String doxor(String p_str1, String p_str2)
	{
		String myStr = "";
		int cStr1 = 0;
		int cStr2 = 0;

		for(int i = 0; i < p_str2.length(); i++)
		{
			cStr1 = p_str1.charAt(i);
			cStr2 = p_str2.charAt(i);
			myStr += (char)(cStr1 ^ cStr2);
		}
		return myStr;
	}

	private static String doxor(String p_str1)
	{
		String myConst = "";
		String myStr = "";
		int cStr1 = 0;
		int cStr2 = 0;

		for(int i = 0; i < myConst.length(); i++)
		{
			cStr1 = p_str1.charAt(i);
			cStr2 = myConst.charAt(i);
			myStr += (char)(cStr1 ^ cStr2);
		}
		return myStr;
	}

	/**
	 * Builds p_long characters from randChar; a count of zero or less yields an empty string.
	 */
	private static String randString(long p_long)
	{
		String str = "";
		for(long i = 0; i < p_long;i++)
		{
			str += randChar();
		}

		return str;
	}

	/**
	 * Chooses a digit, an uppercase letter or a lowercase letter with equal chance. Because
	 * Math.random() is below 1, type stays in 1..3, so the final return is not reached.
	 */
	private static String randString64()
	{
		long type = 0;

		type =  (long) Math.floor(3 * Math.random() + 1);
		switch((int)type)
		{
			case 1:
			{
				return ""+ (char)((int)Math.floor(10 * Math.random()) + 48);
			}
			case 2:
			{
				return ""+ (char)((int)Math.floor(26 * Math.random()) + 65);
			}
			case 3:
			{
				return ""+ (char)((int)Math.floor(26 * Math.random()) + 97);
			}
		}
		return " ";
	}

	/**
	 * Character codes fall in 0..255, so each character fits the 8 bits that encode packs per
	 * character.
	 */
	private static String randChar()
	{
		return "" + (char)(int)Math.floor(Math.random() * 256);
	}

	//Test driver
	public static void main(String [] args)
	{
		System.out.println("TEST  OUTPUT = " + randChar()
		+" Rand String64  = " + randString64()
		+ "randString(64) = " + randString(64));

		System.out.println("TEST (encryption of 'jdoe') OUTPUT = " + enCrypt(""));

		System.out.println("TEST decrypt(encryption of 'jdoe') OUTPUT = " + deCrypt(enCrypt("")));
	}
}
