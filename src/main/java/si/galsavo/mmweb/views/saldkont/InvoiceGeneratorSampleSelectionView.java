/*
 * Declares what a presenter can do with the sample selection screen. It can build the filter form
 * from a VMVzorciPs bean and data sources, then add and refresh the service filter, service code
 * and sample tables, each with a caller-supplied selection list. It can also read and set filter
 * field values, toggle the search button's Enter shortcut and open related views.
 */
package si.galsavo.mmweb.views.saldkont;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.service.SampleTablePresenter;

public interface InvoiceGeneratorSampleSelectionView extends BaseView {

	/**
	 * Must run before the add, update and field methods, which in the implementation use the form
	 * and placeholder layouts built here.
	 */
	void init(VMVzorciPs sampleFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void addServiceFilterTable(List<Nnstofilter> selectedServiceFilters);

	void updateServiceFilterTable(List<Nnstofilter> serviceFilters);

	void addServiceCodeTable(List<MNnstomar> selectedServiceCodes);

	void updateServiceCodeTable(List<MNnstomar> serviceCodes);

	void setServiceCodeTableHeaderCaption(String propertyId, String caption);

	/**
	 * Returns the presenter that runs the new table, so the caller drives its data while the view
	 * only hosts it.
	 */
	SampleTablePresenter addSampleTable(ProxyData proxyData, VMVzorciPs sampleFilterData, List<VMVzorciPs> selectedSamples);

	void setSampleTableHeaderCaption(String propertyId, String caption);

	void setForwardButtonCaption(String caption);

	void setPogodbaNnlocationIdFieldEnabled(boolean enabled);

	void setPogodbaNnlocationIdFieldVisible(boolean visible);

	void setDateFromFilterFieldValue(LocalDate value);

	void setDateToFilterFieldValue(LocalDate value);

	/**
	 * Returns java.util.Date although the matching setter takes LocalDate.
	 */
	Date getDateFromFilterFieldValue();

	Date getDateToFilterFieldValue();

	void setPlovilaImeFieldValue(String value);

	void setOwnerFieldValue(String value);

	void setKupciVrstaFieldValue(String value);

	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();

	void showWarning(String warning);

	void showVesselOwnerInfoView(Long idPlovila);

	void showOwnerInfoView(Long idLastnika);

	void showSampleFormView(MVzorciPs sample);

}
