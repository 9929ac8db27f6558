/*
 * Base Vaadin window for searching timer records. init binds a filter form to the given TimerData
 * bean and builds one row of five filter fields above the shared search buttons. addTimerDataTable
 * then adds the paged result table with its own presenter. The table view and its presenter share
 * a private event bus. The table presenter also gets this window's presenter bus, and subclasses
 * reach the table view through getTimerDataTableView.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.TimerDataCellStyleGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class TimerDataSearchViewImpl extends BaseViewWindowImpl implements TimerDataSearchView{

	/**
	 * Created in init; clearAllFormFields before init would throw a NullPointerException.
	 */
	private BeanFieldGroup<TimerData> timerDataFilterForm;
	private FieldCreator<TimerData> timerDataFilterFieldCreator;
	private TimerDataTableViewImpl timerDataTableViewImpl;

	public TimerDataSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(TimerData timerDataFilterData, Map<String, ListDataSource<?>> listDataSourceMap) {
		initFormsAndFieldCreators(timerDataFilterData, listDataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(TimerData timerDataFilterData, 
			Map<String, ListDataSource<?>> listDataSourceMap) {
		// The form is bound to the caller's filter bean, and the field creator gets that same bean
		// along with the list sources for selection fields.
		timerDataFilterForm = getProxy().getWebUtilityManager().createFormForBean(TimerData.class, timerDataFilterData);
		timerDataFilterFieldCreator = new FieldCreator<TimerData>(TimerData.class, timerDataFilterForm, listDataSourceMap,
				getPresenterEventBus(), timerDataFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Five columns and one row, one cell per filter field in the order added below.
		GridLayout contentGrid = new GridLayout(5, 1);
		contentGrid.setSpacing(true);
		Component timerId = timerDataFilterFieldCreator.createComponentByPropertyID("timerId");
		Component idType = timerDataFilterFieldCreator.createComponentByPropertyID("idType");
		Component createdByUser = timerDataFilterFieldCreator.createComponentByPropertyID("createdByUser");
		Component assignedQueries = timerDataFilterFieldCreator.createComponentByPropertyID("assignedQueries");
		Component act = timerDataFilterFieldCreator.createComponentByPropertyID("act");
		int row = 0;
		contentGrid.addComponent(timerId, 0, row);
		contentGrid.addComponent(idType, 1, row);
		contentGrid.addComponent(createdByUser, 2, row);
		contentGrid.addComponent(assignedQueries, 3, row);
		contentGrid.addComponent(act, 4, row);
		// Timer id and type keep the default cell alignment, while the other three fields are
		// pinned to the bottom-left of their cells.
		contentGrid.setComponentAlignment(createdByUser, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(assignedQueries, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(act, Alignment.BOTTOM_LEFT);
		
		getLayout().addComponent(getProxy().getWebUtilityManager().
				getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		// The search buttons are built with the presenter bus, so their clicks reach this window's
		// presenter.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}
	
	@Override
	public TimerDataTablePresenter addTimerDataTable(ProxyData proxyData, TimerData timerDataFilterData) {
		// A new bus per table keeps the table view's traffic with its presenter separate from the
		// window's presenter bus, which is passed in as well.
		EventBus localEventBus = new EventBus();
		timerDataTableViewImpl = new TimerDataTableViewImpl(localEventBus, getProxy());
		TimerDataTablePresenter timerDataTablePresenter = new TimerDataTablePresenter(getPresenterEventBus(), localEventBus, 
				proxyData, timerDataTableViewImpl, timerDataFilterData, 15);
		// Row styling is set on the inner table after the presenter is built, and the lazy table
		// wrapper is then added below the filter row.
		timerDataTableViewImpl.getLazyCustomTable().getCustomTable().setCellStyleGenerator(new TimerDataCellStyleGenerator());
		getLayout().addComponent(timerDataTableViewImpl.getLazyCustomTable());
		return timerDataTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// Only the timer id and type fields are reset; the creator, assigned-queries and act
		// fields keep whatever value they hold.
		timerDataFilterForm.getField("timerId").setValue(null);
		timerDataFilterForm.getField("idType").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
		//ne rabi!
	}

	/**
	 * Returns null until addTimerDataTable has run.
	 */
	public TimerDataTableViewImpl getTimerDataTableView() {
		return timerDataTableViewImpl;
	}
}
