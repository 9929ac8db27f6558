/*
 * Builds the user log search window: a one-row filter form bound to the VAct filter bean, the
 * search buttons, and a lazy table below them. init must run before addActTable, since the layout
 * adds components in call order. The table's view and presenter are created here on a fresh event
 * bus, and the presenter also gets the window's bus, which SearchButtonsLayout is given as well.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class ActSearchViewImpl extends BaseViewWindowImpl implements ActSearchView {

	/**
	 * These are the filter fields in form order. The same array sizes the grid and drives
	 * clearing, so a field added here is both shown and cleared.
	 */
	private static final String[] FILTER_FIELDS = { VAct.DATE_FROM, VAct.DATE_TO, VAct.USR, VAct.TBL, VAct.ID };

	private BeanFieldGroup<VAct> actFilterForm;
	private FieldCreator<VAct> actFilterFieldCreator;

	private ActTableViewImpl actTableViewImpl;

	public ActSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VAct actFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		actFilterForm = getProxy().getWebUtilityManager().createFormForBean(VAct.class, actFilterData);
		actFilterFieldCreator = new FieldCreator<>(VAct.class, actFilterForm, dataSourceMap, getPresenterEventBus(), actFilterData,
				getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		// The grid has one column per filter field on a single row; for example, five fields give
		// a 5x1 grid.
		GridLayout filterContent = new GridLayout(FILTER_FIELDS.length, 1);
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_FIELDS) {
			filterContent.addComponent(actFilterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public ActTablePresenter addActTable(ProxyData proxyData, VAct actFilterData) {
		// The table gets a separate bus so its view and presenter exchange events only with each
		// other.
		EventBus localEventBus = new EventBus();
		actTableViewImpl = new ActTableViewImpl(localEventBus, getProxy());
		// The table presenter gets the window's bus as its global bus and the local bus as its
		// own, and it reads the same filter bean as the form.
		ActTablePresenter tablePresenter = new ActTablePresenter(getPresenterEventBus(), localEventBus, proxyData, actTableViewImpl, actFilterData);
		getLayout().addComponent(actTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_FIELDS) {
			// Setting each bound field to null clears the filter. getField expects every id in
			// FILTER_FIELDS to have been bound through createComponentByPropertyID in initLayout.
			actFilterForm.getField(propertyId).setValue(null);
		}
	}

	/**
	 * Nothing to do here, because the table already sits below the form in the same layout.
	 */
	@Override
	public void showResultsOnSearch() {
	}

	public ActTableViewImpl getActTableView() {
		return actTableViewImpl;
	}
}
