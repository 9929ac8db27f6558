/*
 * Drives the form for one purchase-order line. The constructor loads article data when the line
 * already names an article, builds the view, then sets required, enabled and visible state from
 * whether the parent order still allows editing. Events on the view's bus keep the stored line in
 * step: picking an article fills its defaults, and changing tax, quantity or price recomputes the
 * net and gross values. Confirm recomputes and saves the line, then the order's value. Delete asks
 * first and removes the line after a yes. Each successful save or delete closes the window and
 * posts an event on the global bus.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.PurchaseDetail;
import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SEnote;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * One line of a purchase order: the article (picked in the article manager), quantity, unit, tax
 * and price; the line's values are worked out from them, saved through PurchaseOrderEJB, and the
 * order's value follows.
 */
public class PurchaseDetailFormPresenter extends BasePresenter {

	/**
	 * Tags the delete question so the dialog handler reacts only to answers to this question.
	 */
	private static final String DELETE_PURCHASE_DETAIL_SENDER_ID = "DELETE_PURCHASE_DETAIL_SENDER_ID";

	private PurchaseDetailFormView view;
	private PurchaseDetail purchaseDetail;
	/**
	 * Fixed at construction from isNewEntry. A new line gets no delete button and keeps article
	 * defaults when its article is loaded in init.
	 */
	private boolean insertOperation;
	/**
	 * Stays false while init runs, so value-change events fired as the view builds and fills its
	 * fields do not trigger lookups or recalculation.
	 */
	private boolean viewInitialized;

	public PurchaseDetailFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PurchaseDetailFormView view,
			PurchaseDetail purchaseDetail) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.purchaseDetail = purchaseDetail;
		this.insertOperation = purchaseDetail.isNewEntry();
		init();
		viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PURCHASE_ORDER_NS") + " - " + getProxy().getTranslation("MATERIAL_NS"));
		// For an existing line, defaults are not copied (insertOperation is false), so only the
		// item id and names are refreshed and its own unit, tax and price stay. If the article is
		// not found, setArticleData leaves the line unchanged.
		if (Objects.nonNull(purchaseDetail.getItemId())) {
			VSArtikli article = getEjbProxy().getUtils().findEntity(VSArtikli.class, purchaseDetail.getItemId());
			setArticleData(article, insertOperation);
		}
		// The line is bound only after the article data is set, so the fields open showing those
		// values.
		view.init(purchaseDetail, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Both lists are keyed by the property ids of the unit and tax combo boxes, which the
		// field creator uses to fill them.
		dataSourceMap.put(PurchaseDetail.ITEM_UNIT, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(SEnote.class, "idEnota"), SEnote.class));
		dataSourceMap.put(PurchaseDetail.VAT_ID, new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(SDavek.class, "akt", "opis"),
				SDavek.class));
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setFieldInputRequiredById(PurchaseDetail.QUANTITY);
		view.setFieldInputRequiredById(PurchaseDetail.VAT_ID);
		view.setFieldInputRequiredById(PurchaseDetail.NETO_PRICE);
	}

	private void setFieldsEnabledOrDisabled() {
		boolean editPossible = isEditPossible();
		// Names come only from the picked article and the two values only from calculateValues, so
		// these four fields are always read-only.
		view.setFieldEnabledById(PurchaseDetail.ITEM_NAME, false);
		view.setFieldEnabledById(PurchaseDetail.ITEM_NAME1, false);
		view.setFieldEnabledById(PurchaseDetail.NETO_VALUE, false);
		view.setFieldEnabledById(PurchaseDetail.BRUTO_VALUE, false);
		view.setFieldEnabledById(PurchaseDetail.QUANTITY, editPossible);
		view.setFieldEnabledById(PurchaseDetail.NETO_PRICE, editPossible);
		view.setFieldEnabledById(PurchaseDetail.VAT_ID, editPossible);
	}

	private void setFieldsVisibility() {
		boolean editPossible = isEditPossible();
		view.setConfirmButtonVisible(editPossible);
		// Delete shows only for a saved line of an editable order, so a line that was never stored
		// cannot be deleted.
		view.setDeleteButtonVisible(editPossible && !insertOperation);
	}

	/**
	 * Lines of an order that is no longer open stay as they are.
	 */
	private boolean isEditPossible() {
		// A line not yet attached to an order is always editable.
		if (Objects.isNull(purchaseDetail.getPurchaseOrderId())) {
			return true;
		}
		PurchaseOrder purchaseOrder = getEjbProxy().getUtils().findEntity(PurchaseOrder.class, purchaseDetail.getPurchaseOrderId());
		// A missing order, or one without a status type, also counts as editable. Only a status
		// whose isOpen is false locks the line.
		return Objects.isNull(purchaseOrder) || Objects.isNull(purchaseOrder.getStatusType()) || purchaseOrder.getStatusType().isOpen();
	}

	/**
	 * Item id and names always follow the article. With setDefaults, unit, tax id, rate and price
	 * are overwritten and the values recomputed. A null article changes nothing.
	 */
	private void setArticleData(VSArtikli article, boolean setDefaults) {
		if (Objects.isNull(article)) {
			return;
		}
		purchaseDetail.setItemId(article.getIdArtikel());
		purchaseDetail.setItemName(article.getNaziv());
		purchaseDetail.setItemName1(article.getNaziv1());
		if (setDefaults) {
			purchaseDetail.setItemUnit(article.getIdEnota());
			purchaseDetail.setVatId(article.getIdDavek());
			purchaseDetail.setVatRate(article.getDavStopnja());
			purchaseDetail.setNetoPrice(article.getCenaSkl());
			calculateValues();
		}
	}

	private void calculateValues() {
		// Net value is quantity times net price, for example 4 × 2.50 = 10.00. Gross value is then
		// derived from that net value and the line's VAT rate, so the rate must be set before this
		// runs.
		purchaseDetail.setNetoValue(NumberUtils.multiply(purchaseDetail.getQuantity(), purchaseDetail.getNetoPrice()));
		purchaseDetail.setBrutoValue(CommonUtils.getGrossPriceFromNetPrice(purchaseDetail.getNetoValue(), purchaseDetail.getVatRate()));
	}

	private void refreshCalculatedFields() {
		calculateValues();
		// After recomputing on the bean, the two values are pushed into their disabled fields,
		// because the user cannot change those fields to show them.
		view.setConvertedFieldValueById(PurchaseDetail.NETO_VALUE, purchaseDetail.getNetoValue());
		view.setConvertedFieldValueById(PurchaseDetail.BRUTO_VALUE, purchaseDetail.getBrutoValue());
	}

	public void showWarehouseArticleManagerView() {
		VSArtikli articleFilterData = new VSArtikli();
		// Only articles marked in use are offered. The chosen article comes back through the
		// WarehouseArticleSelectionSuccessEvent handler below.
		articleFilterData.setVUporabi(YesNoKey.YES.engVal());
		articleFilterData.setReturnSelection(true);
		view.showWarehouseArticleManagerView(articleFilterData);
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseArticleSearchViewEvent event) {
		showWarehouseArticleManagerView();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseArticleSelectionSuccessEvent event) {
		// The article is reloaded by id and all defaults are overwritten, even on an existing
		// line, since setDefaults is true here.
		VSArtikli article = getEjbProxy().getUtils().findEntity(VSArtikli.class, event.getEntity().getIdArtikel());
		setArticleData(article, true);
		// The bean already holds the new values, so these calls only copy them into the fields,
		// ending with the recomputed values.
		view.setTextFieldValueById(PurchaseDetail.ITEM_NAME, purchaseDetail.getItemName());
		view.setTextFieldValueById(PurchaseDetail.ITEM_NAME1, purchaseDetail.getItemName1());
		view.setComboboxValueById(PurchaseDetail.ITEM_UNIT, purchaseDetail.getItemUnit());
		view.setComboboxValueById(PurchaseDetail.VAT_ID, purchaseDetail.getVatId());
		view.setConvertedFieldValueById(PurchaseDetail.VAT_RATE, purchaseDetail.getVatRate());
		view.setConvertedFieldValueById(PurchaseDetail.NETO_PRICE, purchaseDetail.getNetoPrice());
		refreshCalculatedFields();
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		// The tax id is read from the bean, so the bound field must already have written it. A
		// cleared tax, or one not found, clears the rate before both values are refreshed.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), PurchaseDetail.VAT_ID)) {
			SDavek tax = Objects.nonNull(purchaseDetail.getVatId()) ? getEjbProxy().getUtils().findEntity(SDavek.class, purchaseDetail.getVatId()) : null;
			purchaseDetail.setVatRate(Objects.nonNull(tax) ? tax.getStopnja() : null);
			view.setConvertedFieldValueById(PurchaseDetail.VAT_RATE, purchaseDetail.getVatRate());
			refreshCalculatedFields();
		} else if (StringUtils.doesArrayContainString(event.getPropertyID(),
				new String[] { PurchaseDetail.QUANTITY, PurchaseDetail.NETO_PRICE, PurchaseDetail.VAT_RATE })) {
			// Changes to any other field, such as unit or comment, leave the computed values
			// alone.
			refreshCalculatedFields();
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// Recomputes before saving so the stored values match quantity, price and rate even if
			// no change event fired.
			calculateValues();
			// If a CheckException is thrown here or on the next line, its message is shown as a
			// warning and the window stays open with the entered data.
			getEjbProxy().getPurchaseOrder().checkAndInsertOrUpdatePurchaseDetail(getMarinaProxy(), purchaseDetail);
			// Runs after the line is saved, so the order's value is updated using the line's order
			// id.
			getEjbProxy().getPurchaseOrder().updatePurchaseOrderValue(getMarinaProxy(), purchaseDetail.getPurchaseOrderId());
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted on the global bus after closing, so listeners outside this window learn that
			// the line was written.
			getGlobalEventBus().post(new PurchaseOrderEvents.PurchaseDetailWriteToDBSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		view.showQuestion(DELETE_PURCHASE_DETAIL_SENDER_ID, getProxy().getTranslation("WOULD_YOU_REALLY_LIKE_TO_PERFORM_THIS_OPERATION"));
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Any other sender, or an answer other than yes, does nothing and leaves the window open.
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), DELETE_PURCHASE_DETAIL_SENDER_ID) && event.getDialogButtonType().isYes()) {
			getEjbProxy().getPurchaseOrder().deletePurchaseDetail(getMarinaProxy(), purchaseDetail.getPurchaseDetailId());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			view.closeView();
			getGlobalEventBus().post(new PurchaseOrderEvents.PurchaseDetailDeleteFromDBSuccessEvent());
		}
	}
}
