package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

/**
 * Window with the locations' table, its tick box column editable, and the cancel and confirm
 * buttons below.
 */
public class LocationSelectionTableViewImpl extends BaseViewWindowImpl implements LocationSelectionTableView {

	/**
	 * All locations fit on one page, so the ticks of every row are at hand on confirm.
	 */
	private static final int NUMBER_OF_ROWS = 100;

	public LocationSelectionTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public LocationTablePresenter addLocationTable(ProxyData proxyData, Nnlocation locationFilterData) {
		EventBus localEventBus = new EventBus();
		LocationTableViewImpl locationTableViewImpl = new LocationTableViewImpl(localEventBus, getProxy());
		LocationTablePresenter locationTablePresenter = new LocationTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				locationTableViewImpl, locationFilterData, Nnlocation.TABLE_PROPERTY_QUICK_MULTIPLE_SELECTION, NUMBER_OF_ROWS);
		getLayout().addComponent(locationTableViewImpl.getLazyCustomTable());
		return locationTablePresenter;
	}

	@Override
	public void addButtons() {
		getLayout().addComponent(new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}
}
