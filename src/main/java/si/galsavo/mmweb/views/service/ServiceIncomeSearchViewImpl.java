/*
 * Builds the service income search window step by step from the presenter's calls. init binds the
 * presenter's VStoritveIncome filter bean to a form and a field creator, and adds an empty filter
 * layout to the window. Each add...Field method creates the component for one bean property and
 * appends it to that layout. addSearchButtons and addStoritveIncomeTable append to the window
 * layout after it. The table gets its own event bus and presenter, and the value setters look
 * fields up in the form by property id and cast them to the class they expect.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.DateField;
import com.vaadin.ui.TextField;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window of the service income: the filter fields the presenter adds, in the order it adds
 * them, then the search buttons and the table with its footer.
 */
public class ServiceIncomeSearchViewImpl extends BaseViewWindowImpl implements ServiceIncomeSearchView {

	/**
	 * The value setters and the two list updates find their fields here by property id.
	 */
	private BeanFieldGroup<VStoritveIncome> storitveIncomeFilterForm;
	/**
	 * Turns a property id into a filter component, using the form, the data source map and the
	 * filter bean given to init.
	 */
	private FieldCreator<VStoritveIncome> storitveIncomeFilterFieldCreator;
	/**
	 * Components are appended in call order, so the order of the add...Field calls is their order
	 * on screen.
	 */
	private CssLayout filterContent;
	/**
	 * Set only by addStoritveIncomeTable; both footer methods dereference it.
	 */
	private ServiceIncomeTableViewImpl serviceIncomeTableViewImpl;

	public ServiceIncomeSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 950);
	}

	@Override
	public void init(VStoritveIncome storitveIncomeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and the field creator below are built around the same filter bean instance
		// passed in by the presenter.
		storitveIncomeFilterForm = getProxy().getWebUtilityManager().createFormForBean(VStoritveIncome.class, storitveIncomeFilterData);
		storitveIncomeFilterFieldCreator = new FieldCreator<>(VStoritveIncome.class, storitveIncomeFilterForm, dataSourceMap,
				getPresenterEventBus(), storitveIncomeFilterData, getProxy().getFieldCreatorProxyData());
		// Created empty here; every add...Field call appends to it, so none of them may run before
		// init.
		filterContent = new CssLayout();
		// Appended to the window layout at this point, so the filter area comes before the buttons
		// and table if those are added after init.
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT, true,
				getProxy().getStyleGenerator()));
	}

	@Override
	public ServiceIncomeTablePresenter addStoritveIncomeTable(ProxyData proxyData, VStoritveIncome vStoritveIncome) {
		// The table view and its presenter share this new bus, and the window's own bus is handed
		// to the table presenter as its global bus.
		EventBus localEventBus = new EventBus();
		serviceIncomeTableViewImpl = new ServiceIncomeTableViewImpl(localEventBus, getProxy());
		ServiceIncomeTablePresenter tablePresenter = new ServiceIncomeTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				serviceIncomeTableViewImpl, vStoritveIncome);
		// Only the lazy table component goes into the layout, after everything added before this
		// call.
		getLayout().addComponent(serviceIncomeTableViewImpl.getLazyCustomTable());
		// The caller keeps the presenter; this view keeps only the table view, which the footer
		// methods use.
		return tablePresenter;
	}

	@Override
	public void setServiceIncomeTableFooterVisible(boolean visible) {
		// Throws a NullPointerException if addStoritveIncomeTable has not run yet; the footer
		// values method below has the same precondition.
		serviceIncomeTableViewImpl.setFooterVisible(visible);
	}

	@Override
	public void setTableFooterValues(Map<String, String> tableFooterValues) {
		serviceIncomeTableViewImpl.setTableFooterValues(tableFooterValues);
	}

	@Override
	public void addDateFromFilterField() {
		// The property id is a literal string, so the compiler does not check it; the same holds
		// for every add...Field method below.
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("dateFromFilter"));
	}

	@Override
	public void addDateToFilterField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("dateToFilter"));
	}

	@Override
	public void addMStoritveNnlocationIdField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("MStoritveNnlocationId"));
	}

	@Override
	public void addNnprivezObjektField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("nnprivezObjekt"));
	}

	@Override
	public void addNnprivezKategorijaField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("nnprivezKategorija"));
	}

	@Override
	public void addNnprivezNPrivezaField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("nnprivezNPriveza"));
	}

	@Override
	public void addBerthLengthFromField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("berthLengthFrom"));
	}

	@Override
	public void addBerthLengthToField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("berthLengthTo"));
	}

	@Override
	public void addOwnerField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("owner"));
	}

	@Override
	public void addPlovilaImeField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("plovilaIme"));
	}

	@Override
	public void addRacunDataNRacunaField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("racunDataNRacuna"));
	}

	@Override
	public void addMStoritveStoritevField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("MStoritveStoritev"));
	}

	@Override
	public void addServiceTypeField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("serviceType"));
	}

	@Override
	public void addIncomeTypeField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("incomeType"));
	}

	@Override
	public void addOnlyIncomeField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("onlyIncome"));
	}

	@Override
	public void addExcludeSubleasesField() {
		filterContent.addComponent(storitveIncomeFilterFieldCreator.createComponentByPropertyID("excludeSubleases"));
	}

	@Override
	public void addSearchButtons() {
		// Goes into the window layout, not the filter layout, so the buttons follow whatever the
		// window held before this call; they post to the presenter bus.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * The cast throws a ClassCastException if the id is bound to something other than a TextField.
	 */
	@Override
	public void setTextFieldValueById(String propertyId, String textValue) {
		((TextField) storitveIncomeFilterForm.getField(propertyId)).setValue(textValue);
	}

	/**
	 * setConvertedValue runs the value through the field's converter to produce the text, while
	 * the method above sets the text as given.
	 */
	@Override
	public void setTextFieldConvertedValueById(String propertyId, Object value) {
		((TextField) storitveIncomeFilterForm.getField(propertyId)).setConvertedValue(value);
	}

	/**
	 * DateUtils turns the LocalDate into a java.util.Date, the value type of this Vaadin
	 * DateField.
	 */
	@Override
	public void setDateFieldValueById(String propertyId, LocalDate date) {
		((DateField) storitveIncomeFilterForm.getField(propertyId)).setValue(DateUtils.convertLocalDateToDate(date));
	}

	/**
	 * Selection goes through BasicComboBox.selectValueById, so the field bound under this id must
	 * be a BasicComboBox.
	 */
	@Override
	public void setComboboxFieldValueById(String propertyId, Object fieldValue) {
		((BasicComboBox) storitveIncomeFilterForm.getField(propertyId)).selectValueById(fieldValue);
	}

	/**
	 * Finds the combo box through the entity constant rather than a literal id and hands it the
	 * Nnpomol list together with the Nnpomol and String classes that the container call takes.
	 */
	@Override
	public void updateNnprivezKategorijaList(List<Nnpomol> orefList) {
		((BasicComboBox) storitveIncomeFilterForm.getField(VStoritveIncome.NNPRIVEZ_KATEGORIJA)).updateBeanContainer(orefList, Nnpomol.class,
				String.class);
	}

	/**
	 * Works the same way as the category list update, but for the service code combo box and
	 * MNnstomar items.
	 */
	@Override
	public void updateMStoritveStoritevList(List<MNnstomar> serviceCodeList) {
		((BasicComboBox) storitveIncomeFilterForm.getField(VStoritveIncome.M_STORITVE_STORITEV)).updateBeanContainer(serviceCodeList,
				MNnstomar.class, String.class);
	}
}
