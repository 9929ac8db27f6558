/*
 * Vaadin window for the price import. init binds the import data into a BeanFieldGroup and a
 * FieldCreator. It then stacks an upload component created with FileType.SPREADSHEET, one field
 * for each of the three include-GST flags, and the shared confirm and cancel buttons. The upload
 * component and the buttons are built with the presenter event bus, where the presenter subscribes
 * to FileUploadedEvent and to the button click events. The message methods forward to the proxy's
 * window manager.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;

import si.galsavo.common.enums.FileType;
import si.galsavo.mm.utils.data.WarehouseArticlePriceListImportData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class WarehouseArticlePriceListImportFormViewImpl extends BaseViewWindowImpl implements WarehouseArticlePriceListImportFormView {
	
	private FieldCreator<WarehouseArticlePriceListImportData> importDataFieldCreator;
	private BeanFieldGroup<WarehouseArticlePriceListImportData> importDataForm;
	
	private UploadComponent fileUploadComponent;
	
	private CommonButtonsLayout commonButtonsLayout;
	
	public WarehouseArticlePriceListImportFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		
	}

	@Override
	public void init(WarehouseArticlePriceListImportData importData) {
		initFormsAndFieldCreators(importData);
		initLayout();
	}

	private void initFormsAndFieldCreators(WarehouseArticlePriceListImportData importData) {
		importDataForm = getProxy().getWebUtilityManager().createFormForBean(WarehouseArticlePriceListImportData.class, importData);
		// null is passed in the data source map position.
		importDataFieldCreator = new FieldCreator<>(WarehouseArticlePriceListImportData.class, importDataForm, null, getPresenterEventBus(), importData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// The upload component gets the presenter bus, and its dialogs go through an
		// IndependentWindowManager wrapping the proxy's window manager.
		fileUploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.SPREADSHEET,
				new IndependentWindowManager(getProxy().getWindowManager()));
		getLayout().addComponent(fileUploadComponent);

		// These three property ids are the flags the presenter defaults to true before binding.
		Component importWorkOrderInclGstPricesField = importDataFieldCreator.createComponentByPropertyID("importWorkOrderInclGstPrices");
		getLayout().addComponent(importWorkOrderInclGstPricesField);
		
		Component importPosInclGstPricesField = importDataFieldCreator.createComponentByPropertyID("importPosInclGstPrices");
		getLayout().addComponent(importPosInclGstPricesField);
		
		Component importPurchaseInclGstPricesField = importDataFieldCreator.createComponentByPropertyID("importPurchaseInclGstPrices");
		getLayout().addComponent(importPurchaseInclGstPricesField);

		// Must exist before setConfirmButtonEnabled is called, which the presenter does right
		// after init.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(commonButtonsLayout);
	}
	
	@Override
	public void showWarning(String warningMsg) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warningMsg);
	}

	@Override
	public void showError(String errorMsg) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMsg);
	}

	@Override
	public void showNotification(String msg) {
		getProxy().getWindowManager().showNotification(msg);
	}
	
	@Override
	public void showInfo(String msg) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), msg);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setConfirmButtonEnabled(boolean enabled) {
		// Finds the confirm button by its type in the shared layout; the presenter passes whether
		// a file has been uploaded.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setEnabled(enabled);
	}

	
}
