/*
 * Stores an SVG plan through the file data service, then inserts a location through
 * LocationManagerPresenter and LocationFormPresenter on recording views. The plan is chosen in the
 * form by posting a search for svg files and a file-selection success that carries the stored
 * plan. After Confirm the location is found by its code. A MarinaStatePresenter opened on that id
 * must then pass its view, through init, a file whose text holds the plan's label.
 */
package si.galsavo.mmweb.views.location;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FileDataEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.marina.MarinaStatePresenter;
import si.galsavo.mmweb.views.marina.MarinaStateView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.search.SearchInOtherTableEvent;

/**
 * Marina plans: a location inserted from the marina's locations, with its plan (an SVG file)
 * chosen in the location form, gets its plan as the map of its marina state.
 */
@ExtendWith(EjbExtension.class)
class LocationManagerPresenterTest {

	/**
	 * The label "North marina" is what the final check finds in the map's bytes.
	 */
	private static final String PLAN = "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 100 60\"><g>"
			+ "<rect x=\"0\" y=\"0\" width=\"100\" height=\"60\"/><text x=\"5\" y=\"10\">North marina</text></g></svg>";

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void theLocationsPlanIsTheMapOfItsMarinaState() throws CheckException {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		FileData plan = new FileData();
		plan.setName("north");
		plan.setExtension("svg");
		// Encoded as UTF-8 here and decoded as UTF-8 at the end, so the label survives the round
		// trip.
		plan.setData(PLAN.getBytes(StandardCharsets.UTF_8));
		plan.setAct("Y");
		// Stored before the form opens, so the plan selected later is an existing record.
		ejbProxy.getFileData().checkAndInsertOrUpdateFileData(proxy.getMarinaProxy(), plan);

		EventBus managerEventBus = new EventBus();
		// The table presenter gets managerEventBus as its parent bus and args[1] as its filter.
		RecordingView managerView = new RecordingView().answer("addLocationTable", args -> new LocationTablePresenter(managerEventBus,
				new EventBus(), proxy, RecordingView.create(LocationTableView.class, new RecordingView()), (Nnlocation) args[1]));
		new LocationManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(LocationManagerView.class, managerView),
				new Nnlocation());
		managerEventBus.post(new ButtonInsertClickedEvent());
		// The first showLocationFormView argument is the new location the form will bind.
		Nnlocation location = (Nnlocation) managerView.lastArguments("showLocationFormView")[0];
		location.setSifra("NM");
		location.setOpis("North marina");
		RecordingView formView = new RecordingView();
		EventBus formEventBus = new EventBus();
		new LocationFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(LocationFormView.class, formView), location);
		// The search asks for FileData with "svg" as its search value.
		formEventBus.post(new SearchInOtherTableEvent("svg", FileData.class));
		formEventBus.post(new FileDataEvents.FileDataSelectionSuccessEvent().setEntity(plan));
		formEventBus.post(new ButtonConfirmClickedEvent());
		// Neither a warning nor an error, so the form accepted the location with its plan.
		assertFalse(formView.wasCalled("showWarning") || formView.wasCalled("showError"));
		// Finding an id by the code "NM" shows the location was saved.
		Long locationId = ejbProxy.getLocation().getLocationIdBySifra("NM");
		assertNotNull(locationId);

		// The presenter asks the view for its width; the recording view answers 1200.
		RecordingView stateView = new RecordingView().answer("getViewWidth", args -> 1200);
		new MarinaStatePresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(MarinaStateView.class, stateView), locationId,
				new MarinaStateFilterBindData());
		// The first init argument is the map file.
		FileByteData map = (FileByteData) stateView.lastArguments("init")[0];
		assertTrue(new String(map.getFileData(), StandardCharsets.UTF_8).contains("North marina"));
	}
}
