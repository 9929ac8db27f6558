/*
 * Builds a popup search window of filter fields for inventory traffic records and hosts the
 * matching results table beneath it. init must run first: it binds the filter bean to a field
 * group, and every later field lookup, clear, focus or value change goes through that group. The
 * layout puts six filter fields in one row inside a bordered panel, followed by the search
 * buttons. addWarehouseInventoryTrafficTable then creates the table view and its presenter, and
 * appends the table. Focusing the window posts a WindowFocusedEvent on the presenter bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.event.FieldEvents;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.events.base.WindowFocusedEvent;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class WarehouseInventoryTrafficSearchViewImpl extends BaseViewWindowImpl implements WarehouseInventoryTrafficSearchView {

	/**
	 * Stays null until init runs; every method that looks up a field by property id depends on it.
	 */
	private BeanFieldGroup<VSInvPromet> invPrometFilterForm;
	private FieldCreator<VSInvPromet> invPrometFilterFieldCreator;
	/**
	 * Holds the table created by addWarehouseInventoryTrafficTable; it is null before that call.
	 */
	private WarehouseInventoryTrafficTableViewImpl warehouseInventoryTrafficTableViewImpl;
	
	public WarehouseInventoryTrafficSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		
		// The listener field below has an initializer, and initializers run before this
		// constructor body, so focusListener is already non-null when it is registered here.
		addFocusListener(focusListener);
	}	
	
	private FieldEvents.FocusListener focusListener = new FieldEvents.FocusListener() {
		@Override
		public void focus(FieldEvents.FocusEvent event) {
			getPresenterEventBus().post(new WindowFocusedEvent());
		}
	};
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}	
	
	@Override
	public void init(VSInvPromet invPrometFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(invPrometFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VSInvPromet invPrometFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The filter bean is bound here, so values typed into the fields are written to
		// invPrometFilterData.
		invPrometFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSInvPromet.class, invPrometFilterData);
		invPrometFilterFieldCreator = new FieldCreator<>(VSInvPromet.class, invPrometFilterForm, dataSourceMap, getPresenterEventBus(), invPrometFilterData, 
				getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		
		Component sGrupeIdGrupaField = invPrometFilterFieldCreator.createComponentByPropertyID("sGrupeIdGrupa");
		Component sArtikliNazivField = invPrometFilterFieldCreator.createComponentByPropertyID("sArtikliNaziv");
		Component sArtikliBarKodaField = invPrometFilterFieldCreator.createComponentByPropertyID("sArtikliBarKoda");
		Component sArtikliNaziv1Field = invPrometFilterFieldCreator.createComponentByPropertyID("sArtikliNaziv1");
		Component sArtikliLokacijaField = invPrometFilterFieldCreator.createComponentByPropertyID("sArtikliLokacija");
		// completedFilter is built like the other filters, but clearAllFormFields does not reset
		// it.
		Component completedFilterField = invPrometFilterFieldCreator.createComponentByPropertyID("completedFilter");
		
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(sGrupeIdGrupaField, sArtikliNazivField, sArtikliBarKodaField, sArtikliNaziv1Field, sArtikliLokacijaField, completedFilterField);
		// Only this field is aligned to the bottom, so it sits level with the bottom edge of the
		// row.
		filtersLayout.setComponentAlignment(completedFilterField, Alignment.BOTTOM_LEFT);
		content.addComponent(filtersLayout);
		
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Added to the window layout, not to the bordered content panel, so the buttons appear
		// below the panel.
		getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public WarehouseInventoryTrafficTablePresenter addWarehouseInventoryTrafficTable(ProxyData proxyData, VSInvPromet invPrometFilterData) {
		// The table gets a bus of its own so its internal events stay apart from the search
		// presenter's bus; the table presenter receives both buses.
		EventBus localEventBus = new EventBus();
		warehouseInventoryTrafficTableViewImpl = new WarehouseInventoryTrafficTableViewImpl(localEventBus, getProxy());
		WarehouseInventoryTrafficTablePresenter tablePresenter = new WarehouseInventoryTrafficTablePresenter(getPresenterEventBus(), 
				localEventBus, proxyData, warehouseInventoryTrafficTableViewImpl, invPrometFilterData);
		// Components are shown in the order they are added, so the table appears below the search
		// buttons.
		getLayout().addComponent(warehouseInventoryTrafficTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
	
	public WarehouseInventoryTrafficTableViewImpl getWarehouseInventoryTrafficTableView() {
		return warehouseInventoryTrafficTableViewImpl;
	}

	/**
	 * Resets the five text and group filters to null; completedFilter keeps its value.
	 */
	@Override
	public void clearAllFormFields() {
		invPrometFilterForm.getField("sGrupeIdGrupa").setValue(null);
		invPrometFilterForm.getField("sArtikliNaziv").setValue(null);
		invPrometFilterForm.getField("sArtikliBarKoda").setValue(null);
		invPrometFilterForm.getField("sArtikliNaziv1").setValue(null);
		invPrometFilterForm.getField("sArtikliLokacija").setValue(null);
	}

	@Override
	public void showResultsOnSearch() { }		//search view in popup layout - no results needed

	@Override
	public void closeView() {
		close();
	}

	/**
	 * Delegates the delay to the web utility manager, posting the event on this view's presenter
	 * bus after the given number of milliseconds.
	 */
	@Override
	public void sendEventWithDelay(Object event, int miliseconds) {
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), event, miliseconds);
	}
	
	/**
	 * The bar code field is cast to AbstractTextField, so it must be a text field; any other field
	 * type makes the cast throw ClassCastException.
	 */
	@Override
	public void focusSArtikliBarKodaField() {
		((AbstractTextField) invPrometFilterForm.getField("sArtikliBarKoda")).focus();
	}	
	
	@Override
	public void setSArtikliBarKodaFieldVisible(boolean visible) {
		invPrometFilterForm.getField("sArtikliBarKoda").setVisible(visible);
	}
	
	/**
	 * The cast requires the bar code field to be a BasicTextField, the field type the field
	 * creator builds for this property.
	 */
	@Override
	public void setSArtikliBarKodaFieldValue(String value) {
		((BasicTextField) invPrometFilterForm.getField("sArtikliBarKoda")).setValue(value);
	}
}
