package de.belreto.pow.project.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 28: the column mapping written into an Excel file as a custom property.
 */
public class DocumentSummaryInformationHandlerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A file that cannot be written is reported to the caller, not taken as saved. */
	@Test(expected = IOException.class)
	public void aFileThatCannotBeWrittenIsReported() throws Exception {
		File file = folder.newFile("Termine.xls");
		HSSFWorkbook workbook = new HSSFWorkbook();
		workbook.createSheet("Termine");
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		DocumentSummaryInformationHandler handler = new DocumentSummaryInformationHandler();
		DocumentSummaryInformation summary = handler.getDocumentSummaryInformation(file.getAbsolutePath());
		// the file's place is taken by a folder, which cannot be written as a file
		file.delete();
		file.mkdir();
		handler.save(summary);
	}
}
