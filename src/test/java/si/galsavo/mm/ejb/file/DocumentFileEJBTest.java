/*
 * Exercises the document-file EJB in both storage modes with the same file, built by a helper from
 * a table name, master id 7 and the bytes of "plan". The first test keeps the default settings,
 * where the bytes stay in the row, and follows one file from insert to deletion through the active
 * count. The second test first writes two marina settings that point storage at a JUnit temporary
 * directory, then reloads the settings before inserting.
 */
package si.galsavo.mm.ejb.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Files kept on a record: a file is stored with the record and counted among its active
 * files until it is deleted; with files kept on the file system the bytes go to the files
 * directory and the row keeps only the reference.
 */
@ExtendWith(EjbExtension.class)
class DocumentFileEJBTest {

	@EJB
	private DocumentFileEJBLocal documentFileEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;
	/**
	 * JUnit creates a fresh directory for each test and removes it afterwards.
	 */
	@TempDir
	Path filesDirectory;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void fileOfARecordCountsUntilItIsDeleted() {
		DocumentFile file = file("berth-plan.pdf");

		documentFileEJB.insertDocumentFileAndSaveItToFileSystemIfNeeded(marinaProxy, file);
		em.flush();
		// Master 8 on the same table gives 0, so the count is keyed by the master id as well as
		// the table.
		assertEquals(1L, documentFileEJB.countActiveDocumentFilesByTablenameAndIdMaster("NNPRIVEZ", 7L));
		assertEquals(0L, documentFileEJB.countActiveDocumentFilesByTablenameAndIdMaster("NNPRIVEZ", 8L));
		// Under the default settings the row itself holds the bytes.
		assertArrayEquals("plan".getBytes(), em.find(DocumentFile.class, file.getIdDocFiles()).getFiledata());

		// After the deletion mark the count for master 7 must fall to 0.
		documentFileEJB.markDocumentFileAsDeleted(marinaProxy, file.getIdDocFiles());
		em.flush();
		assertEquals(0L, documentFileEJB.countActiveDocumentFilesByTablenameAndIdMaster("NNPRIVEZ", 7L));
	}

	@Test
	void onTheFileSystemTheRowKeepsOnlyTheReference() throws Exception {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.USE_FILE_SYSTEM_FOR_FILES, "1");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.FILES_MAIN_PATH, filesDirectory.toString());
		// loadSettings comes after both writes and before the insert, so the insert sees both new
		// values.
		settingsEJB.loadSettings();
		DocumentFile file = file("berth-plan.pdf");

		documentFileEJB.insertDocumentFileAndSaveItToFileSystemIfNeeded(marinaProxy, file);
		em.flush();
		em.clear();

		DocumentFile stored = em.find(DocumentFile.class, file.getIdDocFiles());
		assertNull(stored.getFiledata());
		// The reference is expected to be the row's own id as text; for example, id 15 gives "15".
		assertEquals(file.getIdDocFiles().toString(), stored.getFileReference());
		List<Path> saved;
		// Files.walk descends to any depth under document_files. Exactly one regular file must be
		// there, and it must hold the original bytes.
		try (Stream<Path> paths = Files.walk(filesDirectory.resolve("document_files"))) {
			saved = paths.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		assertEquals(1, saved.size());
		assertArrayEquals("plan".getBytes(), Files.readAllBytes(saved.get(0)));
	}

	private DocumentFile file(String name) {
		return new DocumentFile("NNPRIVEZ", 7L, new FileByteData(name, "plan".getBytes()));
	}
}
