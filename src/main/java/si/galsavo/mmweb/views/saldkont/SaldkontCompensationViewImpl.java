/*
 * Builds the compensation window: two tables side by side, each showing one side's open invoices
 * with a tick column bound to the presenter's selected list, above the common buttons. The
 * presenter calls init once with its lists and then fills the tables. Ticks and button clicks
 * reach the presenter only as events on the presenter bus.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * Window with the owner's open issued invoices beside its open received invoices, each with a
 * check box column, and the confirm and cancel buttons.
 */
public class SaldkontCompensationViewImpl extends BaseViewWindowImpl implements SaldkontCompensationView {

	private CustomTable<VSaldkont> issuedInvoicesTable;
	private CustomTable<VSaldkont> receivedInvoicesTable;

	public SaldkontCompensationViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		setWidth(90f, Sizeable.Unit.PERCENTAGE);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(List<VSaldkont> selectedIssuedInvoices, List<VSaldkont> selectedReceivedInvoices) {
		// Each caption is set after createTable, and the ids given here also name the tick column,
		// such as issuedInvoicesTableIdSelected.
		issuedInvoicesTable = createTable("issuedInvoicesTableId", selectedIssuedInvoices);
		issuedInvoicesTable.setCaption(getProxy().getTranslation("SELECTED_ISSUED_INVOICES"));
		receivedInvoicesTable = createTable("receivedInvoicesTableId", selectedReceivedInvoices);
		receivedInvoicesTable.setCaption(getProxy().getTranslation("SELECTED_RECEIVED_INVOICES"));
		HorizontalLayout tablesLayout = new HorizontalLayout(issuedInvoicesTable, receivedInvoicesTable);
		tablesLayout.setSpacing(true);
		tablesLayout.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		getLayout().addComponents(tablesLayout, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	private CustomTable<VSaldkont> createTable(String tableId, List<VSaldkont> selectedInvoices) {
		// Rows are keyed by saldkontIdSaldkont, and the table id is passed as the fifth argument
		// as well.
		CustomTable<VSaldkont> table = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VSaldkont.class,
				"saldkontIdSaldkont", tableId);
		table.setTableId(tableId);
		table.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		table.setPageLength(10);
		// The tick column gets the very list the presenter edits, so view and presenter share one
		// selection; the column id is the table id plus Selected.
		table.addExtraColumns(new TableExtraColumn(tableId + "Selected", new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedInvoices)));
		return table;
	}

	@Override
	public void updateIssuedInvoicesTable(List<VSaldkont> issuedInvoices) {
		// Requires init; the presenter calls it right after init in its constructor.
		issuedInvoicesTable.getTcHelper().updateData(issuedInvoices);
	}

	@Override
	public void updateReceivedInvoicesTable(List<VSaldkont> receivedInvoices) {
		receivedInvoicesTable.getTcHelper().updateData(receivedInvoices);
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and errors go through the window manager with the presenter bus, while
		// notifications are sent without it.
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
