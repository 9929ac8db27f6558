/*
 * Lays out the credit note window at 80 percent width. A row holds the date and comment fields
 * built over the given PaymentData, above an editable table of rows keyed by id, with its column
 * set named by PaymentData, and the shared buttons. Messages go through the proxy's window
 * manager, and updateCreditNoteDetailsTable replaces the table rows.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Credit note window: date and comment, the editable table of rows to credit and the confirm and
 * cancel buttons.
 */
public class CreditNoteViewImpl extends BaseViewWindowImpl implements CreditNoteView {

	private CustomTable<PaymentData> creditNoteDetailsTable;

	public CreditNoteViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		setWidth(80f, Sizeable.Unit.PERCENTAGE);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PaymentData creditNoteData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form group and FieldCreator both get the caller's PaymentData object, the same one
		// the presenter books on confirm.
		BeanFieldGroup<PaymentData> creditNoteForm = getProxy().getWebUtilityManager().createFormForBean(PaymentData.class, creditNoteData);
		FieldCreator<PaymentData> fieldCreator = new FieldCreator<>(PaymentData.class, creditNoteForm, dataSourceMap, getPresenterEventBus(),
				creditNoteData, getProxy().getFieldCreatorProxyData());
		// Only date and comment are created from the bean; no other PaymentData property gets a
		// field here.
		HorizontalLayout fieldsLayout = new HorizontalLayout(fieldCreator.createComponentByPropertyID("date"),
				fieldCreator.createComponentByPropertyID("comment"));
		fieldsLayout.setSpacing(true);
		creditNoteDetailsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), PaymentData.class, "id",
				PaymentData.CREDIT_NOTE_TABLE_PROPERTY_SET_ID);
		creditNoteDetailsTable.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		// Eight rows show before the table scrolls.
		creditNoteDetailsTable.setPageLength(8);
		// The factory receives null as its second argument and the table's own helper. setEditable
		// below makes the table use the factory's fields for its cells.
		creditNoteDetailsTable.setTableFieldFactory(new CustomTableFieldFactory<>(PaymentData.class, null, getPresenterEventBus(),
				getProxy().getFieldCreatorProxyData(), creditNoteDetailsTable.getTcHelper()));
		creditNoteDetailsTable.setEditable(true);
		// Fields come first, then the table, then the buttons, from top to bottom.
		getLayout().addComponents(fieldsLayout, creditNoteDetailsTable, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void updateCreditNoteDetailsTable(List<PaymentData> creditNoteDetails) {
		// Works only after init, which creates the table.
		creditNoteDetailsTable.getTcHelper().updateData(creditNoteDetails);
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
}
