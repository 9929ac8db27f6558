/*
 * Popup of quick actions for one template, opened from a right-click in the manager table. It
 * shows Test always, and Timers and Log only when the user has the matching right. Each action
 * closes the popup before opening its target. Test follows the manager's flow: if the first tag's
 * active query has active parameters, the parameter form opens first and its
 * QueryParameterInsertedEvent then opens the tester.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.EmailTemplateEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class EmailTemplateQuickOptionsPresenter extends BasePresenter {

	private EmailTemplateQuickOptionsView view;
	/**
	 * The template that was right-clicked, fixed for the popup's lifetime; every action reads its
	 * id.
	 */
	private VEmailTemplate emailTemplate;

	public EmailTemplateQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailTemplateQuickOptionsView view,
			VEmailTemplate emailTemplate) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.emailTemplate = emailTemplate;
		
		view.setViewCaption(proxy.getTranslation("OPTION_NP") + " - " + proxy.getTranslation("EMAIL_TEMPLATE"));
		setFieldsVisibility();
	}

	private void setFieldsVisibility() {
		view.setTestButtonVisible(true);
		view.setShowTimersButtonVisible(getProxy().doesUserHaveRight(RightsPravica.TIMERS));
		view.setShowLogButtonVisible(getProxy().doesUserHaveRight(RightsPravica.USERLOG));
	}

	@Subscribe
	public void handleEvent(EmailTemplateEvents.ShowEmailAttachmentsDataShowerViewEvent event) {
		view.closeView();
		// A blank template value or a missing query opens the tester at once with null parameters.
		QueryDB mainQuery = StringUtils.isNotBlank(emailTemplate.getTemplateValue()) ? getQueryFromTemplateValue(emailTemplate.getTemplateValue()) : null;
		
		if(Objects.nonNull(mainQuery) && getEjbProxy().getQueryParameter().countActiveQueryParameteryByIdQuery(mainQuery.getIdQuery()) > 0L) {
			view.showQueryParameterInsertFormView(mainQuery.getIdQuery());
		} else {
			showEmailTemplateTesterProxyView(null);
		}
	}

	private QueryDB getQueryFromTemplateValue(String templateValue) {
		// Only the first tag is looked up; a null or empty tag list gives null.
		List<String> templateTags = getEjbProxy().getTemplateManager().getTagsForTemplate(templateValue);
		if(Utils.isNullOrEmpty(templateTags)) {
			return null;
		} else {
			return getEjbProxy().getQueryDB().getActiveQueryByName(templateTags.get(0));
		}
	}

	private void showEmailTemplateTesterProxyView(List<QueryParameterData> parameters) {
		EmailTemplateData emailTemplateData = new EmailTemplateData(emailTemplate.getIdEmailTemplate(), parameters);
		view.showEmailTemplateTesterProxyView(emailTemplateData);
	}

	@Subscribe
	public void handleEvent(QueryEvents.QueryParameterInsertedEvent event) {
		showEmailTemplateTesterProxyView(Arrays.asList(event.getQueryParameter()));
	}

	@Subscribe
	public void handleEvent(EmailTemplateEvents.ShowEmailTemplateTimerViewEvent event) {
		view.closeView();
		view.showEmailTemplateTimerView(emailTemplate.getIdEmailTemplate());
	}

	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The act log is filtered by the "EMAIL_TEMPLATE" type and the template id as text.
		view.showActManagerView(new VAct("EMAIL_TEMPLATE", emailTemplate.getIdEmailTemplate().toString()));
	}

}
