/*
 * Text helpers used to inspect arrays and pad strings. The array formatters build their output in
 * a StringBuffer, one "index = value" entry per element, and return it, while print writes a
 * nested String array straight to standard output. The padding helpers repeat or prepend a single
 * character until the wanted length is reached. No method changes its argument.
 */
package de.belreto.util;

public class ToString {

    /**
     * For example {7, 9} gives "0 = 7\n1 = 9\n", and an empty array gives "".
     */
    public static String toString(int[] myList) {
        StringBuffer myStringBuffer = new StringBuffer();
        for (int i = 0; i < myList.length; i++) {
            myStringBuffer.append(Integer.toString(i));
            myStringBuffer.append(" = ");
            myStringBuffer.append(Integer.toString(myList[i]));
            myStringBuffer.append("\n");
        }
        return myStringBuffer.toString();
    }

    public static String toString(double[] myList) {
        StringBuffer myStringBuffer = new StringBuffer();
        for (int i = 0; i < myList.length; i++) {
            myStringBuffer.append(Integer.toString(i));
            myStringBuffer.append(" = ");
            myStringBuffer.append(Double.toString(myList[i]));
            myStringBuffer.append("\n");
        }
        return myStringBuffer.toString();
    }

    /**
     * Bytes are widened to int and shown signed, so a byte with all bits set prints as -1.
     */
    public static String toString(byte[] myList) {
        StringBuffer myStringBuffer = new StringBuffer();
        for (int i = 0; i < myList.length; i++) {
            myStringBuffer.append(Integer.toString(i));
            myStringBuffer.append(" = ");
            myStringBuffer.append(Integer.toString(myList[i]));
            myStringBuffer.append("\n");
        }
        return myStringBuffer.toString();
    }

    /**
     * Elements are quoted but not separated, so {{"a", "b"}} prints [["a""b"]], and a null element
     * prints as "null" inside quotes.
     */
    public static void print(String[][] array) {
        System.out.print("[");
        for (int i = 0; i < array.length; i++) {
            System.out.print("[");
            String[] string = array[i];
            for (int j = 0; j < string.length; j++) {
                String string2 = string[j];
                System.out.print("\"" + string2 + "\"");
            }
            System.out.print("]");
        }
        System.out.println("]");
    }


    /**
     * turns an Integer and a fixed length into a String with 0's padded to the left end
     *
     * @param id     the ID
     * @param length length of the String to return (will be filled up with 0's if needed)
     *
     * @return the String
     */
    public static String getFixedLengthIntegerAsString(int id, int length) {
        // For example id 42 with length 5 gives "00042"; a number already at least length digits
        // long, such as 12345 with length 3, is returned unchanged.
        String strId = String.valueOf(id);
        StringBuffer myStrBuff = new StringBuffer(strId);
        while (myStrBuff.length() < length) {
            myStrBuff.insert(0, '0');
        }
        return myStrBuff.toString();
    }

    /**
     * Entries are separated by " | " instead of line breaks, and a trailing separator is left, so
     * {"a", "b"} gives "0 = a | 1 = b | ". The result is a String but is declared as Object.
     */
    public static Object toString(String[] myList) {
        StringBuffer myStringBuffer = new StringBuffer();
        for (int i = 0; i < myList.length; i++) {
            myStringBuffer.append(Integer.toString(i));
            myStringBuffer.append(" = ");
            myStringBuffer.append(myList[i]);
            myStringBuffer.append(" | ");
        }
        return myStringBuffer.toString();
    }

    public static String getFilledString(int noOfchars, char myChar){
        // The buffer is sized to the final length up front; a count of zero gives "".
        StringBuffer chars = new StringBuffer(noOfchars);
        for (int i=0;i<noOfchars;i++) chars.append(myChar);
        return  chars.toString();
    }
}
