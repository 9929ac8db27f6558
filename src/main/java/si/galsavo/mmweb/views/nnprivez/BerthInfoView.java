/*
 * Operations the berth info presenter drives on one berth window. init builds the form and buttons
 * and must come first, since the field setters, visibility switches and measure replacements work
 * on what it created. Each show method opens one related screen with a filter object built by the
 * presenter.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * One berth's data, read-only, with the actions that open the berth's related screens. Field ids
 * are Nnprivez property names.
 */
public interface BerthInfoView extends BaseView {

	void init(Nnprivez nnprivez, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Rebinds the open form to another berth bean without rebuilding the layout.
	 */
	void setNnprivezFormDataSource(Nnprivez nnprivez);

	void setFieldEnabledById(String fieldId, boolean enabled);

	void setAttachmentsOptionVisible(boolean visible);

	void setBerthBasicActionsVisible(boolean visible);

	void setAttachmentsAmperagesFieldValue(String value);

	void setNotesFieldValue(String value);

	/**
	 * Each replace method swaps one measure field for a dual measure component; the flag says
	 * whether it can be edited.
	 */
	void replaceDolzinaWithDualMeasureComponent(boolean enabled);

	void replaceSirinaWithDualMeasureComponent(boolean enabled);

	void replaceVisinaWithDualMeasureComponent(boolean enabled);

	void replaceGlobinaWithDualMeasureComponent(boolean enabled);

	void replaceTimberBeamWidthWithDualMeasureComponent(boolean enabled);

	void showBerthFormView(Nnprivez nnprivez);

	/**
	 * The caller class is passed on so the opened screen knows who opened it.
	 */
	void showEventView(VDogodki dogodkiFilterData, Class<?> callerClass);

	void showBerthNoteManagerView(VPrivezibelezke priveziBelezkeFilterData);

	void showBerthReviewManagerView(Class<?> callerClass, VPreglediPrivez preglediPrivezFilterData);

	void showReservationManagementView(Class<?> callerClass, VReservation reservationFilterData);

	void showBerthFileManagerView(VDatotekePrivezov datotekePrivezovFilterData);

	void showAttachmentManagerView(VNnpriklj nnprikljFilterData);

	void showBerthSubleaseManagerView(VBerthSublease berthSubleaseFilterData);

	void showBerthOwnerManagerView(VBerthOwner berthOwnerFilterData);

	void showBerthMaintenanceManagerView(BerthMaintenance berthMaintenanceFilterData);

	void showContractManagerExtendedView(VPogodbe contractFilterData);
}
