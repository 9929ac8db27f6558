/*
 * Window implementation of the translation selection view. init builds one CustomTable of
 * VPrintPrevod rows and adds it to the window layout. The presenter fills the table through
 * updatePrintTranslationsTable and closes the window after a pick. The table is given the
 * presenter event bus, the same bus the presenter's handlers are registered on.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import java.util.List;

import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;

public class PrintTranslationSelectionViewImpl extends BaseViewWindowImpl implements PrintTranslationSelectionView {

	private CustomTable<VPrintPrevod> printTranslationsTable;
	
	public PrintTranslationSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public void init() {
		printTranslationsTable = getPrintTranslationsTable();
		
		getLayout().addComponent(printTranslationsTable);
	}
	
	private CustomTable<VPrintPrevod> getPrintTranslationsTable() {
		CustomTable<VPrintPrevod> printTranslationsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(),
				VPrintPrevod.class, "idPrintprevod", "QUICK_SELECTION_TABLE_PROPERTY_SET_ID");
		printTranslationsTable.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Shows 15 rows before the table scrolls.
		printTranslationsTable.setPageLength(15);
		return printTranslationsTable;
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void updatePrintTranslationsTable(List<VPrintPrevod> printTranslations) {
		// printTranslationsTable is set only in init, so init must run before this call.
		printTranslationsTable.getTcHelper().updateData(printTranslations);
	}
}
