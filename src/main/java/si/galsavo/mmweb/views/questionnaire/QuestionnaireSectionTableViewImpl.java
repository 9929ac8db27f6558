/*
 * Concrete lazy table view for VQuestionnaireSection rows. All of its behaviour comes from
 * LazyViewImpl; the constructor only passes on the presenter bus and the proxy.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VQuestionnaireSection;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class QuestionnaireSectionTableViewImpl extends LazyViewImpl<VQuestionnaireSection> implements QuestionnaireSectionTableView {

	public QuestionnaireSectionTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
