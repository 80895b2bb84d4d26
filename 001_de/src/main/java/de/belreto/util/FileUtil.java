/*
 * Static helpers for files and resources: reading a bundled text resource, building localized URLs
 * from the language selected in ConfigManager, writing strings or hex dumps to disk, copying a
 * file, and creating a chooser filtered to Excel files. The writers print errors and do not throw
 * them, while copyFile and getBelretoUrl pass their exceptions to the caller. The only shared
 * state is the public counter that numbers the files from writeStringToFileIndexed.
 */
package de.belreto.util;

import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.project.projectview.LisenceAgreement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileUtil {


    private FileUtil() {
    }

    /**
     * Reads the named resource from the classpath under /img/license/ and decodes each chunk with
     * the platform default charset.
     */
    public static String getTextFromFile(String fileName) {
        int MAX_LENGTH = 1024 * 8;
        InputStream myInputStream = LisenceAgreement.class.getResourceAsStream("/img/license/" + fileName);
        byte[] buffer = new byte[MAX_LENGTH];
        int len;

        String license = "";
        try {
            len = myInputStream.read(buffer, 0, MAX_LENGTH);
            // Reading continues only while a read fills the whole 8 KB buffer; the first shorter
            // read is appended and ends the loop.
            while (len == MAX_LENGTH) {
                license += new String(buffer, 0, len);
                len = myInputStream.read(buffer, 0, MAX_LENGTH);
            }
            license += new String(buffer, 0, len);


            return license;
        } catch (Exception e) {
            // Any exception, including a missing resource (a null stream), is printed, and the
            // text gathered so far is returned, which is empty if nothing was read.
            e.printStackTrace();
        }
        return license;
    }

    public static URL getUrl(String name, String extension) {
        String language = ConfigManager.getInstance().getSelectedLanguage().getShortName();
        // Class.getResource returns null when no resource exists at the path that ResourceNames
        // builds.
        return LisenceAgreement.class.getResource(ResourceNames.getHtmlPathAndFile(name, extension, language));
    }

    public static URL getBelretoUrl(String name, String extension) throws MalformedURLException {
        String language = ConfigManager.getInstance().getSelectedLanguage().getShortName();
        System.out.println("http://www.vendor.example/" + "de" + "/" + name + "_" + language + "." + extension);

        // The path is the fixed "de" directory plus name, language and extension; for example name
        // "help", language "en" and extension "html" give de/help_en.html.
        return new URL("http://www.vendor.example/" + "de" + "/" + name + "_" + language + "." + extension);
    }

    public static void writeHexStringToFile(byte[] data, String fileName) {
        try (FileWriter output = new FileWriter(fileName)) {
            output.write(HexString.bufferToHex(data, " "));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by all calls to writeStringToFileIndexed and increased once per call, so the numbers
     * go up from 100 for as long as the program runs.
     */
    public static int counter=100;

    public static void writeStringToFileIndexed(String data, String fileName) {
        // For example, fileName "dump" writes dump100.txt and then dump101.txt; the counter goes
        // up even if opening the file fails.
        try (FileWriter output = new FileWriter(fileName + counter++ + ".txt")) {
            output.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    public static void writeStringToFile(String data, String fileName) {
        // ".txt" is always appended, and FileWriter replaces any existing file with that name.
        try (FileWriter output = new FileWriter(fileName  + ".txt")) {
            output.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyFile( String sourceName, String destName) throws IOException {

        System.out.println("From: " + sourceName);
        System.out.println("To:   " + destName);
        try (FileChannel sourceChannel = new FileInputStream(new File(sourceName)).getChannel();
             FileChannel destinationChannel = new FileOutputStream(new File(destName)).getChannel()) {
            long size = sourceChannel.size();
            long position = 0;
            // transferTo may move fewer bytes than asked, so the loop moves the position forward
            // until the whole source size has been copied.
            while (position < size) {
                position += sourceChannel.transferTo(position, size - position, destinationChannel);
            }
        }
    }

    public static JFileChooser getExcelSaveAsFileChooser(final String description){
        JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(new FileFilter()  {
            public boolean accept(File file) {
                // Directories must pass the filter so the user can browse into folders.
                if (file.isDirectory())
                {
                    return true;
                }
                final String fileName = file.getName();
                // The name is lowercased, so "Report.XLS" matches, but "Report.xlsx" does not end
                // in ".xls" and is hidden.
                String extension = fileName.toLowerCase();
                return extension.endsWith(".xls");
            }

            public String getDescription() {
                return description;
            }
        });
        chooser.setMultiSelectionEnabled(false);
        return chooser;
    }


}
