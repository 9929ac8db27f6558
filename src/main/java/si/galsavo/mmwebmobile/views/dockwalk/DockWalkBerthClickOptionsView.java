package si.galsavo.mmwebmobile.views.dockwalk;

import si.galsavo.mmweb.views.base.BaseView;

/**
 * View for the options popup shown when a berth is clicked during a dock walk. The presenter only
 * sets captions and visibility; user actions reach the presenter as events.
 */
public interface DockWalkBerthClickOptionsView extends BaseView {

	void closeView();

	void setDirtyCleanButtonCaption(String caption);

	void setDirtyCleanButtonVisible(boolean visible);

	void setCheckOkButtonVisible(boolean visible);

	void setInsertReviewButtonVisible(boolean visible);

	void setInsertNoteButtonVisible(boolean visible);

	void setShowBerthInfoButtonVisible(boolean visible);

	void setShowAttachmentsButtonVisible(boolean visible);

	void setTakePhotoButtonVisible(boolean visible);

	void setUploadFileButtonVisible(boolean visible);

	void setDeleteBerthMaintenanceButtonVisible(boolean visible);

	void setShowContractBoatOwnerButtonVisible(boolean visible);

	void setContractVesselReturnButtonVisible(boolean visible);

	void setRecieveVesselButtonVisible(boolean visible);

	void setReceiveReservationButtonVisible(boolean visible);
}
