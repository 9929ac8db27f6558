/*
 * Operations the merge presenter calls on its window: build the form for the source article, show
 * messages, fill the chosen-target field, set the caption label, close, and open the article
 * manager with a filter.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.views.base.BaseView;

public interface WarehouseArticleMergeFormView extends BaseView {
	
	/**
	 * dataSourceMap supplies lookup lists to the form's field creator; the merge presenter passes
	 * an empty map.
	 */
	void init(SArtikli article, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warningMsg);
	
	void showError(String errorMsg);
	
	void showNotification(String msg);

	void closeView();
	
	void setSelectedMaterialFieldValue(String value);
	
	void setCaptionLabel(String caption);
	void showWarehouseArticleManagerView(VSArtikli artikliFilterData);
	

}
