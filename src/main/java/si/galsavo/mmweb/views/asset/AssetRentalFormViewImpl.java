/*
 * Vaadin window for an asset rental. init binds the rental to a BeanFieldGroup, builds its fields
 * through a FieldCreator, and lays them out in a bordered grid above the common buttons, with
 * delete placed after cancel. Buttons and search links are built with the presenter bus and an
 * event object each, which the presenter subscribes to. The presenter's setters then reach fields
 * through the form by property id and reach the stored buttons, so init must run before any of
 * them. Picker and detail windows open through the view shower on the same bus. The vessel-owner
 * window is kept so it can be closed after a selection.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Window;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AssetRental;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class AssetRentalFormViewImpl extends BaseViewWindowImpl implements AssetRentalFormView{
	
	/**
	 * Form bound to the rental passed to init; getField(id) in the setters below reads fields from
	 * it by property id.
	 */
	private BeanFieldGroup<AssetRental> assetRentalForm;
	private FieldCreator<AssetRental> assetRentalFieldCreator;
	private SearchButton assetSearchButton;
	private SearchButton boatSearchButton;
	private TableButton contractButton;
	private TableButton serviceButton;
	private DeleteButton deleteButton;
	private CommonButtonsLayout commonButtonsLayout;
	private Window vesselOwnerManagerView;
	
	public AssetRentalFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(AssetRental assetRental, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(assetRental, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(AssetRental assetRental, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created for the rental instance the presenter passes in.
		this.assetRentalForm = getProxy().getWebUtilityManager().createFormForBean(AssetRental.class, assetRental);
		// The data source map is handed over so that "status" can be built from the status list
		// the presenter supplied.
		this.assetRentalFieldCreator = new FieldCreator<>(AssetRental.class, assetRentalForm, dataSourceMap, 
				getPresenterEventBus(), assetRental, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Three columns by four rows: asset and dates, then status and boat, then a comment
		// spanning all columns, then the contract and service buttons.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 4, getProxy().getStyleGenerator());
		
		Component dateFromField = assetRentalFieldCreator.createComponentByPropertyID("dateFrom");
		Component dateToField = assetRentalFieldCreator.createComponentByPropertyID("dateTo");
		Component statusField = assetRentalFieldCreator.createComponentByPropertyID("status");
		
		Component commentField = assetRentalFieldCreator.createComponentByPropertyID("comment");
		// The comment area stretches over the grid width and is fixed at 50 points high.
		commentField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		commentField.setHeight(50f, Sizeable.Unit.POINTS);
		
		// Contract and service buttons are always created. Whether they show is decided afterwards
		// by the presenter's visibility setters.
		contractButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_CONTRACT"), new ContractEvents.ShowContractFormViewEvent());
		contractButton.setWidth(130.0f, Sizeable.Unit.POINTS);
		
		serviceButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_SERVICE"), new ServiceEvents.ShowServiceFormViewEvent());
		serviceButton.setWidth(130.0f, Sizeable.Unit.POINTS);
		
		int row = 0;
		contentGrid.addComponent(getAssetLayout(), 0, row);
		contentGrid.addComponent(dateFromField, 1, row);
		contentGrid.addComponent(dateToField, 2, row);
		row++;
		contentGrid.addComponent(statusField, 0, row);
		contentGrid.addComponent(getBoatLayout(), 1, row);
		row++;
		// Spans columns 0 to 2 on row 2, so the comment takes the whole row.
		contentGrid.addComponent(commentField, 0, row, 2, row);
		row++;
		contentGrid.addComponent(contractButton, 0, row);
		contentGrid.addComponent(serviceButton, 1, row);
		
		// Created here and stored, because setDeleteButtonVisible dereferences it once the
		// presenter applies visibility after init.
		deleteButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale(), new AssetEvents.DeleteAssetRentalEvent());
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(),getProxy().getLocale());
		// Places delete directly after the cancel button in the shared button bar.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, deleteButton);
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	/**
	 * Pairs the read-only asset name, 108 points wide, with a search link aligned to the bottom
	 * left of the row.
	 */
	private HorizontalLayout getAssetLayout() {
		Component assetNameField = assetRentalFieldCreator.createComponentByPropertyID("assetName");
		assetNameField.setWidth(108.0f, Sizeable.Unit.POINTS);
		// The link carries ShowAssetSearchViewEvent, which the presenter answers by opening the
		// asset search.
		assetSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new AssetEvents.ShowAssetSearchViewEvent());
		
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		layout.addComponents(assetNameField, assetSearchButton);
		layout.setComponentAlignment(assetSearchButton, Alignment.BOTTOM_LEFT);
		return layout;
	}
	
	private HorizontalLayout getBoatLayout() {
		// Built the same way as the asset row. Its link carries the event that opens the
		// vessel-owner manager.
		Component boatNameField = assetRentalFieldCreator.createComponentByPropertyID("boatName");
		boatNameField.setWidth(108.0f, Sizeable.Unit.POINTS);
		boatSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent());
		
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		layout.addComponents(boatNameField, boatSearchButton);
		layout.setComponentAlignment(boatSearchButton, Alignment.BOTTOM_LEFT);
		return layout;
	}

	@Override
	public void showWarning(String warning) {
		// Warnings, errors and questions are shown with the presenter bus; plain notifications are
		// not.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		// The sender id travels with the dialog, and the presenter checks it on
		// DialogButtonClickedEvent.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		// Marks the form field bound to the given property id as required.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(assetRentalForm.getField(id));
	}

	/**
	 * The field is cast to a text field, so this suits ids such as assetName and boatName. A field
	 * of another type would raise ClassCastException.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((AbstractTextField) assetRentalForm.getField(id)).setValue(value);
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		assetRentalForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setAssetSearchButtonEnabled(boolean enabled) {
		// Uses the link created in getAssetLayout, so init must have run.
		assetSearchButton.setEnabled(enabled);
	}
	
	@Override
	public void setBoatSearchButtonEnabled(boolean enabled) {
		boatSearchButton.setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		assetRentalForm.getField(id).setVisible(visible);
	}
	
	@Override
	public void setContractButtonVisible(boolean visible) {
		contractButton.setVisible(visible);
	}
	
	@Override
	public void setServiceButtonVisible(boolean visible) {
		serviceButton.setVisible(visible);
	}
	
	@Override
	public void setDeleteButtonVisible(boolean visible) {
		deleteButton.setVisible(visible);
	}

	@Override
	public AssetSearchPresenter showAssetSearchView(VAsset assetFilterData) {
		// Returns the search presenter so the caller can reach the search view and close it after
		// a pick.
		return getProxy().getViewShower().showAssetSearchView(getPresenterEventBus(), assetFilterData);
	}

	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass,
			boolean returnEventOnSelection) {
		// The returned window is stored for closeVesselOwnerManagerView. The final false is passed
		// as is.
		vesselOwnerManagerView = getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(),
				kupciPlovilaFilterData, callerClass, returnEventOnSelection, false);
	}

	@Override
	public void closeVesselOwnerManagerView() {
		// Closing before the owner window was ever shown does nothing.
		if (Objects.nonNull(vesselOwnerManagerView)) {
			vesselOwnerManagerView.close();
		}
	}
	
	@Override
	public void showContractFormView(MPogodbe contract) {
		// Contract and service windows open with the same presenter bus as this window.
		getProxy().getViewShower().showContractFormView(getPresenterEventBus(), contract);
	}
	
	@Override
	public void showServiceFormView(MStoritve service) {
		getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), service);
	}

}
