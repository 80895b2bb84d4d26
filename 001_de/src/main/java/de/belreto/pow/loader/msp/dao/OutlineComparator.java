/*
 * Orders Task objects by outline number, comparing each dot-separated level as an integer, so
 * "1.10" sorts after "1.2". Any argument that is not a Task raises ClassCastException.
 */
package de.belreto.pow.loader.msp.dao;

import de.belreto.pow.project.model.Task;

import java.util.Comparator;

public class OutlineComparator implements Comparator {

    @Override public int compare(final Object object1,
                                 final Object object2) {

        if (!(object1 instanceof Task)) {
            throw new ClassCastException("can't compare " + object1.getClass().getName());
        }

        if (!(object2 instanceof Task)) {
            throw new ClassCastException("can't compare " + object2.getClass().getName());
        }

        String outline1;
        String outline2;

        // Appending ".0" puts a parent before its children: "1" becomes "1.0" against "1.1.0",
        // level two gives 0 < 1, and the result is -1.
        outline1 = ((Task)object1).getOutLineNumber() + ".0";
        outline2 = ((Task)object2).getOutLineNumber() + ".0";

        if (outline1.equals(outline2)) {
            return 0;
        }

        String[] outline1List;
        String[] outline2List;

        outline1List = outline1.split("\\.");
        outline2List = outline2.split("\\.");

        // Only outline1's level count bounds the loop. A non-numeric level makes parseInt throw
        // NumberFormatException.
        for (int x = 0; x < outline1List.length; x++) {

            int number1;
            int number2;

            number1 = Integer.parseInt(outline1List[x]);
            number2 = Integer.parseInt(outline2List[x]);

            if (number1 < number2) {
                return -1;
            }

            if (number1 > number2) {
                return 1;
            }
        }

        // Reached when every level matches numerically yet the text differs, as with "01" and "1".
        throw new ClassCastException("This cannot happen " + outline1 + " " + outline2);
    }
}
