/*
 * Adds confirm, insert and edit buttons to the web resource search window and opens the resource
 * form through the proxy's view shower with the presenter event bus. The button setters work on
 * fields that initView creates, so they fail until it has run.
 */
package si.galsavo.mmweb.views.resource;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.WebResource;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Web resource search window whose action buttons sit in the table's page navigation bar.
 */
public class WebResourceManagerViewImpl extends WebResourceSearchViewImpl implements WebResourceManagerView {

	/**
	 * Kept as fields because the presenter toggles them with the table selection; the insert
	 * button is never toggled and needs no field.
	 */
	private ConfirmButton confirmSelectionButton;
	private EditButton editWebResourceButton;

	public WebResourceManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		confirmSelectionButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale());
		InsertButton insertWebResourceButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editWebResourceButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		// All three buttons share one spaced row and receive the presenter event bus.
		buttonsLayout.addComponents(confirmSelectionButton, insertWebResourceButton, editWebResourceButton);
		getWebResourceTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setConfirmSelectionButtonEnabled(boolean enabled) {
		confirmSelectionButton.setEnabled(enabled);
	}

	@Override
	public void setEditWebResourceButtonEnabled(boolean enabled) {
		editWebResourceButton.setEnabled(enabled);
	}

	@Override
	public void showWebResourceFormView(WebResource webResource) {
		getProxy().getViewShower().showWebResourceFormView(getPresenterEventBus(), webResource);
	}
}
