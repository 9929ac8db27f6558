/*
 * Checks FileUtils on zip archives held in byte arrays, on extracting an archive into a folder and
 * reading it back, on extension checks per FileType, and on writing, appending and reading text
 * files. JUnit's @TempDir gives each test a fresh folder that it deletes afterwards, so paths
 * built from it never clash between tests.
 */
package si.galsavo.common.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import si.galsavo.common.data.CommonFileData;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileType;

/** Stored documents are zipped and read back; uploads are checked by extension. */
class FileUtilsTest {

	@TempDir
	Path folder;

	@Test
	void storedDocumentsAreZippedAndReadBackUnderTheirRowName() {
		byte[] pdf = "%PDF-1.4 invoice".getBytes(StandardCharsets.UTF_8);
		// Zipping one FileByteData and unzipping it gives back the original name and bytes.
		byte[] zipped = FileUtils.zipFileByteData(new FileByteData("invoice.pdf", pdf));
		FileByteData first = FileUtils.unzipByteDataAndReturnFirstFile(zipped);
		assertEquals("invoice.pdf", first.getFilename());
		assertArrayEquals(pdf, first.getFileData());
		// This variant returns the entry under the name passed in rather than the name stored in
		// the archive.
		FileByteData renamed = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail("row.pdf", zipped);
		assertEquals("row.pdf", renamed.getFilename());
		assertArrayEquals(pdf, renamed.getFileData());
		// An image stored unzipped comes back as it is.
		FileByteData raw = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail("logo.png", pdf);
		assertArrayEquals(pdf, raw.getFileData());
		// A null byte array gives null.
		assertNull(FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail("none", null));
	}

	@Test
	void archivesAreExtractedAndTheirFolderRemoved() throws Exception {
		byte[] zipped = FileUtils.zipFileByteDataList(Arrays.asList(new FileByteData("a.txt", "A".getBytes(StandardCharsets.UTF_8)),
				new FileByteData("b.txt", "B".getBytes(StandardCharsets.UTF_8))));
		// The call gets the base folder, the subfolder u1, "extracted_files", the archive bytes
		// and "ZIP". Files come back in archive order, so b.txt is second, and the u1 subfolder is
		// gone once the call returns.
		List<CommonFileData> files = FileUtils.extractArchiveFileInByteArrayAndReturnCommonFileDataForExtractedFiles(folder.toString(), "u1",
				"extracted_files", zipped, "ZIP");
		assertEquals(2, files.size());
		assertEquals("b.txt", files.get(1).getFilename());
		assertArrayEquals("B".getBytes(StandardCharsets.UTF_8), files.get(1).getFileData());
		assertFalse(Files.exists(folder.resolve("u1")));
	}

	@Test
	void extensionsAreCheckedAgainstTheFileTypeInAnyCase() {
		// Matching ignores case: PNG counts as an image and scan.Pdf as a PDF. Null fails, and
		// FileType.ALL accepts any extension.
		assertTrue(FileUtils.isFileExtensionOK("PNG", FileType.IMAGE));
		assertFalse(FileUtils.isFileExtensionOK("pdf", FileType.IMAGE));
		assertFalse(FileUtils.isFileExtensionOK((String) null, FileType.IMAGE));
		assertTrue(FileUtils.isFileExtensionOK("anything", FileType.ALL));
		assertTrue(FileUtils.isFileNameExtensionOK("scan.Pdf", FileType.PDF));
		assertFalse(FileUtils.isFileNameExtensionOK(null, FileType.PDF));
	}

	@Test
	void exportCopiesAreWrittenAppendedAndReadAsLines() throws Exception {
		// Writing creates the missing log folder. Appending adds the text with no line break, so
		// the file holds the single line firstsecond.
		FileUtils.writeStringToFile("first", "export.txt", folder.resolve("log").toString());
		FileUtils.appendStringToFile("second", "export.txt", folder.resolve("log").toString());
		List<String> lines = FileUtils.readAllLinesFromFile(folder.resolve("log").resolve("export.txt").toFile());
		assertEquals(Arrays.asList("firstsecond"), lines);
		assertTrue(FileUtils.doesAnyFileInFolderContainLineString(folder.resolve("log"), "firstsecond"));
		// A missing file reads as an empty list rather than throwing.
		assertTrue(FileUtils.readAllLinesFromFile(folder.resolve("missing.txt").toFile()).isEmpty());
		// The colon is replaced by an underscore and the extension is kept.
		assertEquals("a_b.pdf", FileUtils.getValidFilenameWithExtensionFromSpecifiedFilenameWithExtension("a:b.pdf"));
	}

	@Test
	void base64SignaturesLoseTheirDataUrlPrefix() {
		// The data-URL prefix up to its comma is dropped before Base64 decoding. The file name is
		// the given base plus the extension in lower case.
		FileByteData signature = FileUtils.getSignatureFileDataFromBase64StringAndFileExtension("R15", "data:image/png;base64,QUJD", "PNG");
		assertEquals("R15.png", signature.getFilename());
		assertArrayEquals("ABC".getBytes(StandardCharsets.UTF_8), signature.getFileData());
	}
}
