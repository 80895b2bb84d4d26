/*
 * Holds one Result in a static field shared by the whole process; each set replaces the last, and
 * get returns null before any set.
 */
package de.belreto.pow.control.util;

public class ApplicationContext {

    private static Result m_result;

    public static void setResult(Result p_result) {
        m_result = p_result;
    }

    public static Result getResult() {
        return m_result;
    }
}
