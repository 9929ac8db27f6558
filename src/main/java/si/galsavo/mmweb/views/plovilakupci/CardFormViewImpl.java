/*
 * A Vaadin window for editing one Ncard bean: it binds the bean to a BeanFieldGroup, builds a
 * three-column grid of card, validity, payment and visitor fields plus action buttons, and offers
 * setters the presenter uses to require, enable, hide or fill fields. Buttons and the payment row
 * do no work themselves; they post events onto the presenter event bus, and the presenter answers
 * by calling the show methods here, which open other manager views through the proxy's view
 * shower. init must run before any setter, since every field, layout and button reference is
 * created there and is null until then.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.event.LayoutEvents;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Window;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AccessDataEvents;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.NcardReaderEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.service.ServiceManagerPresenter;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class CardFormViewImpl extends BaseViewWindowImpl implements CardFormView {

	/**
	 * Bound to the card bean in init. The field creator is handed this group, and the id-based
	 * setters below look fields up in it by property id.
	 */
	private BeanFieldGroup<Ncard> cardForm;
	private FieldCreator<Ncard> cardFieldCreator;
	
	private SearchButton boatSearchButton;
	private TableButton accessesButton;
	private MoneyButton invoiceButton;
	private InfoButton cardReaderButton;
	
	private CommonButtonsLayout commonButtonsLayout;
	
	private HorizontalLayout boatLayout;
	private HorizontalLayout paymentLayout;
	
	private TableButton camerasButton;
	private TableButton cameraUsersButton;
	
	/**
	 * Kept as a field so setReturnedFieldVisible can hide it later; the cast in initLayout
	 * requires the creator to return a CustomCheckBox for "returned".
	 */
	private CustomCheckBox returnedField;
	
	/**
	 * Last window opened by showVesselOwnerManagerView, so closeVesselOwnerManagerView can close
	 * it; null until that view is first shown.
	 */
	private Window vesselOwnerManagerView;
	
	
	public CardFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Ncard ncard, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: initLayout builds every component through cardFieldCreator, which is only
		// assigned in the first call.
		initFormsAndFieldCreators(ncard, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Ncard ncard, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form wraps the given bean instance; the same bean and the data source map are passed
		// on to the field creator.
		cardForm = getProxy().getWebUtilityManager().createFormForBean(Ncard.class, ncard);
		cardFieldCreator = new FieldCreator<>(
				Ncard.class, cardForm, dataSourceMap, getPresenterEventBus(), ncard, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Three columns by eleven rows, and the rows added below use indexes 0 through 10 exactly,
		// so adding a row means raising the 11 as well.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 11, getProxy().getStyleGenerator());
		
		Component ncardTypeField = cardFieldCreator.createComponentByPropertyID("ncardType");
		
		Component veljaOdField = cardFieldCreator.createComponentByPropertyID("veljaOd");
		Component timeFromField = cardFieldCreator.createComponentByPropertyID("timeFrom");
		Component veljaDoField = cardFieldCreator.createComponentByPropertyID("veljaDo");
		Component timeToField = cardFieldCreator.createComponentByPropertyID("timeTo");

		Component serialNumberField = cardFieldCreator.createComponentByPropertyID("serialnumber");
		Component cardNumberField = cardFieldCreator.createComponentByPropertyID("cardNumber");
		
		Component invoiceNumberField = cardFieldCreator.createComponentByPropertyID("invoiceNumber");
		
		Component commentField = cardFieldCreator.createComponentByPropertyID("comment");
		commentField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		commentField.setHeight(50f, Sizeable.Unit.POINTS);
		
		returnedField = (CustomCheckBox) cardFieldCreator.createComponentByPropertyID("returned");
		Component statusField = cardFieldCreator.createComponentByPropertyID("status");
		
		Component fobCreditField = cardFieldCreator.createComponentByPropertyID("creditValue");
		
		Component regNumberField = cardFieldCreator.createComponentByPropertyID("regNumber");
		Component idOsebeField = cardFieldCreator.createComponentByPropertyID("idOsebe");
		Component nameField = cardFieldCreator.createComponentByPropertyID("name");
		Component emailField = cardFieldCreator.createComponentByPropertyID("email");
		Component mobileNrField = cardFieldCreator.createComponentByPropertyID("mobileNr");
		Component visitorTypeField = cardFieldCreator.createComponentByPropertyID("visitorType");
		
		// Sized to fill because it is placed spanning columns 1 and 2 further down.
		regNumberField.setSizeFull();
		
		// Each button gets its own event instance and only posts it to the presenter bus when
		// clicked; the 130-point widths keep the table buttons uniform.
		accessesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ACCESS_NP"), new AccessDataEvents.ShowAccessDataManagerViewEvent());
		accessesButton.setWidth(130f, Sizeable.Unit.POINTS);
		cardReaderButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("CARD_READER_NS"), new NcardReaderEvents.ReadCardFromReaderEvent());
		
		camerasButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CAMERA_NP"), new CardEvents.CamerasEvent());
		camerasButton.setWidth(130f, Sizeable.Unit.POINTS);
		cameraUsersButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CAMERA_USERS"), new CardEvents.CameraUsersEvent());
		cameraUsersButton.setWidth(130f, Sizeable.Unit.POINTS);

		// Running row index; every row++ moves placement to the next grid row, ending at row 10.
		int row = 0;
		
		contentGrid.addComponent(ncardTypeField, 0, row);
		// Date and time fields share one grid cell, side by side with no margin.
		HorizontalLayout hlFrom = new HorizontalLayout();
		hlFrom.setMargin(false);
		hlFrom.setSpacing(true);
		hlFrom.addComponents(veljaOdField, timeFromField);
		contentGrid.addComponent(hlFrom, 1, row);
		HorizontalLayout hlTo = new HorizontalLayout();
		hlTo.setMargin(false);
		hlTo.setSpacing(true);
		hlTo.addComponents(veljaDoField, timeToField);
		contentGrid.addComponent(hlTo, 2, row);
		row++;
		
		contentGrid.addComponent(serialNumberField, 0, row);
		contentGrid.addComponent(cardNumberField, 1, row);
		contentGrid.addComponent(createBoatLayout(), 2, row);
		row++;
		
		// The payment values span all three columns, from column 0 to column 2.
		contentGrid.addComponent(createPaymentLayout(), 0, row, 2, row);
		row++;
		
		contentGrid.addComponent(fobCreditField, 0, row);
		row++;
		
		contentGrid.addComponent(invoiceNumberField, 0, row);
		contentGrid.addComponent(idOsebeField, 1, row);
		row++;
		
		contentGrid.addComponent(nameField, 0, row);
		contentGrid.addComponent(emailField, 1, row);
		contentGrid.addComponent(mobileNrField, 2, row);
		row++;
		
		contentGrid.addComponent(visitorTypeField, 0, row);
		contentGrid.addComponent(regNumberField, 1, row, 2, row);
		row++;
		
		contentGrid.addComponent(commentField, 0, row, 2, row);
		row++;
		
		// Returned and status share a layout spanning columns 0 and 1, leaving column 2 of this
		// row empty.
		HorizontalLayout hl = new HorizontalLayout(returnedField, statusField);
		hl.setSpacing(true);
		contentGrid.addComponent(hl, 0, row, 1, row);
		
		row++;
		contentGrid.addComponent(cardReaderButton, 0, row);
		contentGrid.addComponent(accessesButton, 2, row);
		row++;
		contentGrid.addComponent(camerasButton, 0, row);
		contentGrid.addComponent(cameraUsersButton, 1, row);
		
		// The invoice button is not in the grid; it goes into the bottom button bar directly after
		// the Cancel button.
		invoiceButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("INVOICE_V"), new CardEvents.InvoiceEvent());
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, invoiceButton);
		
		// Grid first, then the button bar, so the buttons sit below the form in the base window's
		// layout.
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	private HorizontalLayout createBoatLayout() {
		Component boatField = cardFieldCreator.createComponentByPropertyID("boat");
		boatField.setWidth(108f, Sizeable.Unit.POINTS);
		// The link posts an event asking the presenter to open the vessel owner manager; stored so
		// setBoatSearchButtonEnabled can toggle it.
		boatSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(
				getPresenterEventBus(), new VesselOwnerEvents.ShowVesselOwnerManagerViewEvent());
		
		// Stored so setBoatLayoutVisible hides the boat field and its search link together.
		boatLayout = new HorizontalLayout();
		boatLayout.setSpacing(true);
		boatLayout.addComponents(boatField, boatSearchButton);
		boatLayout.setComponentAlignment(boatSearchButton, Alignment.BOTTOM_LEFT);
		return boatLayout;	
	}
	
	private HorizontalLayout createPaymentLayout() {
		// Stored so setPaymentLayoutVisible can hide all three values at once.
		paymentLayout = new HorizontalLayout();
		paymentLayout.setSpacing(true);
		// The listener is an instance field initialised during construction, so it is already set
		// when init builds this layout. It sits on the layout rather than on the fields, which are
		// created disabled.
		paymentLayout.addLayoutClickListener(paymentLayoutClickListener);
		Component invoiceValueField = cardFieldCreator.createDisabledComponentByPropertyID("invoiceValue");
		Component depositValueField = cardFieldCreator.createDisabledComponentByPropertyID("depositValue");
		Component refundValueField = cardFieldCreator.createDisabledComponentByPropertyID("refundValue");
		paymentLayout.addComponents(invoiceValueField, depositValueField, refundValueField);
		return paymentLayout;
	}

	// Double-clicking the payment values opens the saldkont manager
	private LayoutEvents.LayoutClickListener paymentLayoutClickListener = new LayoutEvents.LayoutClickListener() {
		
		@Override
		public void layoutClick(LayoutEvents.LayoutClickEvent event) {
			// Single clicks are ignored; only a double click posts the event.
			if(event.isDoubleClick()) {
				getPresenterEventBus().post(new InvoiceEvents.ShowSaldkontManagerViewEvent());
			}
		}
	};
	
	@Override
	public void showWarning(String warning) {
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
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setNcardTypeFieldInputRequired() {
		// Uses the single-argument marker overload and, unlike setFieldInputRequiredById, does no
		// null check, so "ncardType" must be bound in cardForm.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(
				cardForm.getField("ncardType"));		
	}
	
	@Override
	public void setFieldInputRequiredById(String id, boolean required) {
		Field<?> field = cardForm.getField(id);
		// An id with no bound field is skipped here without error.
		if(field != null) {
			getProxy().getWebUtilityManager().markInputRequiredForComponent(field, required);
		}
	}
	

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id must be bound in cardForm; getField returns null otherwise and setEnabled is then
		// called on null. The same holds for setFieldVisibleById.
		cardForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		cardForm.getField(id).setVisible(visible);
	}

	@Override
	public void setBoatSearchButtonEnabled(boolean enabled) {
		boatSearchButton.setEnabled(enabled);
	}

	@Override
	public void setAccessesButtonVisible(boolean visible) {
		accessesButton.setVisible(visible);
	}

	@Override
	public void setCardReaderButtonVisible(boolean visible) {
		cardReaderButton.setVisible(visible);
	}
	
	@Override
	public void setInvoiceButtonVisible(boolean visible) {
		invoiceButton.setVisible(visible);
	}
	
	@Override
	public void setCamerasButtonVisible(boolean visible) {
		camerasButton.setVisible(visible);
	}
	
	@Override
	public void setCameraUsersButtonVisible(boolean visible) {
		cameraUsersButton.setVisible(visible);
	}
	
	/**
	 * Casts the bound field to TextField, so the id must name a text field. setValue takes the
	 * presentation string as is, whereas setConvertedValue in the next method takes a model-type
	 * value and runs it through the field's converter.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField) cardForm.getField(id)).setValue(value);		
	}
	
	@Override
	public void setTextFieldConvertedValueById(String id, Object value) {
		((TextField) cardForm.getField(id)).setConvertedValue(value);		
	}
	
	/**
	 * Same as the text variant, but the id must name a CheckBox field.
	 */
	@Override
	public void setCheckboxConvertedValueById(String id, Object value) {
		((CheckBox) cardForm.getField(id)).setConvertedValue(value);		
	}

	@Override
	public void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, boolean returnEventOnSelection) {
		// Keeps the returned window so the presenter can later close it through
		// closeVesselOwnerManagerView.
		vesselOwnerManagerView = getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), kupciPlovilaFilterData, callerClass, returnEventOnSelection, false);
	}
	
	@Override
	public void closeVesselOwnerManagerView() {
		// Does nothing if the view was never shown; the reference is not cleared after closing, so
		// a later call closes that same window again.
		if(Objects.nonNull(vesselOwnerManagerView)) {
			vesselOwnerManagerView.close();
		}
	}

	@Override
	public void showAccessDataManagerView(VAccessData accessDataFilterData) {
		getProxy().getViewShower().showAccessDataManagerView(getPresenterEventBus(), accessDataFilterData);
	}

	@Override
	public ServiceManagerPresenter showServiceManagerView(VStoritve storitveFilterData) {
		// Returns the presenter of the opened service manager so the caller can keep working with
		// it.
		return getProxy().getViewShower().showServiceManagerView(getPresenterEventBus(), storitveFilterData, null);
	}

	@Override
	public void showSaldkontManagerView(VSaldkont saldkontFilterData) {
		getProxy().getViewShower().showSaldkontManagerView(getPresenterEventBus(), saldkontFilterData);
	}

	@Override
	public void showFobSelectView(Nuser nuser) {
		// Opens the fob reader form view for the given user, posting back on the same presenter
		// bus.
		getProxy().getViewShower().showFobReaderFormView(getPresenterEventBus(), nuser);
	}

	@Override
	public void setBoatLayoutVisible(boolean visible) {
		// Must follow init, since boatLayout is only created while the layout is built.
		boatLayout.setVisible(visible);
	}

	@Override
	public void setPaymentLayoutVisible(boolean visible) {
		paymentLayout.setVisible(visible);
	}
	
	@Override
	public void setReturnedFieldVisible(boolean visible) {
		returnedField.setVisible(visible);
	}

	@Override
	public void showCameraUsersView(NcardCameraUser cameraCardUser) {
		getProxy().getViewShower().showCardCameraUserManagerView(getPresenterEventBus(), cameraCardUser);
	}

	@Override
	public void showCardCameraManagerView(VNcardCamera filterData) {
		getProxy().getViewShower().showCardCameraManagerView(getPresenterEventBus(), filterData);
	}
}
