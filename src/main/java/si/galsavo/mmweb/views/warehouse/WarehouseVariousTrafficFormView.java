package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form for one material line: the article, picked through the article search, its quantity and
 * price.
 */
public interface WarehouseVariousTrafficFormView extends BaseView {

	void init(SRdPromet traffic, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequired(String propertyId);

	void setMStoritveDataSource(SRdPromet traffic);

	void setDeleteButtonVisible(boolean visible);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	WarehouseArticleSearchPresenter showWarehouseArticleSearchView(VSArtikli articleFilterData);
}
