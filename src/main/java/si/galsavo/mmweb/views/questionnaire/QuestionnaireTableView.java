/*
 * Lazy table view of questionnaires that can also install a cell style generator.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mmweb.views.search.LazyView;

public interface QuestionnaireTableView extends LazyView<Questionnaire> {

	void addCellStyleGenerator();

}
