/*
 * Edits one product of a view group. The constructor sets the caption and binds the bean to the
 * form, with the active groups as choices. Confirm closes the form and posts a refresh only after
 * a successful save; a failed check shows its message and leaves the form open.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.FbViewProduct;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Form of one product button of an F&B view group, saved through FbViewProductEJB.
 */
public class FbViewProductFormPresenter extends BasePresenter {

	private FbViewProductFormView view;
	private FbViewProduct fbViewProduct;

	public FbViewProductFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbViewProductFormView view, FbViewProduct fbViewProduct) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbViewProduct = fbViewProduct;
		// A null id means a product not yet saved; here it only chooses the caption.
		boolean insertOperation = Objects.isNull(fbViewProduct.getIdFbViewProduct());
		view.setViewCaption(getProxy().getTranslation("PRODUCT_NS") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(fbViewProduct, getDataSourceMap());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The group choice lists every active group, main or sub, ordered by description.
		dataSourceMap.put("idFbViewGroup", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(FbViewGroup.class,
				"active", YesNoKey.YES.engVal(), "description"), FbViewGroup.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getFbViewProduct().checkAndInsertOrUpdateFbViewProduct(getMarinaProxy(), fbViewProduct);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The refresh lets a listener on the global bus, such as the group form, reload its
			// product table.
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
