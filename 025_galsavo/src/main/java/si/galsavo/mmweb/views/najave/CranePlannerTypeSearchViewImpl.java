package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;

import java.util.HashMap;

import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window stacking the filter row, the search buttons and the table, in that order.
 */
public class CranePlannerTypeSearchViewImpl extends BaseViewWindowImpl implements CranePlannerTypeSearchView {

	private static final String[] FILTER_PROPERTY_IDS = new String[] { "sifra", "opis" };

	private BeanFieldGroup<VrstaNajave> filterForm;

	public CranePlannerTypeSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 600);
	}

	@Override
	public void init(VrstaNajave vrstaNajaveFilterData) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VrstaNajave.class, vrstaNajaveFilterData);
		FieldCreator<VrstaNajave> fieldCreator = new FieldCreator<>(VrstaNajave.class, filterForm, new HashMap<>(), getPresenterEventBus(),
				vrstaNajaveFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponents(filterContent, new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public CranePlannerTypeTablePresenter addCranePlannerTypeTable(ProxyData proxyData, VrstaNajave vrstaNajaveFilterData) {
		EventBus localEventBus = new EventBus();
		CranePlannerTypeTableViewImpl tableViewImpl = new CranePlannerTypeTableViewImpl(localEventBus, getProxy());
		CranePlannerTypeTablePresenter tablePresenter = new CranePlannerTypeTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				tableViewImpl, vrstaNajaveFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}
}
