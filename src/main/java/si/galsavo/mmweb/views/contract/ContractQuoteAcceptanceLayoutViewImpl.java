/*
 * Builds the quote acceptance page from a template stream and wires each control on it to the
 * presenter bus. init loads the template, then places the owner, contact and boat fields (only
 * when owner data is shown), the quote fields, the sample check boxes and the finish buttons. It
 * then schedules a focus event and asks the browser to count the places for initials. Every placed
 * control is registered in fieldMap by class and property id; the presenter's later setters look
 * controls up there and do nothing when a lookup misses. Values read from the browser come back
 * later as bus events through registered JavaScript callbacks.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Validator;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.data.util.converter.StringToBigDecimalConverter;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import elemental.json.JsonType;
import elemental.json.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.KontOsbLastnik;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.NnAmperage;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.utils.data.ContractQuoteAcceptanceData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.HtmlEvents;
import si.galsavo.webcommon.events.base.WindowFocusedEvent;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The quote acceptance page of the owner portal: the page template's HTML, in whose elements
 * (attribute location="tag") the owner, contact, boat and quote fields, the samples, the upload
 * buttons and the finish buttons are placed. Fields are kept per class and property, as the
 * presenter addresses them; the contact's fields under KontOsbLastnik.
 */
public class ContractQuoteAcceptanceLayoutViewImpl extends BaseViewVerticalLayoutImpl implements ContractQuoteAcceptanceLayoutView {

	private static final long serialVersionUID = 1L;
	/**
	 * Prefix of the initials locations; the places are named prefix + "_" + n, starting at 1.
	 */
	private static final String INITIAL_LOCATION_PREFIX = ContractQuoteAcceptanceData.WebPageTag.INITIAL.getName();

	private CustomLayout customLayout;
	/**
	 * Outer key is the form class, inner key the property id. The contact's fields sit under
	 * KontOsbLastnik even though they are built from Kupci, so they do not clash with the owner's.
	 */
	private Map<Class<?>, Map<String, Component>> fieldMap = new HashMap<>();
	/**
	 * Kept so addQuoteField can bind each quote field to the same ContractQuoteAcceptanceData
	 * bean.
	 */
	private BeanFieldGroup<ContractQuoteAcceptanceData> quoteForm;
	/**
	 * Filled by createInitialTextFields in creation order; getInitials reads values back in that
	 * order.
	 */
	private List<TextField> initialFields = new ArrayList<>();
	/**
	 * Both upload components stay null when owner data is not shown; the caption setters check for
	 * that.
	 */
	private UploadComponent boatInsuranceUpload;
	private UploadComponent boatLicenseUpload;

	public ContractQuoteAcceptanceLayoutViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void init(String pogodbaPsNO, InputStream psLayoutStream, MPogodbe pogodbaPsForAccept, List<VMVzorciPs> moduleSamplesForSearch,
			ContractQuoteAcceptanceData contractQuoteAcceptanceData, boolean showOwnerData, boolean standaloneView,
			Map<String, ListDataSource<?>> listDataSourceMap) {
		// The first argument is the template's style sheet.
		if (StringUtils.isNotBlank(pogodbaPsNO) && Objects.nonNull(Page.getCurrent())) {
			Page.getCurrent().getStyles().add(pogodbaPsNO);
		}
		try {
			// Reads the whole template from the stream.
			customLayout = new CustomLayout(psLayoutStream);
		} catch (IOException e) {
			showError(e.getMessage());
			// On a read failure nothing else is built: no fields, no focus event, no initials
			// request. Later setters that go through getField then find nothing and do nothing.
			return;
		}
		customLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		getLayout().addComponent(customLayout);

		// With owner data hidden, fieldMap gets no Kupci, KontOsbLastnik or Plovila entries.
		if (showOwnerData) {
			addOwnerFields(contractQuoteAcceptanceData.getOwner(), listDataSourceMap);
			addContactFields(contractQuoteAcceptanceData.getOwnerContact(), listDataSourceMap);
			addBoatFields(contractQuoteAcceptanceData.getBoat(), listDataSourceMap);
		}
		// listDataSourceMap must not be null here, as addQuoteFields reads it directly. A missing
		// key only leaves that combo box empty.
		addQuoteFields(contractQuoteAcceptanceData, listDataSourceMap);
		addSamples(moduleSamplesForSearch);
		addFinishButtons();

		// The page's scripts are added once it is in the browser; the presenter adds them on focus.
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), new WindowFocusedEvent(), 500);
		// Runs last, once the layout with all its locations is in the component tree.
		requestInitialsCount();
	}

	private void putField(Class<?> formClass, String propertyId, Component field) {
		// The inner map is created on first use for a class. Registering the same class and
		// property again replaces the earlier component.
		fieldMap.computeIfAbsent(formClass, c -> new HashMap<>()).put(propertyId, field);
	}

	private Component getField(Class<?> formClass, String propertyId) {
		Map<String, Component> fields = fieldMap.get(formClass);
		// Returns null both for an unknown class and for an unknown property.
		return Objects.isNull(fields) ? null : fields.get(propertyId);
	}

	/**
	 * A field whose property the bean lacks is left out, so the page shows the rest.
	 */
	private <T> void addBoundField(FieldCreator<T> fieldCreator, Class<?> formClass, String propertyId, String location) {
		try {
			// If creation throws, the field is neither placed nor registered, so later setters for
			// that id do nothing.
			Component field = fieldCreator.createComponentByPropertyID(propertyId);
			customLayout.addComponent(field, location);
			putField(formClass, propertyId, field);
		} catch (RuntimeException e) {
			// no field for this property
		}
	}

	private void addOwnerFields(Kupci owner, Map<String, ListDataSource<?>> dataSourceMap) {
		// Owner fields edit the owner bean through their own field group, separate from quoteForm.
		BeanFieldGroup<Kupci> ownerForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, owner);
		FieldCreator<Kupci> fieldCreator = new FieldCreator<>(Kupci.class, ownerForm, dataSourceMap, getPresenterEventBus(), owner,
				getProxy().getFieldCreatorProxyData());
		for (Kupci.WebPageTag tag : Kupci.WebPageTag.values()) {
			if (Objects.nonNull(tag.getFieldName())) {
				addBoundField(fieldCreator, Kupci.class, tag.getFieldName(), tag.getName());
			}
		}
		// The owner's loyalty choices stand at the quote's loyalty tags.
		addBoundField(fieldCreator, Kupci.class, "loyalty", ContractQuoteAcceptanceData.WebPageTag.LOYALTY_PROGRAM.getName());
		addBoundField(fieldCreator, Kupci.class, "sendText", ContractQuoteAcceptanceData.WebPageTag.LOYALTY_TEXT_ALERT.getName());
		addBoundField(fieldCreator, Kupci.class, "loyaltyOptOut", ContractQuoteAcceptanceData.WebPageTag.LOYALTY_OPT_OUT.getName());
	}

	private void addContactFields(Kupci ownerContact, Map<String, ListDataSource<?>> dataSourceMap) {
		BeanFieldGroup<Kupci> contactForm = getProxy().getWebUtilityManager().createFormForBean(Kupci.class, ownerContact);
		FieldCreator<Kupci> fieldCreator = new FieldCreator<>(Kupci.class, contactForm, dataSourceMap, getPresenterEventBus(),
				ownerContact, getProxy().getFieldCreatorProxyData());
		for (Kupci.WebPageTag tag : Kupci.WebPageTag.values()) {
			if (Objects.nonNull(tag.getFieldName())) {
				// The same tags are placed a second time with a "contact_" prefix. For example, a
				// tag named name would land at location contact_name.
				addBoundField(fieldCreator, KontOsbLastnik.class, tag.getFieldName(), "contact_" + tag.getName());
			}
		}
	}

	private void addBoatFields(Plovila boat, Map<String, ListDataSource<?>> dataSourceMap) {
		BeanFieldGroup<Plovila> boatForm = getProxy().getWebUtilityManager().createFormForBean(Plovila.class, boat);
		FieldCreator<Plovila> fieldCreator = new FieldCreator<>(Plovila.class, boatForm, dataSourceMap, getPresenterEventBus(), boat,
				getProxy().getFieldCreatorProxyData());
		for (Plovila.WebPageTag tag : Plovila.WebPageTag.values()) {
			// The two document tags get upload components instead of bound fields. They are still
			// registered under the tag's field name, so the presenter can show, hide, enable or
			// disable them like any other field.
			if (tag == Plovila.WebPageTag.BOAT_INSURANCE_DOCUMENT) {
				boatInsuranceUpload = createUploadComponent(ContractQuoteAcceptanceLayoutPresenter.BOAT_INSURANCE_UPLOAD_ID);
				customLayout.addComponent(boatInsuranceUpload, tag.getName());
				putField(Plovila.class, tag.getFieldName(), boatInsuranceUpload);
			} else if (tag == Plovila.WebPageTag.BOAT_LICENSE_DOCUMENT) {
				boatLicenseUpload = createUploadComponent(ContractQuoteAcceptanceLayoutPresenter.BOAT_LICENSE_UPLOAD_ID);
				customLayout.addComponent(boatLicenseUpload, tag.getName());
				putField(Plovila.class, tag.getFieldName(), boatLicenseUpload);
			} else if (Objects.nonNull(tag.getFieldName())) {
				addBoundField(fieldCreator, Plovila.class, tag.getFieldName(), tag.getName());
			}
		}
	}

	private UploadComponent createUploadComponent(String uploadId) {
		return new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.ALL,
				new IndependentWindowManager(getProxy().getWindowManager()), uploadId);
	}

	private void addQuoteFields(ContractQuoteAcceptanceData data, Map<String, ListDataSource<?>> dataSourceMap) {
		// Created before any addQuoteField call, since each of those binds to this group.
		quoteForm = getProxy().getWebUtilityManager().createFormForBean(ContractQuoteAcceptanceData.class, data);
		// The data source map keys here ("powerSimple", "power", "parking", "dockBoxRental") are
		// the ones the caller must supply for these combo boxes to have items.
		addQuoteField(ContractQuoteAcceptanceData.WebPageTag.POWER_SIMPLE, createAmperageComboBox(dataSourceMap.get("powerSimple")));
		addQuoteField(ContractQuoteAcceptanceData.WebPageTag.POWER, createServiceTemplateComboBox(dataSourceMap.get("power")));
		addQuoteField(ContractQuoteAcceptanceData.WebPageTag.PARKING, createServiceTemplateComboBox(dataSourceMap.get("parking")));
		addQuoteField(ContractQuoteAcceptanceData.WebPageTag.DOCK_BOX_RENTAL, createServiceTemplateComboBox(dataSourceMap.get("dockBoxRental")));
		addQuoteField(ContractQuoteAcceptanceData.WebPageTag.WATER_SIMPLE, new CheckBox());
		addQuoteField(ContractQuoteAcceptanceData.WebPageTag.WATER, new CheckBox());
		TextArea commentField = new TextArea();
		// Shows an empty box rather than the text null when the bound comment is null.
		commentField.setNullRepresentation("");
		addQuoteField(ContractQuoteAcceptanceData.WebPageTag.COMMENT, commentField);
		addQuoteField(ContractQuoteAcceptanceData.WebPageTag.SAMPLES_GROSS_PRICE, createPriceField());
		addQuoteField(ContractQuoteAcceptanceData.WebPageTag.SAMPLES_NET_PRICE, createPriceField());
	}

	/**
	 * The field is bound to the quote data and reports its changes to the presenter under the
	 * property id.
	 */
	private void addQuoteField(ContractQuoteAcceptanceData.WebPageTag tag, AbstractField<?> field) {
		String propertyId = tag.getFieldName();
		// The property id from the tag serves three roles: the bean property it binds to, the
		// fieldMap key, and the id in the change event. These must match for the presenter's
		// ...ForQuote setters to find the field.
		quoteForm.bind(field, propertyId);
		field.setImmediate(true);
		// With immediate mode the change reaches the server right away, and the presenter hears it
		// by property id, for example "parking".
		field.addValueChangeListener(event -> getPresenterEventBus().post(new FormFieldValueChangedEvent(propertyId)));
		// The tag's name is the template location, while its field name is the property; the two
		// can differ.
		customLayout.addComponent(field, tag.getName());
		putField(ContractQuoteAcceptanceData.class, propertyId, field);
	}

	private ComboBox createAmperageComboBox(ListDataSource<?> dataSource) {
		ComboBox comboBox = new ComboBox();
		if (Objects.nonNull(dataSource)) {
			for (Object item : dataSource.getDataList()) {
				NnAmperage amperage = (NnAmperage) item;
				// Items are the ids, with the description as caption. Selections and
				// selectComboBoxValueByIdForQuote therefore work with amperage ids, not entities.
				// Every list entry must be an NnAmperage or the cast fails.
				comboBox.addItem(amperage.getId());
				comboBox.setItemCaption(amperage.getId(), amperage.getOpis());
			}
		}
		return comboBox;
	}

	private ComboBox createServiceTemplateComboBox(ListDataSource<?> dataSource) {
		ComboBox comboBox = new ComboBox();
		if (Objects.nonNull(dataSource)) {
			for (Object item : dataSource.getDataList()) {
				VServiceTemplate serviceTemplate = (VServiceTemplate) item;
				// As with amperages, items are template ids and captions are names; every entry
				// must be a VServiceTemplate.
				comboBox.addItem(serviceTemplate.getId());
				comboBox.setItemCaption(serviceTemplate.getId(), serviceTemplate.getName());
			}
		}
		return comboBox;
	}

	private TextField createPriceField() {
		TextField priceField = new TextField();
		priceField.setNullRepresentation("");
		priceField.setLocale(getProxy().getLocale());
		priceField.setConverter(new StringToBigDecimalConverter());
		// Price fields are for display only. setTextFieldConvertedValueByIdForQuote lifts the
		// read-only flag briefly to write them, because Vaadin rejects values set on a read-only
		// field.
		priceField.setReadOnly(true);
		return priceField;
	}

	/**
	 * One check box per sample of the quote, ticked while the sample stays chosen.
	 */
	private void addSamples(List<VMVzorciPs> samples) {
		VerticalLayout samplesLayout = new VerticalLayout();
		if (Objects.nonNull(samples)) {
			for (VMVzorciPs sample : samples) {
				// The caption is the description, a space, then the plain gross value. For
				// example, "Water" with 12.50 gives "Water 12.50", and a null value gives "Water
				// ". Only Boolean.TRUE ticks the box; null counts as unticked.
				CheckBox sampleField = new CheckBox(new StringBuilder(StringUtils.emptyIfNull(sample.getNnstomarOpis())).append(" ")
						.append(Objects.nonNull(sample.getBrutoDomacaVrednost()) ? sample.getBrutoDomacaVrednost().toPlainString() : "")
						.toString(), Boolean.TRUE.equals(sample.getSelected()));
				sampleField.setImmediate(true);
				sampleField.addValueChangeListener(event -> {
					// The tick is written into the caller's sample object before the event is
					// posted, so the presenter sees the new state when it handles the event by
					// sample id.
					sample.setSelected(sampleField.getValue());
					getPresenterEventBus().post(new FormFieldValueChangedEvent("selected", sample.getIdVps(), VMVzorciPs.class));
				});
				samplesLayout.addComponent(sampleField);
			}
		}
		// The samples block is placed even for a null or empty list, leaving an empty layout at
		// that location.
		customLayout.addComponent(samplesLayout, ContractQuoteAcceptanceData.WebPageTag.SAMPLES.getName());
	}

	/**
	 * Finish goes on to the signature with the card step; signature goes to it without.
	 */
	private void addFinishButtons() {
		// Both buttons post the same event type; only the boolean differs, true for finish and
		// false for signature.
		Button finishButton = new Button(getProxy().getTranslation("CONFIRM_V"),
				event -> getPresenterEventBus().post(new ContractEvents.ContractQuoteAcceptEvent(true)));
		customLayout.addComponent(finishButton, ContractQuoteAcceptanceData.WebPageTag.FINISH.getName());
		Button signatureButton = new Button(getProxy().getTranslation("SIGNATURE_NS"),
				event -> getPresenterEventBus().post(new ContractEvents.ContractQuoteAcceptEvent(false)));
		customLayout.addComponent(signatureButton, ContractQuoteAcceptanceData.WebPageTag.SIGNATURE.getName());
	}

	/**
	 * The browser counts the page's places for initials (location initial_1, initial_2, ...) and
	 * the count comes back as ElementsCountEvent.
	 */
	private void requestInitialsCount() {
		if (Objects.isNull(JavaScript.getCurrent())) {
			return;
		}
		// The callback is registered before the script that calls it runs. The count arrives in a
		// later request, not during init, and getNumber's double is cast to int.
		JavaScript.getCurrent().addFunction("mmQuoteInitialsCount", arguments -> getPresenterEventBus()
				.post(new HtmlEvents.ElementsCountEvent(INITIAL_LOCATION_PREFIX, (int) arguments.getNumber(0))));
		// Counts elements whose location attribute starts with prefix + "_". For example, places
		// prefix_1 and prefix_2 give a count of 2.
		JavaScript.getCurrent().execute(new StringBuilder("mmQuoteInitialsCount(document.querySelectorAll(\"[location^='")
				.append(INITIAL_LOCATION_PREFIX).append("_']\").length);").toString());
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void sendEventWithDelay(Object event, int delayInSeconds) {
		// The delay is given in seconds and scaled by 1000 for the manager, so 2 becomes 2000, the
		// same unit init uses with 500.
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), event, delayInSeconds * 1000);
	}

	@Override
	public void createInitialTextFields(int maxContractExtraLocations, String numberFormat) {
		// Creates fields 1 through maxContractExtraLocations, so 3 yields locations prefix_1,
		// prefix_2 and prefix_3; zero or a negative number creates none. Fields are appended to
		// initialFields, which is never cleared here.
		for (int i = 1; i <= maxContractExtraLocations; i++) {
			TextField initialField = new TextField();
			initialField.setNullRepresentation("");
			// Each field starts with numberFormat as its text.
			initialField.setValue(numberFormat);
			initialFields.add(initialField);
			customLayout.addComponent(initialField, INITIAL_LOCATION_PREFIX + "_" + i);
		}
	}

	@Override
	public void redirectToUrl(String url) {
		getProxy().getWebUtilityManager().redirectToUrl(url);
	}

	@Override
	public void showPageContent(String html) {
		// Replaces the whole page, custom layout included, with the given HTML.
		getLayout().removeAllComponents();
		getLayout().addComponent(new Label(html, ContentMode.HTML));
	}

	@Override
	public void addJsFromExternalResources(String urlToExternalJS) {
		getProxy().getWebUtilityManager().addJavacriptCodeByExternalResources(urlToExternalJS);
	}

	@Override
	public void addJs(String jsCode) {
		getProxy().getWebUtilityManager().addJavascriptCode(jsCode);
	}

	@Override
	public void executeJavascript(String javascript) {
		getProxy().getWebUtilityManager().addJavascriptCode(javascript);
	}

	@Override
	public void hideLayoutById(String fieldDomId) {
		// The id is placed inside a single-quoted script string as given. If no element has that
		// id, the script does nothing.
		JavaScript.getCurrent().execute(new StringBuilder("var e = document.getElementById('").append(fieldDomId)
				.append("'); if (e) { e.style.display = 'none'; }").toString());
	}

	@Override
	public void showLayoutById(String fieldDomId) {
		// An empty display value lets the page's own style decide again how the element shows.
		JavaScript.getCurrent().execute(new StringBuilder("var e = document.getElementById('").append(fieldDomId)
				.append("'); if (e) { e.style.display = ''; }").toString());
	}

	@Override
	public void setBoatInsuranceUploadButtonCaption(String caption) {
		if (Objects.nonNull(boatInsuranceUpload)) {
			boatInsuranceUpload.setCaption(caption);
		}
	}

	@Override
	public void setBoatLicenseUploadButtonCaption(String caption) {
		if (Objects.nonNull(boatLicenseUpload)) {
			boatLicenseUpload.setCaption(caption);
		}
	}

	@Override
	public void setFieldEnabledById(Class<?> fieldClass, String id, boolean enabled) {
		Component field = getField(fieldClass, id);
		// An id that was never registered, or a template that failed to load, leaves this call
		// without effect.
		if (Objects.nonNull(field)) {
			field.setEnabled(enabled);
		}
	}

	@Override
	public void setFieldVisibleById(Class<?> fieldClass, String id, boolean visible) {
		Component field = getField(fieldClass, id);
		if (Objects.nonNull(field)) {
			field.setVisible(visible);
		}
	}

	@Override
	public void setTextFieldConvertedValueByIdForQuote(String id, Object value) {
		Component field = getField(ContractQuoteAcceptanceData.class, id);
		if (field instanceof TextField) {
			TextField textField = (TextField) field;
			// The earlier read-only state is restored afterwards, so a read-only price field stays
			// read-only.
			boolean readOnly = textField.isReadOnly();
			textField.setReadOnly(false);
			textField.setConvertedValue(value);
			textField.setReadOnly(readOnly);
		}
	}

	@Override
	public void selectComboBoxValueByIdForQuote(String id, Object value) {
		Component field = getField(ContractQuoteAcceptanceData.class, id);
		// The value must be an item id, meaning an amperage or service template id; other field
		// types are ignored.
		if (field instanceof ComboBox) {
			((ComboBox) field).select(value);
		}
	}

	@Override
	public void setCheckboxValueByIdForQuote(String id, Boolean value) {
		Component field = getField(ContractQuoteAcceptanceData.class, id);
		if (field instanceof CheckBox) {
			((CheckBox) field).setValue(value);
		}
	}

	@Override
	public void setCheckboxConvertedValueByIdForOwner(String id, Object value) {
		Component field = getField(Kupci.class, id);
		// The value goes through the field's converter, so for a loyalty check box a Boolean fits.
		// Owner fields are looked up under Kupci, which includes the loyalty fields placed at the
		// quote tags.
		if (field instanceof AbstractField) {
			try {
				((AbstractField<?>) field).setConvertedValue(value);
			} catch (Validator.InvalidValueException e) {
				// the value stays as it was
			}
		}
	}

	@Override
	public void getBrowserElementValueByQuerySelector(String querySelector, String attributeName) {
		// The first argument names the answer, the second is the CSS selector of the element.
		String functionName = "mmQuoteElementValue";
		// Registered anew on every call, and the answer comes back later as ElementValueEvent.
		JavaScript.getCurrent().addFunction(functionName, arguments -> {
			// A missing argument or a JSON null gives a null value in the event; otherwise the
			// value is read as a string.
			JsonValue value = arguments.get(0);
			getPresenterEventBus().post(new HtmlEvents.ElementValueEvent(querySelector,
					value == null || value.getType() == JsonType.NULL ? null : value.asString()));
		});
		// The script takes the first matching element and passes its value property, or null when
		// nothing matches.
		JavaScript.getCurrent().execute(new StringBuilder("var e = document.querySelector(\"").append(attributeName)
				.append("\"); ").append(functionName).append("(e ? e.value : null);").toString());
	}

	@Override
	public List<String> getInitials() {
		// Values come back in creation order, so index 0 holds the field at prefix_1.
		List<String> initials = new ArrayList<>();
		for (TextField initialField : initialFields) {
			initials.add(initialField.getValue());
		}
		return initials;
	}
}
