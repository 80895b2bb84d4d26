/*
 * Opens an Excel workbook from a fixed path through a POI file system and prints the first five
 * rows and columns of its first sheet to standard output. Each present cell prints its style's
 * data format index in parentheses, then its value if it is a string or number.
 */
package de.belreto.pow.xls;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Some examples how to use xls with apache.poi.
 * 
 */
public class ExcelPoi {

	public static void main(final String[] args) {

		HSSFWorkbook wb = null;
		try {
			final POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream("c:\\statepopulation.xls")); //$NON-NLS-1$
			wb = new HSSFWorkbook(fs);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		// Either caught exception leaves wb null, so the program ends without output.
		if (wb == null)
			return;
		final HSSFSheet sheet = wb.getSheetAt(0);

		for (int rowNo = 0; rowNo < 5; rowNo++) {
			final HSSFRow row = sheet.getRow(rowNo);
			// A missing row prints an empty line, keeping one output line per row.
			if (row == null) {
				System.out.println();
				continue;
			}

			for (int colNo = 0; colNo < 5; colNo++) {
				final HSSFCell cell = row.getCell((short) colNo);

				if (cell == null)
					continue;

				System.out.print("(" + cell.getCellStyle().getDataFormat() + ")"); //$NON-NLS-1$ //$NON-NLS-2$

				if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
					System.out.print(cell.getStringCellValue() + " "); //$NON-NLS-1$
				} else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
					System.out.print(cell.getNumericCellValue() + " "); //$NON-NLS-1$
				}
			}
			System.out.println();
		}
	}

}
