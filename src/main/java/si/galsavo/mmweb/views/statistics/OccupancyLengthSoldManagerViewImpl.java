/*
 * Window form of the occupancy manager view, built in two steps that the presenter calls in order.
 * init creates a bean field group over the filter data and a field creator given the presenter bus
 * and the option lists, then lays out the filter row. addTable creates the table view with its own
 * bus and presenter, puts the available length label before the page navigation and appends the
 * table below the filters. The footer and label setters depend on the table and label that
 * addTable creates.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class OccupancyLengthSoldManagerViewImpl extends BaseViewWindowImpl implements OccupancyLengthSoldManagerView {
	
	private BeanFieldGroup<VOccupancyLengthSold> filterDataForm;
	private FieldCreator<VOccupancyLengthSold> filterDataFieldCreator;
	
	private VerticalLayout contentLayout;
	private OccupancyLengthSoldTableViewImpl table;
	
	private Label availableBerthLengthLabel;

	public OccupancyLengthSoldManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 750);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VOccupancyLengthSold filterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(filterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VOccupancyLengthSold filterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group is created over the presenter's filter bean, the same object that the
		// presenter's filtering reads.
		filterDataForm = getProxy().getWebUtilityManager().createFormForBean(VOccupancyLengthSold.class, filterData);
		filterDataFieldCreator = new FieldCreator<VOccupancyLengthSold>(VOccupancyLengthSold.class, filterDataForm, 
				dataSourceMap, getPresenterEventBus(), filterData, 
				getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		contentLayout = new VerticalLayout();
		contentLayout.setSpacing(true);
		// addTable later appends the table to this layout, so init must run before addTable.
		getLayout().addComponent(contentLayout);
		contentLayout.addComponent(createFilterLayout());
	}
	
	private HorizontalLayout createFilterLayout() {
		HorizontalLayout filterLayout = new HorizontalLayout();
		filterLayout.setSpacing(true);
		
		Component dateFromField = filterDataFieldCreator.createComponentByPropertyID("dateFrom");
		dateFromField.setWidth(80, Sizeable.Unit.POINTS);
		Component dateToField = filterDataFieldCreator.createComponentByPropertyID("dateTo");
		dateToField.setWidth(80, Sizeable.Unit.POINTS);
		Component areaField = filterDataFieldCreator.createComponentByPropertyID("area");
		// Shown disabled; its option list holds only the filter's own category.
		Component idKatField = filterDataFieldCreator.createDisabledComponentByPropertyID("idKat");
		Component typeField = filterDataFieldCreator.createComponentByPropertyID("type");
		Component hideReversalsField = filterDataFieldCreator.createComponentByPropertyID("hideReversals");
		filterLayout.addComponents(dateFromField, dateToField, areaField, idKatField, typeField, hideReversalsField);
		filterLayout.setComponentAlignment(hideReversalsField, Alignment.BOTTOM_LEFT);
		return filterLayout;
	}

	@Override
	public OccupancyLengthSoldTablePresenter addTable(ProxyData proxy) {
		// The table view and its presenter share this new local bus. The table presenter also
		// receives the window's presenter bus.
		EventBus localEventBus = new EventBus();
		table = new OccupancyLengthSoldTableViewImpl(localEventBus, getProxy());
		OccupancyLengthSoldTablePresenter tablePresenter = new OccupancyLengthSoldTablePresenter(getPresenterEventBus(), localEventBus, proxy, table);
		// The footer row must be visible for the sums set by setTableFooterValues to appear.
		table.setFooterVisible(true);
		
		// At first the label holds only the translated caption and a colon.
		// setAvailableBerthLengthLabelValue later replaces the whole text, including the number.
		availableBerthLengthLabel = new Label(new StringBuilder(String.valueOf(getProxy().getTranslation("AVAILABLE_LENGTH"))).append(": ").toString());
		getProxy().getStyleGenerator().addStyle(availableBerthLengthLabel, CommonStyleType.FONT_WEIGHT_BOLD, CommonStyleType.FONT_SIZE_LARGE);
		table.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(availableBerthLengthLabel);
		
		contentLayout.addComponent(table.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void setTableFooterValues(Map<String, String> footerValues) {
		// Each key is passed as a column id of the table's custom table, together with its
		// formatted text.
		for(Map.Entry<String, String> footerValue : footerValues.entrySet()) {
			table.getLazyCustomTable().getCustomTable().setColumnFooter(footerValue.getKey(), footerValue.getValue());
		}
	}

	@Override
	public void setAvailableBerthLengthLabelValue(String availableBerthLengthStr) {
		availableBerthLengthLabel.setValue(availableBerthLengthStr);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		// Both detail views are opened with this window's presenter bus.
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showServiceFormView(MStoritve service) {
		getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), service);
	}

}
