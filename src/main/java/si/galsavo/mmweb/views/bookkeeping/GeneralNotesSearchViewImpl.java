/*
 * Builds the notes search window. init binds the shared VNotes filter to a form with a note field
 * and a date range, then adds the search buttons. addGeneralNotesTable appends the lazy table,
 * which gets its own event bus. The fields are bound to the same VNotes the table presenter
 * queries, so a search uses what the user entered. GeneralNotesManagerViewImpl extends this window
 * and reaches the table through getGeneralNotesTableView.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNotes;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class GeneralNotesSearchViewImpl extends BaseViewWindowImpl implements GeneralNotesSearchView {

	private BeanFieldGroup<VNotes> filterForm;
	private GeneralNotesTableViewImpl generalNotesTableViewImpl;

	public GeneralNotesSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VNotes notesFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VNotes.class, notesFilterData);
		FieldCreator<VNotes> fieldCreator = new FieldCreator<>(VNotes.class, filterForm, dataSourceMap, getPresenterEventBus(),
				notesFilterData, getProxy().getFieldCreatorProxyData());
		Component noteField = fieldCreator.createComponentByPropertyID("note");
		Component dateFromFilterField = fieldCreator.createComponentByPropertyID("dateFromFilter");
		Component dateToFilterField = fieldCreator.createComponentByPropertyID("dateToFilter");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		// The default alignment is set before the fields are added, so it applies to each of them
		// as they come in.
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(noteField, dateFromFilterField, dateToFilterField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public GeneralNotesTablePresenter addGeneralNotesTable(ProxyData proxy, VNotes notesFilterData) {
		// A private bus carries the table's own traffic, while its presenter's global bus is this
		// window's presenter bus.
		EventBus localEventBus = new EventBus();
		generalNotesTableViewImpl = new GeneralNotesTableViewImpl(localEventBus, getProxy());
		GeneralNotesTablePresenter tablePresenter = new GeneralNotesTablePresenter(getPresenterEventBus(), localEventBus, proxy, generalNotesTableViewImpl,
				notesFilterData);
		// Appended after the filter row and the search buttons, so init must have run first.
		getLayout().addComponent(generalNotesTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// All three filter fields are cleared. tablename and idMaster have no fields here, so a
		// manager's record scope survives. No search follows this.
		filterForm.getField("note").setValue(null);
		filterForm.getField("dateFromFilter").setValue(null);
		filterForm.getField("dateToFilter").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Null until addGeneralNotesTable has run.
	 */
	public GeneralNotesTableViewImpl getGeneralNotesTableView() {
		return generalNotesTableViewImpl;
	}
}
