/*
 * Lazy table view type for questions, with no members of its own.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.Question;
import si.galsavo.mmweb.views.search.LazyView;

public interface QuestionTableView extends LazyView<Question> {}
