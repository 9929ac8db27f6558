/*
 * Two tables built in init: the presenter fills each through the update methods and marks the
 * chosen category with selectCategory. Report actions open further views through the proxy's view
 * shower, which receives this window's presenter event bus.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;

/**
 * Report categories on the left, the reports of the selected category on the right.
 */
public class ReportSelectionViewImpl extends BaseViewWindowImpl implements ReportSelectionView {

	private CustomTable<Kategorije> categoryTable;
	private CustomTable<Porocila> reportTable;

	public ReportSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 700);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init() {
		// selectCategory selects by getIdKategorija, which matches the idKategorija property named
		// here.
		categoryTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), Kategorije.class, "idKategorija",
				Kategorije.SELECTION_TABLE_PROPERTY_SET_ID);
		// Both tables are fixed at 300 points high so they line up side by side.
		categoryTable.setHeight(300f, Sizeable.Unit.POINTS);
		reportTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), Porocila.class, "idPorocila",
				Porocila.SELECTION_TABLE_PROPERTY_SET_ID);
		reportTable.setHeight(300f, Sizeable.Unit.POINTS);
		HorizontalLayout tablesLayout = new HorizontalLayout(categoryTable, reportTable);
		tablesLayout.setSpacing(true);
		tablesLayout.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		// Ratios 1 and 2 split the full width into thirds: with 900 pixels free, the category
		// table gets 300 and the report table 600.
		tablesLayout.setExpandRatio(categoryTable, 1f);
		tablesLayout.setExpandRatio(reportTable, 2f);
		getLayout().addComponent(tablesLayout);
	}

	@Override
	public void updateCategoryTable(List<Kategorije> categories) {
		categoryTable.getTcHelper().updateData(categories);
	}

	@Override
	public void selectCategory(Kategorije category) {
		// The category must not be null, since its id is read here.
		categoryTable.select(category.getIdKategorija());
	}

	@Override
	public void updateReportTable(List<Porocila> reports) {
		reportTable.getTcHelper().updateData(reports);
	}

	@Override
	public void showReportGenerateFormView(Porocila report) {
		getProxy().getViewShower().showReportGenerateFormView(getPresenterEventBus(), report);
	}

	@Override
	public void showReportSelectionQuickOptionsView(Porocila report) {
		getProxy().getViewShower().showReportSelectionQuickOptionsView(getPresenterEventBus(), report);
	}
}
