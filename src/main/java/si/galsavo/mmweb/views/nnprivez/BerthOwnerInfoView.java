package si.galsavo.mmweb.views.nnprivez;

import si.galsavo.common.enums.OrientationType;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The berth owner data of one berth, shown inside another view.
 */
public interface BerthOwnerInfoView extends BaseView {

	void initView(OrientationType orientationType);

	void addOwnerTextFieldWithClickLayout(String caption, Long idLastnika, String value);

	void addBoatTextFieldWithClickLayout(String caption, Long idBoat, String value);

	void removeAllInnerComponents();
}
