/*
 * Drives the dialog that creates or edits a camera user linked to a card. The constructor treats a
 * null id as an insert, loads the card and fills the view, and the form's buttons and field
 * changes then arrive as event bus events. On confirm, the selected photo is checked, the user is
 * saved, it is optionally synced to the camera system, and a global success event is posted. If
 * the photo is too large, a yes/no question is shown; a yes answer resizes the photo and saves
 * again without a second check. Deletion also goes through a question, and each dialog answer is
 * told apart by its sender id.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.hikvision.HikvisionAccessControlEJB;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CardCameraUserEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.DelayedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class CameraNcardUserFormPresenter extends BasePresenter {
	
	/**
	 * Sender ids tag each question dialog so that handleEvent(DialogButtonClickedEvent) can tell
	 * which question was answered.
	 */
	private static final String DELETE_CAMERA_USER_SENDER_ID = "DELETE_CAMERA_USER_SENDER_ID";
	private static final String TRY_TO_ADJUST_IMAGE_SIZE_SENDER_ID = "TRY_TO_ADJUST_IMAGE_SIZE_SENDER_ID";
	
	private CameraNcardUserFormView view;
	
	private NcardCameraUser cameraCardUser;
	private Ncard card;
	
	/**
	 * True while the user has no id yet; it decides the caption, hides the delete button and
	 * clears the id before the first save.
	 */
	private boolean insertOperation;
	/**
	 * Stays false during init so that field change events fired while the view binds its fields
	 * are ignored.
	 */
	private boolean viewInitialized = false;
	/**
	 * Set only when validation reports OverLimit, so the error shown after a "no" answer can name
	 * the limit.
	 */
	private Integer maxPhotoSize;
	
	public CameraNcardUserFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CameraNcardUserFormView view, NcardCameraUser camera) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.cameraCardUser = camera;
		// The card must be loaded before init, because getDataSourceMap reads its owner id to list
		// the selectable photos.
		this.card = getEjbProxy().getUtils().findEntity(Ncard.class, camera.getNcard());
		this.insertOperation = camera.getIdNcardCameraUser() == null;
		
		view.setViewCaption(getViewCaption());
		init();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("CAMERA_USER") +" - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void init() {
		// The remaining steps run after view.init, because they address fields the view creates
		// there.
		view.init(cameraCardUser, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisible();
		// Called directly to show a preview of an already set photo, since change events are still
		// ignored at this point.
		doActionOnPhotoFieldChange();
		view.setDeleteButtonEnabled(true); //TODO set based on permissions?
		// Focusing the name field is deferred by 100 ms through a DelayedEvent, handled below,
		// rather than done here.
		view.sendEventWithDelay(new DelayedEvent(), 100);
		viewInitialized = true;
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("cameraUserId", false);
		
	}
	
	private void setFieldsVisible() {
		// A record that has not been saved has nothing to delete.
		view.setDeleteButtonVisible(!insertOperation);
	}
	
	@Subscribe
	public void handleEvent(DelayedEvent event) {
		view.focusByPropertyId("name");
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		
		// The photo choices are the owner's stored files, offered as name/value pairs for the
		// idDatotekeKupcev field.
		dataSourceMap.put("idDatotekeKupcev", new ListDataSource<NameValueData>(getEjbProxy().getHikVisionAccessControl().getOwnerPhotoList(getMarinaProxy(), card.getIdLastnika()), NameValueData.class));
		
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setFieldInputRequiredById("name");
		view.setFieldInputRequiredById("idDatotekeKupcev");
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick(false);
	}
	
	/**
	 * imageResized is true only when called from tryToResizePhoto; the size check is then skipped
	 * because the photo was just shrunk to the limit.
	 */
	private void doActionOnButtonConfirmClick(boolean imageResized) {
		if(!imageResized) {
			if(!photoValid()) {
				return;
			}
		}
		try {
			if(insertOperation) {
				// Clearing the id makes the save an insert, even if the bean arrived with a stale
				// id.
				cameraCardUser.setIdNcardCameraUser(null);
			}
			getEjbProxy().getCardCameraUser().checkAndInsertOrUpdateCameraCardUser(getProxy().getMarinaProxy(), cameraCardUser);
			// Cleared right after the save, so that if the sync below throws and the user confirms
			// again, the id is not nulled a second time.
			insertOperation = false;
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			
			//TODO this should be done in checkAndInsert method?
			if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.HIKVISION_CAMERA_IMMEDIATE_USER_SYNC, true)) {
				// The sync runs only when the HIKVISION_CAMERA_IMMEDIATE_USER_SYNC setting is on,
				// and it uses the id read after the save.
				getEjbProxy().getHikVisionAccessControl().syncCardDataForUser(getMarinaProxy(), card.getNcard(), cameraCardUser.getIdNcardCameraUser());
			}
			
			view.closeView();
			getGlobalEventBus().post(new CardCameraUserEvents.CameraUserWriteToDBSuccessEvent().setEntity(cameraCardUser));
		} catch (Exception e) {
			// Any failure, from saving or from syncing, leaves the dialog open and posts no
			// success event.
			view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}
	}
	
	private boolean photoValid() {
		// Empty and UnderLimit only show an error. OverLimit asks whether to resize, and the
		// answer arrives later as a DialogButtonClickedEvent. Any other non-OK result returns
		// false with no message; in every non-OK case the save stops.
		HikvisionAccessControlEJB.PhotoValidator validationResult = getEjbProxy().getHikVisionAccessControl().validatePhoto(cameraCardUser.getIdDatotekeKupcev());
		if(!HikvisionAccessControlEJB.PhotoValidationResult.OK.equals(validationResult.getValid())) {
			if(HikvisionAccessControlEJB.PhotoValidationResult.Empty.equals(validationResult.getValid())) {
				view.showError(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("PHOTO_NS")));
			} else if(HikvisionAccessControlEJB.PhotoValidationResult.UnderLimit.equals(validationResult.getValid())) {
				view.showError(getProxy().getTranslation("ERROR_HIKVISION_INVALID_IMAGE_MIN_SIZE", String.valueOf(validationResult.getMinPhotoSize())));
			} else if(HikvisionAccessControlEJB.PhotoValidationResult.OverLimit.equals(validationResult.getValid())) {
				maxPhotoSize = validationResult.getMaxPhotoSize();
				view.showQuestion(TRY_TO_ADJUST_IMAGE_SIZE_SENDER_ID, getProxy().getTranslation("ERROR_HIKVISION_INVALID_IMAGE_SIZE", String.valueOf(validationResult.getMaxPhotoSize()))
						+ " " + getProxy().getTranslation("HIKVISION_INVALID_IMAGE_SIZE_RESIZE_QUESTION"));
			}
			return false;
		}
		return true;
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Guards against change events raised while init is still binding fields.
		if(!viewInitialized) {
			return;
		}
		if("idDatotekeKupcev".equals(event.getPropertyID())) {
			doActionOnPhotoFieldChange();
		}
	}

	private void doActionOnPhotoFieldChange() {
		// reset, so we dont copy the same image id if user changes the photo
		cameraCardUser.setResizedImageData(null);
		cameraCardUser.setResizedImageId(null);
		
		// An empty array is what the preview receives when no photo is set, the file is not an
		// image, or it has no data.
		byte[] imageData = new byte[0];
	
		if(cameraCardUser.getIdDatotekeKupcev() != null) {
			DatotekeKupcev image = getEjbProxy().getUtils().findEntity(DatotekeKupcev.class, cameraCardUser.getIdDatotekeKupcev());
			
			if(image != null && FileUtils.isFileExtensionOK(image.getKoncnica(), FileType.IMAGE)) {
				FileByteData imageByteData = image.getFileData();
				
				if(imageByteData != null && imageByteData.isFileDataFilled()) {
					// The preview is scaled to 490 by 270 from the stored bytes; the stored file
					// itself is not changed.
					imageData = getProxy().getEjbProxy().getImage().resizeImageByteData(imageByteData.getFileData(), image.getKoncnica(), 490, 270);
				}
			}
		}
		view.refreshImage(imageData);
	}
	
	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		view.showQuestion(DELETE_CAMERA_USER_SENDER_ID, getProxy().getTranslation("WOULD_YOU_REALLY_LIKE_TO_PERFORM_THIS_OPERATION"));
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if(DialogButtonType.YES == event.getDialogButtonType()) {
			// Sender ids are compared after trimming, so the delete and resize questions are
			// routed separately.
			if(StringUtils.areTrimmedStrEql(event.getSenderID(), DELETE_CAMERA_USER_SENDER_ID)) {
				getEjbProxy().getCardCameraUser().deleteCameraCardUser(getMarinaProxy(), cameraCardUser);
				view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
								
				//TODO this should be done in delete method?
				if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.HIKVISION_CAMERA_IMMEDIATE_USER_SYNC, true)) {
					// The sync failure is caught here on its own, so after a completed delete the
					// dialog still closes and the delete event is still posted.
					try {
						getEjbProxy().getHikVisionAccessControl().syncCardDataForUser(getMarinaProxy(), card.getNcard(), cameraCardUser.getIdNcardCameraUser());
					} catch(Exception e) {
						view.showWarning(CommonUtils.getFirstNonEmptyExceptionMessage(e));
					}
				}
				
				view.closeView();
				getGlobalEventBus().post(new CardCameraUserEvents.CameraUserDeleteFromoDBSuccessEvent().setEntity(cameraCardUser));
			} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), TRY_TO_ADJUST_IMAGE_SIZE_SENDER_ID)) {
				tryToResizePhoto();
			}
		} else if(DialogButtonType.NO == event.getDialogButtonType()) {
			if(StringUtils.areTrimmedStrEql(event.getSenderID(), TRY_TO_ADJUST_IMAGE_SIZE_SENDER_ID)){
				// Declining the resize just repeats the size error, with the limit stored by
				// photoValid.
				view.showError(getProxy().getTranslation("ERROR_HIKVISION_INVALID_IMAGE_SIZE", String.valueOf(maxPhotoSize)));
			}
		}
		
	}

	private void tryToResizePhoto() {
		try {
			// A null result means the photo could not be brought under the limit.
			byte[] image = getEjbProxy().getHikVisionAccessControl().tryToResizePhotoToMaxSize(getMarinaProxy(), cameraCardUser);
			if(image != null) {
				// keep resized data in memory, if user just presses save	
				cameraCardUser.setResizedImageData(image);
				// The resized bytes and the id of the photo they came from stay on the bean until
				// saved. doActionOnPhotoFieldChange clears them if another photo is picked.
				cameraCardUser.setResizedImageId(cameraCardUser.getIdDatotekeKupcev());
				// The resized bytes are previewed as "jpg", whatever the source file's extension.
				view.refreshImage(getProxy().getEjbProxy().getImage().resizeImageByteData(image, "jpg", 490, 270));
				doActionOnButtonConfirmClick(true);
			} else {
				view.showError("Unable to resize.");
			}
		} catch (IrmException e) {
			view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}
	}
	
}
