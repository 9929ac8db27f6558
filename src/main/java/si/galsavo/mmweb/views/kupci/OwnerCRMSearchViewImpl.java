/*
 * Builds a filter screen over a VKupci bean. init creates the bound form and three stacked
 * containers, and the presenter then fills them through the add methods. Later calls push rows,
 * captions and check box columns into the tables the presenter has already created. Each filter
 * table is kept in its own field, so its caption, check box and update calls work only after its
 * add call. Lookups for clearing fields, refreshing the combo box and setting check boxes all go
 * through the one form made in init. The owner result table is built with its own presenter and
 * local bus and appended below the search buttons.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.NnenquirySubject;
import si.galsavo.mm.entities.NnenquiryTerm;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnproizvajalec;
import si.galsavo.mm.entities.NnsellPhase;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * The CRM owner query: the filter fields and the check box tables the presenter adds (each added
 * after init, in the order the presenter calls), the search buttons and the owner table. A check
 * box column carries the column id the presenter gives it, and each table reports its header
 * clicks and checks on the presenter bus.
 */
public class OwnerCRMSearchViewImpl extends BaseViewWindowImpl implements OwnerCRMSearchView {

	/**
	 * Form bound to the filter bean given to init; every lookup by property id below (getField,
	 * getFields) goes through it, so init must run before any add, update or clear call.
	 */
	private BeanFieldGroup<VKupci> kupciFilterForm;
	/**
	 * Builds filter components from VKupci property ids, sharing kupciFilterForm and the list data
	 * sources given to init.
	 */
	private FieldCreator<VKupci> kupciFilterFieldCreator;
	/**
	 * Holds the single filter fields, in the order the presenter adds them.
	 */
	private CssLayout filterFieldsLayout;
	/**
	 * Holds the check box filter tables side by side, in the order their add methods are called.
	 */
	private HorizontalLayout filterTablesLayout;
	private SearchButtonsLayout searchButtonsLayout;
	/**
	 * Each table field stays null until its add method runs; the matching caption, check box and
	 * update methods dereference it, so they must come after that call.
	 */
	private CustomTable<Nnlocation> boatLocationTable;
	private CustomTable<Nnlocation> contractLocationTable;
	private CustomTable<Nnlocation> currentLocationTable;
	private CustomTable<Nntip> boatTypeTable;
	private CustomTable<Nnproizvajalec> manufacturerTable;
	private CustomTable<Nndrzave> countryTable;
	private CustomTable<Nnvrskup> ownerTypeTable;
	private CustomTable<NnenquirySubject> enquirySubjectTable;
	private CustomTable<NnenquiryTerm> enquiryTermTable;
	private CustomTable<NnsellPhase> sellPhaseTable;
	private CustomTable<Nnstofilter> sampleServiceFilterTable;
	private CustomTable<MNnstomar> sampleServiceCodeTable;

	public OwnerCRMSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 1000);
	}

	/**
	 * Must run before any add method, since they all write into the containers and the field
	 * creator made here. The three containers are added in a fixed order, so filter fields always
	 * sit above the tables and the tables above the search buttons, however late the presenter
	 * fills them.
	 */
	@Override
	public void init(VKupci kupciFilter, Map<String, ListDataSource<?>> listDataSourcesMap) {
		kupciFilterForm = getProxy().getWebUtilityManager().createFormForBean(VKupci.class, kupciFilter);
		kupciFilterFieldCreator = new FieldCreator<>(VKupci.class, kupciFilterForm, listDataSourcesMap, getPresenterEventBus(), kupciFilter,
				getProxy().getFieldCreatorProxyData());
		filterFieldsLayout = new CssLayout();
		filterFieldsLayout.setWidth(100, Unit.PERCENTAGE);
		filterTablesLayout = new HorizontalLayout();
		filterTablesLayout.setSpacing(true);
		// The search buttons post on the presenter bus and are built with the proxy's locale.
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(filterFieldsLayout, filterTablesLayout, searchButtonsLayout);
	}

	/**
	 * The property id must name a VKupci property the field creator knows; the new component is
	 * appended after the fields added before it.
	 */
	private void addFilterField(String propertyId) {
		filterFieldsLayout.addComponent(kupciFilterFieldCreator.createComponentByPropertyID(propertyId));
	}

	/**
	 * Creates a table posting on the presenter bus, with idPropertyId as the bean property that
	 * identifies its rows ("id" for the location and service filter tables, "sifra" for the
	 * others). The table shows six rows per page and is appended to the right of the tables added
	 * earlier.
	 */
	private <T> CustomTable<T> addFilterTable(Class<T> beanClass, String idPropertyId) {
		CustomTable<T> table = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), beanClass, idPropertyId);
		table.setPageLength(6);
		filterTablesLayout.addComponent(table);
		return table;
	}

	/**
	 * The selected list goes to the generator as the same reference the presenter passes, not a
	 * copy made here, together with the presenter bus; columnId becomes the extra column's id.
	 */
	private <T> void addCheckBoxColumn(CustomTable<T> table, String columnId, List<T> selectedList) {
		table.addExtraColumns(new TableExtraColumn(columnId, new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedList)));
	}

	/**
	 * columnId is a column id of the table, not a caption, although callers name it
	 * showColumnCaption; headerCaption is the text shown.
	 */
	private void setHeaderCaption(CustomTable<?> table, String columnId, String headerCaption) {
		table.setColumnHeader(columnId, headerCaption);
	}

	@Override
	public void addOwnerField() {
		addFilterField("owner");
	}

	@Override
	public void addInitialContactDateFromField() {
		addFilterField("initialContactDateFrom");
	}

	@Override
	public void addInitialContactDateToField() {
		addFilterField("initialContactDateTo");
	}

	@Override
	public void addLastContactDateFromField() {
		addFilterField("lastContactDateFrom");
	}

	@Override
	public void addLastContactDateToField() {
		addFilterField("lastContactDateTo");
	}

	@Override
	public void addConversionDateFromField() {
		addFilterField("conversionDateFrom");
	}

	@Override
	public void addConversionDateToField() {
		addFilterField("conversionDateTo");
	}

	/**
	 * The method says membership date, but the property it binds is membershipStartDateFrom; the
	 * To variant below likewise binds membershipStartDateTo.
	 */
	@Override
	public void addMembershipDateFromField() {
		addFilterField("membershipStartDateFrom");
	}

	@Override
	public void addMembershipDateToField() {
		addFilterField("membershipStartDateTo");
	}

	@Override
	public void addManagerField() {
		addFilterField("manager");
	}

	@Override
	public void addCodeReferralField() {
		addFilterField("codeReferral");
	}

	@Override
	public void addMestoField() {
		addFilterField("mesto");
	}

	@Override
	public void addStateField() {
		addFilterField("state");
	}

	@Override
	public void addNdrzavaField() {
		addFilterField("ndrzava");
	}

	@Override
	public void addKodaJezikaField() {
		addFilterField("kodaJezika");
	}

	@Override
	public void addSellPhaseStatusField() {
		addFilterField("sellPhaseStatus");
	}

	@Override
	public void addLoyaltyField() {
		addFilterField("loyalty");
	}

	@Override
	public void addSendTextField() {
		addFilterField("sendText");
	}

	@Override
	public void addSendNotificationField() {
		addFilterField("sendNotification");
	}

	@Override
	public void addExcludeUnsubscribedField() {
		addFilterField("excludeUnsubscribed");
	}

	/**
	 * Binds the property act, not active.
	 */
	@Override
	public void addActiveField() {
		addFilterField("act");
	}

	@Override
	public void addEnquiryBoatLengthIdField() {
		addFilterField("enquiryBoatLengthId");
	}

	@Override
	public void addBoatLengthFromField() {
		addFilterField("boatLengthFrom");
	}

	@Override
	public void addBoatLengthToField() {
		addFilterField("boatLengthTo");
	}

	@Override
	public void addBoatTemporaryAreaField() {
		addFilterField("boatTemporaryArea");
	}

	/**
	 * Binds sampleTimekatIdKat, the same id that updateSampleTimekatField looks up, so this must
	 * be called before that update.
	 */
	@Override
	public void addSampleTimekatField() {
		addFilterField("sampleTimekatIdKat");
	}

	@Override
	public void addSampleDateFromField() {
		addFilterField("sampleDateFrom");
	}

	@Override
	public void addSampleDateToField() {
		addFilterField("sampleDateTo");
	}

	/**
	 * Each filter table takes its calls in this order: add, then caption and check box column,
	 * then update with rows. The same pattern repeats for every table below.
	 */
	@Override
	public void addBoatLocationTable() {
		boatLocationTable = addFilterTable(Nnlocation.class, "id");
	}

	@Override
	public void setTableHeaderCaptionForBoatLocation(String showColumnCaption, String headerCaption) {
		setHeaderCaption(boatLocationTable, showColumnCaption, headerCaption);
	}

	@Override
	public void addTableCheckBoxExtraColumnForBoatLocation(String checkBoxCaption, List<Nnlocation> locationsList) {
		addCheckBoxColumn(boatLocationTable, checkBoxCaption, locationsList);
	}

	/**
	 * Replaces the rows shown, through the table's helper; a call before addBoatLocationTable
	 * fails on the null field.
	 */
	@Override
	public void updateBoatLocationTable(List<Nnlocation> locationsList) {
		boatLocationTable.getTcHelper().updateData(locationsList);
	}

	@Override
	public void addContractLocationTable() {
		contractLocationTable = addFilterTable(Nnlocation.class, "id");
	}

	@Override
	public void setTableHeaderCaptionForContractLocation(String showColumnCaption, String headerCaption) {
		setHeaderCaption(contractLocationTable, showColumnCaption, headerCaption);
	}

	@Override
	public void addTableCheckBoxExtraColumnForContractLocation(String checkBoxCaption, List<Nnlocation> locationsList) {
		addCheckBoxColumn(contractLocationTable, checkBoxCaption, locationsList);
	}

	@Override
	public void updateContractLocationTable(List<Nnlocation> locationsList) {
		contractLocationTable.getTcHelper().updateData(locationsList);
	}

	@Override
	public void addCurrentLocationTable() {
		currentLocationTable = addFilterTable(Nnlocation.class, "id");
	}

	@Override
	public void setTableHeaderCaptionForCurrentLocation(String showColumnCaption, String headerCaption) {
		setHeaderCaption(currentLocationTable, showColumnCaption, headerCaption);
	}

	@Override
	public void addTableCheckBoxExtraColumnForCurrentLocation(String checkBoxCaption, List<Nnlocation> locationsList) {
		addCheckBoxColumn(currentLocationTable, checkBoxCaption, locationsList);
	}

	@Override
	public void updateCurrentLocationTable(List<Nnlocation> locationsList) {
		currentLocationTable.getTcHelper().updateData(locationsList);
	}

	/**
	 * Boat type rows are identified by sifra, unlike the location tables, which are keyed by id.
	 */
	@Override
	public void addBoatTypeTable() {
		boatTypeTable = addFilterTable(Nntip.class, "sifra");
	}

	@Override
	public void setTableHeaderCaptionForBoatType(String showColumnCaption, String headerCaption) {
		setHeaderCaption(boatTypeTable, showColumnCaption, headerCaption);
	}

	@Override
	public void addTableCheckBoxExtraColumnForBoatType(String checkBoxCaption, List<Nntip> boatTypeList) {
		addCheckBoxColumn(boatTypeTable, checkBoxCaption, boatTypeList);
	}

	@Override
	public void updateBoatTypeTable(List<Nntip> boatTypeList) {
		boatTypeTable.getTcHelper().updateData(boatTypeList);
	}

	@Override
	public void addManufacturerTable() {
		manufacturerTable = addFilterTable(Nnproizvajalec.class, "sifra");
	}

	@Override
	public void setTableHeaderCaptionForManufacturer(String showColumnCaption, String headerCaption) {
		setHeaderCaption(manufacturerTable, showColumnCaption, headerCaption);
	}

	@Override
	public void addTableCheckBoxExtraColumnForManufacturer(String checkBoxCaption, List<Nnproizvajalec> manufacturerList) {
		addCheckBoxColumn(manufacturerTable, checkBoxCaption, manufacturerList);
	}

	@Override
	public void updateManufacturerTable(List<Nnproizvajalec> manufacturerList) {
		manufacturerTable.getTcHelper().updateData(manufacturerList);
	}

	@Override
	public void addCountryTable() {
		countryTable = addFilterTable(Nndrzave.class, "sifra");
	}

	@Override
	public void setTableHeaderCaptionForCountry(String showColumnCaption, String headerCaption) {
		setHeaderCaption(countryTable, showColumnCaption, headerCaption);
	}

	@Override
	public void addTableCheckBoxExtraColumnForCountry(String checkBoxCaption, List<Nndrzave> countryList) {
		addCheckBoxColumn(countryTable, checkBoxCaption, countryList);
	}

	@Override
	public void updateCountryTable(List<Nndrzave> countryList) {
		countryTable.getTcHelper().updateData(countryList);
	}

	@Override
	public void addOwnerTypeTable() {
		ownerTypeTable = addFilterTable(Nnvrskup.class, "sifra");
	}

	@Override
	public void setTableHeaderCaptionForOwnerType(String showColumnCaption, String headerCaption) {
		setHeaderCaption(ownerTypeTable, showColumnCaption, headerCaption);
	}

	@Override
	public void addTableCheckBoxExtraColumnForOwnerType(String checkBoxCaption, List<Nnvrskup> ownerTypeList) {
		addCheckBoxColumn(ownerTypeTable, checkBoxCaption, ownerTypeList);
	}

	@Override
	public void updateOwnerTypeTable(List<Nnvrskup> ownerTypeList) {
		ownerTypeTable.getTcHelper().updateData(ownerTypeList);
	}

	@Override
	public void addEnquirySubjectTable() {
		enquirySubjectTable = addFilterTable(NnenquirySubject.class, "sifra");
	}

	@Override
	public void setTableHeaderCaptionForEnquirySubject(String showColumnCaption, String headerCaption) {
		setHeaderCaption(enquirySubjectTable, showColumnCaption, headerCaption);
	}

	@Override
	public void addTableCheckBoxExtraColumnForEnquirySubject(String checkBoxCaption, List<NnenquirySubject> enquirySubjectList) {
		addCheckBoxColumn(enquirySubjectTable, checkBoxCaption, enquirySubjectList);
	}

	@Override
	public void updateEnquirySubjectTable(List<NnenquirySubject> enquirySubjectList) {
		enquirySubjectTable.getTcHelper().updateData(enquirySubjectList);
	}

	@Override
	public void addEnquiryTermTable() {
		enquiryTermTable = addFilterTable(NnenquiryTerm.class, "sifra");
	}

	@Override
	public void setTableHeaderCaptionForEnquiryTerm(String showColumnCaption, String headerCaption) {
		setHeaderCaption(enquiryTermTable, showColumnCaption, headerCaption);
	}

	@Override
	public void addTableCheckBoxExtraColumnForEnquiryTerm(String checkBoxCaption, List<NnenquiryTerm> enquiryTermList) {
		addCheckBoxColumn(enquiryTermTable, checkBoxCaption, enquiryTermList);
	}

	@Override
	public void updateEnquiryTermTable(List<NnenquiryTerm> enquiryTermList) {
		enquiryTermTable.getTcHelper().updateData(enquiryTermList);
	}

	@Override
	public void addSellPhaseTable() {
		sellPhaseTable = addFilterTable(NnsellPhase.class, "sifra");
	}

	@Override
	public void setTableHeaderCaptionForSellPhase(String showColumnCaption, String headerCaption) {
		setHeaderCaption(sellPhaseTable, showColumnCaption, headerCaption);
	}

	@Override
	public void addTableCheckBoxExtraColumnForSellPhase(String checkBoxCaption, List<NnsellPhase> sellPhaseList) {
		addCheckBoxColumn(sellPhaseTable, checkBoxCaption, sellPhaseList);
	}

	@Override
	public void updateSellPhaseTable(List<NnsellPhase> sellPhaseList) {
		sellPhaseTable.getTcHelper().updateData(sellPhaseList);
	}

	/**
	 * Service filter rows are keyed by id, like the location tables.
	 */
	@Override
	public void addSampleServiceFilterTable() {
		sampleServiceFilterTable = addFilterTable(Nnstofilter.class, "id");
	}

	@Override
	public void setTableHeaderCaptionForSampleServiceFilter(String showColumnCaption, String headerCaption) {
		setHeaderCaption(sampleServiceFilterTable, showColumnCaption, headerCaption);
	}

	@Override
	public void addTableCheckBoxExtraColumnForSampleServiceFilter(String checkBoxCaption, List<Nnstofilter> sampleServiceFilterList) {
		addCheckBoxColumn(sampleServiceFilterTable, checkBoxCaption, sampleServiceFilterList);
	}

	@Override
	public void updateSampleServiceFilterTable(List<Nnstofilter> sampleServiceFilterList) {
		sampleServiceFilterTable.getTcHelper().updateData(sampleServiceFilterList);
	}

	@Override
	public void addSampleServiceCodeTable() {
		// Service code rows are keyed by sifra.
		sampleServiceCodeTable = addFilterTable(MNnstomar.class, "sifra");
	}

	@Override
	public void setTableHeaderCaptionForSampleServiceCode(String showColumnCaption, String headerCaption) {
		setHeaderCaption(sampleServiceCodeTable, showColumnCaption, headerCaption);
	}

	@Override
	public void addTableCheckBoxExtraColumnForSampleServiceCode(String checkBoxCaption, List<MNnstomar> sampleServiceCodeList) {
		addCheckBoxColumn(sampleServiceCodeTable, checkBoxCaption, sampleServiceCodeList);
	}

	@Override
	public void updateSampleServiceCodeTable(List<MNnstomar> sampleServiceCodeList) {
		sampleServiceCodeTable.getTcHelper().updateData(sampleServiceCodeList);
	}

	/**
	 * Refreshes the combo box options for sampleTimekatIdKat with MNnkateg beans whose ids are
	 * Long. The cast needs that field bound in the form as a BasicComboBox, so
	 * addSampleTimekatField must come first.
	 */
	@Override
	public void updateSampleTimekatField(List<MNnkateg> sampleTimekatList) {
		((BasicComboBox) kupciFilterForm.getField("sampleTimekatIdKat")).updateBeanContainer(sampleTimekatList, MNnkateg.class, Long.class);
	}

	/**
	 * Each call builds a new owner table whose view and presenter share their own local bus. This
	 * view's presenter bus goes in as the presenter's first bus argument. The table component is
	 * appended to the main layout after the search buttons, so a second call would add a second
	 * table below the first.
	 */
	@Override
	public OwnerTableExtendedPresenter addOwnerExtendedTable(ProxyData proxyData, VKupci kupciFilterData) {
		EventBus localEventBus = new EventBus();
		OwnerTableExtendedViewImpl ownerTableViewImpl = new OwnerTableExtendedViewImpl(localEventBus, getProxy());
		OwnerTableExtendedPresenter ownerTablePresenter = new OwnerTableExtendedPresenter(getPresenterEventBus(), localEventBus, proxyData,
				ownerTableViewImpl, kupciFilterData);
		getLayout().addComponent(ownerTableViewImpl.getLazyCustomTable());
		return ownerTablePresenter;
	}

	/**
	 * Resets every field bound in the filter form: check boxes become unchecked (false) rather
	 * than null, and all other fields are set to null. The check box columns of the filter tables
	 * are not form fields and are left as they are.
	 */
	@Override
	public void clearAllFormFields() {
		kupciFilterForm.getFields().forEach(field -> {
			if (field instanceof CheckBox) {
				((CheckBox) field).setValue(false);
			} else {
				field.setValue(null);
			}
		});
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Adds the Enter key shortcut to the search button; removeSearchButtonClickShortcut takes it
	 * off again.
	 */
	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}

	/**
	 * id must be the property id of a check box field bound in the form, or the lookup and cast
	 * fail.
	 */
	@Override
	public void setCheckboxFieldValueById(String id, boolean value) {
		((CheckBox) kupciFilterForm.getField(id)).setValue(value);
	}

	/**
	 * Posts the event on the presenter bus after delayMillis milliseconds, delegated to the web
	 * utility manager.
	 */
	@Override
	public void sendEventWithDelay(Object event, int delayMillis) {
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), event, delayMillis);
	}
}
