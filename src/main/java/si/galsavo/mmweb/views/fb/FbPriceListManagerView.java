package si.galsavo.mmweb.views.fb;

import java.util.List;

import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.entities.VFbPriceList;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface FbPriceListManagerView extends FbPriceListSearchView {

	void initView();

	void closeView();

	void setEditFbPriceListButtonEnabled(boolean enabled);

	void setConfirmSelectionButtonEnabled(boolean enabled);

	void setConfirmSelectionButtonVisible(boolean visible);

	/**
	 * A check box in each row, ticked while the row is in the given list.
	 */
	void addTableCheckBoxExtraColumn(List<VFbPriceList> selectedPriceLists);

	void showFbPriceListFormView(FbPriceList fbPriceList);
}
