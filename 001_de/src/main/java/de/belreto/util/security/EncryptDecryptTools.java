/*
 * Converts strings to and from a base-64-style text with the alphabet a-z, A-Z, 0-9, '+' and '-'.
 * encode treats each character as 8 bits and emits four symbols per three characters; decode
 * regroups 6-bit symbols into 8-bit characters. Both build their bit buffer with shiftLeft and
 * shiftRight, which multiply or divide by powers of two. long2Hex formats numbers for
 * EncryptDecrypt.
 */
package de.belreto.util.security;

public class EncryptDecryptTools {

	public static final long TAKE_6_BIT = 0X3F;
	public static final long TAKE_8_BIT = 0XFF;

	public static final long SIX_BITS = 6;


	public static final long EIGHT_BITS = 8;

	/**
	 * left counts the bits carried after each symbol: 0, then 2, then 4. At 4, a second symbol
	 * flushes the 6 carried bits, so "abc" yields 4 symbols.
	 */
	public String encode(String p_str)
	{
		long left = 0;
		long data = 0;

		long val = 0;
		String encode = "";

		for(int i = 0; i <p_str.length(); i++)
		{
			data += shiftLeft((long)p_str.charAt(i), left);

			val = data & TAKE_6_BIT;

			encode += encode6Bit(val);
			data = shiftRight(data, 6);

			switch((int)left)
			{
				case 0:
				{
					left = 2;
					break;
				}
				case 2:
				{
					left += 2;
					break;
				}
				case 4:
				{
					val = data & TAKE_6_BIT;
					encode += encode6Bit(val);
					data = 0;
					left = 0;
					break;
				}
				default:
				{
					System.out.println("Error in Encode");
					break;
				}
			}

		}

		// One or two trailing characters leave bits that produce one extra symbol, so n characters
		// give ceil(8n/6) symbols; for example, 128 gives 171.
		if(left > 0)
		{
			val = data & TAKE_6_BIT;
			encode += encode6Bit(val);
		}
		return encode;
	}

	/**
	 * Each symbol's 6 bits are added above the bits already held. Once 8 bits are available, the
	 * low 8 are emitted as a character, so 4 symbols give 3 characters.
	 */
	public String decode(String p_str)
	{
		String decode = "";


		long data = 0;
		long left = 0;
		long temp = 0;
		long t = 0;
		long x = 0;
		for(int i = 0; i < p_str.trim().length(); i++)
		{
			temp  = decode6Bit(p_str.trim().charAt(i)+"");
			 data = data + shiftLeft(temp, left);
			 switch((int)left)
			 {
			 	case 0:
			 	{
			 		left = 6;
			 		break;
			 	}
			 	case 2:
			 	{

			 		t = (data) & TAKE_8_BIT;
					decode += (char)(t);
					data = shiftRight(data,8);
			 		data = 0;
					left = 0;
			 		break;
			 	}
			 	case 6:
				{
					t = (data) & TAKE_8_BIT;
					decode += (char)(t);
					data = shiftRight(data, 8);
					left = 4;
					break;
				}
			 	case 4:
				{
					t = (data)& TAKE_8_BIT;
					decode += (char)t;
					data = shiftRight(data, 8);
					left =2;
					break;
				}
			 	default:
			 	{
			 		break;
			 	}
			 }

		}

		// Leftover bits become a character only if their code is a letter, digit, '+' or '-'. With
		// 171 symbols, 2 bits remain (value 0..3) and are dropped, giving 128 characters.
		if(left > 0)
		{
			x = data& TAKE_8_BIT;
			if((x >= 97 && x <= 122) || (x >= 65  && x <= 90)|| (x >= 48  && x <= 57) || x == 43 || x == 45)
			{
				decode += (char)x;
			}
		}

		return decode;
	}
	/**
	 * Maps 0..25 to a-z, 26..51 to A-Z, 52..61 to 0-9, 62 to '+' and 63 to '-'; for example, 30
	 * gives 'E'.
	 */
	private String encode6Bit(long p_bits)
	{
		if(p_bits < 26)
		{
			return (char)(97 + p_bits)+"";
		}
		else if(p_bits < 52)
		{
			return (char)(65 + p_bits - 26)+"";
		}
		else if(p_bits < 62)
		{
			return (char)(48 + p_bits - 52)+"";
		}
		else if(p_bits == 62)
		{
			return "+";
		}
		else if(p_bits == 63)
		{
			return "-";
		}
		return "?";
	}

	/**
	 * The inverse of encode6Bit; an unknown character gives -1, which decode adds into its buffer
	 * as is.
	 */
	private long decode6Bit(String p_str)
	{
		long bits = (long) p_str.trim().charAt(0);
		if(bits >= 97 && bits <= 122)
		{
			return bits - 97;
		}
		else if(bits >= 65  && bits <= 90)
		{
			return bits - 65 + 26;
		}
		else if (bits >= 48  && bits <= 57)
		{
			return bits - 48 + 52;
		}
		else if (bits == 43)
		{
			return 62;
		}
		else if (bits == 45)
		{
			return 63;
		}
		return -1;
	}

	/**
	 * Computes value * 2^times by repeated doubling; for example, shiftLeft(3, 2) = 12.
	 */
	public long shiftLeft(long value, long times)
	{
		long ii = 0;
		long twoTimes = 1;
		for(ii = 0;ii < times; ii++)
		{
			twoTimes *= 2;
		}
		return value * twoTimes;
	}
	/**
	 * Divides by 2^times with long division, which truncates toward zero for negative values.
	 */
	public long shiftRight(long value, long times)
	{
		long ii = 0;
		long twoTimes = 1;
		for(ii = 0;ii < times; ii++)
		{
			twoTimes *= 2;
		}
		return value / twoTimes;
	}

	//convert a given long to a hex string, zero-padded to at least 8 digits
	public String long2Hex(long p_long)
	{
		String hexaStr = "";

		String hexValue = Long.toHexString(p_long);
		for(int i = 0;i < 8 -hexValue.length() ; i++)
		{
			hexaStr += "0";
		}
		hexaStr += hexValue;

		return hexaStr;
	}
}
