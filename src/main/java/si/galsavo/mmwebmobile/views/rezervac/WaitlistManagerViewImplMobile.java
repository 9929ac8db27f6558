package si.galsavo.mmwebmobile.views.rezervac;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.rezervac.WaitlistManagerView;

/**
 * Mobile waitlist manager built on the mobile search view. Only opening the waitlist form, owner
 * info, vessel owner info and the email form do anything. Every other button, table and option
 * callback is empty.
 */
public class WaitlistManagerViewImplMobile extends WaitlistSearchViewImplMobile implements WaitlistManagerView {

	public WaitlistManagerViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void initView() {
		//ni podprto v mobilni verziji
	}

	@Override
	public void closeView() {
		// Closing goes back one step on the mobile navigation stack.
		getProxy().getNavigationViewManager().navigateBack();		
	}

	@Override
	public void addTableCheckBoxExtraColumnForWaitlist(String propertyId, List<VWaitlist> selected) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setInsertWaitlistButtonEnabled(boolean enabled) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setSendEmailButtonEnabled(boolean enabled) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setSendSmsButtonEnabled(boolean enabled) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setEditWaitlistButtonEnabled(boolean enabled) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setManageDuplicatesButtonEnabled(boolean enabled) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setSendToMailchimpButtonEnabled(boolean enabled) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setInsertWaitlistButtonVisible(boolean visible) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setSendToMailchimpButtonVisible(boolean visible) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void showContextClickOptionsView() {
		//ni podprto v mobilni verziji
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void showWaitlistFormView(Waitlist waitlist) {
		// Opens the mobile waitlist form for the given waitlist, using this view's event bus.
		getProxy().getViewShowerMobile().showWaitlistFormView(getPresenterEventBus(), waitlist);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShowerMobile().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShowerMobile().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);	
	}

	@Override
	public void showWaitlistQuickOptionsView(VWaitlist waitlist) {
		//ni podprto v mobilni verziji	
	}

	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean createdByTemplate,
			List<Long> idKupciList) {
		 // The extra true argument is fixed here. It is not taken from the caller, so every email
		 // form opened from this view gets it.
		 getProxy().getViewShowerMobile().showEmailFormView(getPresenterEventBus(), email, emailAttachments, createdByTemplate, true, idKupciList);
	}

	@Override
	public void showSmsFormView(Sms sms, List<Long> idKupciList) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void showSendToMailchimpFormView(List<Long> idKupciList) {
		//ni podprto v mobilni verziji
	}

	@Override
	public void showOwnerDuplicatesView(List<Long> idKupciList) {
		//ni podprto v mobilni verziji		
	}
}
