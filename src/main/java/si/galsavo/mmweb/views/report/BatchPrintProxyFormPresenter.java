/*
 * Reuses the single print form for a list of record ids. The form edits one template BatchPrint
 * built from the caller class. The overridden print() copies its choices into a fresh BatchPrint
 * for each id and creates a report task for each. Confirm, cancel and the translations table all
 * come from BatchPrintFormPresenter.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;

/**
 * The print form for several records at once (the invoices chosen in the invoice list, to be sent
 * by e-mail): one report is chosen, and a report task is queued through ReportBatchEJB for each
 * record; the print server makes the documents and sends them.
 */
public class BatchPrintProxyFormPresenter extends BatchPrintFormPresenter {

	/**
	 * Assigned after super() returns, so it is still null while the superclass's init runs. Only
	 * print() reads it.
	 */
	private List<Long> ids;

	public BatchPrintProxyFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BatchPrintProxyFormView view,
			Class<?> callerClass, List<Long> ids) {
		// createBatchPrint is static because it runs inside the super call, before this object
		// exists.
		super(globalEventBus, presenterEventBus, proxy, view, createBatchPrint(callerClass));
		this.ids = ids;
	}

	private static BatchPrint createBatchPrint(Class<?> callerClass) {
		BatchPrint batchPrint = new BatchPrint();
		// Only Saldkont callers get a preset module, invoice type and e-mail sending. Any other
		// class gets an empty BatchPrint.
		if (Saldkont.class.equals(callerClass)) {
			batchPrint.setPrintModuleId(PrintModuli.PrintModuleId.RACUNPOPOSTI.getCode());
			batchPrint.setVrsta(BatchPrint.BatchPrintType.INVOICE.getCode());
			batchPrint.setSendToEmail(YesNoKey.YES.engVal());
		}
		return batchPrint;
	}

	@Override
	protected void print() throws IrmException {
		BatchPrint selection = getBatchPrint();
		// Read once for all records. Each record's filter is this text with the id appended: a
		// filter "X=" and id 42 give "X=42".
		String filter = selection.getPrintModuleIdType().getFilter();
		for (Long id : ids) {
			// A new bean for each id, so one record's values, such as its customer, never carry
			// over into the next.
			BatchPrint batchPrint = new BatchPrint();
			batchPrint.setPrintModuleId(selection.getPrintModuleId());
			batchPrint.setVrsta(selection.getVrsta());
			batchPrint.setIdPrintPrevod(selection.getIdPrintPrevod());
			batchPrint.setReportFilename(selection.getReportFilename());
			batchPrint.setIdEmailTemplate(selection.getIdEmailTemplate());
			batchPrint.setSendToEmail(selection.getSendToEmail());
			batchPrint.setLanguage(selection.getLanguage());
			batchPrint.setId(id);
			// When the module has no filter, the report filter stays null.
			batchPrint.setReportFilter(Objects.nonNull(filter) ? filter + id : null);
			// The customer is looked up only when the module's table name equals Saldkont's simple
			// class name, ignoring case. A record that is not found leaves the customer null.
			if (Saldkont.class.getSimpleName().equalsIgnoreCase(selection.getPrintModuleIdType().getTableName())) {
				Saldkont saldkont = getEjbProxy().getUtils().findEntity(Saldkont.class, id);
				batchPrint.setIdKupca(Objects.nonNull(saldkont) ? saldkont.getIdKupca() : null);
			}
			// Defaults are applied to each bean after its fields are copied, and only then is its
			// task created.
			getEjbProxy().getReportBatch().setDefaultBatchPrintValues(getMarinaProxy(), batchPrint);
			// An IrmException here ends the loop, so later ids get no task, and the confirm
			// handler shows the message as a warning.
			getEjbProxy().getReportBatch().createReportTask(getMarinaProxy(), batchPrint);
		}
		// One notice for the whole batch. With an empty id list it still appears, although nothing
		// was queued.
		getView().showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
}
