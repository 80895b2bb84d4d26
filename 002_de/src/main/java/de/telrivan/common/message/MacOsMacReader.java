/*
 * Collects MAC addresses on a Mac OS X machine by running ifconfig and keeping each line that
 * starts with "ether" followed by a 17-character value. readMacAddresses resets the shared
 * addressCount, resolves the local host address, then parses the text from readIfconfigOutput,
 * filling cardDescriptions and macAddresses in step at the same index. A host-lookup or I/O
 * failure is rethrown as a ParseException at offset 0.
 */
package de.telrivan.common.message;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.StringTokenizer;

/**
 * Reads Mac Address for a MAC OS X machine.
 */
final class MacOsMacReader extends MacAddressReader {

    final void readMacAddresses() throws ParseException {
        this.addressCount = 0;

        String hostAddress = null;
        try {
            hostAddress = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            throw new ParseException(e.getMessage(), 0);
        }

        String str = null;
        try {
            str = readIfconfigOutput();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ParseException(ioe.getMessage(), 0);
        }

        StringTokenizer st = new StringTokenizer(str, "\n");
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            s = s.trim();
            boolean hostLine = s.indexOf(hostAddress) >= 0;
            int etherIndex = s.indexOf("ether");
            if (etherIndex != 0) {
                continue;
            }
            // Skips the five letters of "ether" plus one separator, so "ether 00:1a:2b:3c:4d:5e"
            // leaves just the address.
            String etherPart = s.substring(etherIndex + 6);
            etherPart = etherPart.trim();
            if (isMacAddress(etherPart)) {
                cardDescriptions[addressCount] = "NotYetImplemented";
                macAddresses[addressCount++] = etherPart;
            }
        }
        return;
    }

    private final static boolean isMacAddress(String s) {
        // Only the length is checked: "xx:xx:xx:xx:xx:xx" has 17 characters.
        if (s.length() != 17) {
            return false;

        }
        return true;
    }

    private final static String readIfconfigOutput() throws IOException {

        Process ifconfig = Runtime.getRuntime().exec("ifconfig");
        InputStream ifStream = new BufferedInputStream(ifconfig
                .getInputStream());

        StringBuffer sb = new StringBuffer();
        int c;
        // Each byte becomes one char, and reading ends when the process closes its output stream.
        while ((c = ifStream.read()) != -1) {
            sb.append((char) c);
        }

        String result = sb.toString();
        ifStream.close();
        return result;
    }

}
