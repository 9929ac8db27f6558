package si.galsavo.mmweb.views.plovila;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;

/**
 * Change of a vessel's owner: the new owner and what happens to the vessel's contracts, offers,
 * work orders, services and attachments.
 */
public interface VesselChangeOwnerView extends BaseView {

	void init(ChangeVesselOwnerData changeVesselOwnerData, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequiredById(String fieldId);

	void setNewOwnerNameValue(String newOwnerName);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData);
}
