/*
 * Drives the query manager window on top of the inherited search by tracking the selected table
 * row and enabling edit and run only while a row is chosen. Insert opens the form with a new
 * active query. Edit and run first look up the selected query again by its key (sifra), then hand
 * it to the form or to the parameter window. A successful save in the form makes the table search
 * again from its first page.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonPlayClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Tools > Query reports: the user query search with insert, edit and run. A saved query is
 * searched again; run opens the query's parameter window.
 */
public class UserQueryManagerPresenter extends UserQuerySearchPresenter {

	private UserQueryManagerView view;
	/**
	 * Null until a SqlScripts row is selected; both the edit and the run handlers check it first.
	 */
	private SqlScripts selectedSqlScripts;

	public UserQueryManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserQueryManagerView view,
			SqlScripts sqlScriptsFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, sqlScriptsFilterData);
		this.view = view;
		// Runs after the superclass constructor has already built the search form and the table
		// and run the first search, so initView can place buttons in that table's bar.
		init();
	}

	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditUserQueryButtonEnabled(Objects.nonNull(selectedSqlScripts));
		view.setRunUserQueryButtonEnabled(Objects.nonNull(selectedSqlScripts));
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A selection from a table of another bean type, or an empty selection, clears the choice
		// and so disables both buttons.
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(SqlScripts.class)) {
			selectedSqlScripts = (SqlScripts) event.getSelectedBean();
		} else {
			selectedSqlScripts = null;
		}
		setFieldsEnabledOrDisabled();
	}

	@Subscribe
	public void handleEvent(UserQueryEvents.InsertUserQueryEvent event) {
		SqlScripts sqlScripts = new SqlScripts();
		sqlScripts.setActive(YesNoKey.YES.engVal());
		view.showUserQueryFormView(sqlScripts);
	}

	@Subscribe
	public void handleEvent(UserQueryEvents.EditUserQueryEvent event) {
		if (Objects.nonNull(selectedSqlScripts)) {
			view.showUserQueryFormView(getEjbProxy().getUtils().findEntity(SqlScripts.class, selectedSqlScripts.getSifra()));
		}
	}

	@Subscribe
	public void handleEvent(ButtonPlayClickedEvent event) {
		if (Objects.nonNull(selectedSqlScripts)) {
			view.showUserQueryReportFormView(getEjbProxy().getUtils().findEntity(SqlScripts.class, selectedSqlScripts.getSifra()));
		}
	}

	@Subscribe
	public void handleEvent(UserQueryEvents.UserQueryWriteToDBSuccessEvent event) {
		getUserQueryTablePresenter().goToFirstPageAndSearch();
	}
}
