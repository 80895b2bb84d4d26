/*
 * Holds one production task and parses a fixed-width text file into such tasks. readTasks reads
 * the file line by line in the Cp850 encoding, cuts fields by column position through getValue and
 * getValueAsInt, and fills name, part number, level, lead time and running time. The start and
 * finish dates are not touched by the parser and stay null until set.
 */
package de.belreto.pow.configuration.model;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class ProductionTask {
    private int id;
    private String name;
    private String partNumber;
    private int level;
    private int leadTime;
    private int runningTime;
    private Date start7;
    private Date start8;
    private Date finish7;
    private Date finish8;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLeadTime() {
        return leadTime;
    }

    public void setLeadTime(int leadTime) {
        this.leadTime = leadTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public static Collection readTasks(String fileName) throws IOException {
        // One-based starting column of each field; field number n uses index n-1 here and in
        // fieldWidth, so both arrays must keep the same length and stay in step.
        int fieldStart[] = {
                1, 3, 7, 21, 26, 40, 46, 50, 60, 62, 65, 67, 69, 73, 77, 82, 98,
                125, 152, 163, 169, 174, 179, 184, 189, 191, 193, 195, 197,
                199, 211, 213, 215, 217, 237, 240, 262, 274, 286, 296, 308,
                318, 327, 336, 367, 371, 383, 395, 407, 419, 431, 440 };
        int fieldWidth[] = {
                1, 3, 13, 4, 13, 5, 3, 9, 1, 2, 1, 1, 3, 3, 4, 15, 26, 26, 10,
                5, 4, 4, 4, 4, 1, 1, 1, 1, 1, 11, 1, 1, 1, 19, 2, 21, 11, 11, 9,
                11, 9, 8, 8, 30, 3, 11, 11, 11, 11, 11, 8, 10 };
        Collection tasks = new ArrayList();
        LineNumberReader input = new LineNumberReader(new InputStreamReader(
                new FileInputStream(fileName), "Cp850"));
        try {
        // Records must be exactly 555 characters long. A first line of any other length rejects
        // the whole file, while such a line later ends reading and returns the tasks found so far.
        while (input.ready()) {
            String line = input.readLine();
            System.out
                    .println("testConnection - line.length()=" + line.length());
            if (line.length() == 555) {
                ProductionTask task = new ProductionTask();
                // The id is the one-based number of the line just read, so the first record gets
                // 1.
                task.setId(input.getLineNumber());
                // Field 17 spans columns 98 to 123, field 5 columns 26 to 38, field 7 columns 46
                // to 48, field 13 columns 69 to 71 and field 45 columns 367 to 369.
                task.setName(getValue(fieldStart, fieldWidth, line, 17));
                task.setPartNumber(getValue(fieldStart, fieldWidth, line, 5));
                task.setLevel(getValueAsInt(fieldStart, fieldWidth, line, 7));
                task.setLeadTime(getValueAsInt(fieldStart, fieldWidth, line, 13));
                task.setRunningTime(getValueAsInt(fieldStart, fieldWidth, line,
                        45));
                tasks.add(task);
            } else {
                if (input.getLineNumber() > 1)
                    break;
                else {
                    throw new IOException("Wrong file format");
                }
            }
        }
        } finally {
            // Closes the reader whether parsing finishes, breaks out of the loop or throws.
            input.close();
        }
        return tasks;
    }

    /**
     * The value is trimmed first, so padded numbers like " 12" parse; a blank or non-numeric field
     * throws NumberFormatException and aborts readTasks.
     */
    private static int getValueAsInt(int[] fieldStart, int[] fieldWidth,
            String line, int no) {
        String value = getValue(fieldStart, fieldWidth, line, no);
        return Integer.parseInt(value);
    }

    /**
     * Converts the one-based start into a zero-based substring: for field 17, start 98 and width
     * 26 give substring(97, 123).
     */
    private static String getValue(int[] fieldStart, int[] fieldWidth,
            String line, int no) {
        return line.substring(fieldStart[no - 1] - 1,
                fieldStart[no - 1] + fieldWidth[no - 1] - 1).trim();
    }

    public Date getFinish7() {
        return finish7;
    }

    public void setFinish7(Date finish7) {
        this.finish7 = finish7;
    }

    public Date getFinish8() {
        return finish8;
    }

    public void setFinish8(Date finish8) {
        this.finish8 = finish8;
    }

    public Date getStart7() {
        return start7;
    }

    public void setStart7(Date start7) {
        this.start7 = start7;
    }

    public Date getStart8() {
        return start8;
    }

    public void setStart8(Date start8) {
        this.start8 = start8;
    }
}
