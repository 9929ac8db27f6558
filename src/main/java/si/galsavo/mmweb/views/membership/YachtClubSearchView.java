package si.galsavo.mmweb.views.membership;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VYachtClub;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Search over the yacht club membership rules: the filter form and the table below it.
 */
public interface YachtClubSearchView extends BaseView {

	void init(VYachtClub yachtClubFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	YachtClubTablePresenter addYachtClubTable(ProxyData proxyData, VYachtClub yachtClubFilterData);

	void clearAllFormFields();
}
