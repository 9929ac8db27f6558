package si.galsavo.mmweb.views.asset;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one record. init must run before the field setters.
 */
public interface AssetCategoryFormView extends BaseView {

	void init(AssetCategory assetCategory, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);
}
