/*
 * Declares what a presenter can do with the service selection screen, following the sample
 * selection view but built on a VStoritve filter bean and a ServiceTablePresenter. It keeps the
 * filter form, the checkbox-based service filter and service code tables, the date, vessel name,
 * owner and kupciVrsta setters, and the Enter-shortcut toggles. It adds setters for an import
 * batch id and the only-contract and only-transit flags, a question dialog, and a visibility
 * toggle for an update-comment button. It can also open the service form and the work attachment
 * manager.
 */
package si.galsavo.mmweb.views.saldkont;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.service.ServiceTablePresenter;
import si.galsavo.webcommon.enums.DialogType;

public interface InvoiceGeneratorServiceSelectionView extends BaseView {

	/**
	 * Takes the filter bean and data sources that the form and its fields are built from.
	 */
	void init(VStoritve serviceFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	/**
	 * Unlike showWarning, takes a dialog type and title along with the question text.
	 */
	void showQuestion(DialogType dialogType, String title, String question);

	void addServiceFilterTable(List<Nnstofilter> selectedServiceFilters);

	void updateServiceFilterTable(List<Nnstofilter> serviceFilters);

	void addServiceCodeTable(List<MNnstomar> selectedServiceCodes);

	void updateServiceCodeTable(List<MNnstomar> serviceCodes);

	void setServiceCodeTableHeaderCaption(String propertyId, String caption);

	/**
	 * Takes the list meant to hold the selected services and returns the presenter for the new
	 * table, as addSampleTable does for samples.
	 */
	ServiceTablePresenter addServiceTable(ProxyData proxyData, VStoritve serviceFilterData, List<VStoritve> selectedServices);

	void setServiceTableHeaderCaption(String propertyId, String caption);

	void setNnlocationIdFieldEnabled(boolean enabled);

	void setNnlocationIdFieldVisible(boolean visible);

	/**
	 * Takes a boxed Boolean, unlike the primitive boolean of the location field toggles.
	 */
	void setUpdateServicesCommentButtonVisible(Boolean visible);

	void setDateFromFilterFieldValue(LocalDate value);

	void setDateToFilterFieldValue(LocalDate value);

	Date getDateFromFilterFieldValue();

	Date getDateToFilterFieldValue();

	void setIdImportBatchFieldValue(Long idImportBatch);

	void setPlovilaImeFieldValue(String plovilaIme);

	void setOwnerFilterFieldValue(String owner);

	void setKupciVrstaFieldValue(String vrsta);

	/**
	 * Both flag setters take boxed Boolean values rather than primitives.
	 */
	void setOnlyContractFieldValue(Boolean onlyContract);

	void setOnlyTransitFieldValue(Boolean onlyTransit);

	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();

	void showVesselOwnerInfoView(Long idPlovila);

	void showOwnerInfoView(Long idLastnika);

	void showServiceFormView(MStoritve selectedService);

	/**
	 * Receives the attachment data and idNar as two separate values.
	 */
	void showWorkAttachmentManagerView(VNnpriklj attachmentData, Long idNar);

}
