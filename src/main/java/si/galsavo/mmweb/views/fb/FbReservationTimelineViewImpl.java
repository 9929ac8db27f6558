/*
 * Window for the table reservation list. init binds a form to the filter bean and puts five filter
 * fields in one row, followed by the search buttons. addFbReservationTimelineTable then adds the
 * lazy table and its presenter, with an insert button in the table's navigation bar. The layout
 * stacks components in the order they are added, so init has to come before the table. filterForm
 * and tableViewImpl stay null until their own method has run.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbReservation;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.search.LazyViewImpl;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order; insert sits in the table's navigation bar.
 */
public class FbReservationTimelineViewImpl extends BaseViewWindowImpl implements FbReservationTimelineView {

	/**
	 * Null until init; clearAllFormFields depends on it.
	 */
	private BeanFieldGroup<VFbReservation> filterForm;
	/**
	 * Null until addFbReservationTimelineTable runs; getTableView returns null before that.
	 */
	private LazyViewImpl<VFbReservation> tableViewImpl;

	public FbReservationTimelineViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VFbReservation fbReservationFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VFbReservation.class, fbReservationFilterData);
		FieldCreator<VFbReservation> fieldCreator = new FieldCreator<>(VFbReservation.class, filterForm, dataSourceMap, getPresenterEventBus(), fbReservationFilterData,
				getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// Fields of different caption heights line up along their bottom edges.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		// The first two ids match the keys of the presenter's data source map, which provides
		// their lookup lists.
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("idFbLocation"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("idStatus"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("dateFromFilter"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("dateToFilter"));
		// These ids must match the strings clearAllFormFields uses to look the fields up.
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("owner"));
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public FbReservationTimelineTablePresenter addFbReservationTimelineTable(ProxyData proxy, VFbReservation fbReservationFilterData) {
		// The table view and its presenter get a bus of their own; the window's presenter bus goes
		// to the table presenter as its global bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new LazyViewImpl<>(localEventBus, getProxy());
		FbReservationTimelineTablePresenter tablePresenter = new FbReservationTimelineTablePresenter(getPresenterEventBus(), localEventBus, proxy, tableViewImpl, fbReservationFilterData);
		// Built on the window's presenter bus, not the table's local bus, the same bus the
		// timeline presenter is built with.
		tableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(new InsertButton(getPresenterEventBus(), getProxy().getLocale()));
		// Added after init's components, so the table sits below the search buttons.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Each getField call gives null for an id that isn't bound, and the call would then throw.
		filterForm.getField("idFbLocation").setValue(null);
		filterForm.getField("idStatus").setValue(null);
		filterForm.getField("dateFromFilter").setValue(null);
		filterForm.getField("dateToFilter").setValue(null);
		filterForm.getField("owner").setValue(null);
	}

	@Override
	public void showFbReservationFormView(FbReservation fbReservation) {
		// The form opens on this window's presenter bus, so events from the form can reach this
		// window's presenter.
		getProxy().getViewShower().showFbReservationFormView(getPresenterEventBus(), fbReservation);
	}

	public LazyViewImpl<VFbReservation> getTableView() {
		return tableViewImpl;
	}
}
