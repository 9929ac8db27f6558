package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.common.utils.Null;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class QuestionnaireAnswerMasterCustomTableViewImpl extends LazyViewImpl<Null> implements QuestionnaireAnswerMasterCustomTableView {

	public QuestionnaireAnswerMasterCustomTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * The table holds no beans: the search view adds its rows item by item.
	 */
	@Override
	public void updateResultTable(List<Null> listData) {
	}
}
