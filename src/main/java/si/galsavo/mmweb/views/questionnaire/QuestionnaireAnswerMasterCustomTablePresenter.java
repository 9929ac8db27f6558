package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.utils.Null;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

/**
 * Pages through the questionnaire answers (VQuestionnaireAnswerMaster) that match the filter. The
 * table's columns are the ones handed in; the answers of the page last read are kept for the
 * caller, which turns them into the table's rows.
 */
public class QuestionnaireAnswerMasterCustomTablePresenter extends LazyPresenter<Null> {

	private VQuestionnaireAnswerMaster filterData;
	private List<VQuestionnaireAnswerMaster> currentPageList = new ArrayList<>();

	public QuestionnaireAnswerMasterCustomTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionnaireAnswerMasterCustomTableView view, VQuestionnaireAnswerMaster filterData,
			Map<String, TablePropertyParams> tablePropertyParamsMap) {
		super(globalEventBus, presenterEventBus, proxy, view, Null.class);
		this.filterData = filterData;
		view.initView(Null.class, null, Objects.nonNull(filterData.getNumberOfRows()) ? filterData.getNumberOfRows() : Config.DEFAULT_NUM_OF_TABLE_ROWS,
				"default", tablePropertyParamsMap);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getQuestionnaire().getQuestionnaireAnswerMasterFilterResultsCount(getMarinaProxy(), filterData);
	}

	/**
	 * Reads the page of answers into currentPageList; the table itself gets no beans.
	 */
	@Override
	public List<Null> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		currentPageList = getEjbProxy().getQuestionnaire().getQuestionnaireAnswerMasterFilterResultList(getMarinaProxy(), startIndex, count,
				filterData, userPropSortStates);
		return new ArrayList<>();
	}

	/**
	 * search() reads no page when nothing matches; the kept page is emptied first.
	 */
	@Override
	public void search() {
		currentPageList = new ArrayList<>();
		super.search();
	}

	public List<VQuestionnaireAnswerMaster> getCurrentPageList() {
		return currentPageList;
	}
}
