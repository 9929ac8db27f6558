/*
 * Extends the owner notes search window with an insert button in the notes table's navigation bar
 * and with opening the note form through the view shower.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class OwnerNotesManagerViewImpl extends OwnerNotesSearchViewImpl implements OwnerNotesManagerView {

	public OwnerNotesManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Needs the notes table, so it runs after addOwnerNotesTable. A click posts
	 * ButtonInsertClickedEvent.
	 */
	@Override
	public void addInsertButton() {
		getOwnerNotesTableView().getLazyCustomTable().getPageNavigationComponent()
				.addComponentBeforeNavigation(new InsertButton(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showOwnerNoteFormView(Kupcibelezke kupcibelezke) {
		// Each call opens a new form. The note is either new, with only its owner set, or one read
		// again from the database.
		getProxy().getViewShower().showOwnerNoteFormView(getPresenterEventBus(), kupcibelezke);
	}

	@Override
	public void closeView() {
		close();
	}
}
