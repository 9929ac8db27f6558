/*
 * Shows the record type search window: a single row of five filter fields bound to the filter
 * bean, the search buttons, and then the results table. init binds the bean and builds the
 * filters. addRecordTypeTable later creates the table view and its presenter on a new event bus
 * and appends the table component to the layout. clearAllFormFields resets the same five filter
 * properties to null.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class RecordTypeSearchViewImpl extends BaseViewWindowImpl implements RecordTypeSearchView {
	
	private BeanFieldGroup<Nknjizba> nknjizbaFilterForm;
	private FieldCreator<Nknjizba> nknjizbaFilterFieldCreator;
	
	private RecordTypeTableViewImpl recordTypeTableViewImpl;
	
	public RecordTypeSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void init(Nknjizba nknjizbaFilterData, Map<String, ListDataSource<?>> dataSources) {
		initFormsAndFieldCreators(nknjizbaFilterData, dataSources);
		// The field creator must exist before initLayout, which builds every filter component
		// through it.
		initLayout();
	}

	private void initFormsAndFieldCreators(Nknjizba nknjizbaFilterData, Map<String, ListDataSource<?>> dataSources) {
		nknjizbaFilterForm = getProxy().getWebUtilityManager().createFormForBean(Nknjizba.class, nknjizbaFilterData);
		nknjizbaFilterFieldCreator = new FieldCreator<>(Nknjizba.class, nknjizbaFilterForm, dataSources, 
				getPresenterEventBus(), nknjizbaFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Five columns and one row, one cell for each filter field.
		GridLayout contentGrid = new GridLayout(5, 1);
		contentGrid.setSpacing(true);

		Component saldkontField = nknjizbaFilterFieldCreator.createComponentByPropertyID("saldkont");
		Component opisField = nknjizbaFilterFieldCreator.createComponentByPropertyID("slo");
		Component interniOpisField = nknjizbaFilterFieldCreator.createComponentByPropertyID("interniOpis");
		Component sdkRnTipField = nknjizbaFilterFieldCreator.createComponentByPropertyID("sdkRnTip");
		Component sdkRnPlField = nknjizbaFilterFieldCreator.createComponentByPropertyID("sdkRnPl");
		
		int row = 0;
		contentGrid.addComponent(saldkontField, 0, row);
		contentGrid.addComponent(opisField, 1, row);
		contentGrid.addComponent(interniOpisField, 2, row);
		contentGrid.addComponent(sdkRnTipField, 3, row);
		contentGrid.addComponent(sdkRnPlField, 4, row);
		
		// The grid is wrapped in a full-sized horizontal layout and aligned middle left inside it.
		HorizontalLayout filtersLayout = getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true,
				getProxy().getStyleGenerator());

		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Filters go first and buttons second. The table added later by addRecordTypeTable
		// therefore ends up below both.
		getLayout().addComponent(filtersLayout);
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public RecordTypeTablePresenter addRecordTypeTable(ProxyData proxyData, Nknjizba nknjizbaFilterData) {
		// Each table gets its own event bus, shared only by its view and presenter. This window's
		// presenter bus is passed in the first position, where the other presenters take the
		// global bus.
		EventBus localEventBus = new EventBus();
		recordTypeTableViewImpl = new RecordTypeTableViewImpl(localEventBus, getProxy());
		RecordTypeTablePresenter tablePresenter = new RecordTypeTablePresenter(getPresenterEventBus(), localEventBus, proxyData, 
				recordTypeTableViewImpl, nknjizbaFilterData);
		// Only the table component is placed in this window. The table view object itself is kept
		// for getRecordTypeTableView.
		getLayout().addComponent(recordTypeTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Clears the five properties created in initLayout. Setting null on the bound fields
		// empties the filter values.
		nknjizbaFilterForm.getField("saldkont").setValue(null);
		nknjizbaFilterForm.getField("slo").setValue(null);
		nknjizbaFilterForm.getField("interniOpis").setValue(null);
		nknjizbaFilterForm.getField("sdkRnTip").setValue(null);
		nknjizbaFilterForm.getField("sdkRnPl").setValue(null);
	}

	/**
	 * Does nothing here. The results table is always in the layout.
	 */
	@Override
	public void showResultsOnSearch() {
		//Needed to implement interface method
	}
	
	public RecordTypeTableViewImpl getRecordTypeTableView() {
		return recordTypeTableViewImpl;
	}
}
