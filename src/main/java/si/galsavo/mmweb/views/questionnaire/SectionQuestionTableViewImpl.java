/*
 * Lazily paged table view of VSectionQuestion rows, built entirely by LazyViewImpl; the
 * constructor only passes the presenter's event bus and proxy up to it.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class SectionQuestionTableViewImpl extends LazyViewImpl<VSectionQuestion> implements SectionQuestionTableView {

	public SectionQuestionTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
