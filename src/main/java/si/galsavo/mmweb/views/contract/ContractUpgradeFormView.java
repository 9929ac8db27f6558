package si.galsavo.mmweb.views.contract;

import java.util.List;
import java.util.Map;

import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.utils.data.ContractUpgradeData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Upgrade or downgrade of a contract: the date, the samples that move to the new contract and
 * the new vessel or the new berths.
 */
public interface ContractUpgradeFormView extends BaseView {

	void init(ContractUpgradeData contractUpgradeData, List<VMVzorciPs> contractSamples);

	/**
	 * choices: id to caption, in the order given.
	 */
	void addBoatSelection(Map<Long, String> boats);

	void addBerthSelection(Map<Long, String> berths);

	List<Long> getSelectedSampleIds();

	Long getSelectedBoatId();

	List<Long> getSelectedBerthIds();

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
