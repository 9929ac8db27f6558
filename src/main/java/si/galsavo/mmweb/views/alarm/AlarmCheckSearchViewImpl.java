/*
 * Builds a search window for filtering alarm checks. init must run first: it binds a form to the
 * filter bean, creates a FieldCreator over it, and lays out three filter fields in one row above a
 * bar of search buttons. addAlarmCheckTable then adds a paged table below them. The table gets its
 * own local event bus and a presenter that is wired to both that bus and this view's presenter
 * bus. clearAllFormFields works only after init, because it uses the form that init creates.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class AlarmCheckSearchViewImpl extends BaseViewWindowImpl implements AlarmCheckSearchView {
	
	/**
	 * Bound to the filter bean given to init, so edits to the fields land on that bean. It stays
	 * null until init runs.
	 */
	private BeanFieldGroup<AlarmCheck> alarmCheckFilterForm;
	private FieldCreator<AlarmCheck> alarmCheckFilterFieldCreator;

	/**
	 * Set only by addAlarmCheckTable, so getAlarmCheckTableView returns null before that call.
	 */
	private AlarmCheckTableViewImpl alarmCheckTableViewImpl;
	
	public AlarmCheckSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(AlarmCheck alarmCheckFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator has to exist before initLayout asks it for components, so the two
		// calls cannot be swapped.
		initFormsAndFieldCreators(alarmCheckFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(AlarmCheck alarmCheckFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		alarmCheckFilterForm = getProxy().getWebUtilityManager().createFormForBean(AlarmCheck.class, alarmCheckFilterData);
		alarmCheckFilterFieldCreator = new FieldCreator<>(AlarmCheck.class, alarmCheckFilterForm, dataSourceMap,
				getPresenterEventBus(), alarmCheckFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Three columns and one row, one cell per filter field: opis at (0,0), idTimerData at
		// (1,0) and active at (2,0).
		GridLayout contentGrid = new GridLayout(3, 1);
		contentGrid.setSpacing(true);
		Component opisField = alarmCheckFilterFieldCreator.createComponentByPropertyID("opis");
		Component idTimerDataField = alarmCheckFilterFieldCreator.createComponentByPropertyID("idTimerData");
		Component activeField = alarmCheckFilterFieldCreator.createComponentByPropertyID("active");
		
		contentGrid.addComponent(opisField, 0, 0);
		contentGrid.addComponent(idTimerDataField, 1, 0);
		contentGrid.addComponent(activeField, 2, 0);
		// Only the active field is pinned to the bottom-left of its cell; the other two keep the
		// grid's default alignment.
		contentGrid.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		
		HorizontalLayout filtersLayout = getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(
				contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator());
		
		// Built on the presenter bus, so its button clicks reach this view's presenter and not the
		// table's local bus.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		// Filters are added first and the button bar under them; the table from addAlarmCheckTable
		// is appended after both.
		getLayout().addComponent(filtersLayout);
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public AlarmCheckTablePresenter addAlarmCheckTable(ProxyData proxyData, AlarmCheck alarmCheckFilterData) {
		// A new bus on each call, used by the table view for its own events. Calling this twice
		// replaces the stored table view and adds a second table component.
		EventBus localEventBus = new EventBus();
		alarmCheckTableViewImpl = new AlarmCheckTableViewImpl(localEventBus, getProxy());
		AlarmCheckTablePresenter tablePresenter = new AlarmCheckTablePresenter(
				getPresenterEventBus(), localEventBus, proxyData, alarmCheckTableViewImpl, alarmCheckFilterData);
		getLayout().addComponent(alarmCheckTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Resets only opis and idTimerData; the active field keeps its current value.
		alarmCheckFilterForm.getField("opis").setValue(null);
		alarmCheckFilterForm.getField("idTimerData").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {}

	public AlarmCheckTableViewImpl getAlarmCheckTableView() {
		return alarmCheckTableViewImpl;
	}
}
