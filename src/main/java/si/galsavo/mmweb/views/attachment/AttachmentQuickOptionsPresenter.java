/*
 * Drives a small options window for one attachment record. The constructor loads the Nnpriklj
 * entity by id and overwrites its vessel id in memory with the one passed in. It then sets the
 * caption and the button state from backend queries. The @Subscribe handlers react to the events
 * carried by the view's buttons: turning on or off goes through the backend and then closes the
 * window, while the other handlers open the detach form, the activity log or the history view.
 * Every handler works on the single entity loaded in the constructor.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class AttachmentQuickOptionsPresenter extends BasePresenter {

	private AttachmentQuickOptionsView view;
	private Nnpriklj nnpriklj;

	public AttachmentQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AttachmentQuickOptionsView view, Long nnprikljId, Long idPlovila) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// The loaded entity is used right away, and the vessel id stored on the next line is what
		// both on/off handlers later read back to resolve the vessel.
		this.nnpriklj = getEjbProxy().getUtils().findEntity(Nnpriklj.class, nnprikljId);
		nnpriklj.setIdPlovila(idPlovila);
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("ATTACHMENT_NS"));
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private void setFieldsEnabledOrDisabled() {
		// Both the on and off buttons share one enable flag from isOnOffSystem. Visibility is set
		// separately from the entity's own state, so a button can be enabled but hidden.
		view.setOnButtonEnabled(getEjbProxy().getAttachments().isOnOffSystem(nnpriklj));
		view.setOffButtonEnabled(getEjbProxy().getAttachments().isOnOffSystem(nnpriklj));
		// Detaching is enabled only while the backend reports that the attachment is not free.
		view.setDetachBoatButtonEnabled(!getEjbProxy().getAttachments().isAttachmentFree(nnpriklj.getNnprikljId()));
	}

	private void setFieldsVisibility() {
		// Each button is hidden when the entity is already in that state. For example, isOn() true
		// and isOff() false leaves only the off button showing.
		view.setOnButtonVisible(!nnpriklj.isOn());
		view.setOffButtonVisible(!nnpriklj.isOff());
	}

	@Subscribe
	public void handleEvent(AttachmentEvents.TurnOnAttachmentEvent event) {
		// With no vessel id, a null vessel is passed to the backend instead of doing a lookup.
		Plovila plovilo = Objects.isNull(nnpriklj.getIdPlovila()) ? null
				: getEjbProxy().getUtils().findEntity(Plovila.class, nnpriklj.getIdPlovila());
		// The window is closed and success is broadcast on the global bus only when the backend
		// returns normally. On InternalNRException the window stays open and shows the message as
		// a warning.
		try {
			getEjbProxy().getAttachments().setAttachmentOn(getMarinaProxy(), nnpriklj, plovilo);
			view.closeView();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			getGlobalEventBus().post(new AttachmentEvents.AttachmentWriteToDBSuccessEvent().setEntity(nnpriklj));
		} catch (InternalNRException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(AttachmentEvents.TurnOffAttachmentEvent event) {
		Plovila plovilo = Objects.isNull(nnpriklj.getIdPlovila()) ? null
				: getEjbProxy().getUtils().findEntity(Plovila.class, nnpriklj.getIdPlovila());
		try {
			getEjbProxy().getAttachments().setAttachmentOff(getMarinaProxy(), nnpriklj, plovilo);
			view.closeView();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			getGlobalEventBus().post(new AttachmentEvents.AttachmentWriteToDBSuccessEvent().setEntity(nnpriklj));
		} catch (InternalNRException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(AttachmentEvents.DetachBoatEvent event) {
		view.showCounterInventoryStateFormView(nnpriklj.getNnprikljId());
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The table name comes from the event, which the view builds with "NNPRIKLJ". The
		// attachment id is turned into a string to serve as the record key of the log filter.
		view.showActManagerView(new VAct(event.getTableName(), nnpriklj.getNnprikljId().toString()));
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.ShowAttachmentHistoryViewEvent event) {
		VPriklj priklj = new VPriklj();
		priklj.setNnprikljId(nnpriklj.getNnprikljId());
		// The history filter is narrowed to this attachment id, with the uninvoiced flag
		// explicitly false.
		priklj.setUninvoiced(false);
		view.closeView();
		view.showAttachmentDetailManagerView(priklj);
	}
	
}
