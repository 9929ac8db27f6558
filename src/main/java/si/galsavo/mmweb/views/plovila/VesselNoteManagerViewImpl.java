/*
 * Vessel notes search window that adds an insert button to the table's page bar. It opens the note
 * form with this window's bus, so the form can report back there.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class VesselNoteManagerViewImpl extends VesselNoteSearchViewImpl implements VesselNoteManagerView {

	public VesselNoteManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Needs the notes table, so it runs after the table was added. A click posts
	 * ButtonInsertClickedEvent.
	 */
	@Override
	public void addInsertButton() {
		// Fails if getVesselNoteTableView is still null, so addVesselNoteTable must have run.
		getVesselNoteTableView().getLazyCustomTable().getPageNavigationComponent()
				.addComponentBeforeNavigation(new InsertButton(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showVesselNoteFormView(Plovilabelezke plovilabelezke) {
		getProxy().getViewShower().showVesselNoteFormView(getPresenterEventBus(), plovilabelezke);
	}
}
