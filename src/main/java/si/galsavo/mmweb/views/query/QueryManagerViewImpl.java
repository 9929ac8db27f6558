/*
 * initView builds four buttons in one spaced row: confirm selection, insert, edit and the SQL
 * tester. Each posts its click to the presenter event bus, and the manager presenter subscribes to
 * those events. Only confirm and edit are kept in fields, because the presenter later toggles
 * them. Form and tester windows are opened through the view shower with the same presenter bus.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

/**
 * Query search window whose action buttons sit in the table's page navigation bar.
 */
public class QueryManagerViewImpl extends QuerySearchViewImpl implements QueryManagerView {

	private ConfirmButton confirmSelectionButton;
	private EditButton editQueryButton;

	public QueryManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		confirmSelectionButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale());
		InsertButton insertQueryButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editQueryButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		// The tester button carries a ShowQueryTesterViewEvent, which the manager presenter
		// answers by opening the tester with the selected query's SQL.
		TableButton queryTesterButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SQL"),
				new QueryEvents.ShowQueryTesterViewEvent());
		buttonsLayout.addComponents(confirmSelectionButton, insertQueryButton, editQueryButton, queryTesterButton);
		// Relies on the parent having built the query table view already, since the row is
		// inserted into that table's navigation component.
		getQueryTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setConfirmSelectionButtonVisible(boolean visible) {
		confirmSelectionButton.setVisible(visible);
	}

	@Override
	public void setConfirmSelectionButtonEnabled(boolean enabled) {
		confirmSelectionButton.setEnabled(enabled);
	}

	@Override
	public void setEditQueryButtonEnabled(boolean enabled) {
		editQueryButton.setEnabled(enabled);
	}

	@Override
	public void showQueryFormView(QueryDB query) {
		// The query is either a new unsaved bean (insert) or one reloaded by id (edit); the form
		// presenter tells them apart by the id.
		getProxy().getViewShower().showQueryFormView(getPresenterEventBus(), query);
	}

	@Override
	public void showQueryTesterView(String sql) {
		getProxy().getViewShower().showQueryTesterView(getPresenterEventBus(), sql);
	}
}
