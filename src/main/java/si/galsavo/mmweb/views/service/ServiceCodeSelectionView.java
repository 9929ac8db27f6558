package si.galsavo.mmweb.views.service;

import java.util.List;

import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Window with a table of service codes whose rows can be ticked, and a confirm button.
 */
public interface ServiceCodeSelectionView extends BaseView {

	void init(String tablePropertySetId);

	void updateServiceCodeTable(List<MNnstomar> serviceCodes);

	void closeView();
}
