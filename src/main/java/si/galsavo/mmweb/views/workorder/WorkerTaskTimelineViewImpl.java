/*
 * Builds the worker task timeline search window. init binds a VDelavci filter bean to a form and
 * lays out three filter fields above the search buttons. addWorkerTaskTimelineTable then appends
 * the lazy table, with its own presenter, under them. init must run first: clearAllFormFields
 * reads the form it sets up, and only after init has laid out the buttons does the table land
 * below them. Clearing resets the same three properties that the layout creates.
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
public class WorkerTaskTimelineViewImpl extends BaseViewWindowImpl implements WorkerTaskTimelineView {

	/**
	 * Created in init around the presenter's filter bean, so it is null until init has run;
	 * clearAllFormFields looks its fields up by property id.
	 */
	private BeanFieldGroup<VDelavci> workerTaskTimelineFilterForm;
	private FieldCreator<VDelavci> workerTaskTimelineFilterFieldCreator;
	private WorkerTaskTableViewImpl workerTaskTimelineTableViewImpl;

	public WorkerTaskTimelineViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VDelavci workerTaskTimelineFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		workerTaskTimelineFilterForm = getProxy().getWebUtilityManager().createFormForBean(VDelavci.class, workerTaskTimelineFilterData);
		workerTaskTimelineFilterFieldCreator = new FieldCreator<>(VDelavci.class, workerTaskTimelineFilterForm, dataSourceMap, getPresenterEventBus(),
				workerTaskTimelineFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		// These three property ids must stay the same as the three cleared in clearAllFormFields,
		// which looks up exactly these ids on the form.
		Component sifraField = workerTaskTimelineFilterFieldCreator.createComponentByPropertyID("sifra");
		Component dateFromFilterField = workerTaskTimelineFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		Component dateToFilterField = workerTaskTimelineFilterFieldCreator.createComponentByPropertyID("dateToFilter");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(sifraField, dateFromFilterField, dateToFilterField);
		filterLayout.addComponent(filtersLayout);
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WorkerTaskTablePresenter addWorkerTaskTimelineTable(ProxyData proxyData, VDelavci workerTaskTimelineFilterData) {
		// The table gets a bus of its own, shared only by its view and its presenter, while this
		// window's presenter bus is passed as the outer bus. Calling this again adds a second
		// table to the layout, and the getter below then returns only the newest one.
		EventBus localEventBus = new EventBus();
		workerTaskTimelineTableViewImpl = new WorkerTaskTableViewImpl(localEventBus, getProxy());
		WorkerTaskTablePresenter tablePresenter = new WorkerTaskTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				workerTaskTimelineTableViewImpl, workerTaskTimelineFilterData);
		getLayout().addComponent(workerTaskTimelineTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	public WorkerTaskTableViewImpl getWorkerTaskTimelineTableView() {
		return workerTaskTimelineTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		workerTaskTimelineFilterForm.getField("sifra").setValue(null);
		workerTaskTimelineFilterForm.getField("dateFromFilter").setValue(null);
		workerTaskTimelineFilterForm.getField("dateToFilter").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
