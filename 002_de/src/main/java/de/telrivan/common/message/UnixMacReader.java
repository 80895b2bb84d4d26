/*
 * Collects MAC addresses on Unix systems from /sbin/ifconfig output, handling both the "Hardware
 * Adresse" label and the "HWaddr" label. A line counts when the text after the label is 17
 * characters long, and its first five characters become the card description. Failure to run the
 * command or to resolve the local host becomes a ParseException.
 */
package de.telrivan.common.message;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.StringTokenizer;

/**
 * Reads Mac Address on Unix-based systems.
 */
final class UnixMacReader extends MacAddressReader {

    void readMacAddresses() throws ParseException {
        this.addressCount = 0;
        String str = null;
        try {
            str = this.runCommand("/sbin/ifconfig");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ParseException(ioe.getMessage(), 0);
        }
        try {
            // The address is discarded; the call only makes a resolution failure abort the read.
            InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
            throw new ParseException(uhe.getMessage(), 0);
        }
        String adress = null;
        StringTokenizer myTokenizer = new StringTokenizer(str, "\n");
        while (myTokenizer.hasMoreTokens()) {
            String line = myTokenizer.nextToken().trim();
            int pos = line.indexOf("Hardware Adresse");
            int pos2 = line.indexOf("HWaddr");
            // "Hardware Adresse" wins when present, skipped with 17 characters (16 plus a space);
            // otherwise "HWaddr" is skipped with 6.
            int index = pos > 0 ? pos : pos2;
            int offset = pos > 0 ? 17 : 6;
            // A label absent (-1) or at position 0 leaves the line unused.
            if (index > 0) {
                adress = line.substring(index + offset).trim();
                if (isMacAddress(adress)) {
                    cardDescriptions[addressCount] = line.substring(0, 5);
                    macAddresses[addressCount++] = adress;
                }
            }
        }
    }

    private final boolean isMacAddress(String s) {
        if (s.length() != 17) {
            return false;
        }

        return true;
    }

    /**
     * Returns extra path or arguments for the ifconfig command; none are
     * needed here.
     * 
     * @return An empty String
     */
    String readCommandOutput(String str) throws ParseException {
        return "";
    }
}
