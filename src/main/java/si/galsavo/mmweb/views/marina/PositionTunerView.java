package si.galsavo.mmweb.views.marina;

import si.galsavo.mmweb.data.PositionTuneBindData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The position tuner: the step field, a button for each movement, and confirm and cancel.
 */
public interface PositionTunerView extends BaseView {

	void init(PositionTuneBindData positionTuneBindData);

	void showNotification(String notification);

	void closeView();
}
