/*
 * Builds the camera-user window top to bottom. init adds a filter row of name, cameraUserId and
 * act, followed by the search buttons, then addTable adds the lazy table, so init must run first.
 * The filter fields are bound to the presenter's NcardCameraUser bean.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class CardCameraUserManagerViewImpl extends BaseViewWindowImpl implements CardCameraUserManagerView {

	/**
	 * Sets the left-to-right order of the filters. init creates and clearAllFormFields clears
	 * exactly these ids, so a new id is covered by both.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "name", "cameraUserId", "act" };

	private BeanFieldGroup<NcardCameraUser> filterForm;
	private CardCameraUserTableViewImpl tableViewImpl;

	public CardCameraUserManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(NcardCameraUser ncardCameraUserFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Bound to the same bean that the presenter later passes to addTable.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(NcardCameraUser.class, ncardCameraUserFilterData);
		FieldCreator<NcardCameraUser> filterFieldCreator = new FieldCreator<>(NcardCameraUser.class, filterForm, dataSourceMap, getPresenterEventBus(),
				ncardCameraUserFilterData, getProxy().getFieldCreatorProxyData());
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
	public CardCameraUserTablePresenter addTable(ProxyData proxyData, NcardCameraUser ncardCameraUserFilterData) {
		// Each table gets its own bus, shared by the table view and the table presenter, and the
		// table presenter's global bus is this window's presenter bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new CardCameraUserTableViewImpl(localEventBus, getProxy());
		CardCameraUserTablePresenter tablePresenter = new CardCameraUserTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				ncardCameraUserFilterData);
		// Added after the filter row and the buttons, so it appears last.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Only nulls the fields; the presenter runs the search afterwards.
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
	public CardCameraUserTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
