/*
 * Builds the note search window. It holds a filter row of note and active fields bound to the
 * shared filter bean, the search and clear buttons, and the result table. addFbNoteTable creates
 * the table view on its own fresh bus along with the table's presenter, which gets this window's
 * presenter bus as its global bus. Subclasses reach the table view through getFbNoteTableView.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class FbNoteSearchViewImpl extends BaseViewWindowImpl implements FbNoteSearchView {

	private BeanFieldGroup<VFbNote> filterForm;
	private FbNoteTableViewImpl fbNoteTableViewImpl;

	public FbNoteSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VFbNote fbNoteFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Binds the caller's filter bean, so field edits land in the bean that the table presenter
		// reads.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VFbNote.class, fbNoteFilterData);
		FieldCreator<VFbNote> fieldCreator = new FieldCreator<>(VFbNote.class, filterForm, dataSourceMap, getPresenterEventBus(),
				fbNoteFilterData, getProxy().getFieldCreatorProxyData());
		Component noteField = fieldCreator.createComponentByPropertyID("note");
		Component activeField = fieldCreator.createComponentByPropertyID("active");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		filterRow.addComponents(noteField, activeField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public FbNoteTablePresenter addFbNoteTable(ProxyData proxy, VFbNote fbNoteFilterData) {
		// A new bus for each table keeps table-internal events off the window bus.
		EventBus localEventBus = new EventBus();
		fbNoteTableViewImpl = new FbNoteTableViewImpl(localEventBus, getProxy());
		// The same filter bean instance is handed on, so form and table share one set of values.
		FbNoteTablePresenter tablePresenter = new FbNoteTablePresenter(getPresenterEventBus(), localEventBus, proxy, fbNoteTableViewImpl,
				fbNoteFilterData);
		getLayout().addComponent(fbNoteTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only the note field is reset. The active filter keeps its value.
		filterForm.getField("note").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Null until addFbNoteTable has run.
	 */
	public FbNoteTableViewImpl getFbNoteTableView() {
		return fbNoteTableViewImpl;
	}
}
