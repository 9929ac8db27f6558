/*
 * Operations the berth file search presenter uses to drive its window: building the filter form
 * from a bean and data sources, adding the result table, showing a comment and an image, and
 * enabling, hiding, setting or refilling single form fields by property id.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface BerthFileSearchView extends BaseView {

	void init(VDatotekePrivezov datotekePrivezovFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Creates the table and returns its presenter so the caller can run searches on it.
	 */
	BerthFileTablePresenter addBerthFileTable(ProxyData proxyData, VDatotekePrivezov datotekePrivezovFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	/**
	 * The presenter passes an empty array to clear the image.
	 */
	void refreshImage(byte[] imageData);

	void setComboBoxFieldValueById(String propId, Object value);

	void setKomentarFieldValue(String komentar);

	void setFiltersVisible(boolean visible);

	void setFilterButtonsVisible(boolean visible);

	void setFieldEnabledById(String propId, boolean editingAllowed);

	void setFieldVisibleById(String propId, boolean visible);

	void updateDocks(List<Nnpomol> docks);

	void showImagePreviewView(byte[] fileData, String koncnica);
}
