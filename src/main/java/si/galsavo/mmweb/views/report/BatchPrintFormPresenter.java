/*
 * Keeps one BatchPrint bean as the form's state. init fills defaults through the report batch EJB
 * and binds the bean to the view together with the language and print device lists. It then loads
 * the module's translations and preselects the first when no report file is set. Table clicks copy
 * a translation into the bean. Confirm either hands the bean back on the global bus, or runs
 * print() and announces success there; IrmException messages are shown as warnings. print() and
 * the two getters are protected so BatchPrintProxyFormPresenter can replace the printing step and
 * reuse the rest.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.PrintDevice;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Prints one document of a print module: the report is chosen among the module's translations
 * (the first is taken until another is clicked), with language, e-mail and print device. The
 * report is made at once through ReportBatchEJB and offered for download, or sent to the print
 * device; a caller that only wants the choice gets it back instead.
 */
public class BatchPrintFormPresenter extends BasePresenter {

	private BatchPrintFormView view;
	/**
	 * Changed in place by the bound form fields and by setPrintTranslation. This same instance is
	 * posted in both success events.
	 */
	private BatchPrint batchPrint;

	public BatchPrintFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BatchPrintFormView view,
			BatchPrint batchPrint) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.batchPrint = batchPrint;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PRINT_V"));
		// Defaults are applied before view.init binds the bean, so the form fields start out
		// showing them.
		getEjbProxy().getReportBatch().setDefaultBatchPrintValues(getMarinaProxy(), batchPrint);
		view.init(batchPrint, getDataSourceMap());
		List<VPrintPrevod> printTranslations = getPrintTranslations();
		view.updatePrintTranslationsTable(printTranslations);
		// The first translation is chosen only when no report file is set yet and the list is not
		// empty. A bean that arrives with a filename keeps its choice, and then no row is
		// highlighted.
		if (StringUtils.isBlank(batchPrint.getReportFilename()) && Utils.isNotNullOrEmpty(printTranslations)) {
			// The bean is updated directly here, not through a click event. The row is highlighted
			// only afterwards.
			setPrintTranslation(printTranslations.get(0));
			view.selectPrintTranslation(printTranslations.get(0));
		}
	}

	/**
	 * Protected so a subclass can supply another list. It filters translations by module id only
	 * and fetches every match without paging.
	 */
	protected List<VPrintPrevod> getPrintTranslations() {
		VPrintPrevod printPrevodFilterData = new VPrintPrevod();
		printPrevodFilterData.setModuleId(batchPrint.getPrintModuleId());
		return getEjbProxy().getPrint().getAllPrintPrevodFilterResultList(getMarinaProxy(), printPrevodFilterData);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys are the bean property names, so FieldCreator can find the choice list for the
		// language field and for the print device field.
		dataSourceMap.put(BatchPrint.LANGUAGE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(PrevodJeziki.class), PrevodJeziki.class));
		dataSourceMap.put(BatchPrint.ID_PRINT_DEVICE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(PrintDevice.class), PrintDevice.class));
		return dataSourceMap;
	}

	private void setPrintTranslation(VPrintPrevod printTranslation) {
		// The id and report file are always replaced. The e-mail template is replaced only when
		// the translation has one, so a template set earlier, for example by the defaults,
		// survives choosing a translation without one.
		batchPrint.setIdPrintPrevod(printTranslation.getIdPrintprevod());
		batchPrint.setReportFilename(printTranslation.getCrFile());
		if (Objects.nonNull(printTranslation.getIdEmailTemplate())) {
			batchPrint.setIdEmailTemplate(printTranslation.getIdEmailTemplate());
		}
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Ignores clicks that select nothing and clicks from tables of other bean classes. The
		// check passes when the event's target class is VPrintPrevod or a supertype of it.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPrintPrevod.class)) {
			setPrintTranslation((VPrintPrevod) event.getSelectedBean());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// In selection mode nothing is printed. The window closes and the caller receives the
		// bean, with the chosen translation and settings, on the global bus.
		if (batchPrint.isReturnSelection()) {
			view.closeView();
			getGlobalEventBus().post(new ReportEvents.BatchPrintSelectionSuccessEvent(batchPrint));
			return;
		}
		// The window closes and success is posted only if print() completes. On IrmException the
		// window stays open and shows the message as a warning.
		try {
			print();
			view.closeView();
			getGlobalEventBus().post(new ReportEvents.BatchPrintWriteToDBSuccessEvent().setEntity(batchPrint));
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		}
	}

	protected void print() throws IrmException {
		// Printing on a device needs both the flag and a chosen device. A flag without a device
		// falls through to the download branch.
		if (batchPrint.isPrintOnPrintDevice() && Objects.nonNull(batchPrint.getIdPrintDevice())) {
			getEjbProxy().getCrystalReports().generateReportFromBatchPrintAndPrintItOnPrintDevice(getMarinaProxy(), batchPrint);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} else {
			// The report task is created and its file returned in the same call, then offered for
			// download.
			FileByteData report = getEjbProxy().getReportBatch().createCompletedReportTaskWithReport(getMarinaProxy(), batchPrint);
			view.showFileDownloadView(report);
		}
	}

	/**
	 * Subclasses read the chosen module, translation and settings from here.
	 */
	protected BatchPrint getBatchPrint() {
		return batchPrint;
	}

	protected BatchPrintFormView getView() {
		return view;
	}
}
