/*
 * Lazy table view for VSurveyEvents rows, adding no members.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mmweb.views.search.LazyView;

public interface QualtricsTableView extends LazyView<VSurveyEvents> {

}
