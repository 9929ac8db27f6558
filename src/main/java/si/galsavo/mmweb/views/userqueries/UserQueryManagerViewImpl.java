/*
 * Builds the manager's insert, edit and run buttons and adds them, in one spaced row, to the
 * navigation bar of the table the search view already holds. The open methods pass the query to
 * the view shower together with this window's presenter bus.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.PlayButton;

/**
 * User query search window whose action buttons sit in the table's page navigation bar.
 */
public class UserQueryManagerViewImpl extends UserQuerySearchViewImpl implements UserQueryManagerView {

	/**
	 * Null until initView creates the buttons.
	 */
	private InsertButton insertUserQueryButton;
	private EditButton editUserQueryButton;
	private PlayButton runUserQueryButton;

	public UserQueryManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Each button gets the presenter bus; insert and edit also get the event that
		// UserQueryManagerPresenter subscribes to.
		insertUserQueryButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new UserQueryEvents.InsertUserQueryEvent());
		editUserQueryButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new UserQueryEvents.EditUserQueryEvent());
		runUserQueryButton = new PlayButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertUserQueryButton, editUserQueryButton, runUserQueryButton);
		// The table must exist by now; the presenter calls initView only after the search
		// presenter's constructor has added it through addUserQueryTable.
		getUserQueryTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditUserQueryButtonEnabled(boolean enabled) {
		editUserQueryButton.setEnabled(enabled);
	}

	@Override
	public void setRunUserQueryButtonEnabled(boolean enabled) {
		runUserQueryButton.setEnabled(enabled);
	}

	@Override
	public void showUserQueryFormView(SqlScripts sqlScripts) {
		getProxy().getViewShower().showUserQueryFormView(getPresenterEventBus(), sqlScripts);
	}

	@Override
	public void showUserQueryReportFormView(SqlScripts sqlScripts) {
		// The name (naziv) becomes the caption, and false lines up with the customSql argument of
		// UserQueryReportFormPresenter, so the stored query's parameters get fields.
		getProxy().getViewShower().showUserQueryReportFormView(getPresenterEventBus(), sqlScripts, sqlScripts.getNaziv(), false);
	}
}
