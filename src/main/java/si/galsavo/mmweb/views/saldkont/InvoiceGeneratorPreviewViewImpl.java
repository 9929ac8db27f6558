/*
 * Builds the preview once in init and leaves the data to the presenter. The header form is bound
 * to the given PaymentData bean, and the same form backs the FieldCreator that makes the header
 * fields. The two tables start empty and are filled only through the two update methods. Every
 * other method reads fields that init assigns, so calling one before init fails on a null field.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.ForwardButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Preview tab: the header fields, the table of invoices to be created, the rows of the selected
 * invoice and the button that creates them.
 */
public class InvoiceGeneratorPreviewViewImpl extends BaseViewVerticalLayoutImpl implements InvoiceGeneratorPreviewView {

	private BeanFieldGroup<PaymentData> invoiceMainDataForm;
	private CustomTable<PaymentData> invoiceDataGroupTable;
	private CustomTable<PaymentData> invoiceDataDetailTable;

	public InvoiceGeneratorPreviewViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void init(PaymentData invoiceMainData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form binds the caller's bean, so header edits land in invoiceMainData. Passing the
		// form to FieldCreator below puts the created fields in it, which is what lets
		// setFieldInputRequredById find them by id later.
		invoiceMainDataForm = getProxy().getWebUtilityManager().createFormForBean(PaymentData.class, invoiceMainData);
		FieldCreator<PaymentData> fieldCreator = new FieldCreator<>(PaymentData.class, invoiceMainDataForm, dataSourceMap, getPresenterEventBus(),
				invoiceMainData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout headerLayout = new HorizontalLayout();
		headerLayout.setSpacing(true);
		// Only these three property ids get header fields. An id given to setFieldInputRequredById
		// must name one of the fields bound in this form.
		headerLayout.addComponents(fieldCreator.createComponentByPropertyID("nknjizba"), fieldCreator.createComponentByPropertyID("date"),
				fieldCreator.createComponentByPropertyID("maturityDate"));

		// Both tables key rows on the id property and take their columns from a PaymentData
		// property set id, so they show different columns of the same bean type.
		invoiceDataGroupTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), PaymentData.class, "id",
				PaymentData.INVOICE_GENERATOR_GROUP_TABLE_PROPERTY_SET_ID);
		invoiceDataGroupTable.setWidth(100f, Unit.PERCENTAGE);
		// The group table shows ten rows per page and the detail table five.
		invoiceDataGroupTable.setPageLength(10);
		invoiceDataDetailTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), PaymentData.class, "id",
				PaymentData.INVOICE_GENERATOR_DETAILS_TABLE_PROPERTY_SET_ID);
		invoiceDataDetailTable.setWidth(100f, Unit.PERCENTAGE);
		invoiceDataDetailTable.setPageLength(5);

		// The button is given the presenter bus and a confirmation event. The creating itself is
		// left to whoever handles that event.
		ForwardButton createButton = new ForwardButton(getPresenterEventBus(), getProxy().getTranslation("INVOICE_GENERATOR"),
				new InvoiceEvents.InvoiceGeneratorCreateInvoicesConfirmationEvent());
		// Components stack top to bottom in this order, and the button is then pushed to the
		// bottom right.
		addComponents(headerLayout, invoiceDataGroupTable, invoiceDataDetailTable, createButton);
		setComponentAlignment(createButton, Alignment.BOTTOM_RIGHT);
	}

	@Override
	public void setFieldInputRequredById(String id) {
		// The field is looked up by property id in the form built in init.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(invoiceMainDataForm.getField(id));
	}

	@Override
	public void updateInvoiceDataGroupTable(List<PaymentData> invoiceDataGroups) {
		// Replaces the group table's rows through its helper with the given list.
		invoiceDataGroupTable.getTcHelper().updateData(invoiceDataGroups);
	}

	@Override
	public void updateInvoiceDataDetailTable(List<PaymentData> invoiceDataDetails) {
		// Same as for the group table, for the rows of the selected invoice.
		invoiceDataDetailTable.getTcHelper().updateData(invoiceDataDetails);
	}
}
