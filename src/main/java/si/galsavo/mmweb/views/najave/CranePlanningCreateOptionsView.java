package si.galsavo.mmweb.views.najave;

import si.galsavo.mmweb.views.base.BaseView;

/**
 * What a double-click on an empty place of the crane planning creates: a crane plan or a crane
 * reservation.
 */
public interface CranePlanningCreateOptionsView extends BaseView {

	void closeView();
}
