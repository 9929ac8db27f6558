/*
 * Builds the simple main view as one row holding the user's caption and a logout button. The
 * button is given the presenter bus and a LogoutEvent, which SimpleMainPresenter handles by
 * calling closeSession and then redirectToBaseURL here.
 */
package si.galsavo.mmweb.views.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.events.login.LogoutEvent;
import si.galsavo.webcommon.uiutils.button.NormalButton;

/**
 * The simple main view: the user's name and a logout button in one row.
 */
public class SimpleMainViewImpl extends BaseViewVerticalLayoutImpl implements SimpleMainView {

	private static final long serialVersionUID = 1L;

	/**
	 * The UI whose session closeSession ends, kept from the constructor.
	 */
	private UI ui;

	public SimpleMainViewImpl(EventBus presenterEventBus, ProxyViewData proxy, UI ui) {
		super(presenterEventBus, proxy, true, true, false);
		this.ui = ui;
	}

	@Override
	public void init(String userCaption) {
		HorizontalLayout userRow = new HorizontalLayout();
		userRow.setSpacing(true);
		Label userLabel = new Label(userCaption);
		NormalButton logoutButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("LOGOUT_V"), new LogoutEvent(null));
		userRow.addComponents(userLabel, logoutButton);
		// Only the label is aligned, to the vertical middle beside the button.
		userRow.setComponentAlignment(userLabel, Alignment.MIDDLE_LEFT);
		addComponent(userRow);
	}

	@Override
	public void showSignatureFormView(CommonParam commonParam) {
		getProxy().getViewShower().showSignatureFormView(getPresenterEventBus(), commonParam);
	}

	@Override
	public void closeSession() {
		// The Vaadin session is closed before the underlying HTTP session is invalidated.
		ui.getSession().close();
		// A failing invalidate, for instance on a session that is already invalid, is only logged,
		// so the presenter still goes on to redirect.
		try {
			ui.getSession().getSession().invalidate();
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	@Override
	public void redirectToBaseURL() {
		getProxy().getWebUtilityManager().redirectToBaseURL();
	}
}
