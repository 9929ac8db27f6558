/*
 * Checks that uploaded plans are stored in the database by code and that a plan can be scaled for
 * each screen. Files are written into a JUnit temporary directory. The upload EJB reads them,
 * stores their name and bytes under the given code and serves them back by that code, while the
 * SVG EJB writes its scaled copies into the same directory.
 */
package si.galsavo.mm.ejb.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.ejb.SvgEJBLocal;
import si.galsavo.mm.enums.UploadDataSifra;
import si.galsavo.mm.testsupport.EjbExtension;

/**
 * An uploaded marina plan is kept in the database under its code (UPLOAD_DATA) and read back from
 * there, as SvgEJB reads it.
 */
@ExtendWith(EjbExtension.class)
class UploadEJBTest {

	@EJB
	private UploadEJBLocal uploadEJB;
	@EJB
	private SvgEJBLocal svgEJB;

	@TempDir
	Path uploads;

	@Test
	void uploadedFileIsStoredUnderItsCodeAndRemovedFromDisk() throws Exception {
		File plan = write("plan.svg", "<svg>pc</svg>");

		// Stores the file under the PC plan code; afterwards the file on disk is expected to be
		// gone.
		uploadEJB.writeUploadedFileToDatabase(UploadDataSifra.MARINA_SVG_PC, plan);

		FileByteData stored = uploadEJB.getUploadedFileDataBySifra(UploadDataSifra.MARINA_SVG_PC);
		assertEquals("plan.svg", stored.getFilename());
		assertArrayEquals("<svg>pc</svg>".getBytes(StandardCharsets.UTF_8), stored.getFileData());
		assertFalse(plan.exists());
		// Nothing was stored under the tablet code, so the lookup returns null rather than an
		// empty record.
		assertNull(uploadEJB.getUploadedFileDataBySifra(UploadDataSifra.MARINA_SVG_TABLET));
	}

	@Test
	void secondUploadUnderTheSameCodeReplacesTheFirst() throws Exception {
		uploadEJB.writeUploadedFileToDatabase(UploadDataSifra.SHELF_SVG_PC, write("old.svg", "<svg>old</svg>"));
		// A second upload under the same code; reading back must show only the newer name and
		// bytes.
		uploadEJB.writeUploadedFileToDatabase(UploadDataSifra.SHELF_SVG_PC, write("new.svg", "<svg>new</svg>"));

		FileByteData stored = uploadEJB.getUploadedFileDataBySifra(UploadDataSifra.SHELF_SVG_PC);
		assertEquals("new.svg", stored.getFilename());
		assertArrayEquals("<svg>new</svg>".getBytes(StandardCharsets.UTF_8), stored.getFileData());
	}

	@Test
	void planWithADoctypeIsScaledForEachScreen() throws Exception {
		// The plan opens with an XML declaration and a DOCTYPE that names an external DTD, which
		// the scaler must get past to reach the drawing.
		File plan = write("doctype.svg", "<?xml version=\"1.0\"?>\n"
				+ "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">\n"
				+ "<svg xmlns=\"http://www.w3.org/2000/svg\"><g><rect width=\"10\" height=\"5\"/></g></svg>");

		// Factor 0.5 for the first screen and none for the other two; the output directory is
		// passed with a trailing slash, and one file comes back for each of the three screen
		// names.
		File[] scaled = svgEJB.createSVGsBasedOnScaleFactors(plan, new BigDecimal("0.5"), null, null, "PC", "TABLET", "PHONE", uploads.toString() + "/");

		assertEquals(3, scaled.length);
		String pc = new String(Files.readAllBytes(scaled[0].toPath()), StandardCharsets.UTF_8);
		// The first file must carry the factor as a scale transform and still hold the drawing.
		assertTrue(pc.contains("scale(0.5)"));
		assertTrue(pc.contains("<rect"));
	}

	private File write(String name, String content) throws Exception {
		// Returns the written path as a File for the EJB calls.
		return Files.write(uploads.resolve(name), content.getBytes(StandardCharsets.UTF_8)).toFile();
	}
}
