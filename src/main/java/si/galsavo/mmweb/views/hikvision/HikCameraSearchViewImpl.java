/*
 * Lays out the camera search window from top to bottom: a filter row of name, base URL and active
 * flag bound to the shared filter bean, the search and clear buttons, then the lazy camera table.
 * addCameraTable creates the table's view and presenter on a fresh event bus of their own, with
 * this window's bus as the table's global bus, and returns that presenter for the search presenter
 * to drive.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class HikCameraSearchViewImpl extends BaseViewWindowImpl implements HikCameraSearchView {

	/**
	 * Created in init; clearAllFormFields depends on init having run first.
	 */
	private BeanFieldGroup<HikCamera> filterForm;
	private HikCameraTableViewImpl hikCameraTableViewImpl;

	public HikCameraSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(HikCamera filterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(HikCamera.class, filterData);
		FieldCreator<HikCamera> fieldCreator = new FieldCreator<>(HikCamera.class, filterForm, dataSourceMap, getPresenterEventBus(),
				filterData, getProxy().getFieldCreatorProxyData());
		Component nameField = fieldCreator.createComponentByPropertyID("name");
		Component baseUrlField = fieldCreator.createComponentByPropertyID("baseUrl");
		Component actField = fieldCreator.createComponentByPropertyID("act");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(nameField, baseUrlField, actField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public HikCameraTablePresenter addCameraTable(ProxyData proxy, HikCamera filterData) {
		// A bus private to the table, so the table's own events stay separate from this window's
		// presenter bus.
		EventBus localEventBus = new EventBus();
		hikCameraTableViewImpl = new HikCameraTableViewImpl(localEventBus, getProxy());
		HikCameraTablePresenter tablePresenter = new HikCameraTablePresenter(getPresenterEventBus(), localEventBus, proxy, hikCameraTableViewImpl,
				filterData);
		// Appended after init's components, so the table sits under the search buttons only when
		// init ran first.
		getLayout().addComponent(hikCameraTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only name and baseUrl are cleared here; the act filter keeps its value.
		filterForm.getField("name").setValue(null);
		filterForm.getField("baseUrl").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Returns null until addCameraTable has run.
	 */
	public HikCameraTableViewImpl getVideoSystemTableView() {
		return hikCameraTableViewImpl;
	}
}
