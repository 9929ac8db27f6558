/*
 * Shows a list of templates supplied by the caller and runs no query of its own. A row selection
 * of an EmailTemplate becomes a selection event on the global bus, and then the window closes.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Lists the templates offered; the template the user picks goes back to the caller in an
 * EmailTemplateSelectionSuccessEvent and the window closes.
 */
public class EmailTemplateSelectionPresenter extends BasePresenter {

	private EmailTemplateSelectionView view;

	public EmailTemplateSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailTemplateSelectionView view,
			List<EmailTemplate> emailTemplates) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("EMAIL_TEMPLATE"));
		// The table is filled from the given list only.
		view.init(emailTemplates);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Deselection and selections from tables of other types are ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(EmailTemplate.class)) {
			// Posted on the global bus, not the presenter bus, so subscribers outside this window
			// receive the chosen template.
			getGlobalEventBus().post(new EmailTemplateEvents.EmailTemplateSelectionSuccessEvent().setEntity((EmailTemplate) event.getSelectedBean()));
			view.closeView();
		}
	}
}
