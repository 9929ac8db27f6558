/*
 * Vaadin window that extends the web page template search with an insert button and an edit button
 * in the result table's page navigation bar. Each button posts its own web page template event on
 * the presenter bus. The edit button is kept so the presenter can switch it on and off. The form
 * is opened through the view shower with that same bus.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class WebPageTemplateManagerViewImpl extends WebPageTemplateSearchViewImpl implements WebPageTemplateManagerView {

	private EditButton editWebPageTemplateButton;

	public WebPageTemplateManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertWebPageTemplateButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WebPageTemplateEvents.InsertWebPageTemplateEvent());
		// Kept in a field so setEditWebPageTemplateButtonEnabled can reach it. Calling that setter
		// before initView would find the field still null.
		editWebPageTemplateButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WebPageTemplateEvents.EditWebPageTemplateEvent());
		buttonsLayout.addComponents(insertWebPageTemplateButton, editWebPageTemplateButton);
		getWebPageTemplateTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditWebPageTemplateButtonEnabled(boolean enabled) {
		editWebPageTemplateButton.setEnabled(enabled);
	}

	@Override
	public void showWebPageTemplateFormView(WebPageTemplate webPageTemplate) {
		getProxy().getViewShower().showWebPageTemplateFormView(getPresenterEventBus(), webPageTemplate);
	}
}
