/*
 * Builds a mobile reservation search screen as a tab bar with two icon-only tabs: an initially
 * empty results tab and a filter form whose fields are bound to a VRezervac bean. init must run
 * first, because it creates the form, the field creator and the tab bar that every later method
 * uses. addReservationTable then wires a table presenter through its own event bus and drops the
 * table into the results tab. The presenter adjusts filter fields through the by-id methods, which
 * look fields up in the bound form.
 */
package si.galsavo.mmwebmobile.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.rezervac.ReservationManagementTablePresenter;
import si.galsavo.mmweb.views.rezervac.ReservationSearchView;
import si.galsavo.mmweb.views.rezervac.ReservationTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class ReservationSearchViewImplMobile extends BaseViewNavigationImplMobile implements ReservationSearchView {

	/**
	 * Created in init; before that every by-id method and clearAllFormFields fails with a
	 * NullPointerException.
	 */
	private BeanFieldGroup<VRezervac> rezervacFilterForm;
	private FieldCreatorMobile<VRezervac> rezervacFilterFieldCreator;

	private ReservationTableViewImplMobile reservationTableViewImpl;
	private TabBarView tabBarView;
	private SearchButtonsLayoutMobile searchButtonsLayout;
	/**
	 * Stays empty until addReservationTable adds the lazy table to it.
	 */
	private CssLayout searchResultTableContent;
	
	public ReservationSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxyData) {
		super(presenterEventBus, proxyData);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VRezervac rezervacFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: createFormLayout, called from initLayout, reads
		// rezervacFilterFieldCreator, which only exists after this call.
		initFormsAndFieldCreators(rezervacFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VRezervac rezervacFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		rezervacFilterForm = getProxy().getWebUtilityManager().createFormForBean(VRezervac.class, rezervacFilterData);
		rezervacFilterFieldCreator = new FieldCreatorMobile<>(VRezervac.class, rezervacFilterForm, dataSourceMap,
				getPresenterEventBus(), rezervacFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();
		searchResultTableContent = new CssLayout();
		// Both tabs get a null caption and show only a theme icon; the results tab is added first,
		// so it sits first in the bar.
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(createFormLayout(), null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// The screen opens on the results tab rather than on the filter form.
		tabBarView.setSelectedTab(searchResultTableContent);
		setContent(tabBarView);
	}
	
	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();

		VerticalComponentGroup filterContent = new VerticalComponentGroup();
		filterContent.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Each component comes from the field creator by bean property id; the order passed to
		// addComponents below is the order shown on screen.
		Component rdDateFromExactField = rezervacFilterFieldCreator.createComponentByPropertyID("rdDateFromExact");
		Component rdDateToExactField = rezervacFilterFieldCreator.createComponentByPropertyID("rdDateToExact");
		Component rdDateFromField = rezervacFilterFieldCreator.createComponentByPropertyID("rdDateFrom");
		Component rdDateToField =rezervacFilterFieldCreator.createComponentByPropertyID("rdDateTo");
		Component rdNPrivezaField = rezervacFilterFieldCreator.createComponentByPropertyID("rdNPriveza");
		Component vrstaField = rezervacFilterFieldCreator.createComponentByPropertyID("vrsta");
		filterContent.addComponents(rdDateFromExactField, rdDateToExactField, rdDateFromField, rdDateToField, rdNPrivezaField, vrstaField);

		// The search buttons are given the presenter event bus, so their clicks reach the
		// presenter and not this view.
		searchButtonsLayout = new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale());
		filterContent.addComponent(searchButtonsLayout);
		
		layout.addComponents(filterContent);
		
		return layout;
	}

	@Override
	public ReservationTablePresenter addReservationTable(ProxyData proxyData, VRezervac vRezervac) {
		// A fresh bus per table keeps table-internal events off the presenter bus; the presenter
		// receives both buses. Calling this twice replaces reservationTableViewImpl and adds a
		// second table to the results tab.
		EventBus localEventBus = new EventBus();
		reservationTableViewImpl = new ReservationTableViewImplMobile(localEventBus, getProxy());
		ReservationTablePresenter reservationTablePresenter = new ReservationTablePresenter(getPresenterEventBus(), localEventBus, proxyData, reservationTableViewImpl, vRezervac);

		searchResultTableContent.addComponent(reservationTableViewImpl.getLazyCustomTable());
		return reservationTablePresenter;
	}

	@Override
	public ReservationManagementTablePresenter addReservationManagementTable(ProxyData proxyData, VReservation vReservation) {
		// The mobile screen builds no management table and hands callers null.
		return null;
	}

	@Override
	public void showReservationContent() {
	}

	@Override
	public void showReservationManagementContent() {
	}

	@Override
	public void clearAllFormFields() {
		// Only these four properties are reset here; each must be bound in the form or getField
		// yields null.
		rezervacFilterForm.getField("rdDateFrom").setValue(null);
		rezervacFilterForm.getField("rdDateTo").setValue(null);
		rezervacFilterForm.getField("rdNPriveza").setValue(null);
		rezervacFilterForm.getField("vrsta").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
		// Switches back to the results tab, for example after a search was started from the filter
		// tab.
		tabBarView.setSelectedTab(searchResultTableContent);
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}
	
	public ReservationTableViewImplMobile getReservationTableView() {
		return reservationTableViewImpl;
	}

	@Override
	public void setTabsheetVisible(boolean visible) {
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		// fieldId must name a property bound in the form; an unknown id makes getField return null
		// and this line throw.
		rezervacFilterForm.getField(fieldId).setVisible(visible);
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		rezervacFilterForm.getField(fieldId).setEnabled(enabled);
	}

	/**
	 * The cast requires the field under fieldId to be a BasicNativeSelect; any other field type
	 * throws ClassCastException.
	 */
	@Override
	public void setComboboxFieldValueById(String fieldId, Object value) {
		((BasicNativeSelect)rezervacFilterForm.getField(fieldId)).selectValueById(value);
	}

	@Override
	public void setFieldCaptionById(String fieldId, String caption) {
		rezervacFilterForm.getField(fieldId).setCaption(caption);
		
	}

}
