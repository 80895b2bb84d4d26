/*
 * Stateless helpers for the persistence package: they turn primitives and colors into strings and
 * back, read named attributes from DOM nodes, collect a node's named children and cut
 * dot-separated paths into tokens. No method keeps state, so they can be called in any order.
 */
package de.telrivan.common.persistence;

import java.awt.Color;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NePTools
{
	public static final String BOOLEAN = "boolean";
	public static final String CLASS = "Class";
	public static final String TYPE = "Type";
	public static final String INT = "int";
	public static final String DOUBLE = "double";
	public static final String FLOAT = "float";
	public static final String LONG = "long";
	public static final String STRING = "String";
	public static final String DATE = "Date";
	public static final String DATED = "DateD";
	public static final String COLOR = "Color";
	public static final String DIMENSION = "Dim";
	public static final String POINT = "Point";
	public static final String ARRAY = "[]";
	
	
	public static String booleanToString(boolean bl)
	{
		Boolean b = new Boolean(bl);
		return b.toString();
	}
	
	public static boolean stringToBoolean(String str)
	{
		return new Boolean(str).booleanValue();
	}
	
	public static String intToString(int i)
	{
		Integer i1 = new Integer(i);
		return i1.toString();
	}
	
	public static String longToString(long l)
	{
		Long l1 = new Long(l);
		return l1.toString();
	}
	
	public static String doubleToString(double d)
	{
		Double d1 = new Double(d);
		return d1.toString();
	}
	
	/**
	 * Writes red, green, blue and alpha, joined by commas; an opaque pure red gives "255,0,0,255",
	 * which stringToColor reads back.
	 */
	public static String colorToString(Color c)
	{
		String str = intToString(c.getRed())
				+ "," + intToString(c.getGreen())
				+ "," + intToString(c.getBlue()) 
				+ "," + intToString(c.getAlpha());
		
		return str;
	}
	
	/**
	 * Builds a plain Color from the four components of the given one, so a Color subclass is
	 * reduced to its RGBA values.
	 */
	public static Color extendsColorToColor(Color c)
	{
		return new Color(c.getRed(), c.getGreen(), c.getBlue(),c.getAlpha());
	}
	
	public static Color stringToColor(String str)
	{
		// Both comma and space separate tokens, so "255, 0, 0, 255" parses too. Fewer than four
		// tokens throws NoSuchElementException, and a token that is not a number throws
		// NumberFormatException.
		StringTokenizer tok = new StringTokenizer(str, ", ");
		
		int r = new Integer(tok.nextToken()).intValue();
		int g = new Integer(tok.nextToken()).intValue();
		int b = new Integer(tok.nextToken()).intValue();
		int a = new Integer(tok.nextToken()).intValue();
		
		return new Color(r, g, b, a);
		
	}

	
	public static double stringToDouble(String str)
	{
		Double d1 = new Double(str);
		return d1.doubleValue();
		
	}
	
	public static int stringToInt(String str)
	{
		Integer d1 = new Integer(str);
		return d1.intValue();
		
	}

	
	/**
	 * Gives null both when the node has no attribute map, as for non-element nodes, and when the
	 * attribute is absent.
	 */
	public static String nodeClassAttribute(Node n)
	{
		NamedNodeMap m = n.getAttributes();
		
		if (m == null)
			return null;
		
		Node n1 = m.getNamedItem(NePTools.CLASS);
		String str = null;
		
		if (n1 != null)
			str = n1.getNodeValue();
		
		return str;
		
	}
	
	public static String nodeTypeAttribute(Node n)
	{
		NamedNodeMap m = n.getAttributes();
		
		if (m == null)
			return null;
		
		Node n1 = m.getNamedItem(NePTools.TYPE);
		String str = null;
		
		if (n1 != null)
			str = n1.getNodeValue();
		
		return str;
		
	}


	public static String getAttribute(Node n, String ident)
	{
		NamedNodeMap m = n.getAttributes();
		
		if (m == null)
			return null;
		
		Node n1 = m.getNamedItem(ident);
		String str = null;
		
		if (n1 != null)
			str = n1.getNodeValue();
		
		return str;
	}


	/**
	 * Nodes whose local name is null, such as text and comment nodes, are left out, so only named
	 * children are returned, in document order.
	 */
	public static ArrayList<Node> getChildren(Node father)
	{
		ArrayList<Node> arr = new ArrayList<Node>();
		NodeList list = father.getChildNodes();
		
		for (int i = 0; i < list.getLength(); i++)
		{
			Node n = list.item(i);
			
			if (n.getLocalName() != null)
				arr.add(n);
		}
		return arr;
	}

	
	/**
	 * With "a.b.c" this gives "c"; with no dot the whole input comes back.
	 */
	public static String getLastTokenOfPointSeparatedString(String in)
	{
		int index = in.lastIndexOf(".");
		
		if (index == -1)
			return in;
		else
			return in.substring(index + 1);
	}


	/**
	 * With "a.b.c" this gives "a.b"; with no dot the whole input comes back, just as the
	 * last-token method does.
	 */
	public static String getAllTokensButLastOfPointSeparatedString(String in)
	{
		int index = in.lastIndexOf(".");
		
		if (index == -1)
			return in;
		else
			return in.substring(0, index);
	}
	

	/**
	 * With in "item12" and first "item" this gives 12. It gives -1 when the prefix is missing or
	 * the rest is not an integer, so that result cannot be told apart from a parsed "-1".
	 */
	public static int getAccessoryInteger(String in, String first)
	{
		if (in.startsWith(first) == true)
		{
		  String s = par1MinusPar2(in, first);
		  try
			{
				return new Integer(s).intValue();
			}
			catch (NumberFormatException nfe)
			{
				return -1;
			}
		}
		else
			return -1;
	}

	
	/**
	 * Cuts off par2.length() leading characters without checking that par1 starts with par2.
	 */
	public static String par1MinusPar2(String par1, String par2)
	{
		return par1.substring(par2.length());
	}
	
	
	/**
	 * Counts dots plus one, so "a.b.c" gives 3 and "" gives 1. "a..b" gives 3 here, while
	 * StringTokenizer in getToken skips the empty token and sees only 2.
	 */
	public static int getTokenNumberOfPointSeparatedString(String str)
	{
		int anz = 1;
		char c;
		
		for (int i = 0; i < str.length(); i++)
		{
			c = str.charAt(i);
			
			if (c == '.')
				anz++;
		}
		return anz;
	}
	

	/**
	 * nr is zero-based: "a.b.c" with 1 gives "b". null comes back when nr is past the last token.
	 */
	public static String getToken(String str, int nr)
	{
		StringTokenizer tok = new StringTokenizer(str, ".");
		String temp = "";
		
		int i = 0;
		while (tok.hasMoreTokens() == true)
		{
			temp = tok.nextToken();
			
			if (i == nr)
				return temp;
			
			i++;
		}
		
		return null;
	}


	/**
	 * Returns token nr joined by dots with all tokens after it: "a.b.c" with 1 gives "b.c". nr
	 * must lie from 0 up to the token count minus one, or buf is still null when it is used.
	 */
	public static String getStartingWithToken(String str, int nr)
	{
		StringTokenizer tok = new StringTokenizer(str, ".");
		StringBuffer buf = null;
		String temp;
	
		int i = 0;
		while (tok.hasMoreTokens() == true)
		{
			temp = tok.nextToken();
			
			if (i == nr)
				buf = new StringBuffer(temp);
			
			if (i > nr)
			{
				buf.append(".");
				buf.append(temp);
			}
			
			i++;
		}
		
		return buf.toString();
	}

	
}
