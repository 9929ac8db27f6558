/*
 * Drives the reversal dialog for a warehouse document. The constructor loads the lines of the
 * document named by cancelDocument.getRefDok() and gives both to the view. Confirm saves the
 * cancel document with those lines in one EJB call. On success it notifies, closes and posts
 * CancelWarehouseDocumentSuccessEvent; a CheckException instead leaves the window open with a
 * warning.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Reverses a warehouse document: the given copy (with refDok pointing at the original) is saved
 * with the original's lines through WarehouseDocumentEJB.createCancelWarehouseDocument.
 */
public class CancelWarehouseDocumentPresenter extends BasePresenter {

	private CancelWarehouseDocumentView view;
	private SDokument cancelDocument;
	private List<SPromet> lines;

	public CancelWarehouseDocumentPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CancelWarehouseDocumentView view, SDokument cancelDocument) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.cancelDocument = cancelDocument;
		// The lines are read once, here, so confirm saves this same list rather than a fresh read.
		this.lines = getEjbProxy().getWarehouseTraffic().getAllWarehouseDocumentTrafficForDocument(cancelDocument.getRefDok());
		view.setViewCaption(getProxy().getTranslation("REVERSAL_NS"));
		view.init(cancelDocument, lines);
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getWarehouseDocument().createCancelWarehouseDocument(getMarinaProxy(), cancelDocument, lines);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The event carries refDok, the id of the reversed original, not the id of the new
			// cancel document.
			getGlobalEventBus().post(new WarehouseEvents.CancelWarehouseDocumentSuccessEvent(cancelDocument.getRefDok()));
		} catch (CheckException e) {
			// Nothing is closed or posted on a failed check, so the user can correct the date or
			// note and confirm again.
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
