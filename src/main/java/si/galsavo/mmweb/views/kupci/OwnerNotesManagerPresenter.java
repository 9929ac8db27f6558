package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerNoteEvents;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Owner notes search extended with inserting and editing notes through the note form. A new note
 * belongs to the filter's owner.
 */
public class OwnerNotesManagerPresenter extends OwnerNotesSearchPresenter {

	private OwnerNotesManagerView view;

	public OwnerNotesManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerNotesManagerView view,
			Class<?> callerClass, VKupcibelezke kupciBelezkeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, callerClass, kupciBelezkeFilterData);
		this.view = view;
		// A note needs an owner, so insert is offered only for a known one.
		if (kupciBelezkeFilterData.isOwnerKnown()) {
			view.addInsertButton();
		}
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		Kupcibelezke kupcibelezke = new Kupcibelezke();
		kupcibelezke.setIdkupca(getKupciBelezkeFilterData().getIdkupca());
		view.showOwnerNoteFormView(kupcibelezke);
	}

	/**
	 * A selected row opens the note, read again from the database by its id.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VKupcibelezke.class)) {
			VKupcibelezke selected = (VKupcibelezke) event.getSelectedBean();
			view.showOwnerNoteFormView(getEjbProxy().getUtils().findEntity(Kupcibelezke.class, selected.getIdKpbelezke()));
		}
	}

	@Subscribe
	public void handleEvent(OwnerNoteEvents.OwnerNoteWriteToDBSuccessEvent event) {
		getOwnerNotesTablePresenter().search();
		getGlobalEventBus().post(event);
	}
}
