/*
 * Window with an SQL text area and Play, Refresh and Close buttons. The buttons post to the
 * presenter bus. The presenter reads the text through getSql and responds through the show and
 * close methods. init must run before getSql or setSql, because both use the text area that init
 * creates.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextArea;

import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.utils.data.CustomQuerySelect;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.CloseButton;
import si.galsavo.webcommon.uiutils.button.PlayButton;
import si.galsavo.webcommon.uiutils.button.RefreshButton;

public class QueryTesterViewImpl extends BaseViewWindowImpl implements QueryTesterView {

	private TextArea sqlField;

	public QueryTesterViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init(String sql) {
		sqlField = new TextArea(getProxy().getTranslation("SQL"));
		// A null SQL is shown as an empty area instead of the text null.
		sqlField.setNullRepresentation("");
		sqlField.setWidth(500, Sizeable.Unit.POINTS);
		sqlField.setHeight(300, Sizeable.Unit.POINTS);
		sqlField.setValue(sql);
		// Each button is given the presenter bus, so a click reaches the presenter as an event
		// rather than through a listener here.
		HorizontalLayout buttonsLayout = new HorizontalLayout(new PlayButton(getPresenterEventBus(), getProxy().getLocale()),
				new RefreshButton(getPresenterEventBus(), getProxy().getLocale()), new CloseButton(getPresenterEventBus(), getProxy().getLocale()));
		buttonsLayout.setSpacing(true);
		getLayout().addComponents(sqlField, buttonsLayout);
	}

	@Override
	public String getSql() {
		// Reads the text area created by init, so this must not be called before init.
		return sqlField.getValue();
	}

	@Override
	public void setSql(String sql) {
		sqlField.setValue(sql);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		// Shown as a tray notification, while errors go through the window manager.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void showUserQueryResultView(CustomQuerySelect result, SqlScripts sqlScripts) {
		getProxy().getViewShower().showUserQueryResultView(getPresenterEventBus(), result, sqlScripts);
	}

	@Override
	public void closeView() {
		close();
	}
}
