/*
 * Builds the review list window. init binds the filter bean to a horizontal row of four fields and
 * adds the search buttons. addTable creates the table view and presenter on a new bus of their own
 * and appends the table. addInsertButton puts the insert button into the table's navigation bar.
 * clearAllFormFields sets each of the same four fields to null. Review forms and the vessel
 * overview open through the view shower with the presenter's bus.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class VesselReviewManagerViewImpl extends BaseViewWindowImpl implements VesselReviewManagerView {

	/**
	 * The same ids drive both building and clearing, so a field added here is cleared too.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "nnlocationId", "dateFrom", "dateTo", "NPriveza" };

	private BeanFieldGroup<VPregledi> filterForm;
	private VesselReviewTableViewImpl tableViewImpl;

	public VesselReviewManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VPregledi preglediFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VPregledi.class, preglediFilterData);
		FieldCreator<VPregledi> filterFieldCreator = new FieldCreator<>(VPregledi.class, filterForm, dataSourceMap, getPresenterEventBus(),
				preglediFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		// The filter row is wrapped full width and aligned middle left.
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public VesselReviewTablePresenter addTable(ProxyData proxyData, VPregledi preglediFilterData) {
		// A bus between the table view and its presenter; the presenter also takes this window's
		// presenter bus as its global bus, so table events reach the manager presenter.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new VesselReviewTableViewImpl(localEventBus, getProxy());
		VesselReviewTablePresenter tablePresenter = new VesselReviewTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				preglediFilterData);
		// The table is added after the filter row and the search buttons, so it sits at the
		// bottom.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Setting null empties each filter field built in init, so init must have run first.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	/**
	 * Needs the table, so it runs after addTable. A click posts ButtonInsertClickedEvent.
	 */
	@Override
	public void addInsertButton() {
		tableViewImpl.getLazyCustomTable().getPageNavigationComponent()
				.addComponentBeforeNavigation(new InsertButton(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showVesselReviewFormView(Pregledi pregledi) {
		getProxy().getViewShower().showVesselReviewFormView(getPresenterEventBus(), pregledi);
	}

	@Override
	public VesselOverviewPresenter showVesselOverviewView(VPlovila vesselFilterData) {
		return getProxy().getViewShower().showVesselOverviewView(getPresenterEventBus(), vesselFilterData);
	}

	/**
	 * Null until addTable has run.
	 */
	public VesselReviewTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
