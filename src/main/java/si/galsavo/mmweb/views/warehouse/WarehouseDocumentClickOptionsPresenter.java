/*
 * Decides which options a clicked warehouse document offers and carries them out. The constructor
 * loads the SDokument entity for the clicked VSDokument row and sets button visibility from the
 * user's rights and the document's state. Each subscribed handler first closes the window. It then
 * prepares a cancellation copy, reopens the document, or opens its change log.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class WarehouseDocumentClickOptionsPresenter extends BasePresenter {

	private WarehouseDocumentClickOptionsView view;
	private VSDokument sDokument;
	private SDokument dokument;
	
	public WarehouseDocumentClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WarehouseDocumentClickOptionsView view, VSDokument sDokument) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sDokument = sDokument;
		// The full entity is needed for the reopen check in setFieldsVisibility.
		this.dokument = getEjbProxy().getUtils().findEntity(SDokument.class, sDokument.getIdDokument());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		setFieldsVisibility();
	}

	private void setFieldsVisibility() {
		// Cancellation needs the reversal right and a document that does not itself reference
		// another, so only a refDok of null or 0 qualifies.
		view.setCancelButtonVisible(getMarinaProxy().doesUserHaveRight(RightsPravica.WAREHOUSE_REVERSAL)
				&& (Objects.isNull(sDokument.getRefDok()) || sDokument.getRefDok().equals(0L)));
		view.setReopenButtonVisible(getEjbProxy().getWarehouseDocument().isWarehouseDocumentReopenPossible(getMarinaProxy(), dokument));
		view.setShowLogButtonVisible(getProxy().doesUserHaveRight(RightsPravica.USERLOG));
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.CancelWarehouseDocumentEvent event) {
		view.closeView();
		// The entity is loaded again rather than reusing the one from the constructor, so the copy
		// reflects the currently stored state.
		SDokument dokumentOrg = getEjbProxy().getUtils().findEntity(SDokument.class, sDokument.getIdDokument());
		SDokument dokument = new SDokument(dokumentOrg);
		// Clearing the id and pointing refDok at the original turns the copy into a new document
		// that references the one being cancelled; such a copy would not itself offer the cancel
		// option.
		dokument.setIdDokument(null);
		dokument.setRefDok(sDokument.getIdDokument());
		dokument.setOpomba(null);
		view.showCancelWarehouseDocumentView(dokument);
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.ReopenWarehouseDocumentEvent event) {
		view.closeView();
		getEjbProxy().getWarehouseDocument().reopenWarehouseDocument(getMarinaProxy(), sDokument.getIdDokument());
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		// The document is reloaded after reopening so the success event carries the updated
		// entity; nothing is posted if the document can no longer be found.
		SDokument document = getEjbProxy().getUtils().findEntity(SDokument.class, sDokument.getIdDokument());
		if (Objects.nonNull(document)) {
			getGlobalEventBus().post(new WarehouseEvents.WarehouseDocumentWriteToDBSuccessEvent().setEntity(document));
		}
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The log filter pairs the document table name with the document id converted to a string.
		view.showActManagerView(new VAct("S_DOKUMENT", sDokument.getIdDokument().toString()));
	}
}
