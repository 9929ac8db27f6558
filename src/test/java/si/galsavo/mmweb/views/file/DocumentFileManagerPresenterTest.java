/*
 * Uploads a file through the file manager of one record and deletes it again, against real
 * DocumentFile storage. The manager's view answer builds a real DocumentFileTablePresenter, so the
 * rows it would show are recorded in tableView. The upload, then a selection change and a delete
 * click, are posted on the manager's bus, and after each the table's last updateResultTable call
 * is read. The filter's table name and master id tie the stored file to its record.
 */
package si.galsavo.mmweb.views.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Files: a file uploaded in the file manager of a record is stored on that record through
 * DocumentFileEJB and listed; the selected file is deleted and leaves the list.
 */
@ExtendWith(EjbExtension.class)
class DocumentFileManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void anUploadedFileIsStoredOnTheRecordAndADeletedOneLeavesTheList(@TempDir Path uploadDirectory) throws IOException {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		RecordingView tableView = new RecordingView();
		// Adding the table in the view builds a real table presenter from the proxy and filter the
		// manager passes.
		RecordingView managerView = new RecordingView().answer("addDocumentFileTable", args -> new DocumentFileTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(DocumentFileTableView.class, tableView), (DocumentFile) args[1]));
		// The record the files belong to: table ASSISTANCE, master id 4711, which comes back as
		// the stored file's idMaster.
		DocumentFile filterData = new DocumentFile();
		filterData.setTablename("ASSISTANCE");
		filterData.setIdMaster(4711L);
		EventBus managerEventBus = new EventBus();
		new DocumentFileManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(DocumentFileManagerView.class, managerView),
				filterData);

		// The upload component hands on the stored file only, as it does in the program.
		Path uploadedFile = Files.write(uploadDirectory.resolve("berth-plan.txt"), "Berth A12".getBytes(StandardCharsets.UTF_8));
		// Guava's EventBus runs the upload handling before post returns, so the table is already
		// refreshed on the next line.
		managerEventBus.post(new FileUploadedEvent(uploadedFile.toFile(), null));

		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		// One row presumes no file was stored on ASSISTANCE 4711 before this test.
		assertEquals(1, rows.size());
		DocumentFile stored = (DocumentFile) rows.get(0);
		assertEquals("berth-plan.txt", stored.getFilename());
		assertEquals(Long.valueOf(4711L), stored.getIdMaster());
		// The stored bytes are compared in the same UTF-8 encoding the file was written with.
		assertArrayEquals("Berth A12".getBytes(StandardCharsets.UTF_8), stored.getFiledata());

		// The selection comes first because the delete click names no row; it works on the row
		// selected.
		managerEventBus.post(new TableSelectionChangedEvent(null, DocumentFile.class, stored, stored.getIdDocFiles()));
		managerEventBus.post(new ButtonDeleteClickedEvent(null));

		assertTrue(((List<?>) tableView.lastArguments("updateResultTable")[0]).isEmpty());
	}
}
