/*
 * Builds a window form for one SArtikliWarehouse bean. init creates a field group for the bean and
 * a field creator on the presenter bus. It stacks the detail code field with a search button
 * beside it, the quantity field, and the cancel, delete and confirm buttons. The search button
 * carries a ShowWarehouseArticleSearchViewEvent for the presenter bus, and the presenter then
 * drives the form through the setters. recipeForm, recipeFieldCreator and commonButtonsLayout are
 * null until init runs, so every setter needs init to have run first.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.interfaces.ValueModifiable;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The detail article field is filled from the article search opened by the button beside it.
 */
public class WarehouseArticleRecipeFormViewImpl extends BaseViewWindowImpl implements WarehouseArticleRecipeFormView {

	/**
	 * Set in init. Until then every field setter below fails on null.
	 */
	private BeanFieldGroup<SArtikliWarehouse> recipeForm;
	private FieldCreator<SArtikliWarehouse> recipeFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;

	public WarehouseArticleRecipeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SArtikliWarehouse sArtikliWarehouse, Map<String, ListDataSource<?>> dataSourceMap) {
		recipeForm = getProxy().getWebUtilityManager().createFormForBean(SArtikliWarehouse.class, sArtikliWarehouse);
		// The creator works on this form and its bean. The setters below find the fields it builds
		// by the same property ids through recipeForm.getField.
		recipeFieldCreator = new FieldCreator<>(SArtikliWarehouse.class, recipeForm, dataSourceMap, getPresenterEventBus(),
				sArtikliWarehouse, getProxy().getFieldCreatorProxyData());
		Component artikelDetailCodeField = recipeFieldCreator.createComponentByPropertyID("artikelDetailCode");
		SearchButton articleSearchButton = new SearchButton(getPresenterEventBus(), getProxy().getLocale(),
				new WarehouseEvents.ShowWarehouseArticleSearchViewEvent());
		HorizontalLayout articleLayout = new HorizontalLayout(artikelDetailCodeField, articleSearchButton);
		articleLayout.setSpacing(true);
		// Bottom alignment lines the button up with the field's input rather than with the caption
		// above it.
		articleLayout.setComponentAlignment(articleSearchButton, Alignment.BOTTOM_LEFT);
		Component quantityField = recipeFieldCreator.createComponentByPropertyID("quantity");
		// setDeleteButtonEnabled and setDeleteButtonVisible look up the delete button by type, so
		// DELETE must stay among these types.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		getLayout().addComponents(articleLayout, quantityField, commonButtonsLayout);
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
	public void closeView() {
		close();
	}

	@Override
	public void setFieldCaptionById(String propertyId, String caption) {
		// getField gives null for a property id that was not bound in init, and this line then
		// fails.
		recipeForm.getField(propertyId).setCaption(caption);
	}

	@Override
	public void setArtikelDetailCodeFieldInputRequired() {
		recipeFieldCreator.setInputRequiredForField(recipeForm.getField("artikelDetailCode"));
	}

	@Override
	public void setQuantityFieldInputRequired() {
		recipeFieldCreator.setInputRequiredForField(recipeForm.getField("quantity"));
	}

	@Override
	public void setArtikelDetailCodeFieldEnabled(boolean enabled) {
		recipeForm.getField("artikelDetailCode").setEnabled(enabled);
	}

	/**
	 * The code field is cast to ValueModifiable, so the component the creator builds for
	 * artikelDetailCode must implement it.
	 */
	@Override
	public void setArtikelDetailCodeFieldValue(String value) {
		((ValueModifiable) recipeForm.getField("artikelDetailCode")).setComponentValue(value);
	}

	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(enabled);
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}

	@Override
	public WarehouseArticleSearchPresenter showWarehouseArticleSearchView(VSArtikli articleFilterData) {
		// The search opens on this form's presenter bus, so its events reach this form's
		// presenter.
		return getProxy().getViewShower().showWarehouseArticleSearchView(getPresenterEventBus(), articleFilterData);
	}
}
