/*
 * Menu view driven by the dock walk vessel presenter. It has caption and visibility setters for
 * the fixed option buttons, adders for buttons built per review state and per questionnaire, and
 * closeView, which the presenter calls before forwarding each option event.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

import si.galsavo.mm.entities.Nstanje;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mmweb.views.base.BaseView;

public interface DockWalkVesselClickOptionsView extends BaseView {

	/**
	 * Called by every presenter handler before the event is reposted.
	 */
	void closeView();
	
	/**
	 * Receives text in the form "label (count)".
	 */
	void setShowOwnerCreditCardsButtonCaption(String caption);
	
	void setShowCardsButtonCaption(String caption);

	void setRegisterInvoiceButtonVisible(boolean visible);

	void setCheckOkButtonVisible(boolean visible);
	
	void setInsertReviewButtonVisible(boolean visible);
	
	void setInsertNoteButtonVisible(boolean visible);

	void setShowVesselInfoButtonVisible(boolean visible);

	void setShowVesselPhotoButtonVisible(boolean visible);
	
	void setShowOwnerPhotoButtonVisible(boolean visible);

	void setShowVesselAttachmentsButtonVisible(boolean visible);
	
	void setShowOwnerCreditCardsButtonVisible(boolean visible);
	
	void setShowCardsButtonVisible(boolean visible);
	
	void setShowWaitlistButtonVisible(boolean visible);
	
	void setReservationAgreementButtonVisible(boolean visible);

	void setShowReservationAgreementButtonVisible(boolean visible);
	
	void setTakeVesselPhotoButtonVisible(boolean visible);
	
	void setUploadVesselFileButtonVisible(boolean visible);
	
	void setMoveVesselButtonVisible(boolean visible);
	
	void setTemporaryExitButtonVisible(boolean visible);

	void setFinalDepartureButtonVisible(boolean visible);
	
	void setVesselPresentButtonVisible(boolean visible);
	
	void setVesselAbsentButtonVisible(boolean visible);
	
	void setDailyExitReturnButtonVisible(boolean visible);
	
	void setCancelDailyExitReturnButtonVisible(boolean visible);
	
	void setCallOwnerButtonVisible(boolean visible);
	
	void setPrepareSmsForOwnerButtonVisible(boolean visible);
	
	void setSendEmailForBoatButtonVisible(boolean visible);
	
	/**
	 * Set to false when no active review states exist.
	 */
	void setBoatReviewButtonsLayoutVisible(boolean visible);

	/**
	 * Called once per active review state, in the order returned.
	 */
	void addBoatReviewButton(Nstanje reviewState);

	/**
	 * Called once per active dock walk questionnaire for the location.
	 */
	void addQuestionnaireButton(Questionnaire questionnaire);

}
