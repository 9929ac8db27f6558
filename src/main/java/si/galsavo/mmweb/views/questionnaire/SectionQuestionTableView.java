/*
 * Marks the lazily paged table view for VSectionQuestion rows; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mmweb.views.search.LazyView;

public interface SectionQuestionTableView extends LazyView<VSectionQuestion> {}
