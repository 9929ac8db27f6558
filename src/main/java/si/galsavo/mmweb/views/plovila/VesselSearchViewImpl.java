/*
 * Vaadin window that hosts the vessel filter form, the search buttons and the results table, in
 * that order. The filter form is built from the filter bean, with fields made by property id
 * through a field creator that gets the presenter bus. addVesselTable builds the table view and
 * its presenter on a new local bus, and gives the table presenter this window's presenter bus as
 * its outer bus. That is how the table's events, such as a selection, reach the search presenter.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class VesselSearchViewImpl extends BaseViewWindowImpl implements VesselSearchView {

	private BeanFieldGroup<VPlovila> vesselFilterForm;
	private FieldCreator<VPlovila> vesselFilterFieldCreator;
	
	private VesselTableViewImpl vesselTableViewImpl;

	public VesselSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VPlovila plovilaFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(plovilaFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VPlovila plovilaFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		vesselFilterForm = getProxy().getWebUtilityManager().createFormForBean(VPlovila.class, plovilaFilterData);
		vesselFilterFieldCreator = new FieldCreator<>(VPlovila.class, vesselFilterForm, dataSourceMap, getPresenterEventBus(), plovilaFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Four columns in one row, one per filter field.
		GridLayout contentGrid = new GridLayout(4, 1);
		contentGrid.setSpacing(true);
		
		Component imeField = vesselFilterFieldCreator.createComponentByPropertyID("ime");
		Component registrskaNField = vesselFilterFieldCreator.createComponentByPropertyID("registrskaN");
		Component ntipField = vesselFilterFieldCreator.createComponentByPropertyID("ntip");
		Component actField = vesselFilterFieldCreator.createComponentByPropertyID("act");

		int row = 0;
		contentGrid.addComponent(imeField, 0, row);
		contentGrid.addComponent(registrskaNField, 1, row);
		contentGrid.addComponent(ntipField, 2, row);
		contentGrid.addComponent(actField, 3, row);
		
		// Aligns the act field to the bottom of the row with the other fields.
		contentGrid.setComponentAlignment(actField, Alignment.BOTTOM_LEFT);
		
		HorizontalLayout filtersLayout = getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator());
		// The search and clear buttons post their click events on the presenter bus, where the
		// search presenter handles them.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponent(filtersLayout);
		getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public VesselTablePresenter addVesselTable(ProxyData proxyData, VPlovila plovilaFilterData) {
		// A new bus per table keeps the table's own view events separate from the search window's
		// bus.
		EventBus localEventBus = new EventBus();
		vesselTableViewImpl = new VesselTableViewImpl(localEventBus, getProxy());
		VesselTablePresenter vesselTablePresenter = new VesselTablePresenter(getPresenterEventBus(), localEventBus, 
				proxyData, vesselTableViewImpl, plovilaFilterData, Config.DEFAULT_NUM_OF_TABLE_ROWS);
		// Added after the filter and button layouts, so the table appears below them.
		getLayout().addComponent(vesselTableViewImpl.getLazyCustomTable());
		return vesselTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// Only three fields are reset; act keeps its value, so clearing does not drop the active
		// filter.
		vesselFilterForm.getField("ime").setValue(null);
		vesselFilterForm.getField("registrskaN").setValue(null);
		vesselFilterForm.getField("ntip").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
		// Can be implemented wherever needed
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	public VesselTableViewImpl getVesselTableView() {
		return vesselTableViewImpl;
	}
}
