/*
 * Counts how often each byte value occurs in a fixed file, then prints each value that occurs at
 * least once, with its count, in ascending order.
 */
package tests;

import java.io.FileInputStream;
import java.io.IOException;

public class TestCH {
	public static void main(String[] args) throws IOException{
		readFile("C:/u/Daten/work32/POW/CH.txt");
	}

    private static void readFile(String filename) throws IOException{
        //Create a file input stream
        FileInputStream inputStream = new FileInputStream(filename);

        //Reading input stream
        int value = 0;
        long[] values = new long[256];
        for(int i=0; i<values.length; i++) values[i] = 0;
        // read returns -1 at end of file, which ends the loop and is not counted; any other result
        // is 0..255, a valid index.
        while(value >= 0){
            value = inputStream.read();
            if(value != -1) values[value] ++;
        }

        //Close stream
        inputStream.close();

        for(int i=0; i<values.length; i++) {if(values[i]>0) System.out.println(" --- " + i + " " + values[i]);}
    }

}
