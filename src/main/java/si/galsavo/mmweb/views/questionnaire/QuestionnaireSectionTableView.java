/*
 * Ties the generic lazy table view to VQuestionnaireSection rows and adds nothing else.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.VQuestionnaireSection;
import si.galsavo.mmweb.views.search.LazyView;

public interface QuestionnaireSectionTableView extends LazyView<VQuestionnaireSection> {}
