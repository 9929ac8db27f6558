/*
 * Worker search window with a bordered box of sifra and opis filter fields, the search buttons
 * beneath it, and a lazy Nndelavc table appended by addWorkerTable. init creates the form and
 * field creator that initLayout and clearAllFormFields use, so it runs first.
 * WorkerManagerViewImpl reaches the table through getWorkerTableView.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class WorkerSearchViewImpl extends BaseViewWindowImpl implements WorkerSearchView {

	/**
	 * Null until init.
	 */
	private BeanFieldGroup<Nndelavc> workerFilterForm;
	private FieldCreator<Nndelavc> workerFilterFieldCreator;
	private WorkerTableViewImpl workerTableViewImpl;

	public WorkerSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Nndelavc workerFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Form and creator are tied to the presenter's filter bean, which the table presenter also
		// holds.
		workerFilterForm = getProxy().getWebUtilityManager().createFormForBean(Nndelavc.class, workerFilterData);
		workerFilterFieldCreator = new FieldCreator<>(Nndelavc.class, workerFilterForm, dataSourceMap, getPresenterEventBus(),
				workerFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		// Added before the buttons and any table, which fixes the top-to-bottom order.
		getLayout().addComponent(filterLayout);
		Component sifraField = workerFilterFieldCreator.createComponentByPropertyID("sifra");
		Component opisField = workerFilterFieldCreator.createComponentByPropertyID("opis");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(sifraField, opisField);
		filterLayout.addComponent(filtersLayout);
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WorkerTablePresenter addWorkerTable(ProxyData proxyData, Nndelavc workerFilterData) {
		// The table view and its presenter share this new bus, and the window's own bus is handed
		// to the table presenter as its global bus.
		EventBus localEventBus = new EventBus();
		workerTableViewImpl = new WorkerTableViewImpl(localEventBus, getProxy());
		WorkerTablePresenter tablePresenter = new WorkerTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				workerTableViewImpl, workerFilterData);
		getLayout().addComponent(workerTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	/**
	 * Null until addWorkerTable has run.
	 */
	public WorkerTableViewImpl getWorkerTableView() {
		return workerTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Only sifra and opis are cleared, matching the fields initLayout creates; the search is
		// not rerun here.
		workerFilterForm.getField("sifra").setValue(null);
		workerFilterForm.getField("opis").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
