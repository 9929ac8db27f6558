/*
 * Tests the file manager in selection mode, from upload through list and selection to the caller.
 * The manager's recording view answers `addFileDataTable` with a real table presenter, so each
 * list refresh is recorded on `tableView`. The test class registers itself on the caller's bus to
 * collect the selection event the manager posts there. Upload, selection and confirm are all
 * posted on the manager's own bus, in that order.
 */
package si.galsavo.mmweb.views.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FileDataEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Files: a file uploaded in Tools > File is stored through FileDataEJB with its key as its id
 * and listed; in
 * selection mode the chosen file goes back to the form that opened the manager.
 */
@ExtendWith(EjbExtension.class)
class FileDataManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	/**
	 * Every entity from a selection event goes into this list, in order of arrival.
	 */
	private final List<Object> selections = new ArrayList<>();

	/**
	 * Guava calls this for each selection event posted on a bus this object is registered on.
	 */
	@Subscribe
	public void collect(FileDataEvents.FileDataSelectionSuccessEvent event) {
		selections.add(event.getEntity());
	}

	@Test
	void anUploadedFileIsStoredListedAndHandedToTheCaller(@TempDir Path uploadDirectory) throws IOException {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		RecordingView tableView = new RecordingView();
		// Argument 1 is the filter bean; 10 is passed on to the table presenter with it.
		RecordingView managerView = new RecordingView().answer("addFileDataTable", args -> new FileDataTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(FileDataTableView.class, tableView), (FileData) args[1], 10));
		FileData filterData = new FileData();
		filterData.setName("marina-plan");
		EventBus callerEventBus = new EventBus();
		// Registering here is what routes the manager's selection event into `collect`.
		callerEventBus.register(this);
		EventBus managerEventBus = new EventBus();
		// `true` opens the manager in selection mode, so confirm returns a file to the caller
		// instead of only closing.
		new FileDataManagerPresenter(callerEventBus, managerEventBus, proxy, RecordingView.create(FileDataManagerView.class, managerView),
				true, filterData);
		// The filter names "marina-plan", and no such file is stored yet, so the first list is
		// empty.
		assertTrue(((List<?>) tableView.lastArguments("updateResultTable")[0]).isEmpty());

		// The file is named to match the filter, so after upload it is in the list.
		Path uploadedFile = Files.write(uploadDirectory.resolve("marina-plan.svg"), "<svg/>".getBytes(StandardCharsets.UTF_8));
		// The upload id must be the manager's own constant, or the upload event is not handled as
		// a file to store.
		managerEventBus.post(new FileUploadedEvent(uploadedFile.toFile(), FileDataManagerPresenter.FILE_DATA_UPLOAD_ID));

		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		FileData stored = (FileData) rows.get(0);
		// The extension is taken from the file name: "marina-plan.svg" gives "svg".
		assertEquals("svg", stored.getExtension());
		// The key is the generated numeric id as a string, so the two can only match after the
		// entity is stored.
		assertEquals(String.valueOf(stored.getIdFileData()), stored.getFileId());
		assertArrayEquals("<svg/>".getBytes(StandardCharsets.UTF_8), stored.getData());

		// Confirm acts on the current selection, so this event must come first.
		managerEventBus.post(new TableSelectionChangedEvent(null, FileData.class, stored, stored.getIdFileData()));
		managerEventBus.post(new ButtonConfirmClickedEvent(null));
		assertEquals(1, selections.size());
		// The caller gets the same instance that was listed, not a copy loaded again.
		assertSame(stored, selections.get(0));
		assertTrue(managerView.wasCalled("closeView"));
	}
}
