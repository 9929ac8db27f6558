/*
 * Builds a Vaadin search window for rental pool calculations: a filter form bound to a
 * VRentalPoolCalc bean, search buttons and a result table. init must run first, because it creates
 * the form and field creator that the layout and the field setters use. The presenter then calls
 * addRentalPoolTable, which creates the table view and its presenter on a separate event bus.
 * After that, the footer and result methods can reach the table, and the presenter pushes dates,
 * visibility and results into the view through the setters.
 */
package si.galsavo.mmweb.views.rentalpool;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Filter form on top, search buttons below it, then the lazy result table.
 */
public class RentalPoolSearchViewImpl extends BaseViewWindowImpl implements RentalPoolSearchView {
	
	/**
	 * Created in init. Before that it is null, so clearAllFormFields and the field setters depend
	 * on init having run.
	 */
	private BeanFieldGroup<VRentalPoolCalc> rentalPoolFilterForm;
	private FieldCreator<VRentalPoolCalc> rentalPoolFilterFieldCreator;
	/**
	 * Assigned only in addRentalPoolTable. The footer methods, updateResultTable and
	 * getRentalPoolTableView all read it, and the getter returns null before that call.
	 */
	private RentalPoolTableViewImpl rentalPoolTableViewImpl;
	
	public RentalPoolSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VRentalPoolCalc rentalPoolFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The order matters: initLayout asks the field creator for components, so the form and
		// creator must already exist.
		initFormsAndFieldCreators(rentalPoolFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VRentalPoolCalc rentalPoolFilterData,
			Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to the presenter's filter bean, so edits go straight into the search
		// criteria.
		rentalPoolFilterForm = getProxy().getWebUtilityManager().createFormForBean(VRentalPoolCalc.class, rentalPoolFilterData);
		rentalPoolFilterFieldCreator = new FieldCreator<>(VRentalPoolCalc.class, rentalPoolFilterForm, dataSourceMap, getPresenterEventBus(), rentalPoolFilterData,
				getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Only the two filter rows go into this bordered box. The buttons and later the table are
		// added to the window layout itself, so they appear below it in that order.
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		
		// Property IDs must match VRentalPoolCalc properties and the keys of the data source map.
		Component nnlocationIdField = rentalPoolFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component dateFromField = rentalPoolFilterFieldCreator.createComponentByPropertyID("dateFrom");
		Component dateToField = rentalPoolFilterFieldCreator.createComponentByPropertyID("dateTo");
		Component calcDateField = rentalPoolFilterFieldCreator.createComponentByPropertyID("calcDate");
		Component kupciPriimekField = rentalPoolFilterFieldCreator.createComponentByPropertyID("kupciPriimek");
		Component kupciImeField = rentalPoolFilterFieldCreator.createComponentByPropertyID("kupciIme");
		Component privezField = rentalPoolFilterFieldCreator.createComponentByPropertyID("nnprivezNPriveza");
		Component davcniZavezanecField = rentalPoolFilterFieldCreator.createComponentByPropertyID("davcniZavezanec");
		
		// The first row holds location, date range, surname and first name. The second holds
		// calculation date, berth and taxpayer.
		HorizontalLayout filtersLayout1 = new HorizontalLayout();
		filtersLayout1.setSpacing(true);
		filtersLayout1.addComponents(nnlocationIdField, dateFromField, dateToField, kupciPriimekField, kupciImeField);
		
		HorizontalLayout filtersLayout2 = new HorizontalLayout();
		filtersLayout2.setSpacing(true);
		filtersLayout2.addComponents(calcDateField, privezField, davcniZavezanecField);
		
		content.addComponent(filtersLayout1);
		content.addComponent(filtersLayout2);
		
		// The buttons post to the presenter event bus, where the search presenter handles search
		// and clear.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public RentalPoolTablePresenter addRentalPoolTable(ProxyData proxy, VRentalPoolCalc moneyFilterData) {
		// The table gets its own event bus, so its internal events stay apart from the search
		// form's bus.
		EventBus localEventBus = new EventBus();
		rentalPoolTableViewImpl = new RentalPoolTableViewImpl(localEventBus, getProxy());
		// The table presenter gets both the window's presenter bus and the table's local bus, plus
		// the filter bean it should use for loading.
		RentalPoolTablePresenter rentalPoolTablePresenter = new RentalPoolTablePresenter(getPresenterEventBus(), 
				localEventBus, proxy, rentalPoolTableViewImpl, moneyFilterData);
		// The table lands after the search buttons, because initLayout has already added the
		// filter box and buttons to this layout.
		getLayout().addComponent(rentalPoolTableViewImpl.getLazyCustomTable());
		return rentalPoolTablePresenter;
	}
	
	@Override
	public void setRentalPoolTableFooterVisible(boolean visible) {
		// Valid only after addRentalPoolTable; until then the table view is null.
		rentalPoolTableViewImpl.setFooterVisible(visible);
	}
	
	@Override
	public void setRentalPoolTableFooterValues(Map<String, String> footerValues) {
		// Like the visibility setter, this needs addRentalPoolTable to have been called first.
		rentalPoolTableViewImpl.setTableFooterValues(footerValues);
	}
	
	public RentalPoolTableViewImpl getRentalPoolTableView() {
		return rentalPoolTableViewImpl;
	}
	
	@Override
	public void clearAllFormFields() {
		// Only the customer name and berth fields are cleared. Location, dates and taxpayer keep
		// their values.
		rentalPoolFilterForm.getField("kupciPriimek").setValue(null);
		rentalPoolFilterForm.getField("kupciIme").setValue(null);
		rentalPoolFilterForm.getField("nnprivezNPriveza").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
	}
	
	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		// This changes only visibility. The field stays bound, so its value still lives in the
		// filter bean.
		rentalPoolFilterForm.getField("nnlocationId").setVisible(visible);
	}

	/**
	 * The cast assumes the field creator built a DateField for this property. setConvertedValue
	 * runs the LocalDate through the field's converter to the field's own value type. The same
	 * applies to the two setters below.
	 */
	@Override
	public void setCalcDateFieldValue(LocalDate value) {
		((DateField) rentalPoolFilterForm.getField("calcDate")).setConvertedValue(value);
	}

	@Override
	public void setDateFromFieldValue(LocalDate value) {
		((DateField) rentalPoolFilterForm.getField("dateFrom")).setConvertedValue(value);
	}

	@Override
	public void setDateToFieldValue(LocalDate value) {
		((DateField) rentalPoolFilterForm.getField("dateTo")).setConvertedValue(value);
	}

	@Override
	public void updateResultTable(List<VRentalPoolCalc> calculations) {
		// The list is handed to the table helper's updateData, which uses it as the table's data
		// for display.
		rentalPoolTableViewImpl.getLazyCustomTable().getCustomTable().getTcHelper().updateData(calculations);	
	}
}
