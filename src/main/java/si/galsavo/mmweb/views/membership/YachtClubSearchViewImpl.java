/*
 * Builds the yacht club search window. init binds the filter bean to a row of four generated
 * fields and adds the search buttons. addYachtClubTable then appends a lazy table whose presenter
 * works over the same filter bean. The table must be added after init to land under the buttons,
 * and clearAllFormFields needs the field group that init creates.
 */
package si.galsavo.mmweb.views.membership;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VYachtClub;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window stacking the filter row, the search buttons and the table, in that order.
 */
public class YachtClubSearchViewImpl extends BaseViewWindowImpl implements YachtClubSearchView {

	/**
	 * Used by both init and clearAllFormFields, so an id added here both gets a filter field and
	 * is cleared with the others.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "storitev", "vrsta", "plovilaVrsta", "act" };

	private BeanFieldGroup<VYachtClub> filterForm;
	/**
	 * Null until addYachtClubTable runs; getYachtClubTableView returns it.
	 */
	private YachtClubTableViewImpl yachtClubTableViewImpl;

	public YachtClubSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VYachtClub yachtClubFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VYachtClub.class, yachtClubFilterData);
		FieldCreator<VYachtClub> filterFieldCreator = new FieldCreator<>(VYachtClub.class, filterForm, dataSourceMap, getPresenterEventBus(),
				yachtClubFilterData, getProxy().getFieldCreatorProxyData());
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
	public YachtClubTablePresenter addYachtClubTable(ProxyData proxyData, VYachtClub yachtClubFilterData) {
		// A fresh bus for each table keeps the table's events off this window's bus; the presenter
		// is handed both buses.
		EventBus localEventBus = new EventBus();
		yachtClubTableViewImpl = new YachtClubTableViewImpl(localEventBus, getProxy());
		YachtClubTablePresenter tablePresenter = new YachtClubTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				yachtClubTableViewImpl, yachtClubFilterData);
		getLayout().addComponent(yachtClubTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Setting null empties each of the four filter fields; no search follows here.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	public YachtClubTableViewImpl getYachtClubTableView() {
		return yachtClubTableViewImpl;
	}
}
