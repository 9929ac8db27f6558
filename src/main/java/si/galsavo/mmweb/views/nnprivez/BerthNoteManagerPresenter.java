/*
 * Adds writing to the berth notes search. Insert makes a new note for the filter's berth, and a
 * selected row is reloaded as a Privezibelezke entity and opened in the berth note form. After a
 * successful write the table is searched again, and the same event is passed on to the global bus.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Berth notes search extended with inserting and editing notes through the berth note form. A new
 * note belongs to the filter's berth, so insert is offered only for a known berth.
 */
public class BerthNoteManagerPresenter extends BerthNoteSearchPresenter {

	private BerthNoteManagerView view;

	public BerthNoteManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthNoteManagerView view,
			VPrivezibelezke priveziBelezkeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, priveziBelezkeFilterData);
		this.view = view;
		// Without a berth in the filter there is no id to give a new note, so no insert button is
		// added.
		if (Objects.nonNull(getPriveziBelezkeFilterData().getIdPrivez())) {
			view.addInsertButton();
		}
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		Privezibelezke privezibelezke = new Privezibelezke();
		// The new note carries only the berth id from the filter; the form fills in the rest.
		privezibelezke.setIdPrivez(getPriveziBelezkeFilterData().getIdPrivez());
		view.showBerthNoteFormView(privezibelezke);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// instanceof is false for null, so a cleared selection or a row of another type opens
		// nothing.
		if (event.getSelectedBean() instanceof VPrivezibelezke) {
			VPrivezibelezke selected = (VPrivezibelezke) event.getSelectedBean();
			view.showBerthNoteFormView(getEjbProxy().getUtils().findEntity(Privezibelezke.class, selected.getIdPrbelezke()));
		}
	}

	@Subscribe
	public void handleEvent(BerthNoteEvents.BerthNoteWriteToDBSuccessEvent event) {
		// The table is reloaded with the current filter first, and only then is the event passed
		// on.
		getBerthNoteTablePresenter().search();
		getGlobalEventBus().post(event);
	}
}
