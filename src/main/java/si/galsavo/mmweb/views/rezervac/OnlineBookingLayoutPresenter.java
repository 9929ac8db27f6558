/*
 * Drives a multi-step online berth booking page: it fills a new Rezervac with defaults, gives the
 * view that bound bean, a NumberData holder and drop-down sources, then reacts to view events
 * posted on the event bus. A search validates dates and dimensions, loads offer templates and
 * derives priced berth categories from the free berths it finds. The payment event validates owner
 * and boat data, picks a berth and saves the reservation. State carries between steps in fields:
 * bookingPeriod is set while the search is validated and read later by berth lookup and pricing,
 * and categories and availableBerths from the last search are reused at saving.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.NumberData;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJB;
import si.galsavo.mm.entities.BookingPeriod;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.NnAmperageType;
import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.NnfuelType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.NnpreferredSide;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnproizvajalec;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Nntipp;
import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacTipRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.WindowFocusedEvent;

public class OnlineBookingLayoutPresenter extends BasePresenter {

	/**
	 * Ids shared with the view's upload components; FileUploadedEvent compares the event id
	 * against them, and each of the three certificate ids keeps its own slot in the reservation's
	 * file list.
	 */
	public static final String OWNER_COVID_UPLOAD_ID = "OWNER_COVID_UPLOAD_ID";
	public static final String OWNER_COVID_UPLOAD_ID_2 = "OWNER_COVID_UPLOAD_ID_2";
	public static final String OWNER_COVID_UPLOAD_ID_3 = "OWNER_COVID_UPLOAD_ID_3";
	public static final String BOAT_INSURANCE_UPLOAD_ID = "BOAT_INSURANCE_UPLOAD_ID";
	
	/**
	 * Sender id of the waitlist question dialogs; a yes answer to a dialog with this id redirects
	 * to the long-term booking URL.
	 */
	private static final String WAITLIST_SENDER_ID = "WAITLIST_SENDER_ID";
	
	/**
	 * Upper bound on how many categories are offered when customerType.isBalmain(); other customer
	 * types get every matching category.
	 */
	private static final long MAX_CATEGORIES = 2;
	
	/**
	 * Ids of the page layouts shown one at a time: step 1 is left on a short-term booking event,
	 * step 2 holds the availability search, step 3 the category choice, and step 4 is reached once
	 * a category is confirmed.
	 */
	private static final String STEP_1 = "step_1";
	private static final String STEP_2 = "step_2";
	private static final String STEP_3 = "step_3";
	private static final String STEP_4 = "step_4";
	/**
	 * Layout shown instead of step 3 when a search finds no priced category and the customer type
	 * is not isBys.
	 */
	private static final String UNAVAILABLE_BERTHS = "unavailable_berths";
	
	private OnlineBookingLayoutView view;
	/**
	 * Bean bound to the form; the change handlers read the changed values from it rather than from
	 * the event, and the same instance is saved at payment.
	 */
	private Rezervac rezervac;
	/**
	 * Holds the secondary-measure values: number1 to number3 are editable counterparts of dolzina,
	 * sirina and grez, and number4 to number9 are read-only mirrors filled by the conversion
	 * handlers.
	 */
	private NumberData numberData;
	private NtipRezervac tipRezervac;
	/**
	 * Set by checkAllowedReservationCreationFromBookingPeriod on every search; it stays null
	 * unless customerType.isBalmain(), and is read later by getAvailableBerths and
	 * getPriceForServiceCategory.
	 */
	private BookingPeriod bookingPeriod;
	/**
	 * Templates loaded by the last search; getSelectedOfferTemplate looks up rezervac's
	 * idOfferTemplate only in this list.
	 */
	private List<VWorkOrderTemplate> offerTemplates;
	/**
	 * Priced categories last sent to the view; getSelectedCategory, the saved comment and the
	 * berth choice at payment all take the chosen category from here.
	 */
	private List<MNnkateg> categories;
	/**
	 * Free berths computed with the last category list; the payment step picks the reservation's
	 * berth from this list without searching again.
	 */
	private List<Nnprivez> availableBerths;
	/**
	 * Filled by getDataSourceMap and searched by getSelectedLocation when the location changes.
	 */
	private List<Nnlocation> locations;
	/**
	 * All active states of every country, loaded once; getStates and getDefaultStateForCountry
	 * filter it in memory by country code.
	 */
	private List<Nnstate> states;
	private Rezervac.OnlineBookingCustomerType customerType;
	private WebPageTemplate onlineBookingTemplate;
	
	/**
	 * Stays false while init runs, so field change events raised while the view is being built are
	 * ignored.
	 */
	private boolean viewInitialized;
	
	public OnlineBookingLayoutPresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxyData,
			OnlineBookingLayoutView view, WebPageTemplate onlineBookingTemplate) {
		super(eventBus, viewEventBus, proxyData, view);
		this.view = view;
		this.onlineBookingTemplate = onlineBookingTemplate;
		rezervac = new Rezervac();
		numberData = new NumberData();
		offerTemplates = new ArrayList<>();
		// customerType and states are loaded before init because setDefaultFieldValues,
		// getDataSourceMap and the visibility rules all read them.
		customerType = Rezervac.OnlineBookingCustomerType.fromCode(getEjbProxy().getSettings()
				.getMarinaMarinaStringSetting(SNastavitveNaziv.ONLINE_BOOKING_CUSTOMER_TYPE));
		states = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnstate.class, "active", YesNoKey.YES.engVal(), 
				"description");
		init();
		viewInitialized = true;
	}
	
	/**
	 * Defaults must be in rezervac before setObjects reads its tipRezervac code and before
	 * view.init binds the bean; enabling and visibility are set last because they act on fields
	 * the view has just built.
	 */
	private void init() {
		setDefaultFieldValues();
		setObjects();
		view.init(onlineBookingTemplate.getCss(), new ByteArrayInputStream(onlineBookingTemplate.getContent().getBytes()), customerType,
				rezervac, numberData, 
				StringUtils.getBoolFromEngStr(onlineBookingTemplate.getNativeComponent()), 
				StringUtils.getBoolFromEngStr(onlineBookingTemplate.getRemoveAppCss()), 
				getDataSourceMap());
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	/**
	 * Fills only fields that are still null or blank, so values already on rezervac are kept;
	 * location comes from the proxy, arrival from getDefaultArrivalDate, and sell phase and
	 * referral code from marina settings.
	 */
	private void setDefaultFieldValues() {
		if (Objects.isNull(rezervac.getNnlocationId())) {
			rezervac.setNnlocationId(getProxy().getLocationId());
		}
		if (Objects.isNull(rezervac.getPayable())) {
			rezervac.setPayable(true);
		}
		if (Objects.isNull(rezervac.getDatumRezervacije())) {
			rezervac.setDatumRezervacije(getDefaultArrivalDate());
		}
		if (Objects.isNull(rezervac.getDatumDo())) {
			// Departure defaults to one day after arrival, so a fresh form already holds a
			// one-night stay.
			rezervac.setDatumDo(Utils.addDaysToCurrentDateAndReturnNewDate(rezervac.getDatumRezervacije(), 1));
		}
		if (StringUtils.isBlank(rezervac.getVrsta())) {
			rezervac.setVrsta(RezervacVrsta.REZERVACIJA.getCode());
		}
		if (StringUtils.isBlank(rezervac.getTipRezervac())) {
			rezervac.setTipRezervac(RezervacTipRezervac.TRANZIT.getCode());
		}
		if (Objects.isNull(rezervac.getStatusRezervac())) {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
		}
		if (Objects.isNull(rezervac.getCaptureFunds())) {
			rezervac.setCaptureFunds(true);
		}
		if (StringUtils.isBlank(rezervac.getNdrzava())) {
			rezervac.setNdrzava(getEjbProxy().getSettings().getDefaultCountryCode(false));
		}
		// A default state is looked up only once a country is known; if that country has no state
		// marked default, both the state text and idState stay null.
		if (StringUtils.isBlank(rezervac.getState()) && StringUtils.isNotBlank(rezervac.getNdrzava())) {
			Nnstate defaultState = getDefaultStateForCountry(rezervac.getNdrzava());
			rezervac.setState(Objects.nonNull(defaultState) ? defaultState.getDescription() : null);
			rezervac.setIdState(Objects.nonNull(defaultState) ? defaultState.getIdState() : null);
		}
		if(StringUtils.isBlank(rezervac.getSellPhase())){
			rezervac.setSellPhase(
					getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.ONLINE_BOOKING_SELL_PHASE));
		}
		if(StringUtils.isBlank(rezervac.getCodeReferral())){
			rezervac.setCodeReferral(
					getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.ONLINE_BOOKING_REFERRAL_CODE));
		}
	}
	
	/**
	 * Earliest allowed arrival: tomorrow for isBalmain and today otherwise, based on the database
	 * date without time; checkSearchAvailabilityFieldInputs also uses it as the lower bound for
	 * arrival.
	 */
	private Date getDefaultArrivalDate() {
		Date currentDate = getEjbProxy().getUtils().getCurrentDBDateWithoutTime();
		if (customerType.isBalmain()) {
			return Utils.addDaysToCurrentDateAndReturnNewDate(currentDate, 1);
		} 
		return currentDate;
	}
	
	/**
	 * Returns the first state whose country code matches rezervac's country and whose default flag
	 * is set, or null when there is none.
	 */
	private Nnstate getDefaultStateForCountry(String countryCode) {
		return states.stream()
			.filter(s -> StringUtils.areTrimmedStrEql(s.getCountryCode(), rezervac.getNdrzava()))
			.filter(s -> StringUtils.getBoolFromEngStr(s.getDefaultState()))
			.findFirst().orElse(null);
	}
	
	/**
	 * Loads the reservation type entity for the code defaulted above; its terms file is the one
	 * shown by ShowTermsAndConditionsEvent.
	 */
	private void setObjects() {
		tipRezervac = getEjbProxy().getUtils().findEntity(NtipRezervac.class, rezervac.getTipRezervac());
	}
	
	/**
	 * Keys are the view's field ids. idOfferTemplate and categoryId start empty and are filled
	 * later through refreshOfferTemplates and refreshCategories after a search; the location list
	 * is also kept in the locations field.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		locations = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnlocation.class, "portalOnlineBooking", 
				"opis");
		dataSourceMap.put("nnlocationId", new ListDataSource<>(locations, Nnlocation.class));
		dataSourceMap.put("objectFilter", new ListDataSource<>(getAreas(), Nnobjekt.class));
		dataSourceMap.put("idOfferTemplate", new ListDataSource<>(Collections.emptyList(), VWorkOrderTemplate.class));
		dataSourceMap.put("categoryId", new ListDataSource<>(Collections.emptyList(), MNnkateg.class));
		dataSourceMap.put("idState", new ListDataSource<>(getStates(), Nnstate.class));
		dataSourceMap.put("ndrzava", new ListDataSource<>(getProxy().getEjbProxy().getSifranti()
				.getAllEntries(Nndrzave.class, "opis", true), Nndrzave.class));
		dataSourceMap.put("ntip", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nntip.class, "portal",
				YesNoKey.YES.engVal(), "opis"), Nntip.class));
		dataSourceMap.put("idTipa", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nntipp.class, "opis"), Nntipp.class));
		dataSourceMap.put("idProizvajalca", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnproizvajalec.class, "opis"),
				Nnproizvajalec.class));
		dataSourceMap.put("fuelType", new ListDataSource<>(getEjbProxy().getSifranti()
				.getAllEntries(NnfuelType.class, "opis", true), NnfuelType.class));
		dataSourceMap.put("idAmperageType", new ListDataSource<>(getEjbProxy().getSifranti()
				.getAllEntries(NnAmperageType.class, "description", true), NnAmperageType.class));
		dataSourceMap.put("amperage", new ListDataSource<>(getBoatAmperages(), NameValueData.class));
		dataSourceMap.put("plugType", new ListDataSource<>(getBoatPlugTypes(), NameValueData.class));
		dataSourceMap.put("preferredSide",
				new ListDataSource<>(getProxy().getEjbProxy().getSifranti()
						.getAllActiveEntriesOrdered(NnpreferredSide.class, "act", YesNoKey.YES.engVal(), false, "description", true),
						NnpreferredSide.class));
		dataSourceMap.put("berthAssist", new ListDataSource<>(
				CommonUtils.getYesNoNameValueDataList(getMarinaProxy()), NameValueData.class));
		return dataSourceMap;
	}
	
	/**
	 * Area filter options exist only for isBys; other types get an empty list, and
	 * setFieldsVisibility hides that field for them.
	 */
	private List<Nnobjekt> getAreas() {
		if (customerType.isBys()) {
			return getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnobjekt.class, "rezervacOnlineBooking", 
					YesNoKey.YES.engVal(), "opis");
		} 
		return Collections.emptyList();
	}
	
	/**
	 * States of rezervac's current country, or an empty list when no country is set; an empty
	 * result switches the form to the free-text state field.
	 */
	private List<Nnstate> getStates() {
		if (StringUtils.isNotBlank(rezervac.getNdrzava())) {
			return states.stream()
				.filter(s -> StringUtils.areTrimmedStrEql(s.getCountryCode(), rezervac.getNdrzava()))
				.collect(Collectors.toList());
		}
		return Collections.emptyList();
	}
	
	/**
	 * Fixed amperage choices; the name and the value are the same text.
	 */
	private List<NameValueData> getBoatAmperages() {
		List<NameValueData> values = new ArrayList<>();
		values.add(new NameValueData("15", "15"));
		values.add(new NameValueData("32", "32"));
		values.add(new NameValueData("64", "64"));
		values.add(new NameValueData("128", "128"));
		values.add(new NameValueData("264", "264"));
		return values;
	}
	
	/**
	 * Fixed plug type choices, labelled by pin count with the count alone as the value, e.g. "3
	 * Pins" stores "3".
	 */
	private List<NameValueData> getBoatPlugTypes() {
		List<NameValueData> values = new ArrayList<>();
		values.add(new NameValueData("3 Pins", "3"));
		values.add(new NameValueData("5 Pins", "5"));
		return values;
	}
	
	/**
	 * termAgreement starts disabled for isBys and is enabled when the terms are opened; number4 to
	 * number9 are output-only mirrors of the entered measures.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("termAgreement", !customerType.isBys());
		view.setFieldEnabledByIdForNumberData("number4", false);
		view.setFieldEnabledByIdForNumberData("number5", false);
		view.setFieldEnabledByIdForNumberData("number6", false);
		view.setFieldEnabledByIdForNumberData("number7", false);
		view.setFieldEnabledByIdForNumberData("number8", false);
		view.setFieldEnabledByIdForNumberData("number9", false);
	}
	
	/**
	 * The location chooser is shown only when the marina locations module is on, matching the
	 * location check in the search validation.
	 */
	private void setFieldsVisibility() {
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setFieldVisibleById("objectFilter", customerType.isBys());
		setStateFieldsVisibility();
	}
	
	/**
	 * When the country has states, the idState drop-down is shown and the free-text state is
	 * hidden; otherwise it is the reverse.
	 */
	private void setStateFieldsVisibility() {
		boolean stateDropDownSelection = Utils.isNotNullOrEmpty(getStates());
		view.setFieldVisibleById("state", !stateDropDownSelection);
		view.setFieldVisibleById("idState", stateDropDownSelection);
	}
	
	/**
	 * Adds the template's external and inline JavaScript each time the window gets focus; a blank
	 * script part is skipped.
	 */
	@Subscribe
	public void handleEvent(WindowFocusedEvent event) {
		if (Objects.nonNull(onlineBookingTemplate)) {
			if (StringUtils.isNotBlank(onlineBookingTemplate.getJsExternal())) {
				view.addJsFromExternalResources(onlineBookingTemplate.getJsExternal());
			}
			if (StringUtils.isNotBlank(onlineBookingTemplate.getJs())) {
				view.addJs(onlineBookingTemplate.getJs());
			}
		}
	}
	
	/**
	 * Dispatches on the changed field id; fields without a branch need no follow-up because their
	 * value already sits in the bound bean.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnlocationId")) {
			doActionOnIdLocationFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "idOfferTemplate")) {
			doActionOnIdOfferTemplateFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "dolzina")) {
			doActionOnDolzinaFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "number1")) {
			doActionOnDolzinaSecondaryFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "sirina")) {
			doActionOnSirinaFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "number2")) {
			doActionOnSirinaSecondaryFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "grez")) {
			doActionOnGrezFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "number3")) {
			doActionOnGrezSecondaryFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "discountCode")) {
			doActionOnDiscountCodeFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "idState")) {
			doActionOnIdStateFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "ndrzava")) {
			doActionOnNdrzavaFieldValueChange();
		}
	}
	
	/**
	 * Stores the new location on the proxy and, when it matches a loaded location, remembers that
	 * location's code in a cookie for the portal.
	 */
	private void doActionOnIdLocationFieldValueChange() {
		getMarinaProxy().setLocationId(rezervac.getNnlocationId());
		Nnlocation selectedLocation = getSelectedLocation();
		if (Objects.nonNull(selectedLocation)) {
			view.setValueToCookie("COOKIE_LOCATION_PORTAL", selectedLocation.getSifra());
		}
	}
	
	/**
	 * Null when the chosen id is not in the loaded locations list.
	 */
	private Nnlocation getSelectedLocation() {
		return locations.stream()
				.filter(s -> NumberUtils.isEqualTo(s.getId(), rezervac.getNnlocationId()))
				.findFirst().orElse(null);
	}
	
	/**
	 * Clears the chosen category first, because categories and their prices depend on the
	 * template, then rebuilds the list for the new template.
	 */
	private void doActionOnIdOfferTemplateFieldValueChange() {
		view.selectOptionGroupValueById("categoryId", null);
		refreshCategoriesForSelectedOfferTemplate();
	}
	
	/**
	 * Converts the entered dolzina to the secondary measure for number1 and copies both values
	 * into the read-only mirrors number4 and number5.
	 */
	private void doActionOnDolzinaFieldValueChange() {
		BigDecimal secondaryMeasure = getSecondaryMeasureValueFromPrimary(rezervac.getDolzina());
		view.setTextFieldConvertedValueByIdForNumberData("number1", secondaryMeasure);
		view.setTextFieldConvertedValueByIdForNumberData("number4", rezervac.getDolzina());
		view.setTextFieldConvertedValueByIdForNumberData("number5", secondaryMeasure);
	}
	
	/**
	 * Multiplies by the static second-length factor, and null stays null; with a factor of 2, a
	 * value of 10 gives 20.
	 */
	private BigDecimal getSecondaryMeasureValueFromPrimary(BigDecimal primaryValue) {
		return primaryValue == null ? null :
			NumberUtils.multiply(primaryValue, SettingsEJB.secondLengthMeasureFactorStatic);
	}
	
	/**
	 * Multiplies by the reciprocal of the factor, rounded to 10 decimal places HALF_EVEN; with a
	 * factor of 3 the reciprocal is 0.3333333333, so 30 converts to 9.999999999 rather than 10.
	 */
	private BigDecimal getPrimaryMeasureValueFromSecondary(BigDecimal secondaryValue) {
		return secondaryValue == null ? null :
			NumberUtils.multiply(secondaryValue, 
					BigDecimal.ONE.divide(SettingsEJB.secondLengthMeasureFactorStatic, 10, RoundingMode.HALF_EVEN));
	}
	
	/**
	 * Reverse direction for dolzina: writes the converted primary value back to dolzina and
	 * refreshes both mirrors, with number5 taking the entered number1 unchanged.
	 */
	private void doActionOnDolzinaSecondaryFieldValueChange() {
		BigDecimal primaryMeasure = getPrimaryMeasureValueFromSecondary(numberData.getNumber1());
		view.setTextFieldConvertedValueById("dolzina", primaryMeasure);
		view.setTextFieldConvertedValueByIdForNumberData("number4", primaryMeasure);
		view.setTextFieldConvertedValueByIdForNumberData("number5", numberData.getNumber1());
	}
	
	/**
	 * Same conversion as for dolzina, with number2 as the secondary field and number6 and number7
	 * as mirrors.
	 */
	private void doActionOnSirinaFieldValueChange() {
		BigDecimal secondaryMeasure = getSecondaryMeasureValueFromPrimary(rezervac.getSirina());
		view.setTextFieldConvertedValueByIdForNumberData("number2", secondaryMeasure);
		view.setTextFieldConvertedValueByIdForNumberData("number6", rezervac.getSirina());
		view.setTextFieldConvertedValueByIdForNumberData("number7", secondaryMeasure);
	}
	
	private void doActionOnSirinaSecondaryFieldValueChange() {
		view.setTextFieldConvertedValueById("sirina", getPrimaryMeasureValueFromSecondary(numberData.getNumber2()));
	}
	
	/**
	 * Same pattern for grez, feeding number3 and the mirrors number8 and number9.
	 */
	private void doActionOnGrezFieldValueChange() {
		BigDecimal secondaryMeasure = getSecondaryMeasureValueFromPrimary(rezervac.getGrez());
		view.setTextFieldConvertedValueByIdForNumberData("number3", secondaryMeasure);
		view.setTextFieldConvertedValueByIdForNumberData("number8", rezervac.getGrez());
		view.setTextFieldConvertedValueByIdForNumberData("number9", secondaryMeasure);
	}
	
	private void doActionOnGrezSecondaryFieldValueChange() {
		view.setTextFieldConvertedValueById("grez", getPrimaryMeasureValueFromSecondary(numberData.getNumber3()));
	}
	
	/**
	 * Resolves the entered code to a discount purpose, storing its code or null when none matches,
	 * then reprices the categories, since pricing is built from rezervac.
	 */
	private void doActionOnDiscountCodeFieldValueChange() {
		Nnamenpopust discountPurpose = getEjbProxy().getSifranti().getDiscountPurposeByCode(rezervac.getDiscountCode());
		rezervac.setDiscountPurpose1(Objects.nonNull(discountPurpose) ? discountPurpose.getSifra() : null);
		refreshCategoriesForSelectedOfferTemplate();
	}
	
	/**
	 * Copies the chosen state's description into the text field state, or clears it when no
	 * idState is chosen or the id is not found; a found state with no description gives an empty
	 * string.
	 */
	private void doActionOnIdStateFieldValueChange() {
		Nnstate selectedState = Objects.isNull(rezervac.getIdState()) ? null : getSelectedState();
		view.setTextFieldValueById("state", 
				Objects.nonNull(selectedState) ? StringUtils.emptyIfNull(selectedState.getDescription()) : null);
	}
	
	/**
	 * Looks the id up among all loaded states, not only those of the current country.
	 */
	private Nnstate getSelectedState() {
		return states.stream()
				.filter(s -> NumberUtils.isEqualTo(s.getIdState(), rezervac.getIdState()))
				.findFirst().orElse(null);
	}
	
	/**
	 * Order matters: the state list is refreshed for the new country before its default is
	 * selected, then the state text is synced and the visibility of the two state fields is
	 * switched.
	 */
	private void doActionOnNdrzavaFieldValueChange() {
		view.refreshStates(getStates());
		Nnstate defaultState = getDefaultStateForCountry(rezervac.getNdrzava());
		view.selectComboBoxValueById("idState", Objects.nonNull(defaultState) ? defaultState.getIdState() : null);
		doActionOnIdStateFieldValueChange();
		setStateFieldsVisibility();
	}
	
	/**
	 * Short-term booking moves from step 1 to the search layout; long-term booking leaves the page
	 * for the configured URL instead.
	 */
	@Subscribe
	public void handleEvent(ReservationEvents.ShortTermBookingEvent event) {
		view.hideLayoutById(STEP_1);
		view.showLayoutById(STEP_2);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.LongTermBookingEvent event) {
		redirectToLongTermBooking();
	}
	
	/**
	 * Redirects to the PORTAL_LONG_TERM_BOOKING_URL setting; it is reached from the long-term
	 * choice, from a too-long isBalmain stay and from a yes to the waitlist question.
	 */
	private void redirectToLongTermBooking() {
		view.redirectToUrl(getEjbProxy().getSettings()
				.getMarinaMarinaStringSetting(SNastavitveNaziv.PORTAL_LONG_TERM_BOOKING_URL));
	}
	
	/**
	 * Search flow: a validation failure shows a warning and stops, and a dialog or redirect from
	 * the duration rules also stops. Otherwise templates are loaded, the first one is preselected
	 * and categories are priced for it.
	 */
	@Subscribe
	public void handleEvent(BerthEvents.FreeBerthSearch event) {
		try {
			checkSearchAvailabilityFieldInputs();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		if (showDialogsAfterAvailabilitySearchIfNeeded()) {
			return;
		}
		// offerTemplates must be replaced before the category refresh, because the selected
		// template is looked up in this list.
		offerTemplates = getOfferTemplates();
		view.refreshOfferTemplates(offerTemplates);
		// With no templates found, the selection is cleared and the category list comes out empty.
		VWorkOrderTemplate firstOfferTemplate = Utils.isNotNullOrEmpty(offerTemplates) ? offerTemplates.get(0) : null;
		view.selectComboBoxValueById("idOfferTemplate", Objects.nonNull(firstOfferTemplate) ? firstOfferTemplate.getId() : null);		
		refreshCategoriesForSelectedOfferTemplate();
		// No priced category means no usable berth: isBys gets the waitlist question, and other
		// types get the unavailable layout.
		if (Utils.isNullOrEmpty(categories)) {
			doActionOnUnavailableBerths();
		} else {
			view.hideLayoutById(STEP_2);
			view.showLayoutById(STEP_3);
		}
	}
	
	/**
	 * Checks run in a fixed order and the first failure is thrown; grez is required here only for
	 * isBys. The two allowance checks come last, and the second one also loads bookingPeriod for
	 * the later steps.
	 */
	private void checkSearchAvailabilityFieldInputs() throws CheckException {
		if (Objects.isNull(rezervac.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("MARINA_LOCATION")));
		}
		if (Objects.isNull(rezervac.getDolzina())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("LOA")));
		}
		if (Objects.isNull(rezervac.getSirina())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("BEAM_NS")));
		}
		if (Objects.isNull(rezervac.getGrez()) && customerType.isBys()) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("DRAUGHT_NS")));
		}
		if (Objects.isNull(rezervac.getDatumRezervacije())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("ARRIVAL_DATE")));
		}
		if (Objects.isNull(rezervac.getDatumDo())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("DEPARTURE_DATE")));
		}
		// Arrival may not be earlier than the default arrival; for isBalmain, for example, an
		// arrival of today fails because the earliest allowed arrival is tomorrow.
		Date defaultArrivalDate = getDefaultArrivalDate();
		if (Utils.isBeforeWithoutTimeInstance(rezervac.getDatumRezervacije(), defaultArrivalDate)) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE", 
					getProxy().getTranslation("ARRIVAL_DATE"), FormatUtils.formatDateByLocale(defaultArrivalDate, getProxy().getLocale())));
		}
		// Dates are compared without their time of day.
		if (Utils.isAfterWithoutTimeInstance(rezervac.getDatumRezervacije(), rezervac.getDatumDo())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE", 
					getProxy().getTranslation("ARRIVAL_DATE"),  getProxy().getTranslation("DEPARTURE_DATE")));
		}
		checkAllowedReservationCreation();
		checkAllowedReservationCreationFromBookingPeriod();
	}
	
	/**
	 * Only isBys has cut-off rules, and both are based on the database clock.
	 */
	private void checkAllowedReservationCreation() throws CheckException {
		if (customerType.isBys()) {
			LocalDateTime currentDateTime = getEjbProxy().getUtils().getCurrentDBLocalDateTime();
			LocalDateTime arrivalDate = rezervac.getDatumRezervacijeDateTime();
			
			// A same-day arrival is refused after 16:30, e.g. searching at 16:45 for today fails
			// while searching at 16:15 passes.
			if (currentDateTime.toLocalDate().isEqual(arrivalDate.toLocalDate()) && 
					currentDateTime.toLocalTime().isAfter(LocalTime.of(16, 30))) {
				throw new CheckException("Same-day reservations can only be made before 4.30pm");
			}
			// A weekend arrival in the current ISO week is refused once the weekend has started or
			// it is Friday after 16:30; e.g. on Friday at 17:00 a Saturday arrival fails, while on
			// Thursday it passes. A weekend in a later week is not affected.
			if (isWeekend(arrivalDate) && 
					currentDateTime.get(WeekFields.ISO.weekOfWeekBasedYear()) == arrivalDate.get(WeekFields.ISO.weekOfWeekBasedYear()) &&
					(isWeekend(currentDateTime) || (currentDateTime.getDayOfWeek() == DayOfWeek.FRIDAY && currentDateTime.toLocalTime().isAfter(LocalTime.of(16, 30))))) {
				throw new CheckException("Weekend reservations can only be made on week days (on Fridays before 4.30pm)");
			}
		}
	}
	
	private boolean isWeekend(LocalDateTime dateTime) {
		if (dateTime.getDayOfWeek() == DayOfWeek.SATURDAY || dateTime.getDayOfWeek() == DayOfWeek.SUNDAY) {
			return true;
		}
		return false;
	}
	
	/**
	 * Applies only when a booking period covers the dates and sets a minimum: the stay in days,
	 * counted from arrival to departure, must reach that minimum.
	 */
	private void checkAllowedReservationCreationFromBookingPeriod() throws CheckException {
		bookingPeriod = getFirstBookingPeriod();
		if (Objects.isNull(bookingPeriod)) {
			return;
		}
		if (Objects.nonNull(bookingPeriod.getMinDuration())) {
			// Departure minus arrival in whole days, so arrival on day 1 and departure on day 3
			// give 2; with a minimum of 3 that search is refused.
			long duration = ChronoUnit.DAYS.between(rezervac.getDatumRezervacijeDate(), rezervac.getDatumDoDate());
			if (duration < bookingPeriod.getMinDuration().intValue()) {
				throw new CheckException(getProxy().getTranslation("BOOKING_MUST_LAST_AT_LEAST_N_DAYS", 
						bookingPeriod.getMinDuration().toString()));
			}
		}
	}
	
	/**
	 * Booking periods apply only to isBalmain; for other types bookingPeriod ends up null after
	 * the search validation.
	 */
	private BookingPeriod getFirstBookingPeriod() {
		if (customerType.isBalmain()) {
			return getEjbProxy().getReservationsManagement().getFirstBookingPeriodInDateRangeWithoutArea(
					rezervac.getNnlocationId(), rezervac.getDatumRezervacijeDate(), rezervac.getDatumDoDate());
		}
		return null;
	}
	
	/**
	 * Returns true when it has shown a dialog or redirected, which tells the caller to stop the
	 * search. The limit setting is in weeks, so a value of 4 allows 28 days and a 29-day stay
	 * exceeds it.
	 */
	private boolean showDialogsAfterAvailabilitySearchIfNeeded() {
		Integer maxDuration = getEjbProxy().getSettings().getMarinaMarinaIntegerSetting(SNastavitveNaziv.ONLINE_BOOKING_MAX_DURATION);
		if (customerType.isBalmain()) {
			if (Objects.nonNull(maxDuration) && 
					ChronoUnit.DAYS.between(rezervac.getDatumRezervacijeDateTime(), rezervac.getDatumDoDateTime()) > maxDuration * 7) {
				redirectToLongTermBooking();
				return true;
			}
		} else if (customerType.isBys()) {
			if (Objects.nonNull(maxDuration) && 
					ChronoUnit.DAYS.between(rezervac.getDatumRezervacijeDateTime(), rezervac.getDatumDoDateTime()) > maxDuration * 7) {
				// For isBys the over-limit case shows only a warning, with no waitlist offer.
				String warning = new StringBuilder(String.valueOf(getProxy().getTranslation("BERTH_BOOKINGS_HAVE_MAX_DURATION_OF_NUM_WEEKS", maxDuration.toString())))
						.append("<br />")
						.append(getProxy().getTranslation("PLEASE_CONTACT_OFFICE_TO_INQUIRE_ABOUT_LONGER_DURATION"))
						.toString();
				view.showWarning(warning);
				return true;
			}
			
			// For isBys, departures after the ONLINE_BOOKING_MAX_DATE_TO setting are offered only
			// through the waitlist question.
			Date maxDateTo = getEjbProxy().getSettings().getMarinaMarinaDateSetting(SNastavitveNaziv.ONLINE_BOOKING_MAX_DATE_TO);
			if (Objects.nonNull(maxDateTo) && Utils.isAfterWithoutTimeInstance(rezervac.getDatumDo(), maxDateTo)) {
				String maxDateToFormatted = FormatUtils.formatDateByLocale(maxDateTo, getProxy().getLocale());
				String question = new StringBuilder(String.valueOf(getProxy().getTranslation("ONLINE_BOOKINGS_AFTER_DATE_ARE_ONLY_AVAILABLE_THROUGH_WAITLIST", maxDateToFormatted)))
						.append("<br />")
						.append(getProxy().getTranslation("DO_YOU_WANT_TO_BE_ADDED_TO_WAITLIST"))
						.toString();
				view.showQuestion(WAITLIST_SENDER_ID, question);
				return true;
			}
		}
		return false;
	}
	
	private void doActionOnUnavailableBerths() {
		if (customerType.isBys()) {
			showDialogForUnavailableBerths();
		} else {
			view.hideLayoutById(STEP_2);
			view.showLayoutById(UNAVAILABLE_BERTHS);
		}
	}
	
	private void showDialogForUnavailableBerths() {
		String question = new StringBuilder(String.valueOf(getProxy().getTranslation("NO_AVAILABE_BERHTS_IN_SELECTED_PERIOD")))
				.append("<br />")
				.append(getProxy().getTranslation("DO_YOU_WANT_TO_BE_ADDED_TO_WAITLIST"))
				.toString();
		view.showQuestion(WAITLIST_SENDER_ID, question);
	}
	
	/**
	 * Templates matching the reservation filter, location, active status and the boat's dolzina
	 * and sirina; isBalmain sorts by widthFrom and then name, while other types pass no sort keys.
	 */
	private List<VWorkOrderTemplate> getOfferTemplates() {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		if (customerType.isBalmain()) {
			propSortStates.put("widthFrom", true);
			propSortStates.put("name", true);
		}
		return getEjbProxy().getWorkOrderTemplate().getWorkOrderTemplateFilterResultList(
				getMarinaProxy(), -1, -1, getWorkOrderTemplateFilterData(), propSortStates);
	}
	
	private VWorkOrderTemplate getWorkOrderTemplateFilterData() {
		VWorkOrderTemplate filterData = new VWorkOrderTemplate();
		filterData.setFilter(WorkOrderTemplate.Filter.RESERVATION.getCode());
		// Location narrows the templates only when the locations module is on.
		filterData.setNnlocationId(getEjbProxy().getSettings().isMarinaLocationsModule(false) 
				? rezervac.getNnlocationId() : null);
		filterData.setStatus(WorkOrderTemplate.Status.ACTIVE.getCode());
		filterData.setLength(rezervac.getDolzina());
		filterData.setWidth(rezervac.getSirina());
		return filterData;
	}
	
	private void refreshCategoriesForSelectedOfferTemplate() {
		categories = getCategoriesForOfferTemplate(getSelectedOfferTemplate());
		view.refreshCategories(categories);
	}
	
	private VWorkOrderTemplate getSelectedOfferTemplate() {
		return offerTemplates.stream()
				.filter(ot -> NumberUtils.isEqualTo(ot.getId(), rezervac.getIdOfferTemplate()))
				.findFirst().orElse(null);
	}
	
	/**
	 * Pricing chain: the template's service group gives its active service templates, the first
	 * one's service code gives the category group, and the categories are narrowed to free berths
	 * and priced. A missing template, service template or service code yields an empty list.
	 */
	private List<MNnkateg> getCategoriesForOfferTemplate(VWorkOrderTemplate offerTemplate) {
		if (Objects.isNull(offerTemplate)) {
			return Collections.emptyList();
		}
		List<ServiceTemplate> serviceTemplates = getEjbProxy().getServiceTemplate()
				.getAllActiveServiceTemplatesByIdServiceGroupTemplate(offerTemplate.getIdServiceGroupTemplate());
		ServiceTemplate firstServiceTemplate = Utils.isNotNullOrEmpty(serviceTemplates) ? serviceTemplates.get(0) : null;
		if (Objects.isNull(firstServiceTemplate) || StringUtils.isBlank(firstServiceTemplate.getService())) {
			return Collections.emptyList();
		} else {
			// The chosen service code is kept on rezervac, so later pricing and saving see the
			// service that this list was built from.
			rezervac.setServiceCode(firstServiceTemplate.getService());
		}
		
		MNnstomar serviceCode = getEjbProxy().getUtils().findEntity(MNnstomar.class, firstServiceTemplate.getService());
		List<MNnkateg> categories = getAvailableCategories(serviceCode.getKat());
		setPricesToServiceCategories(serviceCode, categories);
		
		// Categories priced at zero or left unpriced are not offered.
		return categories.stream()
				.filter(c -> NumberUtils.isBiggerThanZero(c.getPrice()))
				.collect(Collectors.toList());
	}
	
	/**
	 * Returns categories of the given group that the boat fits and that contain at least one free
	 * berth; the berth list found here is also stored in availableBerths.
	 */
	private List<MNnkateg> getAvailableCategories(String sifraSklopa) {
		List<MNnkateg> categories = getEjbProxy().getKategorije().getMNnkategListBySifraSklopaOrderedBySortAndOpis(sifraSklopa);
		
		// The first category whose range holds the boat's dolzina sets the minimum berth length
		// for the search. For a boat of 11 and categories 8-10, 10-12 and 12-14, berths are
		// searched from 10 up; with no matching category, no minimum is passed.
		MNnkateg firstCategoryByLength = categories.stream()
				.filter(k -> NumberUtils.isBetween(rezervac.getDolzina(), k.getRangeFrom(), k.getRangeTo(), true, true))
				.findFirst().orElse(null);
		availableBerths = getAvailableBerths(Objects.nonNull(firstCategoryByLength) ? firstCategoryByLength.getRangeFrom() : null);
		if (Utils.isNullOrEmpty(availableBerths)) {
			return Collections.emptyList();
		}
		
		// Continuing that example, 8-10 drops out because it ends below 11, and 10-12 or 12-14
		// stay only if some free berth's dolzina lies in their range, e.g. a berth of 13 keeps
		// 12-14.
		Predicate<MNnkateg> filterPredicate = k -> true;
		if (Objects.nonNull(rezervac.getDolzina())) {
			Predicate<MNnkateg> boatLengthPredicate = k -> NumberUtils.isBiggerThanOrEqualTo(k.getRangeTo(), rezervac.getDolzina());
			filterPredicate = filterPredicate.and(boatLengthPredicate);
		}
		Predicate<MNnkateg> berthLengthPredicate = k -> availableBerths.stream()
				.anyMatch(b -> Objects.nonNull(b.getDolzina()) && NumberUtils.isBetween(b.getDolzina(), k.getRangeFrom(), k.getRangeTo(), true, true));
		filterPredicate = filterPredicate.and(berthLengthPredicate);
		
		Stream<MNnkateg> categoryStream = categories.stream().filter(filterPredicate);
		// The isBalmain limit keeps the first two categories in the order the lookup returned
		// them.
		if (customerType.isBalmain()) {
			categoryStream = categoryStream.limit(MAX_CATEGORIES);
		}
		return categoryStream.collect(Collectors.toList());
	}
	
	/**
	 * A booking period marked not available empties the result outright. Otherwise the free-berth
	 * query is filtered further by booking periods with an area: berths whose kategorija equals a
	 * blocked dock code, or whose id is a blocked berth id, are removed.
	 */
	private List<Nnprivez> getAvailableBerths(BigDecimal minLength) {
		if (Objects.nonNull(bookingPeriod) && StringUtils.getBoolFromEngStr(bookingPeriod.getNotAvailable())) {
			return Collections.emptyList();
		}
		List<Nnprivez> berths = getEjbProxy().getRezervac().getNnprivezRezervacFilterResultList(
				getMarinaProxy(), -1, -1, getBerthFilterData(minLength), getReservationFilterData(), false);
		
		Predicate<Nnprivez> berthPredicate = b -> true;
		// Only isBalmain returns periods here; for other types the method gives null, which leaves
		// the predicate accepting every berth.
		List<BookingPeriod> unavailableBookingPeriods = getBookingPeriodsWithArea(true);
		if (Utils.isNotNullOrEmpty(unavailableBookingPeriods)) {
			List<String> unavailableDocks = unavailableBookingPeriods.stream()
					.filter(bp -> StringUtils.isNotBlank(bp.getDockCode()))
					.map(BookingPeriod::getDockCode)
					.collect(Collectors.toList());
			List<Long> unavailableBerthIds = unavailableBookingPeriods.stream()
					.filter(bp -> Objects.nonNull(bp.getIdPrivez()))
					.map(BookingPeriod::getIdPrivez)
					.collect(Collectors.toList());
			// Dock codes are compared with the berth's kategorija, and a null kategorija counts as
			// empty text.
			Predicate<Nnprivez> unavailableBerthByDockCodePred = b -> unavailableDocks.contains(StringUtils.emptyIfNull(b.getKategorija()));
			Predicate<Nnprivez> unavailableBerthByBerthIdPred = b -> unavailableBerthIds.contains(b.getIdPrivez());
			Predicate<Nnprivez> unavailableBerthPred = unavailableBerthByDockCodePred.or(unavailableBerthByBerthIdPred);
			berthPredicate = berthPredicate.and(unavailableBerthPred.negate());
		}
		return berths.stream().filter(berthPredicate).collect(Collectors.toList());
	}
	
	/**
	 * Builds the filter for free, online-bookable berths at the chosen location and area, with
	 * sirina as the minimum width; a minimum depth is set only for isBys. The exclusions differ by
	 * type: contracts and regular reservations for isBys, sublease and the available flag for
	 * isBalmain, and maintenance for every type.
	 */
	private Nnprivez getBerthFilterData(BigDecimal minLength) {
		Nnprivez berthFilterData = new Nnprivez();
		berthFilterData.setIdLocation(rezervac.getNnlocationId());
		berthFilterData.setObjekt(rezervac.getObjectFilter());
		berthFilterData.setObjectOnlineBooking(true);
		berthFilterData.setDolzinaMin(minLength);
		berthFilterData.setSirinaMin(rezervac.getSirina());
		if (customerType.isBys()) {
			berthFilterData.setGlobinaMin(rezervac.getGrez());	
		}
		berthFilterData.setCheckZeroLimit(true);
		berthFilterData.setFree(true);
		berthFilterData.setExcludeBerthsWithContractsOnFreeSearch(customerType.isBys());
		berthFilterData.setExcludeBerthsWithRegularReservations(customerType.isBys());
		berthFilterData.setExcludeBerthsOnMaintenance(true);
		berthFilterData.setExcludeBerthsOnContractBlockOut(getEjbProxy().getSettings()
				.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONTRACT_BLOCK_OUT));
		berthFilterData.setExcludeBerthsOnSublease(customerType.isBalmain());
		berthFilterData.setOnlineBookingExclude(YesNoKey.NO.engVal());
		berthFilterData.setAvailable(customerType.isBalmain());
		return berthFilterData;
	}
	
	/**
	 * Limits the free search to the stay from arrival to departure.
	 */
	private VRezervac getReservationFilterData() {
		VRezervac rezervacFilterData = new VRezervac();
		rezervacFilterData.setRdDateFrom(rezervac.getDatumRezervacije());
		rezervacFilterData.setRdDateTo(rezervac.getDatumDo());
		return rezervacFilterData;
	}
	
	private List<BookingPeriod> getBookingPeriodsWithArea(boolean notAvailable) {
		if (!customerType.isBalmain()) {
			return null;
		}
		List<BookingPeriod> bookingPeriods = getEjbProxy().getReservationsManagement()
				.getBookingPeriodsInDateRangeWithArea(rezervac.getNnlocationId(), rezervac.getDatumRezervacijeDate(), 
						rezervac.getDatumDoDate());
		if (notAvailable) {
			return bookingPeriods.stream()
					.filter(bp -> StringUtils.getBoolFromEngStr(bp.getNotAvailable()))
					.collect(Collectors.toList());
		} 
		return bookingPeriods;
	}
	
	/**
	 * Prices each category by setting its id on rezervac in turn, then restores the caller's
	 * chosen category id so the loop does not change the user's selection. A priced category gets
	 * the locale-formatted amount and the home currency appended to both descriptions after " - ".
	 */
	private void setPricesToServiceCategories(MNnstomar serviceCode, List<MNnkateg> categories) {
		Long originalCategoryId = Objects.nonNull(rezervac.getCategoryId()) ? new Long(rezervac.getCategoryId().longValue()) : null;
		
		for (MNnkateg category : categories) {
			BigDecimal priceForCategory = getPriceForServiceCategory(serviceCode, category);
			if (Objects.nonNull(priceForCategory)) {
				String formattedPrice = new StringBuilder(String.valueOf(FormatUtils.formatNumberByLocale(priceForCategory, getProxy().getLocale())))
						.append(" ")
						.append(getEjbProxy().getSettings().getHomeCurrency(false))
						.toString();
				category.setPrice(priceForCategory);
				category.setOpis(new StringBuilder(StringUtils.emptyIfNull(category.getOpis()))
						.append(" - ")
						.append(formattedPrice)
						.toString());
				category.setInterniOpis(new StringBuilder(StringUtils.emptyIfNull(category.getInterniOpis()))
						.append(" - ")
						.append(formattedPrice)
						.toString());
			}
		}
		
		rezervac.setCategoryId(originalCategoryId);
	}
	
	/**
	 * Builds a work order from the selected template with rezervac's current data and takes its
	 * advance amount as the price, or zero if the amount is missing. A failure is shown as an
	 * error and returns null, which leaves that category's price unset.
	 */
	private BigDecimal getPriceForServiceCategory(MNnstomar serviceCode, MNnkateg category) {
		rezervac.setCategoryId(category.getIdKat());
		// The booking period's discount purpose, when there is one, is set on rezervac so that it
		// takes part in the price.
		rezervac.setDiscountPurpose(Objects.nonNull(bookingPeriod) ? bookingPeriod.getDiscountPurpose() : null);
		
		MDeNa offerParam = getEjbProxy().getWorkOrderTemplate().getOfferParamForTemplateFromRezervac(rezervac);
		try {
			MDeNa offer =  getEjbProxy().getWorkOrder().createWorkOrderWithServicesAndIssuesFromTemplate(
					getMarinaProxy(), rezervac.getIdOfferTemplate(), offerParam, false);
			return Objects.nonNull(offer) ? NumberUtils.zeroIfNull(offer.getZnesekAvans()) : null;
		} catch (IrmException e) {
			view.showError(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Only the waitlist dialogs use this sender id; a yes answer sends the user to long-term
	 * booking.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), WAITLIST_SENDER_ID)) {
			if (event.getDialogButtonType().isYes()) {
				redirectToLongTermBooking();
			}
		}
	}
	
	/**
	 * Moves on to step 4 only once a category is chosen.
	 */
	@Subscribe
	public void handleEvent(ReservationEvents.ConfirmBerthOptionEvent event) {
		try {
			checkBerthConfirmationFieldInputs();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.hideLayoutById(STEP_3);
		view.showLayoutById(STEP_4);
	}
	
	private void checkBerthConfirmationFieldInputs() throws CheckException {
		if (Objects.isNull(rezervac.getCategoryId())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("BERTH_NS")));
		}
	}

	/**
	 * Opening the terms enables termAgreement, so for isBys the agreement can be ticked only after
	 * the terms were requested. The terms file is unzipped from the FileData named by the
	 * reservation type.
	 */
	@Subscribe
	public void handleEvent(ReservationEvents.ShowTermsAndConditionsEvent event) {
		view.setFieldEnabledById("termAgreement", true);
		FileData fileData = getEjbProxy().getUtils().findEntity(FileData.class, tipRezervac.getTermsIdFileData());
		if (Objects.nonNull(fileData)) {
			view.showFileShowView(fileData.getDataUnzipped());
		}
	}
	
	/**
	 * Back navigation between layouts; nothing on rezervac is reset.
	 */
	@Subscribe
	public void handleEvent(ReservationEvents.BackToSearchAvailabilityEvent event) {
		view.hideLayoutById(STEP_3);
		view.showLayoutById(STEP_2);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.BackToBerthingOptionsEvent event) {
		view.hideLayoutById(STEP_4);
		view.showLayoutById(STEP_3);
	}
	
	/**
	 * Certificate uploads go into the reservation's file list under their slot id, and the
	 * insurance upload is stored in its own field; each upload shows its file name in the matching
	 * label.
	 */
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getId(), OWNER_COVID_UPLOAD_ID)) {
			createAndAddReservationFile(event.getId(), DocumentFile.IdType.OWNER_COVID_CERT, event.getFileByteDataFromFile());
			view.setOwnerCovidUploadedDocumentLabelValue(event.getFile().getName());
		} else if (StringUtils.areTrimmedStrEql(event.getId(), OWNER_COVID_UPLOAD_ID_2)) {
			createAndAddReservationFile(event.getId(), DocumentFile.IdType.OWNER_COVID_CERT, event.getFileByteDataFromFile());
			view.setOwnerCovidUploadedDocumentLabel2Value(event.getFile().getName());
		} else if (StringUtils.areTrimmedStrEql(event.getId(), OWNER_COVID_UPLOAD_ID_3)) {
			createAndAddReservationFile(event.getId(), DocumentFile.IdType.OWNER_COVID_CERT, event.getFileByteDataFromFile());
			view.setOwnerCovidUploadedDocumentLabel3Value(event.getFile().getName());
		} else if (StringUtils.areTrimmedStrEql(event.getId(), BOAT_INSURANCE_UPLOAD_ID)) {
			rezervac.setBoatInsuranceFileData(event.getFileByteDataFromFile());
			view.setBoatInsuranceUploadedDocumentLabelValue(event.getFile().getName());
		}
	}
	
	/**
	 * Keeps one file per upload slot: a file already stored under the same eventId is removed
	 * first, so uploading again to a slot replaces it. The type code goes into the file's id,
	 * which isAnyReservationDocumentUploadedByType later matches.
	 */
	private void createAndAddReservationFile(String eventId, DocumentFile.IdType idType, FileByteData fileByteData) {
		if(Objects.isNull(rezervac.getReservationFiles())) {
			rezervac.setReservationFiles(new ArrayList<>());
		}
		DocumentFile existingDocumentFile = 
				rezervac.getReservationFiles().stream()
					.filter(d -> StringUtils.areTrimmedStrEql(d.getStringId(), eventId))
					.findFirst().orElse(null);
		if (Objects.nonNull(existingDocumentFile)) {
			rezervac.getReservationFiles().remove(existingDocumentFile);
		}
		
		DocumentFile documentFile = new DocumentFile(fileByteData.getFileData(), fileByteData.getFilename());
		documentFile.setTablename("REZERVAC");
		documentFile.setId(idType.getCode());
		documentFile.setType(DocumentFile.Type.REGULAR.getCode());
		documentFile.setStringId(eventId);
		rezervac.getReservationFiles().add(documentFile);
	}
	
	/**
	 * Payment runs the owner checks, the boat checks, saving and the success actions in that
	 * order; a CheckException is shown as a warning and an IrmException as an error, and nothing
	 * after the failure runs.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentEvent event) {
		try {
			checkOwnerAndBoatFieldInputs();
			checkAndInsertOrUpdateOrInsertReservation();
			doActionOnRezervacWriteSuccess();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private void checkOwnerAndBoatFieldInputs() throws CheckException {
		checkOwnerFieldInputs();
		checkBoatFieldInputs();
	}
	
	/**
	 * Required owner fields are checked one by one, and only the first gap is reported; the email
	 * must also pass the format check.
	 */
	private void checkOwnerFieldInputs() throws CheckException {
		if (StringUtils.isBlank(rezervac.getIme())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("NAME_NS")));
		}
		if (StringUtils.isBlank(rezervac.getPriimek())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("SURNAME_NS")));
		}
		if (StringUtils.isBlank(rezervac.getMobilePhone())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("MOBILE_PHONE")));
		}
		if (StringUtils.isBlank(rezervac.getEmail())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("EMAIL_NS")));
		}
		if(!CommonUtils.isEmailValid(rezervac.getEmail())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_VALID_EMAIL_ADDRESS", 
					getProxy().getTranslation("EMAIL_NS")));
		}
		if (StringUtils.isBlank(rezervac.getNaslov())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("ADDRESS_NS")));
		}
		if (StringUtils.isBlank(rezervac.getPosta())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("POST_OFFICE")));
		}
		if (StringUtils.isBlank(rezervac.getMesto())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("CITY_NS")));
		}
		if (StringUtils.isBlank(rezervac.getState())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("STATE_NS")));
		}
		if (StringUtils.isBlank(rezervac.getNdrzava())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("COUNTRY_NS")));
		}
	}
	
	/**
	 * dolzina and sirina are checked again here as well. isBalmain also requires ntip, regNum and
	 * grez, while isBys requires at least one certificate upload and the insurance file.
	 */
	private void checkBoatFieldInputs() throws CheckException {
		if (StringUtils.isBlank(rezervac.getPlovilo())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("BOAT_NAME")));
		}
		if (Objects.isNull(rezervac.getDolzina())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("LOA")));
		}
		if (Objects.isNull(rezervac.getSirina())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("WIDTH_NS")));
		}
		if (StringUtils.isBlank(rezervac.getnZavarovalnePolice())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("INSURANCE_POLICY_NUMBER")));
		}
		if (Objects.isNull(rezervac.getDatumZavarovanje())) {
			throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
					getProxy().getTranslation("INSURANCE_DATE")));
		}
		if (customerType.isBalmain()) {
			if (StringUtils.isBlank(rezervac.getNtip())) {
				throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
						getProxy().getTranslation("TYPE_NS")));
			}
			if (StringUtils.isBlank(rezervac.getRegNum())) {
				throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
						getProxy().getTranslation("REG_NUM")));
			}
			if (Objects.isNull(rezervac.getGrez())) {
				throw new CheckException(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", 
						getProxy().getTranslation("DRAUGHT_NS")));
			}
		}
		if (customerType.isBys()) {
			if (!isAnyReservationDocumentUploadedByType(DocumentFile.IdType.OWNER_COVID_CERT)) {
				throw new CheckException(getProxy().getTranslation("PLEASE_UPLOAD_DOCUMENT", 
						getProxy().getTranslation("COVID_VACCINATION_CERTIFICATE")));
			}
			if (Objects.isNull(rezervac.getBoatInsuranceFileData())) {
				throw new CheckException(getProxy().getTranslation("PLEASE_UPLOAD_YOUR_BOAT_INSURANCE"));
			}
		}
	}
	
	/**
	 * True when any stored file's id equals the type code, so any one of the three certificate
	 * slots is enough.
	 */
	private boolean isAnyReservationDocumentUploadedByType(DocumentFile.IdType idType) {
		if(Utils.isNullOrEmpty(rezervac.getReservationFiles())) {
			return false;
		}
		return rezervac.getReservationFiles().stream()
				.anyMatch(d -> StringUtils.areTrimmedStrEql(d.getId(), idType.getCode()));
	}
	
	/**
	 * Builds the comment and assigns a berth before saving, so both reach the save call; the save
	 * receives rezervac's berth id as a one-element list and a fresh UserDecisions.
	 */
	private void checkAndInsertOrUpdateOrInsertReservation() throws IrmException {
		rezervac.setId(null); //vedno naredi nov zapis
		rezervac.setKomentar(getResevationComment());
		tryToAssignFirstAvailableFreeBerthIfNotYetAssigned();
		getProxy().getEjbProxy().getRezervac().checkAndInsertOrUpdateRezervacWithDetailsFromBerthsWithFeedback(
				getMarinaProxy(), rezervac, Arrays.asList(rezervac.getIdPrivez()), new UserDecisions());
	}
	
	/**
	 * Joins the chosen category's description, which by now carries the appended price, with
	 * amperage, plug type and berth assist lines, each preceded by a line separator; the berth
	 * assist line is written only when its value is yes.
	 */
	private String getResevationComment() {
		StringBuilder commentBuilder = new StringBuilder();
		MNnkateg category = getSelectedCategory();
		if (Objects.nonNull(category)) {
			commentBuilder.append(category.getOpis());
		}
		if (Objects.nonNull(rezervac.getAmperage())) {
			commentBuilder.append(Const.LINE_SEPARATOR)
            	.append(getProxy().getTranslation("AMPERAGE_NS"))
            	.append(": ")
            	.append(rezervac.getAmperage());
		}
		if (Objects.nonNull(rezervac.getPlugType())) {
			commentBuilder.append(Const.LINE_SEPARATOR)
            	.append(getProxy().getTranslation("PLUG_TYPE"))
            	.append(": ")
            	.append(rezervac.getPlugType());
		}
		if (Objects.nonNull(rezervac.getBerthAssist()) && YesNoKey.isEngYes(rezervac.getBerthAssist())) {
			commentBuilder.append(Const.LINE_SEPARATOR)
	        	.append(getProxy().getTranslation("BERTH_ASSIST"))
	        	.append(": ")
	        	.append(getProxy().getTranslation("YES_AD"));
		}
		return commentBuilder.toString();
	}
	
	/**
	 * Null when no categories were found or when none has rezervac's categoryId.
	 */
	private MNnkateg getSelectedCategory() {
		if (Utils.isNullOrEmpty(categories)) {
			return null;
		}
		return categories.stream()
				.filter(c -> NumberUtils.isEqualTo(c.getIdKat(), rezervac.getCategoryId()))
				.findFirst().orElse(null);
	}
	
	/**
	 * Acts only when no berth is set yet: the chosen berth's id goes to freeBerthId, and the
	 * reservation service copies that berth's data onto rezervac.
	 */
	private void tryToAssignFirstAvailableFreeBerthIfNotYetAssigned() throws CheckException {
		if (Objects.isNull(rezervac.getIdPrivez())) {
			Nnprivez nnprivez = getFirstFreeBerthForReservation();
			if (Objects.nonNull(nnprivez)) {
				rezervac.setFreeBerthId(nnprivez.getIdPrivez());
				getEjbProxy().getRezervac().fillRezervacWithBerthData(rezervac, nnprivez);
			}
		}
	}
	
	private Nnprivez getFirstFreeBerthForReservation() throws CheckException {
		return getFirstBerthFromAvailableBerthsBasedOnSelectedCategory();
	}
	
	/**
	 * Picks the shortest free berth from the last search whose dolzina lies in the chosen
	 * category's range; e.g. berths of 13.5 and 12.5 in a 12-14 category give 12.5. Returns null
	 * when no category is chosen or there are no free berths.
	 */
	private Nnprivez getFirstBerthFromAvailableBerthsBasedOnSelectedCategory() {
		MNnkateg selectedCategory = getSelectedCategory();
		if (Objects.nonNull(selectedCategory) && Utils.isNotNullOrEmpty(availableBerths)) {
			Predicate<Nnprivez> lengthPredicate = 
					n -> NumberUtils.isBetween(n.getDolzina(), selectedCategory.getRangeFrom(), selectedCategory.getRangeTo(), true, true);
				return availableBerths.stream()
					.filter(lengthPredicate)
					.sorted(Comparator.comparing(o -> o.getDolzina()))
					.findFirst().orElse(null);
		}
		return null;
	}
	
	/**
	 * Notifies the user, publishes the saved reservation on the global event bus, then follows the
	 * payment link stored on it.
	 */
	private void doActionOnRezervacWriteSuccess() {
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		getGlobalEventBus().post(new ReservationEvents.RezervacWriteToDBSuccessEvent().setEntity(rezervac));
		getPaymentLinkFromReservationAndPerformActions();
	}
	
	/**
	 * The link is looked up by the id held on rezervac after saving; a link URL wins over page
	 * content, and with neither, nothing more happens.
	 */
	private void getPaymentLinkFromReservationAndPerformActions() {
		PaymentLink paymentLink = getEjbProxy().getUtils().findEntity(PaymentLink.class, rezervac.getIdPaymentLink());
		if (Objects.isNull(paymentLink)) {
			return;
		}
		if (StringUtils.isNotBlank(paymentLink.getLink())) {
			view.redirectToUrl(paymentLink.getLink());
		} else if (StringUtils.isNotBlank(paymentLink.getPageContent())) {
			view.showPageContent(paymentLink.getPageContent());
		}
	}
	
}
