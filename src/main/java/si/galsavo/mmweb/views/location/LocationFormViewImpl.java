/*
 * Presents an Nnlocation in a tabbed window form and exposes the LocationFormView operations that
 * a presenter calls to adjust it. init binds the bean to a BeanFieldGroup and builds a
 * FieldCreator around it. It then lays out five tabs (basic data, SVG, sublease, payment system,
 * portal), whose inputs come from that creator by property name, and adds a common button bar
 * below them. The buttons created here are given the presenter event bus and a LocationEvents
 * event. Messages and child views go through the proxy's window manager and view shower. Most
 * later calls reach fields that init assigns, so init must run first.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.TabSheet.Tab;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationFiles;
import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.uiutils.common.WebCommonUtils;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.button.FileUploadButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomField;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class LocationFormViewImpl extends BaseViewWindowImpl implements LocationFormView {
	
	/**
	 * Binds the Nnlocation passed to init; every field created by locationFilterFieldCreator is
	 * registered here, which lets the input-required setters look fields up by property name.
	 */
	private BeanFieldGroup<Nnlocation> locationForm;
	
	/**
	 * Built in initFormsAndFieldCreators around locationForm and the data source map, then used by
	 * every tab builder to create components by property id.
	 */
	private FieldCreator<Nnlocation> locationFilterFieldCreator;
	
	/**
	 * Holds the window returned by the last showFileDataManagerView call; it stays null until that
	 * call, which is why closeFileDataManagerView checks it.
	 */
	private Window fileDataManagerView;
	private CommonButtonsLayout commonButtonsLayout;
	/**
	 * Wraps the disabled "svg" text field together with its search and remove buttons; the setSvg*
	 * methods reach those parts through this field.
	 */
	private CustomField svgIdCustomField;
	private FileUploadButton editLocationFilesButton;
	
	/**
	 * Kept as a field, unlike the other tab grids, because the dolzina and sirina replacements
	 * later operate on this grid.
	 */
	private GridLayout svgContentGrid;
	
	private TabSheet tabSheet;
	private Tab basicDataTab;
	private Tab svgTag;
	private Tab subleaseTab;
	private Tab paymentSystemTab;
	private Tab portalTab;
	
	/**
	 * Created in the payment system tab; its visibility is switched by
	 * setAdditionalMWAccountsButtonVisible, so that tab must be built first.
	 */
	private TableButton additionalMWAccountsButton;
	
	public LocationFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 595);
	}
	
	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	/**
	 * Forms and the field creator must exist before initLayout, because every createContentFor*
	 * method calls locationFilterFieldCreator; swapping the two calls would throw a
	 * NullPointerException.
	 */
	@Override
	public void init(Nnlocation nnlocationBean, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(nnlocationBean, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Nnlocation nnlocationBean, Map<String, ListDataSource<?>> dataSourceMap) {
		// The web utility manager creates the BeanFieldGroup for this bean, so edits made in the
		// bound fields go to nnlocationBean through this form.
		locationForm = getProxy().getWebUtilityManager().createFormForBean(Nnlocation.class, nnlocationBean);
		locationFilterFieldCreator = new FieldCreator<Nnlocation>(Nnlocation.class, locationForm, dataSourceMap, getPresenterEventBus(), nnlocationBean, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Tabs are added in display order, and each tab's content is fully built before addTab
		// receives it.
		tabSheet = new TabSheet();
		
		basicDataTab = tabSheet.addTab(createContentForBasicData(), getProxy().getTranslation("BASIC_A_1PM"));
		basicDataTab.setClosable(false);
		svgTag = tabSheet.addTab(createContentForSvgData(), getProxy().getTranslation("SVG"));
		svgTag.setClosable(false);
		subleaseTab = tabSheet.addTab(createContentForSubleaseData(), getProxy().getTranslation("SUBLEASE_NS"));
		subleaseTab.setClosable(false);
		paymentSystemTab = tabSheet.addTab(createContentForPaymentSystemData(), getProxy().getTranslation("PAYMENT_SYSTEM"));
		paymentSystemTab.setClosable(false);
		portalTab = tabSheet.addTab(createContentForPortalData(), getProxy().getTranslation("PORTAL_NS"));
		portalTab.setClosable(false);
		
		// Index 0 is the basic data tab, the first one added, so the window opens on it.
		tabSheet.setSelectedTab(0);
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// The shared button bar is added after the tab sheet and posts to the same presenter event
		// bus.
		getLayout().addComponents(tabSheet, commonButtonsLayout);
	}

	private VerticalLayout createContentForBasicData() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		int row =0;
		// The grid is 4 columns by 8 rows, and rows 0 through 7 are all filled below; Vaadin's
		// GridLayout rejects components placed outside its area, so a new row here needs a larger
		// row count.
		GridLayout contentGrid = new GridLayout(4, 8);
		contentGrid.setSpacing(true);
		Component stevilkaField = locationFilterFieldCreator.createComponentByPropertyID("stevilka");
		Component sifraField = locationFilterFieldCreator.createComponentByPropertyID("sifra");
		Component siteCodeField = locationFilterFieldCreator.createComponentByPropertyID("siteCode");
		Component nnfirmaIdField = locationFilterFieldCreator.createComponentByPropertyID("nnfirmaId");
		Component opisField = locationFilterFieldCreator.createComponentByPropertyID("opis");
		opisField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component interniOpisField = locationFilterFieldCreator.createComponentByPropertyID("interniOpis");
		interniOpisField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component profitCenterField = locationFilterFieldCreator.createComponentByPropertyID("profitCenter");
		Component profitCenterInternalField = locationFilterFieldCreator.createComponentByPropertyID("profitCenterInternal");
		Component defaultBerthLocationField = locationFilterFieldCreator.createComponentByPropertyID("defaultBerthLocation");
		Component documentNumberingCodeField = locationFilterFieldCreator.createComponentByPropertyID("documentNumberingCode");
		Component idGroupField = locationFilterFieldCreator.createComponentByPropertyID("idGroup");
		Component managerField = locationFilterFieldCreator.createComponentByPropertyID("manager");
		Component contractQuoteExpirationDaysField = locationFilterFieldCreator.createComponentByPropertyID("contractQuoteExpirationDays");
		// Replaces the creator's caption with a composed one of the form "<CONTRACT_NS>/<QUOTE_NS>
		// - <EXPIRY_DAYS>", each part translated separately.
		contractQuoteExpirationDaysField.setCaption(getProxy().getTranslation("CONTRACT_NS") + "/" + getProxy().getTranslation("QUOTE_NS") + " - " + getProxy().getTranslation("EXPIRY_DAYS"));
		Component websiteUrlField = locationFilterFieldCreator.createComponentByPropertyID("websiteUrl");
		// Keeps the caption the creator assigned and appends " - " plus the translated URL label.
		websiteUrlField.setCaption(websiteUrlField.getCaption() + " - " + getProxy().getTranslation("URL"));
		websiteUrlField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component dockWalkResetTimeField = locationFilterFieldCreator.createComponentByPropertyID("dockWalkResetTime");
		Component reservationProcessField = locationFilterFieldCreator.createComponentByPropertyID("reservationProcess");
		Component payableReservationField = locationFilterFieldCreator.createComponentByPropertyID("payableReservation");
		Component contractServicesOnSignatureField = locationFilterFieldCreator.createComponentByPropertyID("contractServicesOnSignature");
		Component contractInvoiceOnSignatureField = locationFilterFieldCreator.createComponentByPropertyID("contractInvoiceOnSignature");
		Component aktField = locationFilterFieldCreator.createComponentByPropertyID("akt");
		
		// Clicking this button posts an EditLocationFilesEvent on the presenter bus; the presenter
		// can hide it through setEditLocationFilesButtonVisible.
		editLocationFilesButton = new FileUploadButton(getPresenterEventBus(), getProxy().getTranslation("LOGO_UPLOAD"), new LocationEvents.EditLocationFilesEvent());
		editLocationFilesButton.setWidth(130, Sizeable.Unit.POINTS);
		
		contentGrid.addComponent(stevilkaField, 0, row);
		contentGrid.addComponent(sifraField, 1, row);
		contentGrid.addComponent(siteCodeField, 2, row);
		contentGrid.addComponent(nnfirmaIdField, 3, row);
		
		row ++;
		// The four-argument addComponent spans columns 0 to 1 of this row, and the 100 percent
		// widths set above let the two descriptions fill their two-column spans.
		contentGrid.addComponent(opisField, 0, row, 1, row);
		contentGrid.addComponent(interniOpisField, 2, row, 3, row);
		
		row ++;
		contentGrid.addComponent(profitCenterField, 0, row);
		contentGrid.addComponent(profitCenterInternalField, 1, row);
		contentGrid.addComponent(defaultBerthLocationField, 2, row);
		contentGrid.addComponent(documentNumberingCodeField, 3, row);
		
		row ++;
		contentGrid.addComponent(idGroupField, 0, row);
		contentGrid.addComponent(managerField, 1, row);
		contentGrid.addComponent(contractQuoteExpirationDaysField, 2, row);
		contentGrid.addComponent(editLocationFilesButton, 3, row);
		
		row ++;
		contentGrid.addComponent(websiteUrlField, 0, row, 1, row);
		contentGrid.addComponent(dockWalkResetTimeField, 2, row);
		
		row ++;
		contentGrid.addComponent(contractServicesOnSignatureField, 0, row, 1, row);
		contentGrid.addComponent(reservationProcessField, 2, row);
		
		row ++;
		contentGrid.addComponent(contractInvoiceOnSignatureField, 0, row, 1, row);
		contentGrid.addComponent(payableReservationField, 2, row);
		
		row ++;
		contentGrid.addComponent(aktField, 0, row);
		
		// The button and the akt field have no caption above them, so bottom alignment lines them
		// up with the inputs of captioned neighbours.
		contentGrid.setComponentAlignment(editLocationFilesButton, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(aktField, Alignment.BOTTOM_LEFT);
		
		content.addComponent(contentGrid);
		return content;
	}
	
	private VerticalLayout createContentForSvgData() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		int row =0;
		// 4 columns by 3 rows: measurements on row 0, the svg picker and colour on row 1, and the
		// shape text spanning all four columns on row 2.
		svgContentGrid = new GridLayout(4, 3);
		svgContentGrid.setSpacing(true);
		
		Component dolzinaField = locationFilterFieldCreator.createComponentByPropertyID("dolzina");
		Component sirinaField = locationFilterFieldCreator.createComponentByPropertyID("sirina");
		Component pictureUnitMeterRatioField = locationFilterFieldCreator.createComponentByPropertyID("pictureUnitMeterRatio");
		Component pictureUnitMeterRatioShelfField = locationFilterFieldCreator.createComponentByPropertyID("pictureUnitMeterRatioShelf");
		// Appends the translated shelf label to the default caption so the two ratio fields can be
		// told apart.
		pictureUnitMeterRatioShelfField.setCaption(pictureUnitMeterRatioShelfField.getCaption() + " - " + getProxy().getTranslation("SHELF_NS"));
		// The cast assumes the creator returns a BasicTextField for "svg"; any other type would
		// throw ClassCastException. The field is created disabled, and setSvgTextFieldEnabled can
		// enable it later.
		BasicTextField svgField = (BasicTextField) locationFilterFieldCreator.createDisabledComponentByPropertyID("svg");
		// CustomField combines the text field with its buttons for choosing FileData, and this
		// wrapper, not svgField, is what goes into the grid.
		svgIdCustomField = new CustomField(getPresenterEventBus(), "svg", FileData.class, svgField, true);
		svgField.setWidth(225, Sizeable.Unit.POINTS);
		Component barvaField = locationFilterFieldCreator.createComponentByPropertyID("barva");
		Component svgOblikaTopField = locationFilterFieldCreator.createComponentByPropertyID("svgOblikaTop");
		svgOblikaTopField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		svgOblikaTopField.setHeight(50, Sizeable.Unit.POINTS);
		
		svgContentGrid.addComponent(dolzinaField, 0, row);
		svgContentGrid.addComponent(sirinaField, 1, row);
		svgContentGrid.addComponent(pictureUnitMeterRatioField, 2, row);
		svgContentGrid.addComponent(pictureUnitMeterRatioShelfField, 3, row);
		
		row ++;
		svgContentGrid.addComponent(svgIdCustomField, 0, row, 1, row);
		svgContentGrid.addComponent(barvaField, 2, row);
		
		row ++;
		// The span from column 0 to 3 gives the shape field the full grid width, so its 100
		// percent width covers the whole row.
		svgContentGrid.addComponent(svgOblikaTopField, 0, row, 3, row);
		
		content.addComponent(svgContentGrid);
		return content;
	}
	
	private VerticalLayout createContentForSubleaseData() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		int row =0;
		// Two rows: four sublease settings on row 0, and the credit note setting spanning columns
		// 0 to 1 on row 1.
		GridLayout contentGrid = new GridLayout(4, 2);
		contentGrid.setSpacing(true);
		
		Component subleaseOwnerPaymentShareField = locationFilterFieldCreator.createComponentByPropertyID("subleaseOwnerPaymentShare");
		Component subleaseCalculationTypeField = locationFilterFieldCreator.createComponentByPropertyID("subleaseCalculationType");
		Component subleaseInvoiceDateField = locationFilterFieldCreator.createComponentByPropertyID("subleaseInvoiceDate");
		Component subleaseAmountSplitField = locationFilterFieldCreator.createComponentByPropertyID("subleaseAmountSplit");
		Component subleaseCreditNoteBoatMoveField = locationFilterFieldCreator.createComponentByPropertyID("subleaseCreditNoteBoatMove");
		
		contentGrid.addComponent(subleaseOwnerPaymentShareField, 0, row);
		contentGrid.addComponent(subleaseCalculationTypeField, 1, row);
		contentGrid.addComponent(subleaseInvoiceDateField, 2, row);
		contentGrid.addComponent(subleaseAmountSplitField, 3, row);
		
		row ++;
		contentGrid.addComponent(subleaseCreditNoteBoatMoveField, 0, row, 1, row);
		
		content.addComponent(contentGrid);
		return content;
	}
	
	private VerticalLayout createContentForPaymentSystemData() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		int row =0;
		// Rows 0 to 2 are filled: store and terminal ids, then merchant credentials with the extra
		// accounts button in column 3, then the card commission.
		GridLayout contentGrid = new GridLayout(5, 3);
		contentGrid.setSpacing(true);
		
		Component storeIdField = locationFilterFieldCreator.createComponentByPropertyID("storeId");
		Component terminalIdField = locationFilterFieldCreator.createComponentByPropertyID("terminalId");
		Component merchantUuidField = locationFilterFieldCreator.createComponentByPropertyID("merchantUuid");
		Component apiKeyField = locationFilterFieldCreator.createComponentByPropertyID("apiKey");
		Component apiPassphraseField = locationFilterFieldCreator.createComponentByPropertyID("apiPassphrase");
		// Posts ShowAdditionalMwAccountsViewEvent when clicked; the presenter answers through
		// showLocationMerchantManagerView or hides the button.
		additionalMWAccountsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("MW_ADDITIONAL_ACCOUNTS"), new LocationEvents.ShowAdditionalMwAccountsViewEvent());
		Component creditCardCommissionField = locationFilterFieldCreator.createComponentByPropertyID("creditCardCommission");
		
		contentGrid.addComponent(storeIdField, 0, row);
		contentGrid.addComponent(terminalIdField, 1, row);
		
		row ++;
		contentGrid.addComponent(merchantUuidField, 0, row);
		contentGrid.addComponent(apiKeyField, 1, row);
		contentGrid.addComponent(apiPassphraseField, 2, row);
		contentGrid.addComponent(additionalMWAccountsButton, 3, row);
		// The button has no caption, so bottom-centre alignment lines it up with the captioned
		// credential inputs in the same row.
		contentGrid.setComponentAlignment(additionalMWAccountsButton, Alignment.BOTTOM_CENTER);
		
		row ++;
		contentGrid.addComponent(creditCardCommissionField, 0, row);
		
		content.addComponent(contentGrid);
		return content;
	}
	
	private VerticalLayout createContentForPortalData() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		int row =0;
		// Single-column list: the bold modules heading on row 0, then one portal module per row,
		// using rows 1 to 5 of the 6.
		GridLayout contentGrid = new GridLayout(4, 6);
		contentGrid.setSpacing(true);
		
		Label modulesLabel = new Label(getProxy().getTranslation("MODULE_NP"));
		// The proxy's style generator applies the bold font style to the heading label.
		getProxy().getStyleGenerator().addStyle(modulesLabel, CommonStyleType.FONT_WEIGHT_BOLD);
		Component portalAssistanceField = locationFilterFieldCreator.createComponentByPropertyID("portalAssistance");
		Component portalCranePlanningField = locationFilterFieldCreator.createComponentByPropertyID("portalCranePlanning");
		Component portalCharterBookingField = locationFilterFieldCreator.createComponentByPropertyID("portalCharterBooking");
		Component portalOnlineBookingField = locationFilterFieldCreator.createComponentByPropertyID("portalOnlineBooking");
		Component portalMenuOrderField = locationFilterFieldCreator.createComponentByPropertyID("portalMenuOrder");
		
		contentGrid.addComponent(modulesLabel, 0, row);
		
		row ++;
		contentGrid.addComponent(portalAssistanceField, 0, row);
		
		row ++;
		contentGrid.addComponent(portalCranePlanningField, 0, row);
		
		row ++;
		contentGrid.addComponent(portalCharterBookingField, 0, row);
		
		row ++;
		contentGrid.addComponent(portalOnlineBookingField, 0, row);
		
		row ++;
		contentGrid.addComponent(portalMenuOrderField, 0, row);
		
		content.addComponent(contentGrid);
		return content;
	}

	@Override
	public void showWarning(String message) {
		// Warnings and errors go to the window manager with the presenter event bus, while plain
		// notifications below are shown without it.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String errorMessage) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMessage);
	}
	
	@Override
	public void showNotification(String notificationMessage) {
		getProxy().getWindowManager().showNotification(notificationMessage);
	}
	
	@Override
	public void showCancelIgnoreDialog(String confirmEventSenderViewId, String message) {
		// Opens a cancel/ignore dialog at warning severity and passes the caller's view id along
		// with it.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), DialogType.CANCEL_IGNORE, Severity.WARNING, message, true, confirmEventSenderViewId);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void replaceDolzinaWithDualMeasureComponent(boolean enableSecondaryMeasureComboBox) {
		// Hands the property id "dolzina", the bound form and svgContentGrid to WebCommonUtils
		// together with the locale and the flag for the secondary measure combo box.
		// svgContentGrid is null until init has built the SVG tab.
		WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInGrid(getProxy().getWebUtilityManager(), "dolzina", locationForm, svgContentGrid, getPresenterEventBus(),
				getProxy().getLocale(), enableSecondaryMeasureComboBox);
	}
	
	@Override
	public void replaceSirinaWithDualMeasureComponent(boolean enableSecondaryMeasureComboBox) {
		// Same as the dolzina replacement, but for the "sirina" field, which also sits in
		// svgContentGrid.
		WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInGrid(getProxy().getWebUtilityManager(), "sirina", locationForm, svgContentGrid, getPresenterEventBus(),
				getProxy().getLocale(), enableSecondaryMeasureComboBox);
	}

	@Override
	public void setSifraFieldInputRequired() {
		// getField returns the field that the creator bound for "sifra" during init; before init,
		// locationForm itself is null.
		locationFilterFieldCreator.setInputRequiredForField(locationForm.getField("sifra"));
	}

	@Override
	public void setOpisFieldInputRequired() {
		// Looks up the bound "opis" field the same way and lets the creator mark it as required.
		locationFilterFieldCreator.setInputRequiredForField(locationForm.getField("opis"));
	}

	@Override
	public void setSvgTextFieldEnabled(boolean enabled) {
		// Each svg setter reaches a different part of the same CustomField, so the text field and
		// the search and remove buttons can be switched on and off separately.
		svgIdCustomField.getTextField().setEnabled(enabled);
	}
	
	@Override
	public void setSvgSearchButtonEnabled(boolean enabled) {
		svgIdCustomField.getSearchButton().setEnabled(enabled);
	}
	
	@Override
	public void setSvgDeleteButtonEnabled(boolean enabled) {
		svgIdCustomField.getRemoveButton().setEnabled(enabled);
	}
	
	@Override
	public void setEditLocationFilesButtonVisible(boolean visible) {
		editLocationFilesButton.setVisible(visible);
	}

	@Override
	public void setSvgFieldValue(String value) {
		// Writes into the text field inside the CustomField, even while that field is disabled.
		svgIdCustomField.getTextField().setValue(value);
	}
	
	@Override
	public void showFileDataManagerView(boolean confirmSelection, FileData fileDataFilterData) {
		// The window is kept so the presenter can close it later; showing it again replaces the
		// stored reference with the new window.
		fileDataManagerView = getProxy().getViewShower().showFileDataManagerView(getPresenterEventBus(), confirmSelection, fileDataFilterData);
	}

	@Override
	public void closeFileDataManagerView() {
		// The reference is not cleared after closing, so a second call closes the same window
		// again.
		if(fileDataManagerView != null){
			fileDataManagerView.close();
		}
	}

	@Override
	public void showLocationFilesManagerView(NnlocationFiles nnlocationFiles) {
		// Unlike the file data manager, this window and the merchant manager window are not
		// stored, so this class cannot close them.
		getProxy().getViewShower().showLocationFilesManagerView(getPresenterEventBus(), nnlocationFiles);
	}
	
	@Override
	public void setAdditionalMWAccountsButtonVisible(boolean visible) {
		additionalMWAccountsButton.setVisible(visible);
	}

	@Override
	public void showLocationMerchantManagerView(NnlocationMerchant nnlocationMerchant) {
		getProxy().getViewShower().showLocationMerchantManagerView(getPresenterEventBus(), nnlocationMerchant);
	}
}
