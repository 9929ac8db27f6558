/*
 * Builds on the query search presenter: once the parent has set up the filter and table, it adds
 * the manager buttons and shows confirm only in selection mode. Confirm and edit stay enabled only
 * while a query row is selected. Table selection events set the single selectedQuery field, which
 * confirm, edit and the SQL tester all read. A successful save of a query reloads the table from
 * its first page.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Tools > Query: the query search with insert, edit and the SQL tester. In selection mode the
 * chosen query goes to the caller with QuerySelectionSuccessEvent; otherwise a selected row opens
 * its form.
 */
public class QueryManagerPresenter extends QuerySearchPresenter {

	private QueryManagerView view;
	private QueryDB selectedQuery;
	/**
	 * True when the window was opened to pick a query for a caller; it then stops a selection from
	 * opening the form.
	 */
	private boolean showConfirmSelectionOption;

	public QueryManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, QueryManagerView view,
			boolean showConfirmSelectionOption, QueryDB queryFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, queryFilterData);
		this.view = view;
		this.showConfirmSelectionOption = showConfirmSelectionOption;
		init();
	}

	private void init() {
		view.initView();
		view.setConfirmSelectionButtonVisible(showConfirmSelectionOption);
		// Nothing is selected yet, so confirm and edit start disabled.
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setConfirmSelectionButtonEnabled(Objects.nonNull(selectedQuery));
		view.setEditQueryButtonEnabled(Objects.nonNull(selectedQuery));
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Accepted only when the event's target class is QueryDB or a supertype of it; any other
		// class, or a cleared selection, resets the field to null, which disables confirm and
		// edit.
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(QueryDB.class)) {
			selectedQuery = (QueryDB) event.getSelectedBean();
		} else {
			selectedQuery = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedQuery) && !showConfirmSelectionOption) {
			showQueryFormViewFromSelectedObject();
		}
	}

	private void showQueryFormViewFromSelectedObject() {
		// Reloads the query by its id rather than passing the table row, so the form receives the
		// entity as findEntity returns it.
		view.showQueryFormView(getEjbProxy().getUtils().findEntity(QueryDB.class, selectedQuery.getIdQuery()));
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Without a selection nothing is posted and the window stays open.
		if (Objects.nonNull(selectedQuery)) {
			getGlobalEventBus().post(new QueryEvents.QuerySelectionSuccessEvent().setEntity(selectedQuery));
			view.closeView();
		}
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		QueryDB query = new QueryDB();
		// A new query starts active before the form opens in insert mode.
		query.setAct(YesNoKey.YES.engVal());
		view.showQueryFormView(query);
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		if (Objects.nonNull(selectedQuery)) {
			showQueryFormViewFromSelectedObject();
		}
	}

	@Subscribe
	public void handleEvent(QueryEvents.ShowQueryTesterViewEvent event) {
		// With no selection the tester opens with null SQL.
		view.showQueryTesterView(Objects.nonNull(selectedQuery) ? selectedQuery.getSql() : null);
	}

	@Subscribe
	public void handleEvent(QueryEvents.QueryWriteToDBSuccessEvent event) {
		// Searches again from the first page so an inserted or edited query shows under the
		// current filter.
		getQueryTablePresenter().goToFirstPageAndSearch();
	}
}
