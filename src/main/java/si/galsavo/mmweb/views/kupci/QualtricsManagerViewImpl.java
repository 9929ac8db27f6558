/*
 * Builds the survey events window. init adds a filter row of five fields bound to the shared
 * VSurveyEvents bean, plus the search buttons; addTable then creates the lazy table and its
 * presenter on a fresh bus. The filter form is kept so clearing can reach the same fields.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class QualtricsManagerViewImpl extends BaseViewWindowImpl implements QualtricsManagerView {

	/**
	 * Property names on VSurveyEvents, in display order; the same list drives the filter row and
	 * the clearing loop.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "dateFrom", "dateTo", "owner", "boat", "completed" };

	private BeanFieldGroup<VSurveyEvents> filterForm;
	/**
	 * Assigned in addTable; getTableView returns null until then.
	 */
	private QualtricsTableViewImpl tableViewImpl;

	public QualtricsManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VSurveyEvents surveyEventsFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VSurveyEvents.class, surveyEventsFilterData);
		FieldCreator<VSurveyEvents> filterFieldCreator = new FieldCreator<>(VSurveyEvents.class, filterForm, dataSourceMap, getPresenterEventBus(),
				surveyEventsFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		// The filter row is wrapped full size and aligned middle left.
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public QualtricsTablePresenter addTable(ProxyData proxyData, VSurveyEvents surveyEventsFilterData) {
		// The table view runs on this new bus; its presenter gets this bus and also this window's
		// presenter bus as the global one.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new QualtricsTableViewImpl(localEventBus, getProxy());
		QualtricsTablePresenter tablePresenter = new QualtricsTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				surveyEventsFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Every id in the list was bound in init, so each getField finds a field to null.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	public QualtricsTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
