/*
 * Saves a camera through its form, lists it in the manager, and has a nameless camera refused. All
 * three steps share one global bus on which the test registers itself, so record collects
 * everything posted there. The save is therefore shown both by the form closing and by a
 * CameraWriteToDBSuccessEvent. The manager lists through a real HikCameraTablePresenter built by
 * its view answer and filtered by name.
 */
package si.galsavo.mmweb.views.hikvision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mmweb.events.main.HikvisionEvents;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Access cameras: the form saves a camera through HikvisionAccessControlEJB and the camera manager lists it from the database; a camera without a name is rejected.
 */
@ExtendWith(EjbExtension.class)
class HikCameraManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	/**
	 * Collects every event posted on the global bus, in posting order.
	 */
	private final List<Object> globalEvents = new ArrayList<>();

	@Test
	void aSavedCameraIsListedAndOneWithoutNameIsRejected() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus globalEventBus = new EventBus();
		// Registering the test instance makes its @Subscribe method receive global events.
		globalEventBus.register(this);

		HikCamera camera = new HikCamera();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// The fields are set after the presenter is built, on the same object it was given.
		new HikCameraFormPresenter(globalEventBus, formEventBus, proxy, RecordingView.create(HikCameraFormView.class, formView), camera);
		camera.setName("North gate");
		camera.setBaseUrl("http://127.0.0.1:8081");
		camera.setUsername("admin");
		// Delivery is synchronous, so the outcome of the save is visible on the next line.
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		assertTrue(globalEvents.stream().anyMatch(e -> e instanceof HikvisionEvents.CameraWriteToDBSuccessEvent));

		RecordingView tableView = new RecordingView();
		RecordingView managerView = new RecordingView().answer("addCameraTable", args -> new HikCameraTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(HikCameraTableView.class, tableView), (HikCamera) args[1]));
		// A filter of "North" must find "North gate", so the name filter matches on part of the
		// name. One row presumes no other camera matches.
		HikCamera filterData = new HikCamera();
		filterData.setName("North");
		// No event is posted before the rows are read, so the manager loads its table while it is
		// being built.
		new HikCameraManagerPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(HikCameraManagerView.class, managerView),
				filterData);

		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		assertEquals("North gate", ((HikCamera) rows.get(0)).getName());

		// This camera has a base URL but no name.
		HikCamera withoutName = new HikCamera();
		EventBus secondFormEventBus = new EventBus();
		RecordingView secondFormView = new RecordingView();
		new HikCameraFormPresenter(globalEventBus, secondFormEventBus, proxy, RecordingView.create(HikCameraFormView.class, secondFormView),
				withoutName);
		withoutName.setBaseUrl("http://127.0.0.1:8082");
		secondFormEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(secondFormView.wasCalled("showWarning"));
		assertFalse(secondFormView.wasCalled("closeView"));
		// A null id shows the refused camera was never persisted.
		assertNull(withoutName.getId());
	}

	@Subscribe
	public void record(Object event) {
		globalEvents.add(event);
	}
}
