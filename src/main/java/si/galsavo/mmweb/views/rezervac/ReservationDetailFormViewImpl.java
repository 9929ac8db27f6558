/*
 * Builds the reservation detail window as a Vaadin form bound to a RezervacDetail entity. init
 * first creates the bean field group and a field creator over it. It then lays out status and
 * berth in the top row, the start and end date-time pairs below, and common buttons underneath.
 * The id-based setters all look fields up in that bound form, so they work only after init and
 * only for property ids that the layout created.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

import java.time.LocalDate;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ReservationDetailFormViewImpl extends BaseViewWindowImpl implements ReservationDetailFormView {
	
	private BeanFieldGroup<RezervacDetail> reservationDetailForm;
	private FieldCreator<RezervacDetail> reservationDetailFieldCreator;
	
	public ReservationDetailFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(RezervacDetail rezervacDetail, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form must exist before the layout, because every component is created through the
		// field creator that wraps it.
		initFormsAndFieldCreators(rezervacDetail, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(RezervacDetail rezervacDetail, Map<String, ListDataSource<?>> dataSourceMap) {
		reservationDetailForm = getProxy().getWebUtilityManager().createFormForBean(RezervacDetail.class, rezervacDetail);
		// The field creator receives the data source map the presenter built, so list fields
		// created by property id find their choices under the same keys.
		reservationDetailFieldCreator = new FieldCreator<>(RezervacDetail.class, reservationDetailForm, dataSourceMap,
				getPresenterEventBus(), rezervacDetail, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Two columns by two rows: status and berth on the first row, the start and end date-time
		// pairs on the second.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 2, getProxy().getStyleGenerator());
		
		Component statusRezervacField = reservationDetailFieldCreator.createComponentByPropertyID("statusRezervac");
		statusRezervacField.setWidth(145f, Sizeable.Unit.POINTS);
		Component idPrivezField = reservationDetailFieldCreator.createComponentByPropertyID("idPrivez");
		idPrivezField.setWidth(145f, Sizeable.Unit.POINTS);
		
		int row = 0;
		contentGrid.addComponent(statusRezervacField, 0, row);
		// row is increased only after the second column is filled, which moves the next pair onto
		// the second row.
		contentGrid.addComponent(idPrivezField, 1, row++);
		contentGrid.addComponent(getDateTimeFromLayout(), 0, row);
		contentGrid.addComponent(getDateTimeToLayout(), 1, row);
				
		// The buttons get the presenter event bus, the same bus that is handed to the field
		// creator.
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	private HorizontalLayout getDateTimeFromLayout() {
		Component dateFromField = reservationDetailFieldCreator.createComponentByPropertyID("datumOd");
		dateFromField.setWidth(70f, Sizeable.Unit.POINTS);
		Component timeFromField = reservationDetailFieldCreator.createComponentByPropertyID("timeFromString");
		timeFromField.setWidth(70f, Sizeable.Unit.POINTS);
		
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		layout.addComponents(dateFromField, timeFromField);
		return layout;
	}
	
	private HorizontalLayout getDateTimeToLayout() {
		// The end date field is bound to tempDateTo, the end date shown to the user, not to the
		// stored datumDo.
		Component dateToField = reservationDetailFieldCreator.createComponentByPropertyID("tempDateTo");
		dateToField.setWidth(70f, Sizeable.Unit.POINTS);
		Component timeToField = reservationDetailFieldCreator.createComponentByPropertyID("timeToString");
		timeToField.setWidth(70f, Sizeable.Unit.POINTS);
		
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		layout.addComponents(dateToField, timeToField);
		return layout;
	}
	
	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}
	
	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}
	
	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}
	
	@Override
	public void closeView() {
		close();		
	}
	
	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// getField returns null for a property id that is not bound, so each id passed here must
		// be one created in initLayout.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(reservationDetailForm.getField(fieldId));
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		reservationDetailForm.getField(fieldId).setEnabled(enabled);		
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		reservationDetailForm.getField(fieldId).setVisible(visible);		
	}

	/**
	 * The cast assumes the bound field is a TextField; any other field type throws
	 * ClassCastException.
	 */
	@Override
	public void setTextFieldValueById(String fieldId, String value) {
		((TextField) reservationDetailForm.getField(fieldId)).setValue(value);
	}

	/**
	 * The LocalDate is converted because the Vaadin DateField holds a java.util.Date. The cast
	 * requires the bound field to be a DateField.
	 */
	@Override
	public void setDateFieldValueById(String fieldId, LocalDate value) {
		((DateField) reservationDetailForm.getField(fieldId)).setValue(DateUtils.convertLocalDateToDate(value));
	}
	
	/**
	 * The cast requires the bound field to be a BasicComboBox, whose selectValueById receives the
	 * value as given.
	 */
	@Override
	public void setComboBoxFieldValueById(String fieldId, Object value) {
		((BasicComboBox) reservationDetailForm.getField(fieldId)).selectValueById(value);
	}
}
