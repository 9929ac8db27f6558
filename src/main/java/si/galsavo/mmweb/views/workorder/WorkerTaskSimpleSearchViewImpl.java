/*
 * Lays out the simple task search window. init wraps the presenter's VDelavci filter bean in a
 * field group. It then adds a bordered filter panel with the single sifra field, followed by the
 * search and clear buttons. addWorkerTaskSimpleTable is called afterwards, so the table is
 * appended below the buttons; it also creates the table's view and presenter on a new local bus.
 * Clearing resets sifra only, and the table view stays reachable for the manager subclass through
 * its getter.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class WorkerTaskSimpleSearchViewImpl extends BaseViewWindowImpl implements WorkerTaskSimpleSearchView {

	private BeanFieldGroup<VDelavci> workerTaskSimpleFilterForm;
	private FieldCreator<VDelavci> workerTaskSimpleFilterFieldCreator;
	private WorkerTaskTableViewImpl workerTaskSimpleTableViewImpl;

	public WorkerTaskSimpleSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VDelavci workerTaskSimpleFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group, the FieldCreator and the table presenter all receive the same filter
		// bean instance.
		workerTaskSimpleFilterForm = getProxy().getWebUtilityManager().createFormForBean(VDelavci.class, workerTaskSimpleFilterData);
		workerTaskSimpleFilterFieldCreator = new FieldCreator<>(VDelavci.class, workerTaskSimpleFilterForm, dataSourceMap, getPresenterEventBus(),
				workerTaskSimpleFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		// "sifra" must be a VDelavci property; clearAllFormFields looks up the same property id to
		// reset it.
		Component sifraField = workerTaskSimpleFilterFieldCreator.createComponentByPropertyID("sifra");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(sifraField);
		filterLayout.addComponent(filtersLayout);
		// The buttons get the presenter bus, where the search presenter handles the search and
		// clear click events.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WorkerTaskTablePresenter addWorkerTaskSimpleTable(ProxyData proxyData, VDelavci workerTaskSimpleFilterData) {
		// The table view and the table presenter share this new bus. The window's presenter bus is
		// passed as the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		workerTaskSimpleTableViewImpl = new WorkerTaskTableViewImpl(localEventBus, getProxy());
		WorkerTaskTablePresenter tablePresenter = new WorkerTaskTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				workerTaskSimpleTableViewImpl, workerTaskSimpleFilterData);
		// Appended after the filter panel and the buttons because init has already run when the
		// presenter calls this.
		getLayout().addComponent(workerTaskSimpleTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	/**
	 * Returns null until addWorkerTaskSimpleTable has run.
	 */
	public WorkerTaskTableViewImpl getWorkerTaskSimpleTableView() {
		return workerTaskSimpleTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Only sifra is reset, since it is the only field initLayout creates.
		workerTaskSimpleFilterForm.getField("sifra").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
