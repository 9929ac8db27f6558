/*
 * Builds the reservation search window: a tab sheet whose tab changes are posted on the presenter
 * event bus, a bordered panel of six filter fields bound to a VRezervac filter bean, search
 * buttons, and a lazily paged table that the presenter attaches afterwards. init must run before
 * addReservationTable, because the table goes into reservationViewLayout, which initLayout
 * creates. Two content layouts share the window layout and are swapped by showReservationContent
 * and showReservationManagementContent. The management layout starts detached and only gets a
 * table through addReservationManagementTable.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.events.base.TabSelectionChangedEvent;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.common.TabEmtpyComponent;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class ReservationSearchViewImpl extends BaseViewWindowImpl implements ReservationSearchView {

	/**
	 * Binds the filter fields to the VRezervac filter bean. The id-based setters and
	 * clearAllFormFields look fields up here, so it is null until init has run.
	 */
	private BeanFieldGroup<VRezervac> rezervacFilterForm;
	private FieldCreator<VRezervac> rezervacFilterFieldCreator;

	private VerticalLayout reservationViewLayout;
	private VerticalLayout reservationManagementViewLayout;
	private ReservationTableViewImpl reservationTableViewImpl;

	private TabSheet tabSheet;
	private TabEmtpyComponent activeReservationsTab;
	private TabEmtpyComponent reversedReservationsTab;
	
	
	public ReservationSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}
	
	@Override
	public void init(VRezervac rezervacFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The order matters: the form and field creator must exist before initLayout asks for
		// components, and the tab sheet is added to the window layout before the filter layout so
		// it sits above it.
		initFormsAndFieldCreators(rezervacFilterData, dataSourceMap);
		addTabSheet();
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VRezervac rezervacFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		rezervacFilterForm = getProxy().getWebUtilityManager().createFormForBean(VRezervac.class, rezervacFilterData);
		// The creator is handed the form just built, and the later getField lookups by property id
		// rely on the fields it creates being registered there.
		rezervacFilterFieldCreator = new FieldCreator<VRezervac>(VRezervac.class, rezervacFilterForm, dataSourceMap, getPresenterEventBus(),
				rezervacFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void addTabSheet() {
		tabSheet = new TabSheet();
		
		// Each tab is an empty marker component whose id identifies the tab in
		// TabSelectionChangedEvent; the caption shown comes from the translation key instead.
		activeReservationsTab = new TabEmtpyComponent("ACTIVE_RESERVATIONS");
		reversedReservationsTab = new TabEmtpyComponent("REVERSED_RESERVATIONS");
		
		tabSheet.addTab(activeReservationsTab, getProxy().getTranslation("ACTIVE_A_1SM")).setClosable(false);
		tabSheet.addTab(reversedReservationsTab, getProxy().getTranslation("REVERSED_A_1ST")).setClosable(false);
		// The listener field is already set here, because instance initializers run during
		// construction, before init can call this method.
		tabSheet.addSelectedTabChangeListener(selectedTabChangeListener);
		
		getLayout().addComponent(tabSheet);
	}
	
	/**
	 * Posts the selected tab's id on the presenter event bus; choosing the second tab, for
	 * example, posts REVERSED_RESERVATIONS. The cast holds because both tabs added are
	 * TabEmtpyComponent instances, and a null selection posts nothing.
	 */
	private TabSheet.SelectedTabChangeListener selectedTabChangeListener = new TabSheet.SelectedTabChangeListener() {
		
		@Override
		public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
			if(event.getTabSheet().getSelectedTab() != null) {
				TabEmtpyComponent tabComponent = (TabEmtpyComponent) event.getTabSheet().getSelectedTab();
				getPresenterEventBus().post(new TabSelectionChangedEvent(tabComponent.getId()));
			}
		}
	};
	
	private void initLayout() {
		reservationViewLayout = new VerticalLayout();
		initRezervacLayout();
		getLayout().addComponent(reservationViewLayout);
		
		// Created here but not attached; it stays out of the window until
		// showReservationManagementContent swaps it in.
		reservationManagementViewLayout = new VerticalLayout();
	}
	
	private void initRezervacLayout() {
		// The filters go into a bordered box, while the search buttons are added below it directly
		// in reservationViewLayout. The results table later lands under the buttons.
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		reservationViewLayout.addComponent(content);
		
		Component rdDateFromExactField = rezervacFilterFieldCreator.createComponentByPropertyID("rdDateFromExact");
		Component rdDateToExactField = rezervacFilterFieldCreator.createComponentByPropertyID("rdDateToExact");
		Component rdDateFromField = rezervacFilterFieldCreator.createComponentByPropertyID("rdDateFrom");
		Component rdDateToField = rezervacFilterFieldCreator.createComponentByPropertyID("rdDateTo");
		Component rdNPrivezaField = rezervacFilterFieldCreator.createComponentByPropertyID("rdNPriveza");
		Component vrstaField = rezervacFilterFieldCreator.createComponentByPropertyID("vrsta");
		
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		
		filtersLayout.addComponents(rdDateFromExactField, rdDateToExactField, rdDateFromField, rdDateToField, rdNPrivezaField, vrstaField);
		content.addComponent(filtersLayout);
		
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		reservationViewLayout.addComponent(searchButtonsLayout);
	}

	@Override
	public ReservationTablePresenter addReservationTable(ProxyData proxyData, VRezervac rezervacFilterData) {
		// A fresh bus links only this table view and its presenter; the presenter also receives
		// the window's bus to talk outward. Calling this again adds a second table and overwrites
		// the reservationTableViewImpl reference.
		EventBus localEventBus = new EventBus();
		reservationTableViewImpl = new ReservationTableViewImpl(localEventBus, getProxy());
		ReservationTablePresenter reservationTablePresenter = new ReservationTablePresenter(getPresenterEventBus(), localEventBus, 
				proxyData, reservationTableViewImpl, rezervacFilterData);
		reservationViewLayout.addComponent(reservationTableViewImpl.getLazyCustomTable());
		return reservationTablePresenter;
	}
	
	@Override
	public ReservationManagementTablePresenter addReservationManagementTable(ProxyData proxyData, VReservation reservationFilterData) {
		EventBus localEventBus = new EventBus();
		ReservationManagementTableViewImpl tableViewImpl = new ReservationManagementTableViewImpl(localEventBus, getProxy());
		ReservationManagementTablePresenter tablePresenter = new ReservationManagementTablePresenter(getPresenterEventBus(),
				localEventBus, proxyData, tableViewImpl, reservationFilterData);
		reservationManagementViewLayout.addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
	
	@Override
	public void showReservationContent() {
		// Removing before adding keeps a single content layout attached. Removing a layout that is
		// not attached leaves the window layout unchanged.
		getLayout().removeComponent(reservationManagementViewLayout);
		getLayout().addComponent(reservationViewLayout);
	}
	
	@Override
	public void showReservationManagementContent() {
		getLayout().removeComponent(reservationViewLayout);
		getLayout().addComponent(reservationManagementViewLayout);
	}
	
	@Override
	public void clearAllFormFields() {
		rezervacFilterForm.getField("rdDateFrom").setValue(null);
		rezervacFilterForm.getField("rdDateTo").setValue(null);
		rezervacFilterForm.getField("rdNPriveza").setValue(null);
		rezervacFilterForm.getField("vrsta").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
		// not needed
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	/**
	 * Returns null until addReservationTable has been called.
	 */
	public ReservationTableViewImpl getReservationTableView() {
		return reservationTableViewImpl;
	}
	
	@Override
	public void setTabsheetVisible(boolean visible) {
		tabSheet.setVisible(visible);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// id must name a property whose field is held by the filter form, such as rdNPriveza or
		// vrsta.
		rezervacFilterForm.getField(id).setVisible(visible);
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		rezervacFilterForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setComboboxFieldValueById(String id, Object value) {
		((BasicComboBox) rezervacFilterForm.getField(id)).selectValueById(value);
	}
	
	@Override
	public void setFieldCaptionById(String id, String caption) {
		rezervacFilterForm.getField(id).setCaption(caption);
	}
}
