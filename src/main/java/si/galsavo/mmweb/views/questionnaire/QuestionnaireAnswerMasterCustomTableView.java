package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.common.utils.Null;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * A paged table whose columns are given at run time (one per question); its rows are filled by
 * the caller, not from beans.
 */
public interface QuestionnaireAnswerMasterCustomTableView extends LazyView<Null> {

}
