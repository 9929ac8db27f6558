/*
 * Contract for the berth reviews window. init builds the filter form over the bean, addTable adds
 * the table and returns its presenter, and addInsertButton needs that table. The show calls open
 * the review form or the berth selection.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * berth review np: the filter form over a VPreglediPrivez bean and the table below it.
 */
public interface BerthReviewManagerView extends BaseView {

	void init(VPreglediPrivez preglediPrivezFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	BerthReviewTablePresenter addTable(ProxyData proxy, VPreglediPrivez preglediPrivezFilterData);

	void clearAllFormFields();

	void closeView();

	void addInsertButton();

	void showBerthReviewFormView(PreglediPrivez preglediPrivez);

	void showBerthSelectionView(Nnprivez nnprivezFilterData, VRezervac rezervacFilterData);
}
