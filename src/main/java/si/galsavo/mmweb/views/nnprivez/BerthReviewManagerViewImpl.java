/*
 * Builds the berth reviews window and carries out its presenter's calls. init binds the filter
 * bean to a BeanFieldGroup, lays out one field for each FILTER_PROPERTY_IDS entry, then adds the
 * search buttons. addTable creates the table view and presenter and appends the table, and
 * addInsertButton puts the insert button into that table's page navigation. The filter form and
 * table view are kept for clearing the fields and adding the button.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class BerthReviewManagerViewImpl extends BaseViewWindowImpl implements BerthReviewManagerView {

	/**
	 * Used both to build the filter row and to clear it, so a property added here is both shown
	 * and cleared.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "nnlocationId", "dateFrom", "dateTo", "nPriveza" };

	private BeanFieldGroup<VPreglediPrivez> filterForm;
	/**
	 * Set by addTable; addInsertButton and getTableView use it, so both must be called after
	 * addTable.
	 */
	private BerthReviewTableViewImpl tableViewImpl;

	public BerthReviewManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VPreglediPrivez preglediPrivezFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VPreglediPrivez.class, preglediPrivezFilterData);
		FieldCreator<VPreglediPrivez> filterFieldCreator = new FieldCreator<>(VPreglediPrivez.class, filterForm, dataSourceMap, getPresenterEventBus(),
				preglediPrivezFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		// The fields appear left to right in array order: nnlocationId, dateFrom, dateTo,
		// nPriveza.
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public BerthReviewTablePresenter addTable(ProxyData proxyData, VPreglediPrivez preglediPrivezFilterData) {
		// A new bus for each table: the table's view and presenter talk over it, while the table
		// presenter's global bus is this window's presenter bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new BerthReviewTableViewImpl(localEventBus, getProxy());
		BerthReviewTablePresenter tablePresenter = new BerthReviewTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				preglediPrivezFilterData);
		// Added last, so the table sits below the filter row and the search buttons that init
		// built.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Every listed filter field is reset, so after a clear none of the four filters is set
			// in the form.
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
		// Uses tableViewImpl, which stays null until addTable has run.
		tableViewImpl.getLazyCustomTable().getPageNavigationComponent()
				.addComponentBeforeNavigation(new InsertButton(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showBerthReviewFormView(PreglediPrivez preglediPrivez) {
		getProxy().getViewShower().showBerthReviewFormView(getPresenterEventBus(), preglediPrivez);
	}

	@Override
	public void showBerthSelectionView(Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		// The second argument is passed as null; only the berth and reservation filters are given.
		getProxy().getViewShower().showBerthSelectionView(getPresenterEventBus(), null, nnprivezFilterData, rezervacFilterData);
	}

	public BerthReviewTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
