package de.belreto.pow.loader.xls;

import de.belreto.pow.loader.xls.model.Reference;
import de.belreto.pow.loader.xls.model.Spalte;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;
import de.belreto.pow.project.util.POIFS_PropertyManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Util zur Verarbeitung von Informationen mit Excel
 * 
 */
public class ExcelUtil {
  public static final String APV_FORMAT_KEY = "APV#Format";

  /**
   * 24*60*60*1000 = 86,400,000 ms.
   */
  public static final long MM_OF_ONE_DAY = 24 * 60 * 60 * 1000;

  /**
   * Counts whole days from 30 Dec 1899 to 1 Jan 1970; day -1 of January rolls back into December.
   * This is 25569 in any default zone. Subtracting it turns an Excel day number into days
   * since the epoch.
   */
  public static final long DATE_DIFF = Math.round((double) (new GregorianCalendar(1970, 0, 1).getTimeInMillis()
      - new GregorianCalendar(1900, 0, -1).getTimeInMillis()) / MM_OF_ONE_DAY);


  /**
   * Returns null if the file cannot be opened or parsed. The exception is only printed.
   */
  public static HSSFWorkbook getHSSFWorkbook(String fileName){

    HSSFWorkbook wb = null;
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(fileName);
      POIFSFileSystem fs=new POIFSFileSystem( inputStream );
      wb=new HSSFWorkbook(fs);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return wb;
  }


  /**
   * Liest Zelleninhalt und liefert ihn als String
   * 
   * @param p_cell zu untersuchende Zelle
   * @return String
   */
  public static String getCellValueAsString(HSSFCell p_cell){
    if (p_cell == null)
      return "";

    if(p_cell.getCellType()==HSSFCell.CELL_TYPE_STRING){
      return p_cell.getStringCellValue();
    }else if(p_cell.getCellType()==HSSFCell.CELL_TYPE_NUMERIC){
      // Uses up to 15 fraction digits, no grouping and no trailing zeros: 3.0 gives "3" and 2.5
      // gives "2.5". The decimal separator follows the default locale, e.g. "2,5" under a German
      // locale.
      DecimalFormat df = new DecimalFormat("0.###############");
      return df.format(p_cell.getNumericCellValue());
    }else if(p_cell.getCellType()==HSSFCell.CELL_TYPE_BOOLEAN){
      return Boolean.toString(p_cell.getBooleanCellValue());
    }
    // Formula, blank and error cells give "".
    return "";
  }

  /**
   * Liest Zelleninhalt und interpretiert sie als Datum
   * 
   * @param p_cell zu untersuchende Zelle
   * @return Date
   */
  public static Date getCellValueAsDate(HSSFCell p_cell){
    if (p_cell == null)
      return null;

    // Only numeric cells yield a date; text and boolean cells give null.
    if (p_cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
      return null;
    } else if (p_cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
      // Example: 25570.75 - 25569 truncates to 1 day, giving 2 Jan 1970 at local midnight, so the
      // time of day is dropped. The cast truncates toward zero, so -0.5 gives 1 Jan 1970, not 31
      // Dec 1969.
      double dvalue = p_cell.getNumericCellValue();

      //Excel-Tageszahl (ab 1900) in ganze Tage seit 1.1.1970 umrechnen
      return new Date((((long) (dvalue - DATE_DIFF)) * MM_OF_ONE_DAY)
          + new GregorianCalendar(1970, 0, 1).getTime().getTime());
    } else if (p_cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
      return null;
    }
    return null;
  }

  /**
   * Erstellt aus Spaltenzuordnung eine Excel-Datei mit den entsprechenden
   * Spaltennamen
   * 
   * @param p_fileName Dateiname
   * @param p_spaltenzuordnung Spaltenzuordnung
   * @throws IOException
   */
  public static void createExcelFile(String p_fileName, Spaltenzuordnung p_spaltenzuordnung)
      throws IOException {
    HSSFWorkbook wb = new HSSFWorkbook();
    HSSFSheet sheet = wb.createSheet(p_spaltenzuordnung.getTableName());
    //row: 0 -> erste zeile
    HSSFRow row = sheet.createRow((short) 0);
    //cell: 0 -> erste spalte
    for (short j = 0; j < p_spaltenzuordnung.getColumns().size(); j++) {
      Spalte spalte = p_spaltenzuordnung.getColumns().get(j);
      HSSFCell cell;
      // With BY_INDEX each header goes to the column's configured number. Otherwise it goes to its
      // position in the list. The short cast wraps numbers above 32767.
      if(p_spaltenzuordnung.getDefaultColumnCode().getType()==Reference.Type.BY_INDEX){
        cell = row.createCell(spalte.getCode().getNo().shortValue());
      }else{
        cell = row.createCell(j);
      }
      cell.setCellValue(spalte.getCode().getName());
    }
    // The property is written into the saved file by name, so it must follow the store. Storing
    // afterwards would rewrite the file without it.
    storeExcelFile(p_fileName, wb);

    //dateiinformation schreiben
    POIFS_PropertyManager.setCustomProperty(p_fileName, APV_FORMAT_KEY, p_spaltenzuordnung.getSerialized());
  }



  public static Spaltenzuordnung getSpaltenzuordnungFromFile(String filename) {
    // Reads back the mapping that createExcelFile wrote under APV_FORMAT_KEY.
    return Spaltenzuordnung.deserialize(POIFS_PropertyManager.getCustomProperty(filename, APV_FORMAT_KEY));
  }


  private static void storeExcelFile(String p_fileName, HSSFWorkbook p_workbook) throws IOException {
    FileOutputStream fileOut = new FileOutputStream(p_fileName);
    p_workbook.write(fileOut);
    fileOut.close();
  }
}
