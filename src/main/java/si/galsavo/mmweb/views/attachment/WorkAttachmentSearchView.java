package si.galsavo.mmweb.views.attachment;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over the meters (VNnpriklj) with the meter table below it. The location field is
 * added only when the locations module is on.
 */
public interface WorkAttachmentSearchView extends BaseView {

	void init(VNnpriklj nnprikljFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void closeView();

	/**
	 * Returns the presenter of the table the view adds below the filter. A null property set id
	 * stands for the default columns.
	 */
	WorkAttachmentTablePresenter addAttachmentTable(ProxyData proxy, VNnpriklj nnprikljFilterData, String tablePropertySetId);

	void addLocationField();

	boolean isLocationFieldInitialized();

	void setLocationFieldEnabled(boolean enabled);

	void setFilterAlarmStatesFieldVisible(boolean visible);

	void showResultsOnSearch();

	void clearAllFormFields();

	void setKategorijaFieldValue(String value);

	void updateKategorijaList(List<Nnpomol> docks);
}
