/*
 * Drives the window that inserts or edits a stored SQL script. The constructor picks insert mode
 * from a null sifra. init then sets the caption, defaults active to yes on a new script, builds
 * the view over the bean, marks sifra and naziv required, enables sifra only for inserts, and on
 * edits fills the query name and SQL fields from the linked QueryDB. Bus handlers open the query
 * picker, set or clear idQuery and refresh those fields, close the window on cancel, and on
 * confirm save the bean and announce it on the global bus.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class UserQueryFormPresenter extends BasePresenter {

	private UserQueryFormView view;
	private SqlScripts sqlScripts;
	private boolean insertOperation;

	public UserQueryFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserQueryFormView view, SqlScripts sqlScripts) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sqlScripts = sqlScripts;
		// The mode is fixed here: a script with no sifra is a new record, and the flag later also
		// decides insert or update on save.
		this.insertOperation = sqlScripts.getSifra() == null;
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// Runs before view.init, so the form is bound to a bean that already holds the default.
		setDefaultValues();
		view.init(sqlScripts, null);
		// Marking required fields and enabling sifra act on fields that view.init creates, so they
		// must come after it.
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		if(!insertOperation) {
			setQueryName();
		}
	}

	private String getViewCaption() {
		String caption = getProxy().getTranslation("QUERY_REPORTS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	private void setDefaultValues() {
		if(!insertOperation) return;

		if(Objects.isNull(sqlScripts.getActive())) {
			sqlScripts.setActive(YesNoKey.YES.engVal());
		}
	}

	private void setRequiredFields() {
		view.setSifraFieldInputRequired();
		view.setNazivFieldInputRequired();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setSifraFieldEnabled(insertOperation);
	}

	/**
	 * Looks up the QueryDB for idQuery and copies its name and SQL into the view. If idQuery is
	 * null, or no entity is found (say idQuery 5 with no such row), both fields are set to null.
	 */
	private void setQueryName() {
		if(Objects.nonNull(sqlScripts.getIdQuery())) {
			QueryDB query = getEjbProxy().getUtils().findEntity(QueryDB.class, sqlScripts.getIdQuery());
			view.setQueryNameFieldValue(Objects.nonNull(query) ? query.getName() : null);
			view.setSqlQueryFieldValue(Objects.nonNull(query) ? query.getSql() : null);
		} else {
			view.setQueryNameFieldValue(null);
			view.setSqlQueryFieldValue(null);
		}
	}

	//HANDLERJI

	@Subscribe
	public void handleEvent(QueryEvents.ShowQueryManagerViewEvent event) {
		view.showQueryManagerView(getQueryFilterData());
	}

	/**
	 * The picker is filtered only by the script's current queryName.
	 */
	private QueryDB getQueryFilterData() {
		QueryDB queryFilterData = new QueryDB();
		queryFilterData.setName(sqlScripts.getQueryName());
		return queryFilterData;
	}

	@Subscribe
	public void handleEvent(QueryEvents.QuerySelectionSuccessEvent event) {
		doActionOnQuerySelection(event.getEntity().getIdQuery());
	}

	private void doActionOnQuerySelection(Long idQuery) {
		sqlScripts.setIdQuery(idQuery);
		setQueryName();
	}

	@Subscribe
	public void handleEvent(QueryEvents.ClearQueryEvent event) {
		sqlScripts.setIdQuery(null);
		setQueryName();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	/**
	 * On success the user is notified, the window closes, and then the saved bean is posted
	 * globally. A CheckException leaves the window open with the warning and posts nothing.
	 */
	private void doActionOnButtonConfirmClick() {
		try {
			getEjbProxy().getUserQuery().checkAndInsertOrUpdateSqlScripts(getMarinaProxy(), sqlScripts, insertOperation);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new UserQueryEvents.UserQueryWriteToDBSuccessEvent().setEntity(sqlScripts));
		} catch(CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

}
