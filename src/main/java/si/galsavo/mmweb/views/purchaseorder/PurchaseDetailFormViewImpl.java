/*
 * Window for one purchase-order line. init binds the line to a field group and lays out a
 * four-column grid of fields, with an article search link beside the name. Below the grid sits a
 * button bar with an extra delete button after cancel. Button and search clicks are posted on the
 * presenter event bus, and the presenter answers through the setters. The setters look fields up
 * in the field group by property id and cast them to the type each setter expects, so every setter
 * and button toggle relies on init having run.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PurchaseDetail;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.interfaces.ConvertedValueModifiable;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class PurchaseDetailFormViewImpl extends BaseViewWindowImpl implements PurchaseDetailFormView {

	private BeanFieldGroup<PurchaseDetail> purchaseDetailForm;
	private FieldCreator<PurchaseDetail> purchaseDetailFieldCreator;
	/**
	 * Kept so the presenter can hide confirm later; it is null until initLayout.
	 */
	private CommonButtonsLayout commonButtonsLayout;
	/**
	 * Kept so the presenter can hide delete later; it is null until initLayout.
	 */
	private DeleteButton deleteButton;

	public PurchaseDetailFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PurchaseDetail purchaseDetail, Map<String, ListDataSource<?>> dataSourceMap) {
		// The line passed in is the bean that every field edits.
		purchaseDetailForm = getProxy().getWebUtilityManager().createFormForBean(PurchaseDetail.class, purchaseDetail);
		purchaseDetailFieldCreator = new FieldCreator<>(PurchaseDetail.class, purchaseDetailForm, dataSourceMap, getPresenterEventBus(),
				purchaseDetail, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		// Rows hold, in order: the article names; quantity to VAT rate; price, the two values and
		// the closed flag; and finally the comment across the full width. The largest coordinate
		// used below is column 3, row 3.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, 4, getProxy().getStyleGenerator());

		HorizontalLayout articleLayout = new HorizontalLayout();
		articleLayout.setSpacing(true);
		// A click posts ShowWarehouseArticleSearchViewEvent on the presenter bus, and the
		// presenter answers by opening the article manager.
		SearchButton articleSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(),
				new WarehouseEvents.ShowWarehouseArticleSearchViewEvent());
		articleLayout.addComponents(createField(PurchaseDetail.ITEM_NAME), articleSearchButton);
		// Keeps the link level with the bottom of the name field beside it.
		articleLayout.setComponentAlignment(articleSearchButton, Alignment.BOTTOM_LEFT);

		contentGrid.addComponent(articleLayout, 0, 0);
		// The second article name spans columns 1 to 3 of row 0.
		contentGrid.addComponent(createField(PurchaseDetail.ITEM_NAME1), 1, 0, 3, 0);
		contentGrid.addComponent(createField(PurchaseDetail.QUANTITY), 0, 1);
		contentGrid.addComponent(createField(PurchaseDetail.ITEM_UNIT), 1, 1);
		contentGrid.addComponent(createField(PurchaseDetail.VAT_ID), 2, 1);
		contentGrid.addComponent(createField(PurchaseDetail.VAT_RATE), 3, 1);
		contentGrid.addComponent(createField(PurchaseDetail.NETO_PRICE), 0, 2);
		contentGrid.addComponent(createField(PurchaseDetail.NETO_VALUE), 1, 2);
		contentGrid.addComponent(createField(PurchaseDetail.BRUTO_VALUE), 2, 2);
		Component closedField = createField(PurchaseDetail.ITEM_CLOSED);
		contentGrid.addComponent(closedField, 3, 2);
		// Sits at the bottom of its cell so the flag lines up with the inputs in the same row.
		contentGrid.setComponentAlignment(closedField, Alignment.BOTTOM_LEFT);
		// The comment spans the whole last row, columns 0 to 3.
		contentGrid.addComponent(createField(PurchaseDetail.ITEM_COMMENT), 0, 3, 3, 3);
		getLayout().addComponent(contentGrid);

		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		deleteButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale());
		// Delete goes right after cancel in the shared bar, and its click is posted on the
		// presenter bus like the common buttons.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, deleteButton);
		getLayout().addComponent(commonButtonsLayout);
	}

	private Component createField(String propertyId) {
		return purchaseDetailFieldCreator.createComponentByPropertyID(propertyId);
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// Marks the field through the field creator rather than the form itself. The id must be
		// one of the properties laid out in initLayout.
		purchaseDetailFieldCreator.setInputRequiredForField(purchaseDetailForm.getField(id));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id must be one of the properties laid out in initLayout for a field to be found.
		purchaseDetailForm.getField(id).setEnabled(enabled);
	}

	/**
	 * The field must implement ConvertedValueModifiable or the cast throws ClassCastException. The
	 * presenter uses this for the VAT rate, net price and both values.
	 */
	@Override
	public void setConvertedFieldValueById(String id, Object value) {
		((ConvertedValueModifiable) purchaseDetailForm.getField(id)).setConvertedValue(value);
	}

	/**
	 * The field must be a BasicTextField. The presenter uses this for the two article name fields.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((BasicTextField) purchaseDetailForm.getField(id)).setValue(value);
	}

	/**
	 * The field must be a BasicComboBox, whose entry is chosen by id. The presenter uses this for
	 * the unit and tax ids.
	 */
	@Override
	public void setComboboxValueById(String id, Object value) {
		((BasicComboBox) purchaseDetailForm.getField(id)).selectValueById(value);
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		deleteButton.setVisible(visible);
	}

	@Override
	public void setConfirmButtonVisible(boolean visible) {
		// Hides only confirm, so cancel stays and the window can still be closed.
		commonButtonsLayout.getConfirmButton().setVisible(visible);
	}

	@Override
	public void showWarehouseArticleManagerView(VSArtikli articleFilterData) {
		getProxy().getViewShower().showWarehouseArticleManagerView(getPresenterEventBus(), articleFilterData);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}
}
