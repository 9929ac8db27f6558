package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerActivityEvents;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The owner activities search extended with inserting activities for the given owner and editing
 * a chosen one in the activity form; a saved or deleted activity is searched again.
 */
public class OwnerActivityManagerPresenter extends OwnerActivitySearchPresenter {

	private OwnerActivityManagerView view;
	private Long kupciId;

	public OwnerActivityManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerActivityManagerView view,
			Class<?> callerClass, Long kupciId, VKupciActivity kupciActivityFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, callerClass, kupciActivityFilterData);
		this.view = view;
		this.kupciId = kupciId;
		// An activity needs an owner, so insert is offered only for a known one.
		if (kupciId != null) {
			view.addInsertButton();
		}
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showOwnerActivityFormView(kupciId, new Activity());
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() instanceof VKupciActivity) {
			VKupciActivity selected = (VKupciActivity) event.getSelectedBean();
			view.showOwnerActivityFormView(selected.getKupciId(), getEjbProxy().getUtils().findEntity(Activity.class, selected.getIdActivity()));
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if (event.getSelectedBean() instanceof VKupciActivity) {
			view.showOwnerActivityQuickOptionsView(kupciId, (VKupciActivity) event.getSelectedBean());
		}
	}

	@Subscribe
	public void handleEvent(OwnerActivityEvents.OwnerActivityWriteToDBSuccessEvent event) {
		getOwnerActivityTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(OwnerActivityEvents.OwnerActivityDeleteFromDBSuccessEvent event) {
		getOwnerActivityTablePresenter().search();
	}
}
