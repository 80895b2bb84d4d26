/*
 * Dumps parts of an MPP file, read as a POIFS compound document, into a text file. main checks the
 * arguments and times process. process opens the input and the output, builds the file system and
 * hands its root to processView. processViewRaw walks a fixed directory path and prints the meta
 * and data blocks read from the streams there. dumpTree walks directories recursively and prints
 * names and hex rows only inside the "CV_iew" subtree, using hexdump to format each document in
 * rows of BUFFER_SIZE bytes.
 */
package de.belreto.util.mpp.find;

import com.tapsterrock.mpp.FixedData;
import com.tapsterrock.mpp.FixedMetaExt;
import com.tapsterrock.mpp.Var2Data;
import com.tapsterrock.mpp.VarMeta;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Iterator;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class Find
{
  /**
   * Bytes shown per hexdump row; it also sets the padding width, so the text column lines up for
   * short rows.
   */
  private static final int BUFFER_SIZE = 32;

  public static void
  main(String[] args)
  {
    try
    {
      // Nothing is read unless there are exactly two arguments, the input path and then the output
      // path.
      if(args.length != 2)
      {
        System.out.println("Usage: Find <input mpp file name> <output text file name>");
      }
      else
      {
        System.out.println("Dump started.");
        long start = System.currentTimeMillis();
        Find.process(args[0], args[1]);
        long elapsed = System.currentTimeMillis() - start;
        System.out.println("Dump completed in " + elapsed + "ms");
      }
    }
    catch(Exception ex)
    {
      System.out.println("Caught " + ex.toString());
      ex.printStackTrace();
    }
  }

  private static void
  process(String input, String output)
    throws Exception
  {
    FileInputStream is = new FileInputStream(input);
    // The nested finally blocks close the writer first and the input stream last, and the input is
    // closed even when creating the FileWriter fails.
    try
    {
      PrintWriter pw = new PrintWriter(new FileWriter(output));
      try
      {
        POIFSFileSystem fs = new POIFSFileSystem(is);
        Find.processView(pw, fs.getRoot());
      }
      finally
      {
        // These lines run whether or not anything above throws.
        pw.flush();
        pw.close();
      }
    }
    finally
    {
      is.close();
    }
  }

  private static void
  processAllViews(PrintWriter pw, DirectoryEntry root)
    throws Exception
  {
    DirectoryEntry viewDir = (DirectoryEntry)root.getEntry("   29");
    viewDir = (DirectoryEntry)viewDir.getEntry("CV_iew");
    VarMeta varMeta = new VarMeta(new DocumentInputStream((DocumentEntry)viewDir.getEntry("VarMeta")));
    Var2Data varData = new Var2Data(varMeta, new DocumentInputStream((DocumentEntry)viewDir.getEntry("Var2Data")));

  }

  private static void
  processView(PrintWriter pw, DirectoryEntry root)
    throws Exception
  {
  }

  private static void
  processViewRaw(PrintWriter pw, DirectoryEntry root)
    throws Exception
  {
    // A missing directory or stream makes getEntry throw, and the exception reaches the handler in
    // main.
    DirectoryEntry viewDir = (DirectoryEntry)root.getEntry("   29");
    viewDir = (DirectoryEntry)viewDir.getEntry("CV_iew");

    VarMeta varMeta = new VarMeta(new DocumentInputStream((DocumentEntry)viewDir.getEntry("VarMeta")));
    // Var2Data takes the already built VarMeta, so the meta stream has to be read before the data
    // stream.
    Var2Data varData = new Var2Data(varMeta, new DocumentInputStream((DocumentEntry)viewDir.getEntry("Var2Data")));

    FixedMetaExt fixedMeta = new FixedMetaExt(new DocumentInputStream((DocumentEntry)viewDir.getEntry("FixedMeta")), 10, true);
    FixedData fixedData = new FixedData(fixedMeta, new DocumentInputStream((DocumentEntry)viewDir.getEntry("FixedData")), 122);

    pw.println(fixedMeta.toString());
    pw.println(fixedData.toString());

    pw.println(varMeta.toString());
    pw.println(varData.toString());
  }

  private static void
  dumpTree(PrintWriter pw, DirectoryEntry dir, String prefix, boolean isViewData)
    throws Exception
  {
    Entry entry;
    // Each level of recursion indents its output by two more spaces.
    prefix = prefix + "  ";
    Iterator iter = dir.getEntries();

    while(iter.hasNext())
    {
      entry = (Entry)iter.next();

      if(entry instanceof DirectoryEntry)
      {
        // Once "CV_iew" is entered, isViewData stays true for every descendant; other directories
        // are searched without printing anything.
        if(isViewData || entry.getName().equals("CV_iew"))
        {
          pw.println(prefix + "start dir: " + entry.getName());
          Find.dumpTree(pw, (DirectoryEntry)entry, prefix, true);
          pw.println(prefix + "end dir: " + entry.getName());
        }
        else
        {
          Find.dumpTree(pw, (DirectoryEntry)entry, prefix, false);
        }
      }
      else if(entry instanceof DocumentEntry)
      {
        if(isViewData)
        {
          pw.println(prefix + "start doc: " + entry.getName());
        }

        // hexdump reads the whole stream even when it prints nothing, so byteCount is always the
        // full document length.
        long byteCount = Find.hexdump(new DocumentInputStream((DocumentEntry)entry), pw, isViewData, entry);

        if(isViewData)
        {
          pw.println(prefix + "end doc: " + entry.getName() + " (" + byteCount + " bytes read)");
        }
      }
      else
      {
        pw.println(prefix + "found unknown: " + entry.getName());
      }
    }
  }

  private static long
  hexdump(InputStream is, PrintWriter pw, boolean isViewData, Entry entry)
    throws Exception
  {
    byte[] buffer = new byte[BUFFER_SIZE];
    int count;
    long byteCount = 0;
    long address = 0;
    StringBuffer sb = new StringBuffer();

    // read may return fewer than BUFFER_SIZE bytes, so count, not the buffer length, sets how many
    // bytes this row shows.
    while((count = is.read(buffer)) != -1)
    {
      byteCount += count;
      sb.setLength(0);
      int loop = 0;

      while(loop < count)
      {
        sb.append(" ");
        // The mask keeps a negative byte from sign-extending: byte 0xA7 gives high nibble 10 ('A')
        // and low nibble 7 ('7').
        sb.append(HEX_DIGITS[(buffer[loop] & 240) >> 4]);
        sb.append(HEX_DIGITS[(buffer[loop] & 15)]);
        loop++;
      }

      // Each missing byte on a short final row is padded with three spaces, the width of one hex
      // entry.
      while(loop < Find.BUFFER_SIZE)
      {
        sb.append("   ");
        loop++;
      }

      sb.append("   ");
      loop = 0;

      while(loop < count)
      {
        // A negative byte casts to a char of at least 0xFF80, so every byte from 128 up becomes a
        // space; only codes 27 to 127 are printed as text.
        char c = (char)buffer[loop];

        if((c > 200) || (c < 27))
        {
          c = ' ';
        }

        sb.append(c);
        loop++;
      }

      if(isViewData)
      {
        pw.println(sb.toString());
      }

      address += count;
    }

    return byteCount;
  }

  private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
