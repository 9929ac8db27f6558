/*
 * Lazy table view of questionnaires that adds one step: installing a status-based cell style
 * generator on its inner table.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.ActiveStatusCellStyleGenerator;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class QuestionnaireTableViewImpl extends LazyViewImpl<Questionnaire> implements QuestionnaireTableView {

	public QuestionnaireTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Inactive questionnaires are greyed out.
	 */
	@Override
	public void addCellStyleGenerator() {
		// Works on the custom table inside the lazy wrapper, not on the wrapper itself.
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new ActiveStatusCellStyleGenerator());
	}

}
