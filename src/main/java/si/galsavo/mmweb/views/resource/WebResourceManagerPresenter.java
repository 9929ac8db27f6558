/*
 * Tracks the web resource selected in the result table and keeps the confirm and edit buttons
 * enabled only while one is selected. Confirm posts the choice on the global bus and closes the
 * window. Insert opens a form on a new resource for the filtered portal, and edit loads the full
 * entity by id. A successful save reruns the search from the first page.
 */
package si.galsavo.mmweb.views.resource;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mm.entities.WebResource;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WebResourceEvents;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The web resources (images and files published for e-mails and the portal): search, insert and
 * edit, and the choice of one, which goes to the caller with WebResourceSelectionSuccessEvent.
 */
public class WebResourceManagerPresenter extends WebResourceSearchPresenter {

	private WebResourceManagerView view;
	/**
	 * Null while nothing is selected; only table selection events set it.
	 */
	private VWebResource selectedWebResource;

	public WebResourceManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WebResourceManagerView view,
			VWebResource webResourceFilterData) {
		// A null filter is swapped for an empty VWebResource before the superclass receives it.
		super(globalEventBus, presenterEventBus, proxy, view, Objects.isNull(webResourceFilterData) ? new VWebResource() : webResourceFilterData);
		this.view = view;
		// Runs after super, so the search form and table already exist when initView adds the
		// buttons; they start disabled because no selection exists yet.
		init();
	}

	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setConfirmSelectionButtonEnabled(Objects.nonNull(selectedWebResource));
		view.setEditWebResourceButtonEnabled(Objects.nonNull(selectedWebResource));
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(VWebResource.class)) {
			selectedWebResource = (VWebResource) event.getSelectedBean();
		} else {
			// A deselection, or a selection of another bean class, clears it.
			selectedWebResource = null;
		}
		setFieldsEnabledOrDisabled();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if (Objects.nonNull(selectedWebResource)) {
			// The view bean goes to the caller on the global bus before the window closes.
			getGlobalEventBus().post(new WebResourceEvents.WebResourceSelectionSuccessEvent().setEntity(selectedWebResource));
			view.closeView();
		}
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		WebResource webResource = new WebResource();
		// Copies whatever portal the filter currently holds, so a new resource starts in the
		// portal being browsed.
		webResource.setPortal(getWebResourceFilterData().getPortal());
		view.showWebResourceFormView(webResource);
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		if (Objects.nonNull(selectedWebResource)) {
			// The row is a VWebResource view bean, so the editable WebResource is loaded by its
			// id.
			view.showWebResourceFormView(getEjbProxy().getUtils().findEntity(WebResource.class, selectedWebResource.getIdWebResource()));
		}
	}

	@Subscribe
	public void handleEvent(WebResourceEvents.WebResourceWriteToDBSuccessEvent event) {
		getWebResourceTablePresenter().goToFirstPageAndSearch();
	}
}
