/*
 * Builds the online booking form inside an HTML template layout and offers by-id setters that the
 * presenter uses to drive it. init must run first: it loads the template into a CustomLayout,
 * places the fields bound to a Rezervac bean and to a NumberData bean, four upload slots with
 * result labels and the event buttons, and then schedules a delayed focus event. The maps filled
 * there are the state that every later by-id setter reads. Field setters do nothing when an id is
 * absent or the component has another type. Messages, redirects, scripts and cookies go straight
 * to the proxy's managers.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.Label;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NumberData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.events.base.WindowFocusedEvent;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicOptionGroup;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FormFieldProperty;

/**
 * The online booking page of the portal: the page template's HTML, in whose elements (attribute
 * location="tag", the names of Rezervac.WebPageTag) the reservation's owner and boat fields, the
 * converted measures (NumberData), the upload buttons and the step buttons are placed. Fields are
 * kept by the property id the presenter addresses them with; the step layouts are elements of the
 * page, shown and hidden by their DOM id.
 */
public class OnlineBookingViewImpl extends BaseViewVerticalLayoutImpl implements OnlineBookingLayoutView {

	private static final long serialVersionUID = 1L;

	/**
	 * Each row pairs a template tag with a Rezervac property id. The tag's name is the
	 * CustomLayout location. The property id is both the bound bean property and the key under
	 * which the presenter later addresses the field in fields.
	 */
	private static final Object[][] REZERVAC_FIELDS = {
			{Rezervac.WebPageTag.AREA, Rezervac.OBJECT_FILTER},
			{Rezervac.WebPageTag.ARRIVAL_DATE, Rezervac.DATUM_REZERVACIJE},
			{Rezervac.WebPageTag.DEPARTURE_DATE, Rezervac.DATUM_DO},
			{Rezervac.WebPageTag.OWNER_NAME, Rezervac.IME},
			{Rezervac.WebPageTag.OWNER_SURNAME, Rezervac.PRIIMEK},
			{Rezervac.WebPageTag.OWNER_MOBILE_PHONE, Rezervac.MOBILE_PHONE},
			{Rezervac.WebPageTag.OWNER_EMAIL, Rezervac.EMAIL},
			{Rezervac.WebPageTag.OWNER_ADDRESS, Rezervac.NASLOV},
			{Rezervac.WebPageTag.OWNER_POST_CODE, Rezervac.POSTA},
			{Rezervac.WebPageTag.OWNER_CITY, Rezervac.MESTO},
			{Rezervac.WebPageTag.OWNER_COUNTRY, Rezervac.NDRZAVA},
			{Rezervac.WebPageTag.BOAT_TYPE, Rezervac.NTIP},
			{Rezervac.WebPageTag.BOAT_NAME, Rezervac.PLOVILO},
			{Rezervac.WebPageTag.BOAT_REGISTRATION_NUMBER, Rezervac.REG_NUM},
			{Rezervac.WebPageTag.BOAT_MANUFACTURER, Rezervac.ID_PROIZVAJALCA},
			{Rezervac.WebPageTag.BOAT_MODEL, Rezervac.ID_TIPA},
			{Rezervac.WebPageTag.BOAT_LENGTH, Rezervac.DOLZINA},
			{Rezervac.WebPageTag.BOAT_WIDTH, Rezervac.SIRINA},
			{Rezervac.WebPageTag.BOAT_DRAFT, Rezervac.GREZ},
			{Rezervac.WebPageTag.BOAT_INSURANCE_POLICY_NUMBER, Rezervac.N_ZAVAROVALNE_POLICE},
			{Rezervac.WebPageTag.BOAT_INSURANCE_EXPIRY_DATE, Rezervac.DATUM_ZAVAROVANJE},
			{Rezervac.WebPageTag.BOAT_INSURANCE_COMPANY, Rezervac.INSURANCE_COMPANY},
			{Rezervac.WebPageTag.BOAT_PREFERRED_SIDE, Rezervac.PREFERRED_SIDE},
			{Rezervac.WebPageTag.BOAT_POWER_REQUIREMENT, Rezervac.ID_AMPERAGE_TYPE},
			{Rezervac.WebPageTag.BOAT_FUEL_TYPE, Rezervac.FUEL_TYPE},
			{Rezervac.WebPageTag.BOAT_AMPERAGE, Rezervac.AMPERAGE},
			{Rezervac.WebPageTag.BOAT_PLUG_TYPE, Rezervac.PLUG_TYPE},
			{Rezervac.WebPageTag.TERM_AGREEMENT, Rezervac.TERM_AGREEMENT}};

	/**
	 * Same shape as REZERVAC_FIELDS, but the rows are bound to the NumberData properties number1
	 * to number9. They are stored in numberDataFields, so only the ForNumberData setters reach
	 * them.
	 */
	private static final Object[][] NUMBER_DATA_FIELDS = {
			{Rezervac.WebPageTag.BOAT_LENGTH_SECONDARY, "number1"},
			{Rezervac.WebPageTag.BOAT_WIDTH_SECONDARY, "number2"},
			{Rezervac.WebPageTag.BOAT_DRAFT_SECONDARY, "number3"},
			{Rezervac.WebPageTag.BOAT_LENGTH_REPEAT, "number4"},
			{Rezervac.WebPageTag.BOAT_LENGTH_SECONDARY_REPEAT, "number5"},
			{Rezervac.WebPageTag.BOAT_WIDTH_REPEAT, "number6"},
			{Rezervac.WebPageTag.BOAT_WIDTH_SECONDARY_REPEAT, "number7"},
			{Rezervac.WebPageTag.BOAT_DRAFT_REPEAT, "number8"},
			{Rezervac.WebPageTag.BOAT_DRAFT_SECONDARY_REPEAT, "number9"}};

	/**
	 * Each row holds a template tag, the translation key of the caption and the event object given
	 * to the button. The array is static, so these event instances are created once and shared by
	 * every view instance. Two rows use the same caption key, BACK_V.
	 */
	private static final Object[][] BUTTONS = {
			{Rezervac.WebPageTag.SHORT_TERM_BOOKING, "SHORT_TERM_BOOKING", new ReservationEvents.ShortTermBookingEvent()},
			{Rezervac.WebPageTag.LONG_TERM_BOOKING, "LONG_TERM_BOOKING", new ReservationEvents.LongTermBookingEvent()},
			{Rezervac.WebPageTag.SEARCH_AVAILABILITY, "SEARCH_AVAILABILITY", new BerthEvents.FreeBerthSearch()},
			{Rezervac.WebPageTag.CONFIRM_BERTH_OPTION, "CONFIRM_V", new ReservationEvents.ConfirmBerthOptionEvent()},
			{Rezervac.WebPageTag.SHOW_TERMS_AND_CONDITIONS, "TERMS_AND_CONDITIONS", new ReservationEvents.ShowTermsAndConditionsEvent()},
			{Rezervac.WebPageTag.BACK_TO_SEARCH_AVAILABILITY, "BACK_V", new ReservationEvents.BackToSearchAvailabilityEvent()},
			{Rezervac.WebPageTag.BACK_TO_BERTHING_OPTIONS, "BACK_V", new ReservationEvents.BackToBerthingOptionsEvent()},
			{Rezervac.WebPageTag.CREATE_PAYMENT, "PAYMENT_NS", new InvoiceEvents.PaymentEvent()}};

	/**
	 * Null until init has read the template. addToLayout writes into it, so every add helper must
	 * run after it is set.
	 */
	private CustomLayout customLayout;
	/**
	 * Keyed by the Rezervac property ids from REZERVAC_FIELDS, plus nnlocationId,
	 * ID_OFFER_TEMPLATE, categoryId, STATE and ID_STATE.
	 */
	private Map<String, Component> fields = new HashMap<>();
	/**
	 * Keyed by the NumberData property names number1 to number9.
	 */
	private Map<String, Component> numberDataFields = new HashMap<>();
	/**
	 * Keyed by the presenter's upload ids; each label sits next to its upload in the same
	 * CssLayout.
	 */
	private Map<String, Label> uploadLabels = new HashMap<>();

	public OnlineBookingViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void init(String pageContentName, InputStream layoutStream, Rezervac.OnlineBookingCustomerType bookingCustomerType,
			Rezervac rezervac, NumberData countries, boolean confirmation, boolean showReservation,
			Map<String, ListDataSource<?>> dataSourceMap) {
		// The first argument is the template's style sheet.
		if (StringUtils.isNotBlank(pageContentName) && Objects.nonNull(Page.getCurrent())) {
			Page.getCurrent().getStyles().add(pageContentName);
		}
		try {
			// The template HTML is read from layoutStream, which the caller supplies.
			customLayout = new CustomLayout(layoutStream);
		} catch (IOException e) {
			showError(e.getMessage());
			// On a read failure only the error is shown. No fields, uploads or buttons are added
			// and no focus event is sent, so the maps stay empty and the field setters find
			// nothing to change.
			return;
		}
		customLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		getLayout().addComponent(customLayout);

		// Fields must exist before the presenter's later setters run. Both field groups are
		// created here, before the uploads and buttons.
		addRezervacFields(rezervac, dataSourceMap);
		// The NumberData argument, named countries, is the bean that the nine number fields bind
		// to.
		addNumberDataFields(countries, dataSourceMap);
		// The presenter's id is passed to the upload and also keys its label, which the label
		// setters below look up.
		addUpload(Rezervac.WebPageTag.OWNER_COVID_DOCUMENT, OnlineBookingLayoutPresenter.OWNER_COVID_UPLOAD_ID);
		addUpload(Rezervac.WebPageTag.OWNER_COVID_DOCUMENT_2, OnlineBookingLayoutPresenter.OWNER_COVID_UPLOAD_ID_2);
		addUpload(Rezervac.WebPageTag.OWNER_COVID_DOCUMENT_3, OnlineBookingLayoutPresenter.OWNER_COVID_UPLOAD_ID_3);
		addUpload(Rezervac.WebPageTag.BOAT_INSURANCE_DOCUMENT, OnlineBookingLayoutPresenter.BOAT_INSURANCE_UPLOAD_ID);
		for (Object[] button : BUTTONS) {
			// The caption is translated from the key in column 1. The button is placed at the tag
			// name from column 0 and is not stored, so the view has no way to enable or disable it
			// later.
			customLayout.addComponent(new NormalButton(getPresenterEventBus(), getProxy().getTranslation((String) button[1]), button[2]),
					((Rezervac.WebPageTag) button[0]).getName());
		}
		// The page's scripts are added once it is in the browser; the presenter adds them on focus.
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), new WindowFocusedEvent(), 500);
	}

	/**
	 * One BeanFieldGroup binds the whole Rezervac bean. Fields from the table take their settings
	 * from the property id alone, while the three selection fields get an explicit
	 * FormFieldProperty.
	 */
	private void addRezervacFields(Rezervac rezervac, Map<String, ListDataSource<?>> dataSourceMap) {
		BeanFieldGroup<Rezervac> rezervacForm = getProxy().getWebUtilityManager().createFormForBean(Rezervac.class, rezervac);
		FieldCreator<Rezervac> fieldCreator = new FieldCreator<>(Rezervac.class, rezervacForm, dataSourceMap, getPresenterEventBus(),
				rezervac, getProxy().getFieldCreatorProxyData());
		for (Object[] field : REZERVAC_FIELDS) {
			// Column 1 serves both as the property that FieldCreator binds and as the key in
			// fields.
			addField(fields, fieldCreator.createComponentByPropertyID((String) field[1]), (String) field[1], (Rezervac.WebPageTag) field[0]);
		}
		// The location, the offer template (of the template view the presenter lists) and the category
		// are held by their ids, which the entity's own form settings do not name.
		addField(fields, fieldCreator.createComponentByPropertyParams(createComboBoxProperty("nnlocationId", FieldType.COMBO_BOX,
				Nnlocation.class, "id", "MARINA_LOCATION"), rezervac, true, true), "nnlocationId", Rezervac.WebPageTag.LOCATION_ID);
		// Keyed by ID_OFFER_TEMPLATE, the same key that refreshOfferTemplates uses to replace its
		// items.
		addField(fields, fieldCreator.createComponentByPropertyParams(createComboBoxProperty(Rezervac.ID_OFFER_TEMPLATE, FieldType.COMBO_BOX,
				VWorkOrderTemplate.class, "id", "SERVICES_REQUESTED"), rezervac, true, true), Rezervac.ID_OFFER_TEMPLATE,
				Rezervac.WebPageTag.ID_OFFER_TEMPLATE);
		// An option group rather than a combo box. refreshCategories reaches it by the literal key
		// categoryId, so the two strings must stay equal.
		addField(fields, fieldCreator.createComponentByPropertyParams(createComboBoxProperty("categoryId", FieldType.OPTION_GROUP,
				MNnkateg.class, "idKat", "CATEGORY_NS"), rezervac, true, true), "categoryId", Rezervac.WebPageTag.CATEGORY_CODE);
		// The state is typed in or, where the country has states, chosen; both stand at the same tag
		// and the presenter shows one of them.
		Component stateField = fieldCreator.createComponentByPropertyID(Rezervac.STATE);
		Component idStateField = fieldCreator.createComponentByPropertyID(Rezervac.ID_STATE);
		// Both state fields are stored without tags of their own; refreshStates finds the
		// selectable one under ID_STATE.
		fields.put(Rezervac.STATE, stateField);
		fields.put(Rezervac.ID_STATE, idStateField);
		// The CssLayout holding both state fields is the single component placed at the
		// OWNER_STATE location.
		addToLayout(new CssLayout(stateField, idStateField), Rezervac.WebPageTag.OWNER_STATE);
	}

	/**
	 * Describes an id-backed selection field. Items of beanClass are identified by beanPropertyId,
	 * both the id type and the field value are Long, and the caption comes from captionKey. For
	 * example, categoryId lists MNnkateg items by idKat.
	 */
	private FormFieldProperty createComboBoxProperty(String propertyId, FieldType fieldType, Class<?> beanClass, String beanPropertyId,
			String captionKey) {
		FormFieldProperty property = new FormFieldProperty();
		property.setPropertyID(propertyId);
		property.setFieldType(fieldType);
		property.setBeanClass(beanClass);
		property.setBeanIdClass(Long.class);
		property.setBeanPropertyId(beanPropertyId);
		property.setReturnType(Long.class);
		property.setCaptionKey(captionKey);
		return property;
	}

	private void addNumberDataFields(NumberData numberData, Map<String, ListDataSource<?>> dataSourceMap) {
		// A separate form, so the number fields write to the NumberData bean and never to the
		// reservation.
		BeanFieldGroup<NumberData> numberDataForm = getProxy().getWebUtilityManager().createFormForBean(NumberData.class, numberData);
		FieldCreator<NumberData> fieldCreator = new FieldCreator<>(NumberData.class, numberDataForm, dataSourceMap,
				getPresenterEventBus(), numberData, getProxy().getFieldCreatorProxyData());
		for (Object[] field : NUMBER_DATA_FIELDS) {
			addField(numberDataFields, fieldCreator.createComponentByPropertyID((String) field[1]), (String) field[1],
					(Rezervac.WebPageTag) field[0]);
		}
	}

	private void addField(Map<String, Component> fieldMap, Component field, String propertyId, Rezervac.WebPageTag tag) {
		// The map is filled before the component is placed. A repeated propertyId replaces the
		// earlier map entry, so only the last component is reachable by that id.
		fieldMap.put(propertyId, field);
		addToLayout(field, tag);
	}

	private void addToLayout(Component component, Rezervac.WebPageTag tag) {
		customLayout.addComponent(component, tag.getName());
	}

	private void addUpload(Rezervac.WebPageTag tag, String uploadId) {
		// Accepts all file types. The proxy's window manager is wrapped in an
		// IndependentWindowManager for the upload's own windows.
		UploadComponent upload = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.ALL,
				new IndependentWindowManager(getProxy().getWindowManager()), uploadId);
		// Starts empty; the presenter sets its text through the upload label setters.
		Label label = new Label();
		uploadLabels.put(uploadId, label);
		addToLayout(new CssLayout(upload, label), tag);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showInfo(String message) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	/**
	 * Unlike the other message methods, a notification is shown without the presenter event bus.
	 */
	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showQuestion(String senderId, String message) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, message);
	}

	@Override
	public void redirectToUrl(String urlPath) {
		getProxy().getWebUtilityManager().redirectToUrl(urlPath);
	}

	@Override
	public void showPageContent(String pageContent) {
		// Replaces the template and all its fields with the given content, rendered as HTML. The
		// maps still hold the removed components, so later setters change components that are no
		// longer shown.
		getLayout().removeAllComponents();
		getLayout().addComponent(new Label(pageContent, ContentMode.HTML));
	}

	@Override
	public void addJsFromExternalResources(String jsName) {
		getProxy().getWebUtilityManager().addJavacriptCodeByExternalResources(jsName);
	}

	@Override
	public void addJs(String js) {
		getProxy().getWebUtilityManager().addJavascriptCode(js);
	}

	@Override
	public void setValueToCookie(String cookieName, String cookieValue) {
		getProxy().getCookieManager().setValueToCookie(cookieName, cookieValue);
	}

	@Override
	public void hideLayoutById(String itemId) {
		// Works in the browser through the inline display style; the component's server-side
		// visibility is left untouched.
		setLayoutDisplay(itemId, "none");
	}

	@Override
	public void showLayoutById(String itemId) {
		// An empty string clears the inline display value, so the element falls back to the
		// display its style sheet gives it.
		setLayoutDisplay(itemId, "");
	}

	private void setLayoutDisplay(String itemId, String display) {
		// The script changes the element only if it exists, so an unknown id does nothing.
		// Example: itemId step2 with display none gives var e = document.getElementById('step2');
		// if (e) { e.style.display = 'none'; }.
		JavaScript.getCurrent().execute(new StringBuilder("var e = document.getElementById('").append(itemId)
				.append("'); if (e) { e.style.display = '").append(display).append("'; }").toString());
	}

	@Override
	public void setFieldEnabledById(String itemId, boolean enabled) {
		// Looks only in fields; the measures in numberDataFields need
		// setFieldEnabledByIdForNumberData.
		setEnabled(fields.get(itemId), enabled);
	}

	@Override
	public void setFieldEnabledByIdForNumberData(String itemId, boolean enabled) {
		setEnabled(numberDataFields.get(itemId), enabled);
	}

	private void setEnabled(Component field, boolean enabled) {
		// An id with no field is ignored.
		if (Objects.nonNull(field)) {
			field.setEnabled(enabled);
		}
	}

	@Override
	public void setOwnerCovidUploadedDocumentLabelValue(String label) {
		// The label exists only if init got as far as adding the uploads; it is found by the
		// presenter's upload id.
		uploadLabels.get(OnlineBookingLayoutPresenter.OWNER_COVID_UPLOAD_ID).setValue(label);
	}

	@Override
	public void setOwnerCovidUploadedDocumentLabel2Value(String label) {
		uploadLabels.get(OnlineBookingLayoutPresenter.OWNER_COVID_UPLOAD_ID_2).setValue(label);
	}

	@Override
	public void setOwnerCovidUploadedDocumentLabel3Value(String label) {
		uploadLabels.get(OnlineBookingLayoutPresenter.OWNER_COVID_UPLOAD_ID_3).setValue(label);
	}

	@Override
	public void setBoatInsuranceUploadedDocumentLabelValue(String label) {
		uploadLabels.get(OnlineBookingLayoutPresenter.BOAT_INSURANCE_UPLOAD_ID).setValue(label);
	}

	@Override
	public void setFieldVisibleById(String itemId, boolean visible) {
		Component field = fields.get(itemId);
		if (Objects.nonNull(field)) {
			// Server-side visibility: Vaadin stops rendering the component, unlike hideLayoutById,
			// which only styles a DOM element.
			field.setVisible(visible);
		}
	}

	@Override
	public void setTextFieldValueById(String itemId, String value) {
		Component field = fields.get(itemId);
		// Only text fields take a string. The value is set as is, without the field's converter,
		// unlike setTextFieldConvertedValueById; other component types are left unchanged.
		if (field instanceof AbstractTextField) {
			((AbstractTextField) field).setValue(value);
		}
	}

	@Override
	public void setTextFieldConvertedValueById(String itemId, Object value) {
		setConvertedValue(fields.get(itemId), value);
	}

	@Override
	public void setTextFieldConvertedValueByIdForNumberData(String itemId, Object value) {
		setConvertedValue(numberDataFields.get(itemId), value);
	}

	/**
	 * Disabled or read-only mirror fields are filled too.
	 */
	private void setConvertedValue(Component field, Object value) {
		if (field instanceof AbstractTextField) {
			AbstractTextField textField = (AbstractTextField) field;
			// The read-only flag is lifted only for the write and then restored, because a
			// read-only Vaadin field rejects a new value. A read-only mirror field shows the value
			// and stays read-only.
			boolean readOnly = textField.isReadOnly();
			textField.setReadOnly(false);
			// The model value is turned into the field's presentation value through the field's
			// converter.
			textField.setConvertedValue(value);
			textField.setReadOnly(readOnly);
		}
	}

	@Override
	public void selectComboBoxValueById(String itemId, Object value) {
		selectValue(fields.get(itemId), value);
	}

	@Override
	public void selectOptionGroupValueById(String itemId, Object value) {
		selectValue(fields.get(itemId), value);
	}

	private void selectValue(Component field, Object value) {
		// Combo boxes and option groups both select by item id, so the two public select methods
		// behave the same. Any other component type is ignored.
		if (field instanceof BasicComboBox) {
			((BasicComboBox) field).selectValueById(value);
		} else if (field instanceof BasicOptionGroup) {
			((BasicOptionGroup) field).selectValueById(value);
		}
	}

	@Override
	public void refreshOfferTemplates(List<VWorkOrderTemplate> list) {
		// The key is the one under which the offer template combo box was placed in
		// addRezervacFields.
		refreshItems(Rezervac.ID_OFFER_TEMPLATE, list);
	}

	@Override
	public void refreshCategories(List<MNnkateg> list) {
		refreshItems("categoryId", list);
	}

	@Override
	public void refreshStates(List<Nnstate> list) {
		refreshItems(Rezervac.ID_STATE, list);
	}

	/**
	 * The combo box and option group hold their items by id (the bean property that the field
	 * binds).
	 */
	private <T> void refreshItems(String itemId, List<T> list) {
		// Looks only in fields, so only the three selection fields placed by addRezervacFields can
		// be refreshed.
		Component field = fields.get(itemId);
		if (field instanceof BasicComboBox) {
			((BasicComboBox) field).updateBeanContainer(list, null, null);
		} else if (field instanceof BasicOptionGroup) {
			((BasicOptionGroup) field).updateContainer(list, null);
		}
	}

	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileByteData);
	}
}
