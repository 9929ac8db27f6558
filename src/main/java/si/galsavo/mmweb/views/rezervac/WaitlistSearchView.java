/*
 * Contract between WaitlistSearchPresenter and its window. init takes the filter bean and a map of
 * choice lists keyed by field id, and addWaitlistTable returns the table presenter. The field
 * methods address fields by those same ids.
 */
package si.galsavo.mmweb.views.rezervac;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface WaitlistSearchView extends BaseView {

	void init(VWaitlist waitlistFilterData, Map<String, ListDataSource<?>> lazyListMap);

	void showResultsOnSearch();

	void closeView();

	WaitlistTablePresenter addWaitlistTable(ProxyData proxyData, VWaitlist waitlistFilterData);

	void clearFieldValueById(String fieldId);

	void setFieldEnabledById(String fieldId, boolean enabled);

	void setFieldVisibleById(String fieldId, boolean visible);

	void updateAreaField(List<Nnobjekt> areas);

	void updateIdPrivezField(List<Nnprivez> berths);

}
