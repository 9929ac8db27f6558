/*
 * Builds the card-camera window top to bottom. init adds a one-field filter row and the search
 * buttons, then addTable adds the lazy table, so init must run first. The filter field is bound to
 * the presenter's VNcardCamera bean.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class CardCameraManagerViewImpl extends BaseViewWindowImpl implements CardCameraManagerView {

	/**
	 * The only filter is cameraName. init creates and clearAllFormFields clears exactly the ids
	 * listed here, so a new id is covered by both.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "cameraName" };

	private BeanFieldGroup<VNcardCamera> filterForm;
	private CardCameraTableViewImpl tableViewImpl;

	public CardCameraManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VNcardCamera ncardCameraFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Bound to the same bean that the presenter later passes to addTable.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VNcardCamera.class, ncardCameraFilterData);
		FieldCreator<VNcardCamera> filterFieldCreator = new FieldCreator<>(VNcardCamera.class, filterForm, dataSourceMap, getPresenterEventBus(),
				ncardCameraFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public CardCameraTablePresenter addTable(ProxyData proxyData, VNcardCamera ncardCameraFilterData) {
		// Each table gets its own bus, shared by the table view and the table presenter, and the
		// table presenter's global bus is this window's presenter bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new CardCameraTableViewImpl(localEventBus, getProxy());
		CardCameraTablePresenter tablePresenter = new CardCameraTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				ncardCameraFilterData);
		// Added after the filter row and the buttons, so it appears last.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Only nulls the field; the presenter runs the search afterwards.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	/**
	 * Exposes the table view that addTable creates; it is null before addTable runs.
	 */
	public CardCameraTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
