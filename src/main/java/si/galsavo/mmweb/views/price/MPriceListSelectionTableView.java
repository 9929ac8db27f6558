package si.galsavo.mmweb.views.price;

import java.util.List;

import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The price lists to copy prices to, each with a tick, and how the copy is made (all services or
 * only the current one, and the percentage the prices are multiplied by).
 */
public interface MPriceListSelectionTableView extends BaseView {

	void init(List<MPriceList> priceLists, MPriceList mPriceListParamData);

	List<MPriceList> getSelectedPriceLists();

	void showWarning(String warning);

	void closeView();
}
