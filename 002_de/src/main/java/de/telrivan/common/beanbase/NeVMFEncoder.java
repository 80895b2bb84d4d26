package de.telrivan.common.beanbase;

import java.awt.Color;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * NeVMFEncoder is responsible for creating and assembling the VMF data stream
 */

public class NeVMFEncoder {

    //
    // defines which gives the VMF Tag names
    //

    public static final int VMF_VMF  = 0x564D4620; // 'VMF '
    public static final int VMF_PANE = 0x50414E45; // 'PANE'
    public static final int VMF_TILE = 0x54494C45; // 'TILE'
    public static final int VMF_SPIC = 0x53504943; // 'SPIC'
    public static final int VMF_EPIC = 0x45504943; // 'EPIC'
    public static final int VMF_ETAG = 0xEFFFFFFF; // end of tag

    public static final int VMF_LINE = 0x4C494E45; // 'LINE'
    public static final int VMF_TEXT = 0x54455854; // 'TEXT'
    public static final int VMF_POLY = 0x504F4C59; // 'POLY'
    public static final int VMF_RECT = 0x52454354; // 'RECT'
    public static final int VMF_ELIP = 0x454C4950; // 'ELIP'
    public static final int VMF_PICT = 0x50494354; // 'PICT'
    public static final int VMF_3DBD = 0x33444244; // '3DBD'
    public static final int VMF_RSVD = 0x52535644; // 'RSVD'

    public static final int VMF_SCMP = 0x53434D50; // 'SCMP'
    public static final int VMF_ECMP = 0x45434D50; // 'ECMP'
    public static final int VMF_SMNG = 0x534D4EFF; // 'SMN' followed by 0xFF
    public static final int VMF_SYMB = 0x53596442; // 'SYdB'

    public static final int VMF_PRCT = 0x50524354; // 'PRCT'
    public static final int VMF_MRCT = 0x4D524354; // 'MRCT'

    public static final int VMF_CODED_ASCII = 0;   // encoding control

    public static final int VMF_CODED_UTF_16LE = 1; // encoding control

    GZIPOutputStream gzipStream = null;
    int entryCount = 0;
    /**
     * Holds the single tag being assembled. A tag with its ID, size slot and end marker must fit
     * in 21000 bytes (5250 entries): addTagEntry writes at 4 * entryCount unchecked, and more
     * throws ArrayIndexOutOfBoundsException.
     */
    byte[] buffer = new byte[21000];
    int versionCode = 1;
    int columnCount = 1;
    int rowCount = 1;
    int tilingMode = 0;

    /**
     * Constructor
     * In this constructor an instance of the java.util.zip.GZIPOutputStream is generated,
     * and it is directed to an output stream
     *
     * @param outputStream an output stream
     */

    public NeVMFEncoder(OutputStream outputStream) {
        // GZIPOutputStream writes its header here already, so an I/O failure shows now; gzipStream
        // then stays null, writeBuffer skips every write and close only prints its message.
        try {
            gzipStream = new GZIPOutputStream(outputStream);
            System.out.println("NeVMFEncoder: VMF Output Stream angelegt");
        }
        catch (Exception e) {
            System.out.println("NeVMFEncoder: VMF Output Stream nicht angelegt");
        }
    }

    /**
     * Closes the java.util.zip.GZIPOutputStream
     */

    public void close() {
        // finish writes the gzip trailer and close also closes the wrapped stream. A tag still
        // pending in the buffer is not flushed here; call flushTag first if newTag or addTagEntry
        // were used directly.
        try {
            gzipStream.flush();
            gzipStream.finish();
        }
        catch (Exception e) {
            System.out.println("NeVMFEncoder: Cannot close ZIP Stream !");
        }
        finally {
            try {
                gzipStream.close();
            }
            catch (Exception e) {
                System.out.println("NeVMFEncoder: Cannot close ZIP Stream !");
            }
        }
    }

    /**
     * Assembles and writes the file header tag.
     */

    public void vmfID() {
        // The file ID goes out as 4 bare bytes, with no size entry or end marker; resetting
        // entryCount afterwards keeps the next newTag from flushing it again as a tag.
        entryCount = 0;
        addTagEntry(VMF_VMF);
        writeBuffer(4);  // write only the 4 bytes of the ID
        entryCount = 0;
    }

    // tag SPIC (start Picture)
    // ========================

    /**
     * Assembles and writes the SPIC-comand tag into the VMF data stream
     *
     * @param x coordinate of area
     * @param y coordinate of area
     * @param width of area
     * @param height of area
     * @param fillColor color of area
     * @param edgeColor color of area
     */

    public void header(int x, int y, int width, int height, Color fillColor, Color edgeColor) {
        // Layout: ID, size, two reserved, columns, rows, version, the area twice, edge color, then
        // fill color, the reverse of the parameter order. With the end marker: 18 entries, 72
        // bytes.
        newTag(VMF_SPIC);
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        addTagEntry(columnCount);
        addTagEntry(rowCount);
        addTagEntry(versionCode);
        addTagEntry(x);
        addTagEntry(y);
        addTagEntry(width);
        addTagEntry(height);
        addTagEntry(x);
        addTagEntry(y);
        addTagEntry(width);
        addTagEntry(height);
        addTagEntry(color2TagEntry(edgeColor));  // edge color
        addTagEntry(color2TagEntry(fillColor));  // fill color
        flushTag();
    }

    // tag TILE
    // =============================================================================

    /**
     * Assembles and writes the TILE-comand tag into the VMF data stream
     *
     * @param actIndex index of actual handled pane
     */

    public void paneTiling(int actIndex) {
        newTag(VMF_TILE);
        addTagEntry(actIndex);
        addTagEntry(tilingMode);
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        flushTag();
    }

    // tag SCMP (start Component)
    // ====================================================

    /**
     * Assembles and writes the SCMP-comand tag into the VMF data stream
     *
     * @param objectId the object ID of the entity represented by this component
     * @param x coordinate of area
     * @param y coordinate of area
     * @param width of area
     * @param height of area
     * @param tileID the tile ID is the number of the tile, where this component is placed
     * @param color the color in which this component place its content
     */

    public void startComponent(int objectId, int x, int y, int width, int height, int tileID, Color color) {
        // With ID, size slot and end marker this tag is 13 entries, 52 bytes.
        newTag(VMF_SCMP);
        addTagEntry(objectId);
        addTagEntry(VMF_RSVD);
        addTagEntry(x);
        addTagEntry(y);
        addTagEntry(width);
        addTagEntry(height);
        addTagEntry(tileID);
        addTagEntry(color2TagEntry(color));
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        flushTag();
    }

    // tag SMNG (screen manager)
    // ======================================================

    /**
     * Assembles and writes the SMNG-comand tag into the VMF data stream.
     * The fifteen given values are written in order, followed by ten reserved entries.
     */

    public void configureScreenManager(int componentID, int objectId, int autoformat, int clock, int date, int duration, int start, int end, int flightNo, int flightDes, int fontNo, int info, int remark, int layout, int intmarker) {
        // Fifteen values, ten reserved entries, ID, size and end marker give 28 entries, 112
        // bytes.
        newTag(VMF_SMNG);
        addTagEntry(componentID);
        addTagEntry(objectId);
        addTagEntry(autoformat);
        addTagEntry(clock);
        addTagEntry(date);
        addTagEntry(duration);
        addTagEntry(start);
        addTagEntry(end);
        addTagEntry(flightNo);
        addTagEntry(flightDes);
        addTagEntry(fontNo);
        addTagEntry(info);
        addTagEntry(remark);
        addTagEntry(layout);
        addTagEntry(intmarker);

        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        flushTag();
    }

    // tag ECMP (end Component)
    // ====================================================

    /**
     * Assembles and writes the ECMP-comand tag into the VMF data stream.
     *
     * @param objectId the object ID of the entity represented by this component
     */

    public void endComponent(int objectId) {
        // ID, size, objectId, three reserved, end marker: 7 entries, 28 bytes.
        newTag(VMF_ECMP);
        addTagEntry(objectId);
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        addTagEntry(VMF_RSVD);
        flushTag();
    }

    /**
     * Prepares a new VMF command
     *
     * @param comandID gives the id of the following VMF command
     */

    public void newTag(int comandID) {
        // A tag still being assembled is written out first, so starting a new tag never drops it.
        if (entryCount > 0) {
            flushTag();
        }
        entryCount = 0;
        addTagEntry(comandID);
        // Placeholder for the tag's byte size; flushTag overwrites it once the tag is complete.
        addTagEntry(0);
    }

    /**
     * Adds an integer value at the specified position of the buffered yet not written VMF command
     *
     * @param value integer value added to the buffered VMF command
     */

    public void addTagEntry(int value) {
        // Most significant byte first. The cast to byte keeps only the low 8 bits, so the sign
        // extension of >> 24 has no effect.
        buffer[4 * entryCount] = (byte) ((value & 0xff000000) >> 24);
        buffer[4 * entryCount + 1] = (byte) ((value & 0x00ff0000) >> 16);
        buffer[4 * entryCount + 2] = (byte) ((value & 0x0000ff00) >> 8);
        buffer[4 * entryCount + 3] = (byte) (value & 0x000000ff);

        entryCount++;
    }

    /**
     * Adds an byte array with specified size to the buffered yet not written VMF command
     *
     * @param value byte value added to the buffered VMF command
     * @param size the number of bytes of value to be added
     */

    public void addTagEntry(byte[] value, int size) {
        int i, index;

        // Layout: a length entry with the byte count, the raw bytes, then zero padding to a 4-byte
        // boundary; value must hold at least size bytes. Example: size 5 gives the length entry, 5
        // bytes and 3 zero bytes, so entryCount grows by 3.
        addTagEntry(size);
        for (i = 0; i < size; i++) {
            buffer[4 * entryCount + i] = value[i];
        }

        index = 4 * entryCount + size;

        while ((index & 0x03) != 0) // fill up buffer to full 4-bytes borders
        {
            buffer[index++] = 0;
        }

        entryCount = index / 4;
    }

    /**
     * Adds an UTF-16LE string with specified size to the buffered yet not written VMF command
     *
     * @param value String value to be added to the buffered VMF command
     * @param textlen the number of characters of value to be added
     */

    public void addTagEntry(String value, int textlen) {
        int index, size;

        // textlen counts UTF-16 code units, so a character outside the Basic Multilingual Plane
        // counts as two. Example: "ABC" with textlen 3 gives a length entry of 6, six bytes and
        // two padding bytes.
        size = textlen * 2; // in UTF-16LE every ASCII char needs 2 bytes
        addTagEntry(size);
        try {
            // The UTF-16LE charset writes no byte order mark, so bytes[0] belongs to the first
            // character. A textlen longer than value makes the copy loop throw, leaving entryCount
            // just past the length entry.
            byte[] bytes = value.getBytes("UTF-16LE");
            for (int i = 0; i < size; i++) {
                buffer[4 * entryCount + i] = bytes[i];
            }

            index = 4 * entryCount + size;

            while ((index & 0x03) != 0) // fill up buffer to full 4-bytes borders
            {
                buffer[index++] = 0;
            }
            entryCount = index / 4;
        }
        catch (Exception e) {
            // the text of this entry is left incomplete
            throw new IllegalArgumentException("NeVMFEncoder: Cannot add text entry", e);
        }
    }

    /**
     * Writes the buffer of the unwritten VMF command into the java.util.zip.GZIPOutputStream
     */

    public void flushTag() {
        int size;
        if (entryCount > 0) {
            // The end marker is counted in the size; size covers the whole tag in bytes, ID and
            // size entry included.
            addTagEntry(VMF_ETAG);
            size = entryCount * 4;
            // Points the write position at the placeholder in entry 1 so the size overwrites it.
            entryCount = 1;
            addTagEntry(size);
            writeBuffer(size);
            entryCount = 0;

        }
    }

    /**
     * Writes the specified number of bytes from the buffer of the VMF command
     * into the java.util.zip.GZIPOutputStream
     *
     * @param length the number of byte to be added
     */

    private void writeBuffer(int length) {
        try {
            if (gzipStream != null)
                gzipStream.write(buffer, 0, length);
        }
        catch (Exception e) {
            System.out.println("NeVMFEncoder: Error writing to output stream!");
            throw new RuntimeException("NeVMFEncoder: Error writing to output stream!", e);
        }
    }

    /**
     * Converts a java.awt.Color to a packed 32 bit integer for the VMF.
     * The conversion is done by
     * <code><pre>
     *         color.getBlue() | color.getGreen() << 8 | color.getRed() << 16 | (255 - color.getAlpha()) << 24;
     * </pre></code>
     * A null color is converted to 0xFFFFFFFF.
     *
     * @param col a color
     * @return an integer representation of color
     */

    public int color2TagEntry(Color col) {
        int alpha;
        int colour;
        colour = 0x00000000;

        if (col != null) {
            alpha = 255 - col.getAlpha();
            // The top byte holds transparency, not opacity: opaque red (255,0,0,255) gives
            // 0x00FF0000. Fully transparent white (255,255,255,0) also gives 0xFFFFFFFF, the same
            // as a null color.
            colour = col.getBlue() | col.getGreen() << 8 | col.getRed() << 16 | alpha << 24;
        }
        else {
            colour = 0xFFFFFFFF; // NULL Farbe
        }
        return colour;
    }

    /**
     * Set the number of entries in the VMF command written into the java.util.zip.GZIPOutputStream
     *
     * @param noofentries the number of entries
     */

    public void setNoOfEntries(int noofentries) {
        // Moves the write position: the next addTagEntry writes at byte 4 * noofentries, and
        // flushTag treats all entries before it as the tag.
        entryCount = noofentries;
    }

    /**
     * Returns the number of entries in the VMF command written into the java.util.zip.GZIPOutputStream
     *
     * @return the number of entries
     */

    public int getNoOfEntries() {
        return entryCount;
    }
}
