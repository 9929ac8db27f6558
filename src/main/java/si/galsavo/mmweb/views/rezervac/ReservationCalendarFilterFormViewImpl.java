/*
 * Builds the reservation calendar filter form as two rows: a row of fields for the filter bean and
 * a row of search, clear and PDF export buttons. A FieldCreator creates the fields from the bean,
 * the bean field group, the data sources passed to init and the presenter event bus. The id-based
 * setters then look fields up in that field group. init must run before any setter, because the
 * field group is null until then.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.time.LocalDate;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.events.base.ExportToPDFEvent;
import si.galsavo.webcommon.uiutils.button.ClearButton;
import si.galsavo.webcommon.uiutils.button.MoveButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ReservationCalendarFilterFormViewImpl extends BaseViewVerticalLayoutImpl implements ReservationCalendarFilterFormView {
	
	/**
	 * One width shared by every filter field and button.
	 */
	private static final int FIELD_WIDTH = 100;
	
	/**
	 * Created in init; the id-based setters read fields from it, so calling them earlier throws a
	 * NullPointerException.
	 */
	private BeanFieldGroup<VRezervac> rezervacFilterDataForm;
	private FieldCreator<VRezervac> rezervacFilterDataFieldCreator;

	public ReservationCalendarFilterFormViewImpl(EventBus presenterEventBus,
			ProxyViewData proxy) {
		super(presenterEventBus, proxy, false, false, true);
		setWidth(100f, Sizeable.Unit.PERCENTAGE);
	}

	/**
	 * The form and field creator must exist before initLayout, which asks the creator for each
	 * field.
	 */
	@Override
	public void init(VRezervac rezervacFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(rezervacFilterData, dataSourceMap);
		initLayout();
	}

	@SuppressWarnings("unchecked")
	private void initFormsAndFieldCreators(VRezervac rezervacFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator receives the data source map, whose keys match property IDs requested
		// in getFirstRowFilterLayout, along with the presenter event bus.
		rezervacFilterDataForm = getProxy().getWebUtilityManager().createFormForBean(VRezervac.class, rezervacFilterData);
		rezervacFilterDataFieldCreator = new FieldCreator<>(VRezervac.class, rezervacFilterDataForm, 
				dataSourceMap, getPresenterEventBus(), rezervacFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout filterLayout = new VerticalLayout();
		filterLayout.setSpacing(true);
		filterLayout.setMargin(true);
		
		filterLayout.addComponent(getFirstRowFilterLayout());
		filterLayout.addComponent(getSecondRowFilterLayout());
		
		addComponent(filterLayout);	
	}
	
	private HorizontalLayout getFirstRowFilterLayout() {
		// These IDs are the ones the presenter reacts to on change or clears on the clear button,
		// plus the two combo boxes backed by the data source map.
		Component timelineDateFilter = rezervacFilterDataFieldCreator.createComponentByPropertyID("timelineDateFilter");
		Component timeUnitField = rezervacFilterDataFieldCreator.createComponentByPropertyID("timeUnit");
		Component rdIdLocationField = rezervacFilterDataFieldCreator.createComponentByPropertyID("rdIdLocation");
		Component rdNPrivezaField = rezervacFilterDataFieldCreator.createComponentByPropertyID("rdNPriveza");
		Component nazivField = rezervacFilterDataFieldCreator.createComponentByPropertyID("naziv");
		Component ploviloField = rezervacFilterDataFieldCreator.createComponentByPropertyID("plovilo");
		Component komentarField = rezervacFilterDataFieldCreator.createComponentByPropertyID("komentar");
		
		getProxy().getWebUtilityManager().setWidthToComponents(FIELD_WIDTH, 
				timelineDateFilter, timeUnitField, rdIdLocationField,
				rdNPrivezaField, nazivField, ploviloField, komentarField);
		
		HorizontalLayout firstRowFilterLayout = new HorizontalLayout();
		firstRowFilterLayout.setSpacing(true);
		// Fields appear left to right in this order.
		firstRowFilterLayout.addComponents(timelineDateFilter, timeUnitField, rdIdLocationField,
				rdNPrivezaField, nazivField, ploviloField, komentarField);
		
		return firstRowFilterLayout;
	}
		
	private HorizontalLayout getSecondRowFilterLayout() {
		// Each button is given the presenter event bus. The export button carries an
		// ExportToPDFEvent, which the filter presenter has no handler for.
		SearchButton refreshButton = new SearchButton(getPresenterEventBus(), getProxy().getLocale(), true);
		ClearButton clearButton = new ClearButton(getPresenterEventBus(), getProxy().getLocale());
		MoveButton exportToPdfButton = new MoveButton(
				getPresenterEventBus(), getProxy().getTranslation("EXPORT_TO_PDF"), new ExportToPDFEvent());
		
		getProxy().getWebUtilityManager().setWidthToComponents(FIELD_WIDTH, refreshButton, clearButton,
				exportToPdfButton);
		
		HorizontalLayout secondRowFilterLayout = new HorizontalLayout();
		secondRowFilterLayout.setSpacing(true);
		secondRowFilterLayout.addComponents(refreshButton, clearButton, exportToPdfButton);
		
		return secondRowFilterLayout;
	}
	
	@Override
	public void showWarning(String warning) {
		// Warnings and errors are passed the presenter event bus; plain notifications are not.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);		
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);		
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);				
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// getField returns the field bound to the given property ID.
		rezervacFilterDataForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		rezervacFilterDataForm.getField(id).setVisible(visible);
	}
	
	/**
	 * The field is cast to TextField, so the id of a date or combo box field throws
	 * ClassCastException. The clear handler passes null here.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField)rezervacFilterDataForm.getField(id)).setValue(value);
	}
	
	/**
	 * Sets the converted value, so the field's converter turns the LocalDate into the field's own
	 * model type.
	 */
	@Override
	public void setDateFieldValueById(String id, LocalDate value) {
		((DateField)rezervacFilterDataForm.getField(id)).setConvertedValue(value);
	}
	
	/**
	 * Selects the entry by its id through BasicComboBox rather than by passing the item object.
	 */
	@Override
	public void setComboboxFieldValueByid(String id, Object value) {
		((BasicComboBox)rezervacFilterDataForm.getField(id)).selectValueById(value);
	}
	
}
