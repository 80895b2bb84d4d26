package de.telrivan.common.message;

import java.io.IOException;
import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads Mac Address on Windows machines.
 */
final class WindowsMacReader extends MacAddressReader {

    /**
     * Collects addresses from "ipconfig /all". The text after the first colon of a line counts as
     * an address only if it matches the hyphen pattern.
     */
    void readMacAddresses() throws ParseException {
        this.addressCount = 0;
        String str = null;
        try {
            str = runCommand("ipconfig /all");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new ParseException(ioe.getMessage(), 0);
        }

        String domainSuffix = this.getDomainSuffix();

        String nextLine = null;
        String adress;
        StringTokenizer myTokenizer = new StringTokenizer(str, "\n");
        while (myTokenizer.hasMoreTokens()) {
            String line = myTokenizer.nextToken().trim();
            // A line ending in the domain suffix stops reading only once at least one address was
            // found. Before that, parsing continues.
            if (line.endsWith(domainSuffix)) {
                if (addressCount != 0) {
                    return; // domain suffix found and at least one mac address read
                    // for this suffix
                }
            }
            int pos = line.indexOf(":");
            if (pos > 0) {
                adress = line.substring(pos + 1).trim();

                if (isMacAddress(adress)) {
                    cardDescriptions[addressCount] = nextLine;
                    macAddresses[addressCount++] = adress;
                    continue;
                }
                // The last non-address value becomes the description of the next address found. It
                // is null if none came before.
                nextLine = adress;
            }
        }

        // Reaching the end of the output always throws, even when addresses were collected. The
        // message holds the whole command output.
        ParseException e = new ParseException(
                "Cannot read MAC address from ["
                        + str + "]", 0);
        e.printStackTrace();
        throw e;
    }

    /**
     * Returns true if the given string is a mac address.
     * 
     * @param s
     *            String to parse.
     * @return True if the given string is a MAC address
     */
    private static boolean isMacAddress(String s) {
        // six hex pairs separated by hyphens
        Pattern pattern = Pattern
                .compile("[0-9a-fA-F]{2}-[0-9a-fA-F]{2}-[0-9a-fA-F]{2}-[0-9a-fA-F]{2}-[0-9a-fA-F]{2}-[0-9a-fA-F]{2}");

        // Colon-separated forms such as "0a:1b:2c:3d:4e:5f" do not match.
        Matcher matcher = pattern.matcher(s);

        return matcher.matches();
    }
}
