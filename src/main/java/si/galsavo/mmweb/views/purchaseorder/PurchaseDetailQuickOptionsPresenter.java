/*
 * Drives a quick-options window for one purchase detail. On construction it sets a translated
 * caption and shows the log button only to users with the USERLOG right. On a
 * ShowActManagerViewEvent it closes the window and opens the act manager for that detail.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class PurchaseDetailQuickOptionsPresenter extends BasePresenter {

	private PurchaseDetailQuickOptionsView view;
	private VPurchaseDetail purchaseDetail;
	
	public PurchaseDetailQuickOptionsPresenter(EventBus globalEventBus, EventBus eventBus, ProxyData proxy, PurchaseDetailQuickOptionsView view,
			VPurchaseDetail purchaseDetail) {
		super(globalEventBus, eventBus, proxy, view);
		this.view = view;
		this.purchaseDetail = purchaseDetail;
		// Runs only after both fields are set, because init and setFieldsVisibility both read
		// view.
		init();
	}

	private void init() {
		String viewCaption = getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("MATERIAL_NS");
		view.setViewCaption(viewCaption);
		setFieldsVisibility();
	}

	private void setFieldsVisibility() {
		view.setShowPurchaseDetailLogButtonVisible(getProxy().doesUserHaveRight(RightsPravica.USERLOG));
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The event supplies only the table name, and the row id comes from purchaseDetail, so
		// purchaseDetail and its id must be non-null here.
		view.showActManagerView(new VAct(event.getTableName(), purchaseDetail.getPurchaseDetailId().toString()));
	}

}
