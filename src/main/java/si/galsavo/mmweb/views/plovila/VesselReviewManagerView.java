/*
 * Window contract the review manager presenter drives. init builds the filter form, addTable
 * returns the table presenter, and addInsertButton must follow addTable. Review forms and the
 * vessel overview open from here, and the vessel overview returns its presenter.
 */
package si.galsavo.mmweb.views.plovila;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * boat review np: the filter form over a VPregledi bean and the table below it.
 */
public interface VesselReviewManagerView extends BaseView {

	void init(VPregledi preglediFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	VesselReviewTablePresenter addTable(ProxyData proxy, VPregledi preglediFilterData);

	void clearAllFormFields();

	void closeView();

	void addInsertButton();

	void showVesselReviewFormView(Pregledi pregledi);

	VesselOverviewPresenter showVesselOverviewView(VPlovila vesselFilterData);
}
