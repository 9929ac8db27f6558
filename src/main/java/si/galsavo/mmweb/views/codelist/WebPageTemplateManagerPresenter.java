/*
 * Adds insert and edit of web page templates on top of the inherited search. The superclass
 * constructor builds the filter form and the table first, so initView can then hang the buttons on
 * that table. A table selection keeps one row, enables the edit button and opens the form at once.
 * Insert opens the form on a new template, and a write-success event reloads the table.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of web page templates to their search; the table reloads after a save.
 */
public class WebPageTemplateManagerPresenter extends WebPageTemplateSearchPresenter {

	private WebPageTemplateManagerView view;
	private VWebPageTemplate selectedVWebPageTemplate;

	public WebPageTemplateManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WebPageTemplateManagerView view,
			VWebPageTemplate webPageTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, webPageTemplateFilterData);
		this.view = view;
		view.initView();
		// No row is selected yet, so the edit button starts disabled.
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditWebPageTemplateButtonEnabled(Objects.nonNull(selectedVWebPageTemplate));
	}

	@Subscribe
	public void handleEvent(WebPageTemplateEvents.InsertWebPageTemplateEvent event) {
		view.showWebPageTemplateFormView(new WebPageTemplate());
	}

	@Subscribe
	public void handleEvent(WebPageTemplateEvents.EditWebPageTemplateEvent event) {
		showWebPageTemplateFormViewFromSelectedObject();
	}

	private void showWebPageTemplateFormViewFromSelectedObject() {
		// Expects a selected row, which the caller below checks for and the edit button's enabled
		// state tracks. The full entity is loaded by the row's id.
		view.showWebPageTemplateFormView(getEjbProxy().getUtils().findEntity(WebPageTemplate.class, selectedVWebPageTemplate.getIdWebPageTemplate()));
	}

	@Subscribe
	public void handleEvent(WebPageTemplateEvents.WebPageTemplateWriteToDBSuccessEvent event) {
		getWebPageTemplateTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom holds when the target class is VWebPageTemplate or a supertype of it.
		// Any other class, or an empty selection, clears the row and disables edit.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VWebPageTemplate.class)) {
			selectedVWebPageTemplate = (VWebPageTemplate) event.getSelectedBean();
		} else {
			selectedVWebPageTemplate = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedVWebPageTemplate)) {
			showWebPageTemplateFormViewFromSelectedObject();
		}
	}
}
