/*
 * Builds the print window in init. It creates a bean field group over BatchPrint, a table of
 * VPrintPrevod rows keyed by idPrintprevod, a grid of five print settings and the confirm/cancel
 * buttons. Clicks in the table and on the buttons go out on the presenter's event bus, where
 * BatchPrintFormPresenter listens. The message and download methods delegate to the proxy's window
 * manager and view shower.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.GridLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The reports of the print module (a click chooses one) over the print settings.
 */
public class BatchPrintFormViewImpl extends BaseViewWindowImpl implements BatchPrintFormView {

	/**
	 * Created in init, so updatePrintTranslationsTable and selectPrintTranslation must be called
	 * after init.
	 */
	private CustomTable<VPrintPrevod> printTranslationsTable;

	public BatchPrintFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void init(BatchPrint batchPrint, Map<String, ListDataSource<?>> dataSourceMap) {
		BeanFieldGroup<BatchPrint> batchPrintForm = getProxy().getWebUtilityManager().createFormForBean(BatchPrint.class, batchPrint);
		// The presenter's data-source map gives the language and print device fields their lists
		// of choices.
		FieldCreator<BatchPrint> fieldCreator = new FieldCreator<>(BatchPrint.class, batchPrintForm, dataSourceMap, getPresenterEventBus(),
				batchPrint, getProxy().getFieldCreatorProxyData());

		// Rows are keyed by idPrintprevod, which is what lets selectPrintTranslation pick a row by
		// that id.
		printTranslationsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VPrintPrevod.class, "idPrintprevod",
				VPrintPrevod.QUICK_SELECTION_TABLE_PROPERTY_SET_ID);
		printTranslationsTable.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Six rows are visible at once; any more are reached by scrolling.
		printTranslationsTable.setPageLength(6);

		// Three columns by two rows give six cells for five settings. They fill left to right,
		// then top to bottom, so the last cell stays empty.
		GridLayout settingsGrid = new GridLayout(3, 2);
		settingsGrid.setSpacing(true);
		settingsGrid.addComponents(fieldCreator.createComponentByPropertyID(BatchPrint.LANGUAGE),
				fieldCreator.createComponentByPropertyID(BatchPrint.SEND_TO_EMAIL),
				fieldCreator.createComponentByPropertyID(BatchPrint.SAVE_REPORT_TO_DATABASE),
				fieldCreator.createComponentByPropertyID(BatchPrint.PRINT_ON_PRINT_DEVICE),
				fieldCreator.createComponentByPropertyID(BatchPrint.ID_PRINT_DEVICE));
		// Stacked in this order: table, settings, then the buttons at the bottom.
		getLayout().addComponents(printTranslationsTable, settingsGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void updatePrintTranslationsTable(List<VPrintPrevod> printTranslations) {
		printTranslationsTable.getTcHelper().updateData(printTranslations);
	}

	@Override
	public void selectPrintTranslation(VPrintPrevod printTranslation) {
		// Selects by item id, the idPrintprevod set as the table key. A translation whose id is
		// not among the loaded rows selects nothing.
		printTranslationsTable.select(printTranslation.getIdPrintprevod());
	}

	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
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
