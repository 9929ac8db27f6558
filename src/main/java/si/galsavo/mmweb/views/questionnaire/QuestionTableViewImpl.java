/*
 * Lazy table view for questions; all of its behaviour comes from LazyViewImpl. The search window
 * passes its private table bus as presenterEventBus.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Question;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class QuestionTableViewImpl extends LazyViewImpl<Question> implements QuestionTableView {

	public QuestionTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
