/*
 * Berth notes search window with two additions: an insert button in the table's page navigation,
 * and opening the berth note form with this view's presenter bus.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class BerthNoteManagerViewImpl extends BerthNoteSearchViewImpl implements BerthNoteManagerView {

	public BerthNoteManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Needs the notes table, so it runs after the table was added. A click posts
	 * ButtonInsertClickedEvent.
	 */
	@Override
	public void addInsertButton() {
		getBerthNoteTableView().getLazyCustomTable().getPageNavigationComponent()
				.addComponentBeforeNavigation(new InsertButton(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showBerthNoteFormView(Privezibelezke privezibelezke) {
		// The note goes to the form unchanged, together with this view's presenter bus.
		getProxy().getViewShower().showBerthNoteFormView(getPresenterEventBus(), privezibelezke);
	}
}
