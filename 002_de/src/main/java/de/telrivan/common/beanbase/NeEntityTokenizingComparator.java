package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIEntity;

import java.util.StringTokenizer;

/**
 * A variation of NeEntityComparator. The comparison uses tokens of strings that are separeated by delimiters.
 * The comparison is done PER TOKEN! The strings are NOT analyized as per real strings.
 */
public class NeEntityTokenizingComparator extends NeEntityComparator {
  String delimiters;
  boolean equalLengthOnly;

/**
* Build an instance of NeEntityTokenizingComparator that will evaluate using attributeName and the given direction.
*/
  public NeEntityTokenizingComparator(String attributeName, boolean descending, String delimiters, boolean equalLengthOnly) {
    super(attributeName, descending);
    this.delimiters = delimiters;
    this.equalLengthOnly = equalLengthOnly;
  }

/**
* This method makes the NeEntityComparator a Comparator that can be used for Collection.sort().
*/
  public int compare(Object o1, Object o2)
  {
    int ret = 0, p = 0;
    // Only the first attribute name is compared, and its string value is split at any of the
    // delimiter characters.
    StringTokenizer st1 = new StringTokenizer(((NeIEntity)o1).getValueAsString(attributeNames[0]), delimiters);
    StringTokenizer st2 = new StringTokenizer(((NeIEntity)o2).getValueAsString(attributeNames[0]), delimiters);
    String s1 = null, s2 = null;
    // Runs while tokens are equal. Reaching the end of either token list ends the loop through the
    // exception below.
    while(ret==0) {
      try {
        s1 = st1.hasMoreElements() ? st1.nextToken() : null;
        s2 = st2.hasMoreElements() ? st2.nextToken() : null;
				// Example with "." as delimiter: "1.9" against "1.10" compares "9" with "10"; "9"
				// is shorter and so sorts first.
				if (equalLengthOnly) {	// A shorter token is treated as missing ...
					if (s1.length() < s2.length()) s1 = null;
					if (s2.length() < s1.length()) s2 = null;	// ... so it sorts before the longer one
				}
        ret = s1.compareTo(s2);
      } catch (Exception e) { // One of the strings are null.
        // A missing token sorts first; both missing means equal. Any remaining tokens are not
        // compared.
        ret = (s1==null) ? ((s2==null) ? 0 : -1) : 1;
        break;
      }
    } // End while.
    if (ret!=0) {
      // p stays 0, so the direction of the first attribute decides the sign.
      if (this.getReversed()[p]) ret=-ret;
    } // End if.
    return ret;
  }
}
