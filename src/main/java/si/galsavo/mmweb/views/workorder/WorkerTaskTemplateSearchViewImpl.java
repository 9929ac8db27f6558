/*
 * Lays out the worker template search window. init wraps the presenter's VNndelavcTemplate filter
 * bean in a field group. It then adds a bordered filter panel with workerCode and userComment side
 * by side, followed by the search and clear buttons. addWorkerTaskTemplateTable comes later, so it
 * appends the table below the buttons; it also creates the table's view and presenter on a new
 * local bus. Clearing resets both filter fields, and the manager subclass reaches the table view
 * through its getter.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class WorkerTaskTemplateSearchViewImpl extends BaseViewWindowImpl implements WorkerTaskTemplateSearchView {

	private BeanFieldGroup<VNndelavcTemplate> workerTaskTemplateFilterForm;
	private FieldCreator<VNndelavcTemplate> workerTaskTemplateFilterFieldCreator;
	private WorkerTaskTemplateTableViewImpl workerTaskTemplateTableViewImpl;

	public WorkerTaskTemplateSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VNndelavcTemplate workerTaskTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group, the FieldCreator and the table presenter all receive the same filter
		// bean instance.
		workerTaskTemplateFilterForm = getProxy().getWebUtilityManager().createFormForBean(VNndelavcTemplate.class, workerTaskTemplateFilterData);
		workerTaskTemplateFilterFieldCreator = new FieldCreator<>(VNndelavcTemplate.class, workerTaskTemplateFilterForm, dataSourceMap, getPresenterEventBus(),
				workerTaskTemplateFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		// workerCode and userComment must be VNndelavcTemplate properties; clearAllFormFields
		// resets them by the same ids.
		Component workerCodeField = workerTaskTemplateFilterFieldCreator.createComponentByPropertyID("workerCode");
		Component userCommentField = workerTaskTemplateFilterFieldCreator.createComponentByPropertyID("userComment");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(workerCodeField, userCommentField);
		filterLayout.addComponent(filtersLayout);
		// The buttons get the presenter bus, where the search presenter handles the search and
		// clear click events.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WorkerTaskTemplateTablePresenter addWorkerTaskTemplateTable(ProxyData proxyData, VNndelavcTemplate workerTaskTemplateFilterData) {
		// The table view and the table presenter share this new bus, while the window's presenter
		// bus becomes the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		workerTaskTemplateTableViewImpl = new WorkerTaskTemplateTableViewImpl(localEventBus, getProxy());
		WorkerTaskTemplateTablePresenter tablePresenter = new WorkerTaskTemplateTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				workerTaskTemplateTableViewImpl, workerTaskTemplateFilterData);
		// Appended after the filter panel and the buttons, because init has already run when the
		// presenter calls this.
		getLayout().addComponent(workerTaskTemplateTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	/**
	 * Returns null until addWorkerTaskTemplateTable has run; the manager view's initView depends
	 * on it.
	 */
	public WorkerTaskTemplateTableViewImpl getWorkerTaskTemplateTableView() {
		return workerTaskTemplateTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Both filter fields are cleared so that the next search runs without either condition.
		workerTaskTemplateFilterForm.getField("workerCode").setValue(null);
		workerTaskTemplateFilterForm.getField("userComment").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
