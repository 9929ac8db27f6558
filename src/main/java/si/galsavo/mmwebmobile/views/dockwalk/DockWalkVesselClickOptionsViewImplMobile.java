/*
 * Builds a mobile popover that lists every action available after tapping a vessel during a dock
 * walk, and turns each tap into an event posted on the presenter event bus. The constructor builds
 * every button once in initLayout, each with a click listener that posts one fixed event. After
 * that, whoever holds the view shows or hides buttons, changes two captions and appends buttons
 * for boat checks and questionnaires. initLayout runs inside the constructor, so the button fields
 * are set before any setter or add method can reach them.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import si.galsavo.common.enums.FileSourceType;
import si.galsavo.mm.entities.Nstanje;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.OwnerFileEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselFileEvents;
import si.galsavo.mmweb.events.main.VesselNoteEvents;
import si.galsavo.mmweb.events.main.VesselReviewEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmwebmobile.views.base.BaseViewPopoverImplMobile;
import si.galsavo.webcommon.uiutils.button.NormalButton;

public class DockWalkVesselClickOptionsViewImplMobile extends BaseViewPopoverImplMobile implements DockWalkVesselClickOptionsView {
	
	/**
	 * Outer group shown in the popover; the fixed buttons, the review-button layout and any
	 * appended questionnaire buttons all live here, in the order they were added.
	 */
	private VerticalComponentGroup contentGroup;
    /**
     * Holds the per-check buttons created by addBoatReviewButton, so they can be shown or hidden
     * together through setBoatReviewButtonsLayoutVisible.
     */
    private VerticalLayout boatReviewButtonsLayout;
    
    private Button registerInvoiceButton;
	
	private Button checkOkButton;
	private Button insertReviewButton;
	private Button insertNoteButton;
	private Button showVesselInfoButton;
	private Button showVesselPhotoButton;
	private Button showOwnerPhotoButton;
	private Button showVesselAttachmentsButton;
	private Button showOwnerCreditCardsButton;
	private Button showCardsButton;
	private Button showWaitlistButton;
	private Button reservationAgreementButton;
	private Button showReservationAgreementButton;
	private Button takeVesselPhotoButton;
	private Button uploadVesselFileButton;
	private Button moveVesselButton;
	private Button temporaryExitButton;
	private Button finalDepartureButton;
	private Button vesselPresentButton;
	private Button vesselAbsentButton;
	private Button dailyExitReturnButton;
	private Button cancelDailyExitReturnButton;
	private Button callOwnerButton;
	private Button prepareSmsForOwnerButton;
	private Button sendEmailForBoatButton;

	/**
	 * Builds the whole button list straight away, after the superclass constructor, so the view is
	 * complete when it is handed back.
	 */
	public DockWalkVesselClickOptionsViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
        super(presenterEventBus, proxy, true, 400);
        initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		getNavigationView().setCaption(caption);
	}
	
	/**
	 * Captions come from translation keys through the proxy, so the text follows the proxy's
	 * language and not the key itself.
	 */
	private void initLayout() {
	    contentGroup = new VerticalComponentGroup();
	    contentGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
        
	    registerInvoiceButton = new Button(getProxy().getTranslation("INVOICE_V"));
        registerInvoiceButton.addClickListener(registerInvoiceButtonClickListener);
		
		checkOkButton = new Button(getProxy().getTranslation("CHECK_OK"));
		checkOkButton.addClickListener(checkOkButtonClickListener);
		
		insertReviewButton = new Button(getProxy().getTranslation("INSERT_CHECK_COMMENT"));
	    insertReviewButton.addClickListener(insertReviewButtonClickListener);
	    
	    insertNoteButton = new Button(getProxy().getTranslation("INSERT_NOTE"));
	    insertNoteButton.addClickListener(insertNoteButtonClickListener);
	    
	    showVesselInfoButton = new Button(getProxy().getTranslation("SHOW_INFORMATION"));
	    showVesselInfoButton.addClickListener(showVesselInfoButtonClickListener);
	    
	    showVesselPhotoButton = new Button(getProxy().getTranslation("SHOW_BOAT_PHOTO"));
	    showVesselPhotoButton.addClickListener(showBoatPhotoClickListener);
	    
	    showOwnerPhotoButton = new Button(getProxy().getTranslation("SHOW_OWNER_PHOTO"));
	    showOwnerPhotoButton.addClickListener(showOwnerPhotoClickListener);
	    
	    showVesselAttachmentsButton = new Button(getProxy().getTranslation("SHOW_METERS"));
	    showVesselAttachmentsButton.addClickListener(showVesselAttachmentsButtonClickListener);
	    
	    showOwnerCreditCardsButton = new Button(getProxy().getTranslation("SHOW_OWNER_CREDIT_CARDS"));
	    showOwnerCreditCardsButton.addClickListener(showOwnerCreditCardsButtonClickListener);
	    
	    showCardsButton = new Button(getProxy().getTranslation("SHOW_CARDS"));
	    showCardsButton.addClickListener(showCardsButtonClickListener);
	    
	    showWaitlistButton = new Button(getProxy().getTranslation("SHOW_WAITLIST"));
	    showWaitlistButton.addClickListener(showWaitlistButtonClickListener);
	    
	    reservationAgreementButton = new Button(getProxy().getTranslation("GUEST_ARRIVAL_AGREEMENT"));
	    reservationAgreementButton.addClickListener(reservationAgreementButtonClickListener);
	    
	    showReservationAgreementButton = new Button(getProxy().getTranslation("SHOW_GUEST_ARRIVAL_AGREEMENT"));
	    showReservationAgreementButton.addClickListener(showReservationAgreementButtonClickListener);
	    
	    takeVesselPhotoButton = new Button(getProxy().getTranslation("TAKE_PHOTO"));
	    takeVesselPhotoButton.addClickListener(takeVesselPhotoButtonClickListener);
	    
	    uploadVesselFileButton = new Button(getProxy().getTranslation("UPLOAD_FILE"));
	    uploadVesselFileButton.addClickListener(uploadVesselFileButtonClickListener);
	    
	    moveVesselButton = new Button(getProxy().getTranslation("MOVE_V"));
	    moveVesselButton.addClickListener(moveVesselButtonClickListener);
	    
	    temporaryExitButton = new Button(getProxy().getTranslation("TEMPORARY_EXIT"));
	    temporaryExitButton.addClickListener(temporaryExitButtonClickListener);
	    
	    finalDepartureButton = new Button(getProxy().getTranslation("FINAL_DEPARTURE"));
	    finalDepartureButton.addClickListener(finalDepartureButtonClickListener);
	    
	    // Two translations are joined with " - ": the CHECK_NS text, then the PRESENT_A_1ST text,
	    // so the present and absent buttons share a prefix and differ only after the dash.
	    vesselPresentButton = new Button(getProxy().getTranslation("CHECK_NS") + " - " + getProxy().getTranslation("PRESENT_A_1ST"));
	    vesselPresentButton.addClickListener(vesselPresentButtonClickListener);
	    
	    vesselAbsentButton = new Button(getProxy().getTranslation("CHECK_NS") + " - " + getProxy().getTranslation("ABSENT_A_1ST"));
	    vesselAbsentButton.addClickListener(vesselAbsentButtonClickListener);
	    
	    dailyExitReturnButton = new Button(getProxy().getTranslation("DAILY_EXIT"));
	    dailyExitReturnButton.addClickListener(dailyExitReturnButtonClickListener);
	    
	    cancelDailyExitReturnButton = new Button(getProxy().getTranslation("CANCEL_DAILY_EXIT"));
	    cancelDailyExitReturnButton.addClickListener(cancelDailyExitReturnButtonClickListener);
	    
	    callOwnerButton = new Button(getProxy().getTranslation("CALL_OWNER"));
	    callOwnerButton.addClickListener(callOwnerButtonClickListener);
	    
	    prepareSmsForOwnerButton = new Button(getProxy().getTranslation("SEND_SMS"));
	    prepareSmsForOwnerButton.addClickListener(prepareSmsForOwnerButtonClickListener);
	    
	    sendEmailForBoatButton = new Button(getProxy().getTranslation("SEND_EMAIL"));
	    sendEmailForBoatButton.addClickListener(sendEmailForBoatButtonClickListener);
	    
	    // Starts empty; spacing separates the boat-check buttons that addBoatReviewButton appends
	    // later.
	    boatReviewButtonsLayout = new VerticalLayout();
	    boatReviewButtonsLayout.setSpacing(true);
	    boatReviewButtonsLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
	    
	    // All 25 fixed buttons go to setFullWidthToComponents; the review layout is left out
	    // because its width is set just above.
	    getProxy().getWebUtilityManager().setFullWidthToComponents(new Component[] { checkOkButton, insertReviewButton, insertNoteButton,
	    		showVesselInfoButton, showVesselPhotoButton, showOwnerPhotoButton, showVesselAttachmentsButton, showOwnerCreditCardsButton,
	    		showCardsButton, showWaitlistButton, reservationAgreementButton, showReservationAgreementButton,
				takeVesselPhotoButton, uploadVesselFileButton, moveVesselButton, temporaryExitButton, finalDepartureButton,
				vesselPresentButton, vesselAbsentButton, registerInvoiceButton, dailyExitReturnButton, cancelDailyExitReturnButton,
				callOwnerButton, prepareSmsForOwnerButton, sendEmailForBoatButton });
	    
	    // This list, not the creation order above, sets what the user sees: invoice first, then
	    // the check buttons, then the review-button layout, so appended check buttons sit just
	    // under present/absent and above the comment button. Buttons added later by
	    // addQuestionnaireButton go after cancel daily exit, at the end.
	    contentGroup.addComponents(new Component[] { registerInvoiceButton, checkOkButton, vesselPresentButton, vesselAbsentButton, boatReviewButtonsLayout, insertReviewButton,
	    		insertNoteButton, showVesselInfoButton, showVesselPhotoButton, showOwnerPhotoButton, showVesselAttachmentsButton, showOwnerCreditCardsButton,
	    		showCardsButton, showWaitlistButton, reservationAgreementButton, showReservationAgreementButton, callOwnerButton, prepareSmsForOwnerButton,
	    		sendEmailForBoatButton, takeVesselPhotoButton, uploadVesselFileButton, moveVesselButton, temporaryExitButton,
				finalDepartureButton, dailyExitReturnButton, cancelDailyExitReturnButton });
		
		// The group is put into the base layout only once it is full, so the popover gets the
		// whole list in one step.
		getLayout().addComponent(contentGroup);
	}
	
	/**
	 * Listener fields are instance initializers, which Java runs after the superclass constructor
	 * and before the constructor body, so they are already set when initLayout attaches them. Like
	 * all listeners here, it posts a new event with no vessel or owner data, so whatever handles
	 * it must take the selected vessel from elsewhere.
	 */
	Button.ClickListener registerInvoiceButtonClickListener = new Button.ClickListener() {
	    @Override
	    public void buttonClick(Button.ClickEvent event) {
	    	getPresenterEventBus().post(new InvoiceEvents.ShowInvoiceServiceViewEvent());
	    }
	};
	
	/**
	 * Records that the check found nothing wrong; it differs from the present/absent buttons,
	 * which post their own events.
	 */
	Button.ClickListener checkOkButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new VesselEvents.VesselCheckOkEvent());
		}
	};
	
	/**
	 * Opens the form for a free-text check comment; the per-check buttons in the review layout
	 * post InsertBoatReview instead.
	 */
	Button.ClickListener insertReviewButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new VesselEvents.ShowVesselReviewFormViewEvent());
		}
	};
	
	Button.ClickListener insertNoteButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new VesselNoteEvents.ShowVesselNoteFormViewEvent());
		}
	};
	
	Button.ClickListener showVesselInfoButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new MarinaEvents.ShowVesselInfoEvent());
		}
	};
	
	Button.ClickListener showBoatPhotoClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new VesselFileEvents.ShowVesselPhotoEvent());
		}
	};
	
	Button.ClickListener showOwnerPhotoClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new OwnerFileEvents.ShowOwnerPhotoEvent());
		}
	};
	
	Button.ClickListener showVesselAttachmentsButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			// The caption comes from the SHOW_METERS key, but the event opens the attachment
			// detail manager.
			getPresenterEventBus().post(new AttachmentEvents.ShowAttachmentDetailManagerViewEvent());
		}
	};
	
	Button.ClickListener showOwnerCreditCardsButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new OwnerCreditCardEvents.ShowOwnerCreditCardManagerViewEvent());
		}
	};
	
	Button.ClickListener showCardsButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new CardEvents.ShowCardManagerViewEvent());
		}
	};
	
	Button.ClickListener showWaitlistButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new WaitlistEvents.ShowWaitlistFormViewEvent());
		}
	};
	
	Button.ClickListener reservationAgreementButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			// Starts the guest arrival agreement; the next listener posts
			// ShowReservationAgreementEvent to display an existing one.
			getPresenterEventBus().post(new ReservationEvents.ReservationAgreementEvent());
		}
	};
	
	Button.ClickListener showReservationAgreementButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new ReservationEvents.ShowReservationAgreementEvent());
		}
	};
	
	Button.ClickListener showGuestArrivalButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new ReservationEvents.ReservationAgreementEvent());
		}
	};
	
	Button.ClickListener takeVesselPhotoButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			// Posts the same form event as the upload listener below; only the FileSourceType
			// differs, CAMERA here and FILE_SYSTEM there.
			getPresenterEventBus().post(new VesselFileEvents.ShowVesselFilesSimpleFormProxyViewEvent(FileSourceType.CAMERA));
		}
	};
	
	Button.ClickListener uploadVesselFileButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new VesselFileEvents.ShowVesselFilesSimpleFormProxyViewEvent(FileSourceType.FILE_SYSTEM));
		}
	};
	
	Button.ClickListener moveVesselButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			// The move, temporary exit and final departure listeners post the "Start" events, so
			// each one only begins its flow.
			getPresenterEventBus().post(new VesselEvents.VesselMoveStartEvent());
		}
	};
	
	Button.ClickListener temporaryExitButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new VesselEvents.VesselTemporaryExitStartEvent());
		}
	};
	
	Button.ClickListener finalDepartureButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new VesselEvents.VesselFinalDepartureStartEvent());
		}
	};
	
	Button.ClickListener vesselPresentButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new VesselEvents.VesselCheckPresentEvent());
		}
	};
	
	Button.ClickListener vesselAbsentButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new VesselEvents.VesselCheckAbsentEvent());
		}
	};
	
	Button.ClickListener dailyExitReturnButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			// The daily exit button and its cancel twin post separate events; which of the two is
			// offered is decided through their visibility setters.
			getPresenterEventBus().post(new VesselEvents.DailyExitReturnEvent());
		}
	};
	
	Button.ClickListener cancelDailyExitReturnButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new VesselEvents.CancelDailyExitReturnEvent());
		}
	};
	
	Button.ClickListener callOwnerButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			// Both owner contact listeners post GSM events, with no number in the event.
			getPresenterEventBus().post(new OwnerEvents.CallOwnerByGSMEvent());
		}
	};
	
	Button.ClickListener prepareSmsForOwnerButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			getPresenterEventBus().post(new OwnerEvents.PrepareSmsForOwnerByGSMEvent());
		}
	};
	
	Button.ClickListener sendEmailForBoatButtonClickListener = new Button.ClickListener() {
		@Override
		public void buttonClick(Button.ClickEvent event) {
			// Posts SendEmailFromBoatEvent even though the button and listener names say "for
			// boat".
			getPresenterEventBus().post(new VesselEvents.SendEmailFromBoatEvent());
		}
	};
	
	@Override
	public void closeView() {
		// Delegates to close() from the base popover; the popover is closed, not just hidden.
		close();	
	}
	
	@Override
	public void setShowOwnerCreditCardsButtonCaption(String caption) {
		// Replaces the translated SHOW_OWNER_CREDIT_CARDS caption set in initLayout; a later call
		// overwrites an earlier one.
		showOwnerCreditCardsButton.setCaption(caption);		
	}
	
	@Override
	public void setShowCardsButtonCaption(String caption) {
		// Same as the credit card caption setter, but for the cards button, replacing the
		// SHOW_CARDS text.
		showCardsButton.setCaption(caption);		
	}

	@Override
	public void setRegisterInvoiceButtonVisible(boolean visible) {
		// A Vaadin component made invisible takes no space in its layout, so hidden buttons leave
		// no gaps in the list.
		registerInvoiceButton.setVisible(visible);
	}

	@Override
	public void setCheckOkButtonVisible(boolean visible) {
		// Each visibility setter controls one button and leaves the others alone; the caller must
		// decide the set of buttons for each vessel.
		checkOkButton.setVisible(visible);
	}

	@Override
	public void setInsertReviewButtonVisible(boolean visible) {
		insertReviewButton.setVisible(visible);
	}

	@Override
	public void setInsertNoteButtonVisible(boolean visible) {
		insertNoteButton.setVisible(visible);
	}

	@Override
	public void setShowVesselInfoButtonVisible(boolean visible) {
		showVesselInfoButton.setVisible(visible);
	}

	@Override
	public void setShowVesselPhotoButtonVisible(boolean visible) {
		showVesselPhotoButton.setVisible(visible);
	}

	@Override
	public void setShowOwnerPhotoButtonVisible(boolean visible) {
		showOwnerPhotoButton.setVisible(visible);
	}

	@Override
	public void setShowVesselAttachmentsButtonVisible(boolean visible) {
		showVesselAttachmentsButton.setVisible(visible);
	}

	@Override
	public void setShowOwnerCreditCardsButtonVisible(boolean visible) {
		showOwnerCreditCardsButton.setVisible(visible);
	}
	
	@Override
	public void setShowCardsButtonVisible(boolean visible) {
		showCardsButton.setVisible(visible);
	}

	@Override
	public void setShowWaitlistButtonVisible(boolean visible) {
		showWaitlistButton.setVisible(visible);
	}

	@Override
	public void setReservationAgreementButtonVisible(boolean visible) {
		reservationAgreementButton.setVisible(visible);
	}
	
	@Override
	public void setShowReservationAgreementButtonVisible(boolean visible) {
		showReservationAgreementButton.setVisible(visible);
	}

	@Override
	public void setTakeVesselPhotoButtonVisible(boolean visible) {
		takeVesselPhotoButton.setVisible(visible);
	}

	@Override
	public void setUploadVesselFileButtonVisible(boolean visible) {
		uploadVesselFileButton.setVisible(visible);
	}
	
	@Override
	public void setMoveVesselButtonVisible(boolean visible) {
		moveVesselButton.setVisible(visible);
	}

	@Override
	public void setTemporaryExitButtonVisible(boolean visible) {
		temporaryExitButton.setVisible(visible);
	}


	@Override
	public void setFinalDepartureButtonVisible(boolean visible) {
		finalDepartureButton.setVisible(visible);
	}

	@Override
	public void setVesselPresentButtonVisible(boolean visible) {
		// The present and absent buttons are toggled separately, so both, one or neither can be
		// shown.
		vesselPresentButton.setVisible(visible);
	}

	@Override
	public void setVesselAbsentButtonVisible(boolean visible) {
		vesselAbsentButton.setVisible(visible);
	}

	@Override
	public void setDailyExitReturnButtonVisible(boolean visible) {
		dailyExitReturnButton.setVisible(visible);
	}

	@Override
	public void setCancelDailyExitReturnButtonVisible(boolean visible) {
		// Pairs with setDailyExitReturnButtonVisible; nothing here keeps the two exclusive, the
		// caller must.
		cancelDailyExitReturnButton.setVisible(visible);
	}

	@Override
	public void setCallOwnerButtonVisible(boolean visible) {
		callOwnerButton.setVisible(visible);
	}
	
	@Override
	public void setPrepareSmsForOwnerButtonVisible(boolean visible) {
		prepareSmsForOwnerButton.setVisible(visible);
	}
	
	@Override
	public void setSendEmailForBoatButtonVisible(boolean visible) {
		sendEmailForBoatButton.setVisible(visible);
	}

	@Override
	public void setBoatReviewButtonsLayoutVisible(boolean visible) {
		// Hides or shows every appended boat-check button at once, including ones added after this
		// call, because they all live in this one layout.
		boatReviewButtonsLayout.setVisible(visible);
	}

	@Override
	public void addBoatReviewButton(Nstanje boatCheck) {
		// The caption is the check's getOpis() text, and the check object itself is packed into
		// the InsertBoatReview event that NormalButton is given with the bus.
		NormalButton reviewButton = new NormalButton(getPresenterEventBus(), boatCheck.getOpis(), new VesselReviewEvents.InsertBoatReview(boatCheck));
		reviewButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Appends at the end of the review layout in call order; this class never removes these
		// buttons, so adding the same check twice gives two buttons.
		boatReviewButtonsLayout.addComponent(reviewButton);
	}

	@Override
	public void addQuestionnaireButton(Questionnaire questionnaire) {
		// Only the questionnaire's id goes into the event, so the answer form gets the id, not the
		// entity.
		NormalButton questionnaireButton = new NormalButton(getPresenterEventBus(), questionnaire.getName(),
				new QuestionnaireEvents.ShowQuestionnaireAnswerFormViewEvent(questionnaire.getId()));
		questionnaireButton.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Goes into contentGroup, not the review layout, so it lands after the last fixed button
		// and is not hidden by setBoatReviewButtonsLayoutVisible.
		contentGroup.addComponent(questionnaireButton);
	}
}
