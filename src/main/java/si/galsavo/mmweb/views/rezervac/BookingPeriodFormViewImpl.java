/*
 * Vaadin window that shows a BookingPeriod as a form bound through a BeanFieldGroup, with cancel,
 * delete and confirm buttons below it. init must run first. It creates the form, the field creator
 * and the button layout, and every setter afterwards looks fields up in that form by property ID
 * or reaches the delete button in that layout. Field components and buttons are given the
 * presenter event bus.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextField;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookingPeriod;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class BookingPeriodFormViewImpl extends BaseViewWindowImpl implements BookingPeriodFormView {
	
	/**
	 * Created by init; null before it, so any field setter called earlier fails.
	 */
	private BeanFieldGroup<BookingPeriod> bookingPeriodForm;
	private FieldCreator<BookingPeriod> bookingPeriodFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;
	
	public BookingPeriodFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(BookingPeriod bookingPeriod, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(bookingPeriod, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(BookingPeriod bookingPeriod, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created for the entity the presenter passed in. The field creator gets the
		// same entity, the combo box lists keyed by property ID, and the presenter bus.
		bookingPeriodForm = getProxy().getWebUtilityManager().createFormForBean(BookingPeriod.class, bookingPeriod);
		bookingPeriodFieldCreator = new FieldCreator<>(BookingPeriod.class, bookingPeriodForm,
				dataSourceMap, getPresenterEventBus(), bookingPeriod, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Two columns and five rows match the placement below. Row 0 holds the location across
		// both columns, followed by the dates, dock and berth, and duration and discount purpose.
		// The last row holds notAvailable alone in column 0.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 5, getProxy().getStyleGenerator());
		
		Component nnlocationIdField = bookingPeriodFieldCreator.createComponentByPropertyID("nnlocationId");
		nnlocationIdField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component dateFromField = bookingPeriodFieldCreator.createComponentByPropertyID("dateFrom");
		Component dateToField = bookingPeriodFieldCreator.createComponentByPropertyID("dateTo");
		Component dockCodeField = bookingPeriodFieldCreator.createComponentByPropertyID("dockCode");
		Component idPrivezField = bookingPeriodFieldCreator.createComponentByPropertyID("idPrivez");
		Component minDurationField = bookingPeriodFieldCreator.createComponentByPropertyID("minDuration");
		Component discountPurposeField = bookingPeriodFieldCreator.createComponentByPropertyID("discountPurpose");
		Component notAvailableField = bookingPeriodFieldCreator.createComponentByPropertyID("notAvailable");
		
		int row = 0;
		contentGrid.addComponent(nnlocationIdField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(dateFromField, 0, row);
		contentGrid.addComponent(dateToField, 1, row);
		row++;
		contentGrid.addComponent(dockCodeField, 0, row);
		contentGrid.addComponent(idPrivezField, 1, row);
		row++;
		contentGrid.addComponent(minDurationField, 0, row);
		contentGrid.addComponent(discountPurposeField, 1, row);
		row++;
		contentGrid.addComponent(notAvailableField, 0, row);
		
		// The three buttons are given the presenter bus. The delete button is the one that
		// setDeleteButtonEnabled and setDeleteButtonVisible find by type.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		this.getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String idField) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(bookingPeriodForm.getField(idField));
	}

	@Override
	public void setFieldEnabledById(String idField, boolean enabled) {
		// getField returns null for a property ID that has no bound field, so an unknown ID fails
		// here.
		bookingPeriodForm.getField(idField).setEnabled(enabled);
	}

	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String idField, boolean visible) {
		bookingPeriodForm.getField(idField).setVisible(visible);
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}
	
	@Override
	public void setTextFieldValueById(String idField, String value) {
		// The cast requires the field for this ID to be a TextField; any other type throws
		// ClassCastException.
		TextField field = (TextField) bookingPeriodForm.getField(idField);
		field.setValue(value);
	}
	
	@Override
	public void setTextFieldConvertedValueById(String idField, Object value) {
		TextField field = (TextField) bookingPeriodForm.getField(idField);
		// Takes a value in the bean property's type rather than display text. The presenter passes
		// null here to clear minDuration.
		field.setConvertedValue(value);
	}
	
	@Override
	public void setComboBoxFieldValueById(String idField, Object value) {
		BasicComboBox field = (BasicComboBox) bookingPeriodForm.getField(idField);
		// The cast requires a BasicComboBox. The presenter passes null here to clear dockCode,
		// idPrivez and discountPurpose.
		field.selectValueById(value);
	}
	
	/**
	 * Replaces the items of the dockCode combo box. The presenter calls this and updateBerths
	 * together whenever the location changes.
	 */
	@Override
	public void updateDocks(List<Nnpomol> docks) {
		((BasicComboBox) bookingPeriodForm.getField("dockCode")).updateBeanContainer(docks, Nnpomol.class, String.class);
	}
	
	@Override
	public void updateBerths(List<Nnprivez> berthList) {
		((BasicComboBox) bookingPeriodForm.getField("idPrivez")).updateBeanContainer(berthList, Nnprivez.class, Long.class);
	}
	
}
