/*
 * Vaadin window for timer log searching. init binds the shared VTimerLog filter bean to a form,
 * builds seven filter fields in one grid row and adds the search and clear buttons.
 * addTimerLogTable then appends a lazily loaded results table with its own presenter. Fields are
 * created by property name through FieldCreator, which also receives the drop-down sources
 * supplied by the presenter.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class TimerLogSearchViewImpl extends BaseViewWindowImpl implements TimerLogSearchView {
	
	/**
	 * Form bound to the filter bean; clearAllFormFields resets fields through it by property name.
	 */
	private BeanFieldGroup<VTimerLog> timerLogFilterForm;
	private FieldCreator<VTimerLog> timerLogFilterFieldCreator;
	private TimerLogTableViewImpl timerLogTableViewImpl;
	
	public TimerLogSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VTimerLog timerLogFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist before initLayout asks the creator for components.
		initFormsAndFieldCreators(timerLogFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VTimerLog timerLogFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		timerLogFilterForm = getProxy().getWebUtilityManager().createFormForBean(VTimerLog.class, timerLogFilterData);
		timerLogFilterFieldCreator = new FieldCreator<>(VTimerLog.class, timerLogFilterForm, dataSourceMap, getPresenterEventBus(), timerLogFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Seven columns and one row, with one cell per filter field, filled at columns 0 to 6
		// below.
		GridLayout contentGrid = new GridLayout(7, 1);
		contentGrid.setSpacing(true);
		
		Component idTimerDataField = timerLogFilterFieldCreator.createComponentByPropertyID("idTimerData");
		idTimerDataField.setWidth(60, Sizeable.Unit.POINTS);
		Component timerIdField = timerLogFilterFieldCreator.createComponentByPropertyID("timerId");
		Component timerIdTypeField = timerLogFilterFieldCreator.createComponentByPropertyID("timerIdType");
		Component timerDescriptionField = timerLogFilterFieldCreator.createComponentByPropertyID("timerDescription");
		Component startDateFromField = timerLogFilterFieldCreator.createComponentByPropertyID("startDateFrom");
		startDateFromField.setWidth(80, Sizeable.Unit.POINTS);
		Component startDateToField = timerLogFilterFieldCreator.createComponentByPropertyID("startDateTo");
		startDateToField.setWidth(80, Sizeable.Unit.POINTS);
		
		Component timerCreatedByUserField = timerLogFilterFieldCreator.createComponentByPropertyID("timerCreatedByUser");
		
		contentGrid.addComponent(idTimerDataField, 0, 0);
		contentGrid.addComponent(timerIdField, 1, 0);
		contentGrid.addComponent(timerIdTypeField, 2, 0);
		contentGrid.addComponent(timerDescriptionField, 3, 0);
		contentGrid.addComponent(startDateFromField, 4, 0);
		contentGrid.addComponent(startDateToField, 5, 0);
		contentGrid.addComponent(timerCreatedByUserField, 6, 0);
		// The created-by-user field sits at the bottom of its cell instead of the grid's default
		// top alignment.
		contentGrid.setComponentAlignment(timerCreatedByUserField, Alignment.BOTTOM_LEFT);
		
		getLayout().addComponent(
				getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		// Built with the presenter bus so its clicks can reach the search presenter's handlers.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}
	
	@Override
	public TimerLogTablePresenter addTimerLogTable(ProxyData proxyData, VTimerLog timerLogFilterData) {
		// A fresh bus per table keeps the table view's own events between it and its presenter.
		// The search view's bus is passed on as the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		timerLogTableViewImpl = new TimerLogTableViewImpl(localEventBus, getProxy());
		TimerLogTablePresenter timerLogTablePresenter = new TimerLogTablePresenter(getPresenterEventBus(),
				localEventBus, proxyData, timerLogTableViewImpl, timerLogFilterData);
		// Added after the filter grid and buttons, so it appears beneath them; init must run first
		// for that order.
		getLayout().addComponent(timerLogTableViewImpl.getLazyCustomTable());
		return timerLogTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// Six fields are set to null; timerCreatedByUser keeps its current value.
		timerLogFilterForm.getField("idTimerData").setValue(null);
		timerLogFilterForm.getField("timerId").setValue(null);
		timerLogFilterForm.getField("timerIdType").setValue(null);
		timerLogFilterForm.getField("timerDescription").setValue(null);
		timerLogFilterForm.getField("startDateFrom").setValue(null);
		timerLogFilterForm.getField("startDateTo").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {}
	
	public TimerLogTableViewImpl getTimerLogTableView(){
		return timerLogTableViewImpl;
	}
}
