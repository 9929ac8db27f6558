/*
 * Runs a store checkout screen: it collects article lines, commission-based service lines and
 * tax-exempt split lines in a working list, recalculates their amounts as the user edits table
 * cells, and passes the finished lines on to invoice creation. Guava @Subscribe handlers drive all
 * of it: article picks add lines after a stock check, field edits rebuild whole, net, tax and unit
 * amounts, and service lines are re-summed from the article lines that share their service code.
 * The working list is copied into storeData's to-be-invoiced list only on confirm or on a payment
 * or invoice action, just before the invoice service view is opened and confirmed. On mobile,
 * payment buttons can prompt for a card or reference number and check credit limits, and a by-post
 * invoice can be paid right after creation through the payment form or a mobile POS app. The flags
 * viewInitialized, preventImmediateConfirm and sendCloseEventOnClose control how events are
 * handled depending on their timing.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.MobileParamData;
import si.galsavo.common.data.MobileRequestData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.MobileRequest;
import si.galsavo.common.enums.MobileResponseStatus;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.CreditLimitType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.ServiceFee;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.UserShortcutParam;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.MobileEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.PaymentTypeEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.StoreEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.saldkont.PaymentFormPresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;
import si.galsavo.webcommon.events.base.TextInsertedEvent;
import si.galsavo.webcommon.events.login.LogoutEvent;

public class StoreMainPresenter extends BasePresenter{

	/**
	 * Sender ids for the shared simple text form: each prompt is opened with one of these ids, and
	 * handleEvent(TextInsertedEvent) matches the returned id to decide whether the text is a gift
	 * card number, a reference number or a user code.
	 */
	private static final String INSERT_GIFT_CARD_NUMBER_SENDER_ID = "INSERT_GIFT_CARD_NUMBER_SENDER_ID";
	private static final String INSERT_REFERENCE_NUMBER_SENDER_ID = "INSERT_REFERENCE_NUMBER_SENDER_ID";
	private static final String SWITCH_USER_SENDER_ID = "SWITCH_USER_SENDER_ID";
	
	private StoreMainView view;
	
	/**
	 * Set only on the PC version, so it is null on mobile; every use is guarded by isPcVersion()
	 * or a null check, and getInsertedQuantityOrOneIfEmpty falls back to one when it is null.
	 */
	private StoreNumpadAndArticleSearchPresenter storeNumpadAndArticleSearchPresenter;
	/**
	 * Assigned only when more than one active vessel matches the selected line's owner;
	 * doActionOnBoatSelection closes its view if it is still visible.
	 */
	private VesselOverviewPresenter vesselOverviewPresenter;
	/**
	 * Set by performPaymentForInvoiceByPost; showInvoiceServiceViewAndConfirm declares a local
	 * variable of the same name and does not touch this field.
	 */
	private PaymentFormPresenter paymentFormPresenter;
	/**
	 * Becomes true only at the end of the constructor; until then, field-change events are ignored
	 * so that events posted while the view is being built do not run the recalculation code.
	 */
	private boolean viewInitialized;
	/**
	 * Set when a quantity edit fails the stock check and the quantity is reset to one; the next
	 * confirm click is then consumed and the flag cleared, so the user must confirm again.
	 */
	private boolean preventImmediateConfirm;
	/**
	 * Stays true until a confirm completes; while it is true, the close handler forwards
	 * StoreViewCloseEvent to the global bus, and after a confirm StoreFinishEvent is posted
	 * instead.
	 */
	private boolean sendCloseEventOnClose = true;
	
	/**
	 * Invoice header supplied by the caller; this class writes vessel, owner, card and reference
	 * numbers, payment and record fields into it and hands it to the invoice service view.
	 */
	private PaymentData storeData;
	/**
	 * Captured once in the constructor, so the by-post adjustment made at payment time is decided
	 * by the type the screen was opened with, not by whatever storeData holds later.
	 */
	private Nknjizba.NknjizbaType originalRecordType;
	/**
	 * Working list of lines shown in the table; a new line gets the last element's id plus one, so
	 * the position of elements in the list matters for id assignment.
	 */
	private List<PaymentData> storeInvoiceDataDetails;
	/**
	 * Line last clicked in the table; delete and boat selection act on it, and a successful delete
	 * clears it.
	 */
	private PaymentData selectedToBeInvoicedDataDetail;
	/**
	 * Owner type codes of the current owner, or an empty list when no owner is set; articles whose
	 * group requires an owner type add a service line only if that code is in this list.
	 */
	private List<Nnvrskup> ownerTypes;
	/**
	 * Payment type picked last; it is kept while a card or reference prompt is open so that the
	 * payment can continue when the text comes back. The by-post invoice action sets it to null.
	 */
	private Nncard selectedPaymentType;
	/**
	 * Invoice loaded after creation on mobile; the follow-up payment data, the POS sale request
	 * and the POS response handling all read it.
	 */
	private Saldkont invoice;
	/**
	 * Holds the event that started the by-post flow, so the signature-ready handler can tell that
	 * it has to continue with invoicing.
	 */
	private Object callerEvent;
	
	/**
	 * initData must run before initView, because the view setup reads storeInvoiceDataDetails and
	 * ownerTypes; viewInitialized is set last to open the gate for field-change events.
	 */
	public StoreMainPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			StoreMainView view, PaymentData storeData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.storeData = storeData;
		this.originalRecordType = storeData.getNknjizbaType();
		initData();
		initView();
		viewInitialized = true;
	}

	/**
	 * Loads the owner types of storeData's owner and builds the working list of lines.
	 */
	private void initData() {
		ownerTypes = Objects.nonNull(storeData.getIdLastnika())
				? getEjbProxy().getOwnerType().getNnvrskupListByIdKupca(storeData.getIdLastnika())
				: Collections.emptyList();
		initStoreInvoiceDataDetails();
	}
	
	/**
	 * Replaces a null header list with an empty one, so performActionsOnConfirm can later clear
	 * and refill it, then copies any existing lines into the working list.
	 */
	private void initStoreInvoiceDataDetails() {
		storeInvoiceDataDetails = new ArrayList<>();
		if(Objects.isNull(storeData.getToBeInvoicedDataDetails())) {
			storeData.setToBeInvoicedDataDetails(new ArrayList<>());
		}
		if(Utils.isNotNullOrEmpty(storeData.getToBeInvoicedDataDetails())){
			storeInvoiceDataDetails.addAll(storeData.getToBeInvoicedDataDetails());
		}
	}
	
	private void initView() {
		view.setViewCaption(getViewCaption());
		view.init(storeData, null);
		setCaptions();
		addOrRemoveComponents();
		setCalculatedValues();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	/**
	 * The caption is the translated store label, followed by " - " and the owner's name when an
	 * owner id is set and that owner is found; otherwise it is the label alone.
	 */
	private String getViewCaption() {
		String viewCaption = getProxy().getTranslation("STORE_NS");
		if(Objects.nonNull(storeData.getIdLastnika())) {
			Kupci owner = getEjbProxy().getUtils().findEntity(Kupci.class, storeData.getIdLastnika());
			viewCaption += Objects.nonNull(owner) ? new StringBuilder(" - ").append(owner.getName()).toString() : "";
		}
		return viewCaption;
	}
	
	private void setCaptions() {
		setSwitchUserButtonCaption();
	}
	
	/**
	 * Caption reads as the translated switch-user label, a dash and the current user from the
	 * proxy.
	 */
	private void setSwitchUserButtonCaption() {
		view.setSwitchUserButtonCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("SWITCH_USER"))).append(" - ")
				.append(getProxy().getUser()).toString());
	}
	
	/**
	 * The table is added before the refresh call, because that call fills it; the PC version also
	 * adds the group quick selection and the numpad with article search, and the mobile version
	 * adds one payment button per store payment type.
	 */
	private void addOrRemoveComponents() {
		if(getProxy().isPcVersion()) {
			view.addWarehouseMaterialGroupQuickSelectionView(getProxy(), new SGrupe());
			storeNumpadAndArticleSearchPresenter = view.addStoreNumpadAndArticleSearchPresenter(getProxy(), getArticleFilterDataForStore());
		}
		view.addStoreTable(getProxy());
		updateToBeInvoicedDataDetailsTableAndRefreshTotalPrice();
		if(getProxy().isMobileVersion()) {
			addPaymentButtons();
		}
	}
	
	/**
	 * Filter that restricts the embedded article search to store articles.
	 */
	private VSArtikli getArticleFilterDataForStore() {
		VSArtikli articleFilterData = new VSArtikli();
		articleFilterData.setStore(true);
		return articleFilterData;
	}
	
	/**
	 * Called after every change to the list: it pushes the list and its total to the view and
	 * reapplies the enabled states, so the confirm button and the editable price cells follow the
	 * current lines.
	 */
	private void updateToBeInvoicedDataDetailsTableAndRefreshTotalPrice() {
		view.updateToBeInvoicedDataDetailsTable(storeInvoiceDataDetails);
		view.updateTotalPrice(getToBeInvoicedDataDetailsTotalAmount());
		setFieldsEnabledOrDisabled();
		setTableFieldsEnabledDisabled();
	}
	
	/**
	 * Adds up wholeAmount, counting null as zero, then rounds once for the home currency; for
	 * example, lines of 12.50, 7.30 and null give 19.80 before rounding.
	 */
	private BigDecimal getToBeInvoicedDataDetailsTotalAmount() {
		BigDecimal totalAmount = storeInvoiceDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getWholeAmount())).reduce(BigDecimal.ZERO, BigDecimal::add);
		return getEjbProxy().getCurrency().roundAmountForHomeCurrency(totalAmount);
	}
	
	/**
	 * Besides the payment buttons, the by-post and register buttons are added only when
	 * storeData's record type reports that kind of invoice.
	 */
	private void addPaymentButtons() {
		List<Nncard> storePaymentTypes = getEjbProxy().getPaymentType().getNncardListForStore();
		for(Nncard paymentType : storePaymentTypes) {
			view.addPaymentButton(paymentType);
		}
		if(storeData.getNknjizbaType().isInvoiceByPost()) {
			view.addInvoiceByPostButton();
		}
		if(storeData.getNknjizbaType().isRegisterInvoice()) {
			view.addRegisterInvoiceButton();
		}
	}
	
	/**
	 * Boat and owner text fields exist only in the mobile layout, so they are filled only there.
	 */
	private void setCalculatedValues() {
		if(getProxy().isMobileVersion()) {
			setBoatName();
			setOwnerName();
		}
	}
	
	/**
	 * Does nothing when no vessel id is set; a vessel id that does not resolve to an entity sets
	 * the field to null.
	 */
	private void setBoatName() {
		if(Objects.nonNull(storeData.getIdPlovila())) {
			Plovila plovila = getEjbProxy().getUtils().findEntity(Plovila.class, storeData.getIdPlovila());
			view.setTextFieldValueById("boat", Objects.nonNull(plovila) ? plovila.getName() : null);
		}
	}
	
	/**
	 * Does nothing when no owner id is set; an owner id that does not resolve to an entity sets
	 * the field to null.
	 */
	private void setOwnerName() {
		if(Objects.nonNull(storeData.getIdLastnika())) {
			Kupci kupci = getEjbProxy().getUtils().findEntity(Kupci.class, storeData.getIdLastnika());
			view.setTextFieldValueById("owner", Objects.nonNull(kupci) ? kupci.getName() : null);
		}
	}
	
	/**
	 * The boat and owner buttons are always enabled here; confirm is enabled only while there is
	 * at least one line.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setShowBoatOwnerButtonEnabled(true);
		view.setBoatOwnerSearchButtonEnabled(true);
		view.setConfirmButtonEnabled(storeInvoiceDataDetails.size() > 0);
	}
	
	/**
	 * The unitAmount cell of each line is editable only if that line allows price changes.
	 */
	private void setTableFieldsEnabledDisabled() {
		for(PaymentData paymentData : storeInvoiceDataDetails) {
			view.setColumnEnabledById(paymentData.getId(), "unitAmount", paymentData.isCanChangePrice());
		}
	}
	
	/**
	 * The show-boat-owner button appears only when a vessel id or an owner id is non-null and
	 * non-zero.
	 */
	private void setFieldsVisibility() {
		setTableColumnsVisibility();
		view.setShowBoatOwnerButtonVisible(NumberUtils.isNotEmptyOrZero(storeData.getIdPlovila()) || NumberUtils.isNotEmptyOrZero(storeData.getIdLastnika()));
	}
	
	/**
	 * Boat, unit net and unit amount columns are shown on PC only; the "cos" column also needs the
	 * SHOW_RECENT_RECEIPTS_IN_STORE setting to be on.
	 */
	private void setTableColumnsVisibility() {
		view.setToBeInvoicedDataDetailsTableColumnVisible("boat", getProxy().isPcVersion());
		view.setToBeInvoicedDataDetailsTableColumnVisible("unitNetAmountExact", getProxy().isPcVersion());
		view.setToBeInvoicedDataDetailsTableColumnVisible("unitAmount", getProxy().isPcVersion());
		view.setToBeInvoicedDataDetailsTableColumnVisible("cos", getProxy().isPcVersion() && 
				getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_RECENT_RECEIPTS_IN_STORE));
	}
	
	/**
	 * Only the PC layout has the bar code field, and the numpad presenter is null on mobile, hence
	 * the guard.
	 */
	@Subscribe
	public void handleEvent(StoreEvents.StoreViewFocusEvent event) {
		if(getProxy().isPcVersion()) {
			storeNumpadAndArticleSearchPresenter.getStoreArticleSearchPresenter().getView().focusBarKodaField();
		}
	}
	
	
	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}
	
	
	/**
	 * The shortcut opens the register or the by-post store view, depending on storeData; its
	 * ownerSelection parameter is true when the current owner differs from the POS customer id,
	 * stored as a string through StringUtils.getStringFromBoolean.
	 */
	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut()
				.createUserShortcutWithParametersForMarinaView(getMarinaProxy(), storeData.isRegisterInvoice() ? MarinaViewType.STORE_REGISTER_INVOICE_VIEW : MarinaViewType.STORE_INVOICE_BY_POST_VIEW, 
						getProxy().getTranslation("STORE_NS"));
		boolean ownerSelection = NumberUtils.isNotEqualTo(storeData.getIdLastnika(), getEjbProxy().getKupci().getPosCustomerId(getMarinaProxy()));
		userShortcut.getUserShortcutParameters().add(new UserShortcutParam(UserShortcutParam.Type.DATA, "ownerSelection", 
				StringUtils.getStringFromBoolean(ownerSelection)));
		view.showUserShortcutFormView(userShortcut);
	}
	
	/**
	 * A vessel id takes precedence over an owner id; when neither is non-empty and non-zero,
	 * nothing is shown.
	 */
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		if(NumberUtils.isNotEmptyOrZero(storeData.getIdPlovila())) {
			view.showVesselOwnerInfoView(storeData.getIdPlovila());
		} else if(NumberUtils.isNotEmptyOrZero(storeData.getIdLastnika())) {
			view.showOwnerInfoView(storeData.getIdLastnika());
		}
	}
	
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerManagerViewEvent event) {
		view.showVesselOwnerManagerView(new VKupciPlovila(), getClass(), true);
	}
	
	
	/**
	 * Closes the manager view first, then applies the chosen vessel and owner to the header and to
	 * all lines.
	 */
	@Subscribe
	public void handleEvent(OwnerEvents.OwnerVesselSelectionEvent event) {
		view.closeVesselOwnerManagerView();
		doActionOnBoatOwnerSelection(event.getKupciPlovila());
	}
	
	private void doActionOnBoatOwnerSelection(VKupciPlovila boatOwner) {
		setBoatAndOwner(boatOwner.getPlovilaId(), boatOwner.getIdLastnika());
		view.setShowBoatOwnerButtonVisible(true);
	}
	
	/**
	 * Writes the ids to the header and to every existing line, reloads owner types (an empty list
	 * when the owner is null) and refreshes the boat and owner text fields.
	 */
	private void setBoatAndOwner(Long idPlovila, Long idLastnika) {
		storeData.setIdPlovila(idPlovila);
		storeData.setIdLastnika(idLastnika);
		ownerTypes = Objects.nonNull(idLastnika)
				? getEjbProxy().getOwnerType().getNnvrskupListByIdKupca(idLastnika)
				: Collections.emptyList();
		for(PaymentData storeDetail : storeInvoiceDataDetails) {
			storeDetail.setIdPlovila(idPlovila);
			storeDetail.setIdLastnika(idLastnika);
		}
		setBoatName();
		setOwnerName();
	}
	
	
	/**
	 * On PC the group becomes a filter of the embedded search, and the numpad field is focused
	 * with its text selected so that the next typed number replaces the quantity; on mobile a
	 * quick-search view filtered by the group opens instead.
	 */
	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseMaterialGroupSelectionSuccessEvent event) {
		if(getProxy().isPcVersion()) {
			storeNumpadAndArticleSearchPresenter.getStoreArticleSearchPresenter().clearVisibleFilters();
			storeNumpadAndArticleSearchPresenter.getStoreArticleSearchPresenter().setGroupFilterAndPerformSearch(event.getEntity().getIdGrupa());
			storeNumpadAndArticleSearchPresenter.getNumpadPresenter().getView().focusNumberField();
			storeNumpadAndArticleSearchPresenter.getNumpadPresenter().getView().selectAllTextInNumberField();
		} else {
			view.showWarehouseArticleQuickSearchView(getArticleFilterDataForQuickSelection(event.getEntity().getIdGrupa()));
		}
	}
	
	private VSArtikli getArticleFilterDataForQuickSelection(String idGrupa) {
		VSArtikli articleFilterData = new VSArtikli();
		articleFilterData.setIdGrupa(idGrupa);
		articleFilterData.setQuickSelection(true);
		return articleFilterData;
	}
	
	
	/**
	 * With a line selected, it is removed only if deletable, and the selection is cleared only
	 * after a removal; with no selection, the last line of the list is removed if it is deletable.
	 */
	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseTrafficDeleteSelectionEvent event) {
		if(Objects.nonNull(selectedToBeInvoicedDataDetail)) {
			if(selectedToBeInvoicedDataDetail.isDeletable()) {
				removeToBeInvoicedDataDetail(selectedToBeInvoicedDataDetail);
				selectedToBeInvoicedDataDetail = null;
			}
		} else if(Utils.isNotNullOrEmpty(storeInvoiceDataDetails)){
			tryToRemoveToBeInvoicedDataDetail(storeInvoiceDataDetails.get(storeInvoiceDataDetails.size()-1));
		}
	}
	
	
	/**
	 * An article already present as a store-article line is not added again, so a repeated result
	 * for the same article leaves the list unchanged.
	 */
	@Subscribe
	public void handleEvent(StoreEvents.StoreSingleArticleResultEvent event) {
		if(!isArticleAlreadyPresentInStoreInvoiceDataDetails(event.getArticle())) {
			doActionOnSingleArticleResult(event.getArticle());
		}
	}
	
	/**
	 * Only lines that contain a store article take part, so service lines never block an article.
	 */
	private boolean isArticleAlreadyPresentInStoreInvoiceDataDetails(VSArtikli article) {
		Predicate<PaymentData> storeArticlePredicate = p -> p.doesContainStoreArticle() && NumberUtils.isEqualTo(p.getIdArtikel(), article.getIdArtikel());
		return storeInvoiceDataDetails.stream().anyMatch(storeArticlePredicate);
	}
	
	/**
	 * A null article is ignored, and the stock check runs with warnings off, so a failure simply
	 * adds nothing.
	 */
	private void doActionOnSingleArticleResult(VSArtikli article) {
		if(Objects.nonNull(article) && 
				checkArticleQuantityAndNegativeStockAndReturnIfOk(article.getIdArtikel(), 
						getSumQuantityForAllArticlesExceptDetailPlusQuantityNegated(article.getIdArtikel(), -1L, getInsertedQuantityOrOneIfEmpty()), false)) {
			addArticleToToBeInvoicedDataDetails(article);
		}
	}
	
	/**
	 * Returns minus (quantity of this article on other lines plus the new quantity); for example,
	 * lines with 2 and 3 of an article and a numpad value of 1 give -6, which is passed on to the
	 * stock check.
	 */
	private BigDecimal getSumQuantityForAllArticlesExceptDetailPlusQuantityNegated(Long idArtikel, Long idDetailExclude, BigDecimal quantity) {
		BigDecimal sumQuantity = getSumQuantityForAllArticlesWithIdExceptDetail(idArtikel, idDetailExclude);
		return NumberUtils.sum(sumQuantity, quantity).negate();
	}
	
	/**
	 * Adding a new article passes -1 as the excluded id; a quantity edit passes the edited line's
	 * id, so that line, whose quantity is already the new value, is counted once through the added
	 * quantity.
	 */
	private BigDecimal getSumQuantityForAllArticlesWithIdExceptDetail(Long idArtikel, Long idDetailExclude) {
		return storeInvoiceDataDetails.stream()
				.filter(PaymentData::doesContainStoreArticle)
				.filter(idd -> NumberUtils.isEqualTo(idd.getIdArtikel(), idArtikel))
				.filter(idd -> NumberUtils.isNotEqualTo(idd.getId(), idDetailExclude))
				.map(pd -> NumberUtils.zeroIfNull(pd.getQuantity()))
				.reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	/**
	 * Falls back to one when there is no numpad (mobile) or the numpad is empty.
	 */
	private BigDecimal getInsertedQuantityOrOneIfEmpty() {
		if(Objects.isNull(storeNumpadAndArticleSearchPresenter)) {
			return BigDecimal.ONE;
		}
		BigDecimal numberFromNumpad = storeNumpadAndArticleSearchPresenter.getNumpadPresenter().getNumber();
		return Objects.nonNull(numberFromNumpad) ? numberFromNumpad : BigDecimal.ONE;
	}
	
	/**
	 * A quantity equal to zero within precision fails at once with a translated message; otherwise
	 * the warehouse is resolved from the article and the stock service checks it, and any
	 * CheckException turns into false, shown as a warning only when showWarning is set.
	 */
	private boolean checkArticleQuantityAndNegativeStockAndReturnIfOk(Long idArtikel, BigDecimal kolicina, boolean showWarning) {
		try {
			if(CommonUtils.isEqualToZeroWithPrecision(kolicina)) {
				throw new CheckException(getProxy().getTranslation("QUANTITY_MUST_NOT_BE_ZERO"));
			}
			String warehouseId = getEjbProxy().getWarehouse().getWarehouseIdFromArticleOrDocumentOrDefault(getMarinaProxy(), idArtikel, null);
			getEjbProxy().getWarehouseStock().checkStockForWarehouseArticle(getMarinaProxy(), warehouseId, idArtikel, kolicina);
			return true;
		} catch(CheckException e) {
			if(showWarning) {
				view.showWarning(e.getMessage());
			}
			return false;
		}
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
	}
	
	
	/**
	 * Uses the event's own PaymentData as the new line. A non-zero discount percentage has
	 * precedence and yields the unit amount discount; otherwise a non-zero unit amount discount
	 * yields the percentage. Whole, net, tax and unit net amounts are then rebuilt in that order
	 * before the line is added.
	 */
	@Subscribe
	public void handleEvent(StoreEvents.ArticleDataDetailConfirmEvent event) {
		VSArtikli article = getEjbProxy().getUtils().findEntity(VSArtikli.class, event.getArticleData().getIdArtikel());
		PaymentData articleData = event.getArticleData();
		
		if(NumberUtils.isNotEmptyOrZero(articleData.getDiscount())) { //discount was calculated
			recalculatePaymentDataUnitAmountDiscountFromUnitAmountQuantityAndDiscount(articleData);
		} else if(NumberUtils.isNotEmptyOrZero(articleData.getUnitAmountDiscount())) { //price was calculated
			articleData.setDiscount(articleData.calculateDiscountFromUnitAmountAndUnitAmountDiscount());
			articleData.setOriginalDiscount(articleData.getDiscount());
		}
		
		recalculatePaymentDataWholeAmountFromUnitAmountQuantityAndDiscount(articleData);
		recalculatePaymentDataNetAmountPriceAndTaxFromWholeAmount(articleData);
		recalculatePaymentDataUnitNetAmountFromWholeAmount(articleData);
		
		addArticleToBeInvoicedDataToDetails(article, event.getArticleData());
	}
	
	
	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseArticleSelectionSuccessEvent event) {
		doActionOnArticleSelection(event.getEntity());
	}
	
	
	/**
	 * Dispatches on the clicked row's class: article rows go to article selection, invoice lines
	 * become the selection together with the clicked column id, and vessel rows set the boat on
	 * the selected line.
	 */
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		if(event.getTargetClass().isAssignableFrom(VSArtikli.class)) {
			doActionOnArticleSelection((VSArtikli)event.getSelectedBean());
		} else if(event.getTargetClass().isAssignableFrom(PaymentData.class)) {
			doActionOnToBeInvoicedDataDetailSelection((PaymentData)event.getSelectedBean(), (String)event.getPropertyID());
		} else if(event.getTargetClass().isAssignableFrom(VPlovila.class)) {
			doActionOnBoatSelection((VPlovila)event.getSelectedBean());
		}
	}
	
	/**
	 * A null article only shows a warning. The stock check here shows warnings; on PC the article
	 * is added at once, while on mobile the new line is first shown in the numpad and article
	 * view.
	 */
	private void doActionOnArticleSelection(VSArtikli article) {
		if(Objects.isNull(article)) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("PRODUCT_NS")));
			return;
		}
		if(checkArticleQuantityAndNegativeStockAndReturnIfOk(article.getIdArtikel(), 
				getSumQuantityForAllArticlesExceptDetailPlusQuantityNegated(article.getIdArtikel(), -1L, getInsertedQuantityOrOneIfEmpty()), true)) {
			if(getProxy().isPcVersion()) {
				addArticleToToBeInvoicedDataDetails(article);
			} else {
				PaymentData toBeInvoicedDataDetail = getToBeInvoicedDataDetailFromArticle(article);
				view.showStoreNumpadAndArticlePresenter(toBeInvoicedDataDetail);
			}
		}
	}
	
	/**
	 * Builds the line from the article with the current numpad quantity and runs the common add
	 * sequence.
	 */
	private void addArticleToToBeInvoicedDataDetails(VSArtikli article) {
		PaymentData toBeInvoicedDataDetail = getToBeInvoicedDataDetailFromArticle(article);
		addArticleToBeInvoicedDataToDetails(article, toBeInvoicedDataDetail);
	}
	
	/**
	 * The order matters: the line is added, a tax-free part may be split off (possibly removing
	 * the original), the service line is added, service amounts are recomputed from the article
	 * lines now in the list, and only then are the table and the view refreshed.
	 */
	private void addArticleToBeInvoicedDataToDetails(VSArtikli article, PaymentData toBeInvoicedDataDetail) {
		storeInvoiceDataDetails.add(toBeInvoicedDataDetail);
		splitInvoiceDataDetailForTaxExemptIfNeeded(toBeInvoicedDataDetail);
		addPaymentDataDetailForAdditionalServiceFromArticleIfNeededAndRecalculateAmounts(article);
		updateToBeInvoicedDataDetailsTableAndRefreshTotalPrice();
		performViewActionsAfterToBeInvoicedDataDetailAddition(toBeInvoicedDataDetail);
	}
	
	/**
	 * The service builds the line from the header, the article and the numpad quantity; it gets
	 * the next id, starts out selected, and carries the group's service code so that service lines
	 * can later find their article lines.
	 */
	private PaymentData getToBeInvoicedDataDetailFromArticle(VSArtikli article) {
		PaymentData paymentData = getEjbProxy().getInvoiceData().getInvoiceDataDetailForStoreArticle(getMarinaProxy(), storeData, 
				article.getIdArtikel(), getInsertedQuantityOrOneIfEmpty());
		paymentData.setId(getLastIdFromToBeInvoicedDataDetails() + 1);
		paymentData.setSelected(true);
		paymentData.setServiceCode(article.getSGrupeService());
		return paymentData;
	}
	
	/**
	 * Returns 0 for an empty list, so the first new line gets id 1; otherwise it returns the id of
	 * the last element, not the largest id.
	 */
	private Long getLastIdFromToBeInvoicedDataDetails() {
		if(Utils.isNullOrEmpty(storeInvoiceDataDetails)) {
			return 0L;
		} else {
			return storeInvoiceDataDetails.get(storeInvoiceDataDetails.size()-1).getId();
		}
	}
	
	/**
	 * The service returns a tax-free counterpart or null. If there is one, it gets the next id,
	 * the original records that id in idGeneratedFrom, and when the original's quantity ends up
	 * empty or zero the original is removed, leaving only the counterpart.
	 */
	private void splitInvoiceDataDetailForTaxExemptIfNeeded(PaymentData toBeInvoicedDataDetail) {
		PaymentData taxFreeInvoiceDetail = getEjbProxy().getInvoiceData().splitInvoiceDataDetailForTaxExempt(getMarinaProxy(), toBeInvoicedDataDetail);
		if(Objects.nonNull(taxFreeInvoiceDetail)) {
			taxFreeInvoiceDetail.setId(getLastIdFromToBeInvoicedDataDetails() + 1);
			toBeInvoicedDataDetail.setIdGeneratedFrom(taxFreeInvoiceDetail.getId());
			storeInvoiceDataDetails.add(taxFreeInvoiceDetail);
			if(NumberUtils.isEmptyOrZero(toBeInvoicedDataDetail.getQuantity())) {
				storeInvoiceDataDetails.remove(toBeInvoicedDataDetail);
			}
		}
	}
	
	/**
	 * Adds the service line when needed, then recomputes every service line, because the new
	 * article changes the sums they are based on.
	 */
	private void addPaymentDataDetailForAdditionalServiceFromArticleIfNeededAndRecalculateAmounts(VSArtikli article) {
		addPaymentDataDetailForServiceFromArticleIfNeeded(article);
		refreshAmountsOnAdditionalPaymentDataDetailsForServices();
	}
	
	/**
	 * No line is added when the group has no service code, when the group requires an owner type
	 * the owner lacks, when a service line with that code already exists, or when the service code
	 * entity is not found; so there is at most one service line per code.
	 */
	private void addPaymentDataDetailForServiceFromArticleIfNeeded(VSArtikli article) {
		if(StringUtils.isBlank(article.getSGrupeService())) {
			return;
		}
		if(StringUtils.isNotBlank(article.getSGrupeOwnerType()) && !isOwnerOfType(article.getSGrupeOwnerType())) {
			return;
		}
		boolean paymentDataDetailForServiceExist = storeInvoiceDataDetails.stream().anyMatch(getPredicateForServicePaymentDataWithServiceCode(article.getSGrupeService()));
		if(paymentDataDetailForServiceExist) {
			return;
		}
		PaymentData servicePaymentData = createPaymentDataDetailForServiceFromArticle(article);
		if(Objects.nonNull(servicePaymentData)) {
			storeInvoiceDataDetails.add(servicePaymentData);
		}
	}
	
	/**
	 * Owner type codes are compared with StringUtils.areTrimmedUpperStrEql.
	 */
	private boolean isOwnerOfType(String type) {
		return ownerTypes.stream().anyMatch(ot -> StringUtils.areTrimmedUpperStrEql(ot.getSifra(), type));
	}
	
	/**
	 * Combines the service-line test with a trimmed equality check on the service code.
	 */
	private Predicate<PaymentData> getPredicateForServicePaymentDataWithServiceCode(String serviceCode){
		return getPredicateForServicePaymentData().and(pd -> StringUtils.areTrimmedStrEql(pd.getServiceCode(), serviceCode));
	}
	
	private Predicate<PaymentData> getPredicateForServicePaymentData(){
		return PaymentData::isApplicableForServiceCreation;
	}
	
	/**
	 * The new service line starts with quantity 1, zero discounts, tax from the service code, and
	 * commission and rounding from the article's group; its amounts stay empty until
	 * refreshAmountsOnAdditionalPaymentDataDetailsForServices fills them.
	 */
	private PaymentData createPaymentDataDetailForServiceFromArticle(VSArtikli article) {
		MNnstomar serviceCode = getEjbProxy().getUtils().findEntity(MNnstomar.class, article.getSGrupeService());
		if(Objects.isNull(serviceCode)) {
			return null;
		}
		PaymentData servicePaymentData = getEjbProxy().getSaldkont().createCommonPaymentDataFromMainPaymentData(storeData);
		servicePaymentData.setId(getLastIdFromToBeInvoicedDataDetails()+1);
		servicePaymentData.setSelected(true);
		servicePaymentData.setCreateService(true);
		servicePaymentData.setCanChangePrice(StringUtils.getBoolFromEngStr(article.getAllowPriceChange()));
		servicePaymentData.setServiceCode(serviceCode.getSifra());
		servicePaymentData.setCommissionPercentage(article.getSGrupeCommissionPercentage());
		servicePaymentData.setDescription(serviceCode.getOpis());
		servicePaymentData.setQuantity(BigDecimal.ONE);
		servicePaymentData.setDiscount(BigDecimal.ZERO);
		servicePaymentData.setOriginalDiscount(servicePaymentData.getDiscount());
		servicePaymentData.setUnitDiscount(BigDecimal.ZERO);
		servicePaymentData.setTaxRate(serviceCode.getDavek());
		servicePaymentData.setIdDavek(serviceCode.getIdDavek());
		servicePaymentData.setRounding(article.getSGrupeRounding());
		return servicePaymentData;
	}
	
	/**
	 * Service lines whose service fee has calculation type MARCHI are skipped. For the others,
	 * whole = sum of matching article totals × commission / 100, rounded when a rounding type is
	 * set; net comes from the gross amount at the line's tax rate, net price = net / (1 − discount
	 * %), and tax = whole − net. Example: articles of 200.00 and 50.00 at 10 % commission give
	 * 25.00; at 22 % tax the net is about 20.49 and the tax about 4.51.
	 */
	private void refreshAmountsOnAdditionalPaymentDataDetailsForServices() {
		List<PaymentData> servicePaymentDataList = storeInvoiceDataDetails.stream().filter(getPredicateForServicePaymentData()).collect(Collectors.toList());
		for(PaymentData servicePaymentData : servicePaymentDataList) {
			Long idServiceFee = servicePaymentData.getIdServiceFee();
			if(Objects.nonNull(idServiceFee)) {
				ServiceFee serviceFee = getEjbProxy().getUtils().findEntity(ServiceFee.class, idServiceFee);
				if(Objects.nonNull(serviceFee) && StringUtils.emptyIfNull(serviceFee.getCalculationType()).equals(ServiceFee.CalculationType.MARCHI.getCode())) {
					continue;
				}
			}
			BigDecimal sumAmount = getSumWholeAmountForStoreArticlePaymentInvoiceDataDetailsWithService(servicePaymentData.getServiceCode());
			BigDecimal sumAmountCommission = CommonUtils.divide(NumberUtils.multiply(sumAmount, servicePaymentData.getCommissionPercentage()), Const.ONE_HUNDRED);
			BigDecimal finalSumAmount = StringUtils.isNotBlank(servicePaymentData.getRounding()) 
					? NumberUtils.roundByRoundTypeString(servicePaymentData.getRounding(), sumAmountCommission) : sumAmountCommission;
			BigDecimal netAmount = CommonUtils.getNetPriceFromGrossPrice(finalSumAmount, servicePaymentData.getTaxRate());
			BigDecimal netPrice = CommonUtils.divide(netAmount, CommonUtils.getOneMinusPercentageValue(servicePaymentData.getDiscount()));
			BigDecimal taxAmount = NumberUtils.subtract(finalSumAmount, netAmount);
			servicePaymentData.setWholeAmount(finalSumAmount);
			servicePaymentData.setWholeAmountDomestic(finalSumAmount);
			servicePaymentData.setNetAmount(netAmount);
			servicePaymentData.setNetPrice(netPrice);
			servicePaymentData.setTaxAmount(taxAmount);
		}
	}
	
	/**
	 * Sums, with null as zero, the wholeAmount of lines that contain a store article and carry
	 * this service code.
	 */
	private BigDecimal getSumWholeAmountForStoreArticlePaymentInvoiceDataDetailsWithService(String serviceCode){
		return storeInvoiceDataDetails.stream()
				.filter(getPredicateForStoreArticleWithServiceCode(serviceCode))
				.map(pd -> NumberUtils.zeroIfNull(pd.getWholeAmount()))
				.reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	/**
	 * Matches article lines, not service lines, that carry the given service code.
	 */
	private Predicate<PaymentData> getPredicateForStoreArticleWithServiceCode(String serviceCode){
		Predicate<PaymentData> storeArticlePredicate = PaymentData::doesContainStoreArticle;
		Predicate<PaymentData> serviceCodePredicate = pd -> StringUtils.areTrimmedStrEql(pd.getServiceCode(), serviceCode);
		return storeArticlePredicate.and(serviceCodePredicate);
	}
	
	/**
	 * On PC the numpad and the search filters are reset and the bar code field takes focus for the
	 * next article; a line with a voucher type also opens the gift card number prompt, whose
	 * answer is written to the last line of the list.
	 */
	private void performViewActionsAfterToBeInvoicedDataDetailAddition(PaymentData toBeInvoicedDataDetail) {
		if(getProxy().isPcVersion()) {
			storeNumpadAndArticleSearchPresenter.getNumpadPresenter().clearNumber();
			storeNumpadAndArticleSearchPresenter.getStoreArticleSearchPresenter().clearVisibleFilters();
			storeNumpadAndArticleSearchPresenter.getStoreArticleSearchPresenter().getView().focusBarKodaField();
		}
		if(getProxy().isPcVersion() && Objects.nonNull(toBeInvoicedDataDetail.getIdVoucherType())) {
			view.showSimpleTextFormView(INSERT_GIFT_CARD_NUMBER_SENDER_ID, getProxy().getTranslation("GIFT_CARD_NS"),
					getProxy().getTranslation("CARD_NUMBER"), null, null, null, true, true);
		}
	}
	
	/**
	 * The selection is stored even when it is null or not editable; only for editable lines does a
	 * click on the "boat" column open the vessel choice and a click on the "cos" column open
	 * recent receipts.
	 */
	private void doActionOnToBeInvoicedDataDetailSelection(PaymentData toBeInvoicedDataDetail, String propertyId) {
		this.selectedToBeInvoicedDataDetail = toBeInvoicedDataDetail;
		if(Objects.nonNull(toBeInvoicedDataDetail) && toBeInvoicedDataDetail.isCanBeEdited()) {
			if(StringUtils.areTrimmedStrEql(propertyId, "boat")) {
				showVesselOverviewView();
			} else if(StringUtils.areTrimmedStrEql(propertyId, "cos")) {
				showWarehouseTrafficSearchViewForRecentReceipts();
			}
		}
	}
	
	/**
	 * Only the count of results is used: more than one opens the overview with the same filter,
	 * exactly one is applied directly, and none does nothing.
	 */
	private void showVesselOverviewView() {
		VPlovila plovilaFilterData = getPlovilaFilterDataForOwner();
		List<VPlovila> vesselList = getEjbProxy().getPlovila().getPlovilaFilterResultList(getMarinaProxy(), 0, 2, plovilaFilterData, null);
		if(vesselList.size() > 1) {
			vesselOverviewPresenter = view.showVesselOverviewView(plovilaFilterData);
		} else if(vesselList.size() == 1) {
			doActionOnBoatSelection(vesselList.get(0));
		}
	}
	
	/**
	 * Filters active vessels of the selected line's owner.
	 */
	private VPlovila getPlovilaFilterDataForOwner() {
		VPlovila plovilaFilterData = new VPlovila();
		plovilaFilterData.setIdLastnika(selectedToBeInvoicedDataDetail.getIdLastnika());
		plovilaFilterData.setAct(YesNoKey.YES.engVal());
		return plovilaFilterData;
	}
	
	/**
	 * Closes the overview if it is open, then sets the vessel id and name on the selected line;
	 * the tax-exempt split is tried again for the changed vessel unless the line is itself the
	 * result of a split.
	 */
	private void doActionOnBoatSelection(VPlovila boat) {
		if(Objects.nonNull(vesselOverviewPresenter) && vesselOverviewPresenter.getView().isViewVisible()) {
			vesselOverviewPresenter.getView().closeView();
		}
		if(Objects.nonNull(selectedToBeInvoicedDataDetail)) {
			selectedToBeInvoicedDataDetail.setIdPlovila(boat.getId());
			selectedToBeInvoicedDataDetail.setBoat(boat.getIme());
			if(!selectedToBeInvoicedDataDetail.isTaxExemptSplit()) {
				splitInvoiceDataDetailForTaxExemptIfNeeded(selectedToBeInvoicedDataDetail);
			}
			updateToBeInvoicedDataDetailsTableAndRefreshTotalPrice();
		}
	}
	
	/**
	 * Opens receipt documents of the selected line's article, with a single sort entry on idPromet
	 * set to false.
	 */
	private void showWarehouseTrafficSearchViewForRecentReceipts() {
		VSPromet prometFilterData = new VSPromet();
		prometFilterData.setIdArtikel(selectedToBeInvoicedDataDetail.getIdArtikel());
		prometFilterData.setsDokumentTip(SDokument.Tip.RECEIPT.getCode());
		prometFilterData.setSearchFilterPresent(false);
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("idPromet", false);
		prometFilterData.setPropSortStates(propSortStates);
		view.showWarehouseTrafficSearchView(prometFilterData);
	}
	
	
	@Subscribe
	public void handleEvent(ServiceEvents.AddNewServiceEvent event) {
		view.showServiceFormView(getServiceFromPaymentData());
	}
	
	/**
	 * Prefills a new service with the header's owner, vessel, idDn and ncard.
	 */
	private MStoritve getServiceFromPaymentData() {
		MStoritve service = new MStoritve();
		service.setIdLastnika(storeData.getIdLastnika());
		service.setIdPlovila(storeData.getIdPlovila());
		service.setIdDn(storeData.getIdDn());
		service.setNcard(storeData.getNcard());
		return service;
	}
	
	
	@Subscribe
	public void handleEvent(ServiceEvents.ServiceWriteToDBSuccessEvent event) {
		getInvoiceDataDetailFromServiceAndRefreshTableAndTotalPrice(event.getEntity());
	}
	
	/**
	 * Only the first returned line gets the next id and is made selected and deletable, but every
	 * returned line is added; the code reads element 0 without a size check.
	 */
	private void getInvoiceDataDetailFromServiceAndRefreshTableAndTotalPrice(MStoritve service) {
		List<PaymentData> invoiceDataDetails = getEjbProxy().getInvoiceData().getInvoiceDataDetailsFromServiceList(storeData, Arrays.asList(service));
		invoiceDataDetails.get(0).setId(getLastIdFromToBeInvoicedDataDetails()+1);
		invoiceDataDetails.get(0).setSelected(true);
		invoiceDataDetails.get(0).setCanBeDeleted(true);
		storeInvoiceDataDetails.addAll(invoiceDataDetails);
		updateToBeInvoicedDataDetailsTableAndRefreshTotalPrice();
	}
	
	@Subscribe
	public void handleEvent(TextInsertedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getId(), INSERT_GIFT_CARD_NUMBER_SENDER_ID)) {
			doActionOnGiftCardNumberInsert(event.getText());
		} else if(StringUtils.areTrimmedStrEql(event.getId(), INSERT_REFERENCE_NUMBER_SENDER_ID)) {
			doActionOnReferenceNumberInsert(event.getText());
		} else if(StringUtils.areTrimmedStrEql(event.getId(), SWITCH_USER_SENDER_ID)) {
			doActionOnSwitchUserCodeInsert(event.getText());
		}
	}
	
	/**
	 * On PC the number belongs to the voucher line just added, taken as the last element of the
	 * list; on mobile it is stored on the header and the payment with the selected type continues,
	 * unless there is no type or the number is blank.
	 */
	private void doActionOnGiftCardNumberInsert(String cardNumber) {
		if(getProxy().isPcVersion()) {
			storeInvoiceDataDetails.get(storeInvoiceDataDetails.size()-1).setCardNumber(cardNumber);
		} else {
			if(Objects.nonNull(selectedPaymentType) && StringUtils.isNotBlank(cardNumber)) {
				storeData.setCardNumber(cardNumber);
				checkAndPerformPayment(selectedPaymentType);
			}
		}
	}
	
	/**
	 * A blank reference or a missing payment type stops here; otherwise the reference is stored on
	 * the header and the payment continues.
	 */
	private void doActionOnReferenceNumberInsert(String referenceNumber) {
		if(Objects.nonNull(selectedPaymentType) && StringUtils.isNotBlank(referenceNumber)) {
			storeData.setReferenceNumber(referenceNumber);
			checkAndPerformPayment(selectedPaymentType);
		}
	}
	
	/**
	 * An unknown or inactive code only shows a warning; otherwise the code is saved in the
	 * USER_CODE_WEB cookie before the view closes and a logout is posted on the global bus.
	 */
	private void doActionOnSwitchUserCodeInsert(String code) {
		Nuser userToSwitch = getEjbProxy().getUsers().getActiveUserByCode(code);
		if(Objects.isNull(userToSwitch)) {
			view.showWarning(getProxy().getTranslation("USER_NOT_FOUND"));
		} else {
			view.setValueToCookie("USER_CODE_WEB", code);
			view.closeView();
			getGlobalEventBus().post(new LogoutEvent(null));
		}
	}
	
	
	/**
	 * Only beans of class PaymentData are handled; other tables' delete buttons are ignored.
	 */
	@Subscribe
	public void handleEvent(ColumnDeleteButtonClickedEvent event) {
		if(Objects.nonNull(event.getBean()) && event.getBean().getClass().isAssignableFrom(PaymentData.class)) {
			tryToRemoveToBeInvoicedDataDetail((PaymentData)event.getBean());
		}
	}
		
	private void tryToRemoveToBeInvoicedDataDetail(PaymentData paymentData) {
		if(paymentData.isDeletable()) {
			removeToBeInvoicedDataDetail(paymentData);
		}
	}
	
	/**
	 * Deselects the line before removing it, then drops its service line if needed, recomputes
	 * service amounts and refreshes the table.
	 */
	private void removeToBeInvoicedDataDetail(PaymentData paymentData) {
		view.deselectToBeInvoicedDataDetail(paymentData.getId());
		storeInvoiceDataDetails.remove(paymentData);
		removePaymentDataDetailForAdditionalServiceIfNeededAndRecalculateAmounts(paymentData);
		updateToBeInvoicedDataDetailsTableAndRefreshTotalPrice();
	}
	
	/**
	 * The service line for the removed line's code is removed only when no article line with that
	 * code is left; for example, with two articles under code S, deleting one keeps the service
	 * line and recomputes it from the remaining article.
	 */
	private void removePaymentDataDetailForAdditionalServiceIfNeededAndRecalculateAmounts(PaymentData removedPaymentData) {
		boolean anyOtherStoreArticleWithServiceExists = storeInvoiceDataDetails.stream().anyMatch(getPredicateForStoreArticleWithServiceCode(removedPaymentData.getServiceCode()));
		if(!anyOtherStoreArticleWithServiceExists) {
			Predicate<PaymentData> servicePaymentPredicate = getPredicateForServicePaymentDataWithServiceCode(removedPaymentData.getServiceCode());
			Optional<PaymentData> servicePaymentDataOpt = storeInvoiceDataDetails.stream().filter(servicePaymentPredicate).findFirst();
			if(servicePaymentDataOpt.isPresent()) {
				storeInvoiceDataDetails.remove(servicePaymentDataOpt.get());
			}
		}
		refreshAmountsOnAdditionalPaymentDataDetailsForServices();
	}
	
	
	
	/**
	 * Ignored during construction. The edited line is looked up by the event's item id; if the
	 * margin check on the new value fails, the line is restored from its original amount and
	 * discount. Properties not listed below cause no recalculation.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		PaymentData paymentData = getDetailFromToBeInvoicedDataDetailsById((Long)event.getItemID());
		// if paymentData amount fields are invalid, don't change fields
		if(!checkPaymentDataFieldsAndReturnIfOk(paymentData, event.getPropertyID())) {
			resetPaymentDataValuesFromOriginalValues(paymentData);
			return;
		}
		// if fields OK, perform action for changed property
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "unitAmount")) {
			doActionOnUnitAmountFieldValueChange(paymentData);
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "unitNetAmountExact")) {
			doActionOnUnitNetAmountFieldValueChange(paymentData);
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "quantity")) {
			doActionOnQuantityFieldValueChange(paymentData);
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "unitAmountDiscount")) {
			doActionOnUnitAmountDiscountFieldValueChange(paymentData);
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "discount")) {
			doActionOnDiscountFieldValueChange(paymentData);
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "wholeAmount")) {
			doActionOnWholeAmountFieldValueChange(paymentData);
		}
	}
	
	/**
	 * Each step reads what the step before it set: the whole amount from the unit price, then net
	 * and tax, then unit net, then the tax-exempt partner line, and finally the service lines and
	 * the table.
	 */
	private void doActionOnUnitAmountFieldValueChange(PaymentData paymentData) {
		recalculatePaymentDataWholeAmountFromUnitAmountQuantityAndDiscount(paymentData);
		recalculatePaymentDataNetAmountPriceAndTaxFromWholeAmount(paymentData);
		recalculatePaymentDataUnitNetAmountFromWholeAmount(paymentData);
		recalculateTaxExemptPaymentDataOnUnitAmountChange(paymentData);
		recalculateAmountsForServicesAndRefreshToBeInvoicedTableAndTotalPrice();
	}
	
	/**
	 * The edited net unit price is first turned into a gross unit price at the line's tax rate,
	 * and the rest follows the unit amount path.
	 */
	private void doActionOnUnitNetAmountFieldValueChange(PaymentData paymentData) {
		recalculatePaymentDataWholeAmountFromUnitNetAmount(paymentData);
		recalculatePaymentDataNetAmountPriceAndTaxFromWholeAmount(paymentData);
		recalculatePaymentDataUnitNetAmountFromWholeAmount(paymentData);
		recalculateTaxExemptPaymentDataOnUnitAmountChange(paymentData);
		recalculateAmountsForServicesAndRefreshToBeInvoicedTableAndTotalPrice();
	}
	
	/**
	 * Returns the first line with this id, or null when none has it.
	 */
	private PaymentData getDetailFromToBeInvoicedDataDetailsById(Long id) {
		return storeInvoiceDataDetails.stream().filter(p -> NumberUtils.isEqualTo(p.getId(), id)).findFirst().orElse(null);
	}

	/**
	 * unitNetAmount is derived from whole amount and quantity, while unitNetAmountExact is derived
	 * from the unit amount.
	 */
	private void recalculatePaymentDataUnitNetAmountFromWholeAmount(PaymentData paymentData) {
		paymentData.setUnitNetAmount(paymentData.calculateUnitNetAmountFromWholeAmountAndQuantity());
		paymentData.setUnitNetAmountExact(paymentData.calculateUnitNetAmountFromUnitAmount());
	}
	
	/**
	 * Computes from unit amount, quantity and discount, then applies the article's rounding.
	 */
	private void recalculatePaymentDataWholeAmountFromUnitAmountQuantityAndDiscount(PaymentData paymentData) {
		paymentData.setWholeAmount(paymentData.calculateWholeAmountFromUnitAmountQuantityAndDiscount());
		roundPaymentDataWholeAmount(paymentData);
	}
	
	/**
	 * For example, a net unit price of 10.00 at 22 % tax gives a unit amount of 12.20 before the
	 * whole amount is computed.
	 */
	private void recalculatePaymentDataWholeAmountFromUnitNetAmount(PaymentData paymentData) {
		paymentData.setUnitAmount(CommonUtils.getIncreasedValueByPercentage(paymentData.getUnitNetAmountExact(), paymentData.getTaxRate()));
		paymentData.setWholeAmount(paymentData.calculateWholeAmountFromUnitAmountQuantityAndDiscount());
		roundPaymentDataWholeAmount(paymentData);
	}
	
	/**
	 * Rounds according to the article and sets the domestic and original amounts to the same
	 * value; originalAmount is what a failed margin check restores, so each accepted recalculation
	 * becomes the new fallback.
	 */
	private void roundPaymentDataWholeAmount(PaymentData paymentData) {
		BigDecimal wholeAmountRounded = getEjbProxy().getWarehouseArticle().roundAmountForArticle(paymentData.getIdArtikel(), paymentData.getWholeAmount());
		paymentData.setWholeAmount(wholeAmountRounded);
		paymentData.setWholeAmountDomestic(wholeAmountRounded);
		paymentData.setOriginalAmount(wholeAmountRounded);
	}
	
	/**
	 * Net amount, net price and tax are derived in this order, since each one reads the value set
	 * before it.
	 */
	private void recalculatePaymentDataNetAmountPriceAndTaxFromWholeAmount(PaymentData paymentData) {
		paymentData.setNetAmount(paymentData.calculateNetAmountFromWholeAmount());
		paymentData.setNetPrice(paymentData.calculateNetPriceFromNetAmount());
		paymentData.setTaxAmount(paymentData.calculateTaxAmount());
	}
	
	/**
	 * Runs only for split lines that have a partner id. A zero-tax line sets its partner's unit
	 * price to its own price grossed up at the partner's rate; a taxed line sets its partner's
	 * price to its own net price. Example: a taxed line at 12.20 with 22 % gives the partner
	 * 10.0000, rounded to four decimals, and the partner's amounts are then rebuilt.
	 */
	private void recalculateTaxExemptPaymentDataOnUnitAmountChange(PaymentData paymentData) {
		if(Objects.isNull(paymentData.getIdGeneratedFrom()) || !paymentData.isTaxExemptSplit()) {
			return;
		}
		PaymentData oppositePaymentData = getDetailFromToBeInvoicedDataDetailsById(paymentData.getIdGeneratedFrom());
		if(Objects.isNull(oppositePaymentData)) {
			return;
		}
		BigDecimal unitAmountExact = null;
		if(NumberUtils.isEqualToZero(paymentData.getTaxRate())) {
			unitAmountExact = CommonUtils.getGrossPriceFromNetPrice(paymentData.getUnitAmount(), oppositePaymentData.getTaxRate());
		} else {
			unitAmountExact = CommonUtils.getNetPriceFromGrossPrice(paymentData.getUnitAmount(), paymentData.getTaxRate());
		}
		oppositePaymentData.setUnitAmount(NumberUtils.roundByRoundType(RoundType.FOUR_DECIMAL_PLACES, unitAmountExact));
		
		recalculatePaymentDataWholeAmountFromUnitAmountQuantityAndDiscount(oppositePaymentData);
		recalculatePaymentDataNetAmountPriceAndTaxFromWholeAmount(oppositePaymentData);
		recalculatePaymentDataUnitNetAmountFromWholeAmount(oppositePaymentData);
	}
	
	/**
	 * A quantity that fails the stock check is reset to one, and the next confirm click is
	 * consumed so that the warning is not skipped by an immediate confirm; the amounts are rebuilt
	 * from whichever quantity remains.
	 */
	private void doActionOnQuantityFieldValueChange(PaymentData paymentData) {
		if(!checkArticleQuantityAndNegativeStockAndReturnIfOk(paymentData.getIdArtikel(), 
				getSumQuantityForAllArticlesExceptDetailPlusQuantityNegated(paymentData.getIdArtikel(), paymentData.getId(), NumberUtils.zeroIfNull(paymentData.getQuantity())), true)) {
			paymentData.setQuantity(BigDecimal.ONE);
			preventImmediateConfirm = true;
		}
		recalculatePaymentDataWholeAmountFromUnitAmountQuantityAndDiscount(paymentData);
		recalculatePaymentDataNetAmountPriceAndTaxFromWholeAmount(paymentData);
		recalculatePaymentDataUnitNetAmountFromWholeAmount(paymentData);
		recalculateAmountsForServicesAndRefreshToBeInvoicedTableAndTotalPrice();
	}
	
	/**
	 * Service lines are recomputed before the refresh, so the total shown already includes them.
	 */
	private void recalculateAmountsForServicesAndRefreshToBeInvoicedTableAndTotalPrice() {
		refreshAmountsOnAdditionalPaymentDataDetailsForServices();
		updateToBeInvoicedDataDetailsTableAndRefreshTotalPrice();
	}
	
	/**
	 * The entered unit discount is turned into a percentage, which also becomes the fallback
	 * discount, and the amounts are rebuilt from it.
	 */
	private void doActionOnUnitAmountDiscountFieldValueChange(PaymentData paymentData) {
		paymentData.setDiscount(paymentData.calculateDiscountFromUnitAmountAndUnitAmountDiscount());
		paymentData.setOriginalDiscount(paymentData.getDiscount());
		recalculatePaymentDataWholeAmountFromUnitAmountQuantityAndDiscount(paymentData);
		recalculatePaymentDataNetAmountPriceAndTaxFromWholeAmount(paymentData);
		recalculatePaymentDataUnitNetAmountFromWholeAmount(paymentData);
		recalculateAmountsForServicesAndRefreshToBeInvoicedTableAndTotalPrice();
	}
	
	/**
	 * The edited percentage becomes the fallback discount, and the unit discount is derived from
	 * it before the amounts are rebuilt.
	 */
	private void doActionOnDiscountFieldValueChange(PaymentData paymentData) {
		paymentData.setDiscount(paymentData.getDiscount());
		paymentData.setOriginalDiscount(paymentData.getDiscount());
		recalculatePaymentDataUnitAmountDiscountFromUnitAmountQuantityAndDiscount(paymentData);
		recalculatePaymentDataWholeAmountFromUnitAmountQuantityAndDiscount(paymentData);
		recalculatePaymentDataNetAmountPriceAndTaxFromWholeAmount(paymentData);
		recalculatePaymentDataUnitNetAmountFromWholeAmount(paymentData);
		recalculateAmountsForServicesAndRefreshToBeInvoicedTableAndTotalPrice();
	}
	
	/**
	 * Unit discount = (rounded unit × quantity − rounded value reduced by the discount %) /
	 * quantity; for example, a unit of 10, a quantity of 3 and 10 % give (30 − 27) / 3 = 1 per
	 * unit, when rounding leaves whole numbers.
	 */
	private void recalculatePaymentDataUnitAmountDiscountFromUnitAmountQuantityAndDiscount(PaymentData paymentData) {
		BigDecimal unitAmountMultipliedByQuantity = NumberUtils.multiply(paymentData.getUnitAmount(), paymentData.getQuantity());
		BigDecimal unitAmountMultipliedByQuantityReducedByDiscount = CommonUtils.getReducedValueByPercentage(unitAmountMultipliedByQuantity, paymentData.getDiscount());
		BigDecimal wholeAmountRounded = getEjbProxy().getWarehouseArticle().roundAmountForArticle(paymentData.getIdArtikel(), unitAmountMultipliedByQuantity);
		BigDecimal wholeAmountReducedByDiscountRounded = getEjbProxy().getWarehouseArticle()
				.roundAmountForArticle(paymentData.getIdArtikel(), unitAmountMultipliedByQuantityReducedByDiscount);
		BigDecimal amountDifference = NumberUtils.subtract(wholeAmountRounded, wholeAmountReducedByDiscountRounded);
		paymentData.setUnitAmountDiscount(NumberUtils.divide(amountDifference, paymentData.getQuantity()));
	}
	
	private void doActionOnWholeAmountFieldValueChange(PaymentData paymentData) {
		recalculateAllPricesFromWholeAmount(paymentData);
	}
	
	/**
	 * Runs the reverse path when the whole amount is given: round it, derive net and tax, derive
	 * the unit price (which also updates the tax-exempt partner), derive unit net, then update
	 * service lines and the table.
	 */
	private void recalculateAllPricesFromWholeAmount(PaymentData paymentData) {
		roundPaymentDataWholeAmount(paymentData);
		recalculatePaymentDataNetAmountPriceAndTaxFromWholeAmount(paymentData);
		recalculatePaymentDataUnitAmountFromWholeAmount(paymentData);
		recalculatePaymentDataUnitNetAmountFromWholeAmount(paymentData);
		recalculateAmountsForServicesAndRefreshToBeInvoicedTableAndTotalPrice();
	}
	
	/**
	 * Updates the exact net unit price as well and then the tax-exempt partner line.
	 */
	private void recalculatePaymentDataUnitAmountFromWholeAmount(PaymentData paymentData) {
		paymentData.setUnitAmount(paymentData.calculateUnitAmountFromWholeAmount());
		paymentData.setUnitNetAmountExact(paymentData.calculateUnitNetAmountFromUnitAmount());
		recalculateTaxExemptPaymentDataOnUnitAmountChange(paymentData);
	}
	
	/**
	 * With no line or no property the check passes. Otherwise the whole amount the edit would
	 * produce is computed without changing the line; for wholeAmount and other properties, the
	 * line's current whole amount is checked as it is.
	 */
	private boolean checkPaymentDataFieldsAndReturnIfOk(PaymentData paymentData, String propertyId) {
		if(Objects.isNull(paymentData) || Objects.isNull(propertyId)) {
			return true;
		}
		BigDecimal wholeAmount = paymentData.getWholeAmount();
		if(StringUtils.areTrimmedStrEql(propertyId, "unitNetAmountExact")) {
			BigDecimal unitAmount = CommonUtils.getIncreasedValueByPercentage(paymentData.getUnitNetAmountExact(), paymentData.getTaxRate());
			wholeAmount = paymentData.calculateWholeAmountFromUnitAmountQuantityAndDiscount(unitAmount, paymentData.getQuantity(), paymentData.getDiscount());
		} else if(StringUtils.areTrimmedStrEql(propertyId, "unitAmount")) {
			wholeAmount = paymentData.calculateWholeAmountFromUnitAmountQuantityAndDiscount();
		} else if(StringUtils.areTrimmedStrEql(propertyId, "quantity")) {
			wholeAmount = paymentData.calculateWholeAmountFromUnitAmountQuantityAndDiscount();
		} else if(StringUtils.areTrimmedStrEql(propertyId, "unitAmountDiscount")) {
			BigDecimal discount = paymentData.calculateDiscountFromUnitAmountAndUnitAmountDiscount();
			wholeAmount = paymentData.calculateWholeAmountFromUnitAmountQuantityAndDiscount(paymentData.getUnitAmount(), paymentData.getQuantity(), discount);
		} else if(StringUtils.areTrimmedStrEql(propertyId, "discount")) {
			wholeAmount = paymentData.calculateWholeAmountFromUnitAmountQuantityAndDiscount();
		}
		return checkMarginAndReturnIfOk(paymentData, wholeAmount);
	}
	
	/**
	 * The check passes when there is no MARGIN_ALERT_PERCENTAGE setting, no amount or no purchase
	 * net amount. Otherwise the sale net unit price is derived from the amount and the quantity,
	 * and a margin below the setting shows a warning naming the line and the locale-formatted
	 * threshold, then returns false.
	 */
	private boolean checkMarginAndReturnIfOk(PaymentData paymentData, BigDecimal wholeAmount) {
		BigDecimal marginAlertPercentage = getEjbProxy().getSettings().getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.MARGIN_ALERT_PERCENTAGE);
		if(Objects.isNull(marginAlertPercentage) || Objects.isNull(wholeAmount) || Objects.isNull(paymentData.getPurchaseNetAmount())) {
			return true;
		}
		BigDecimal saleUnitNetAmount = paymentData.calculateUnitNetAmountFromAmountAndQuantity(wholeAmount);
		BigDecimal marginPercentage = CommonUtils.calculateMarginPercentage(paymentData.getPurchaseNetAmount(), saleUnitNetAmount);
		if(NumberUtils.isSmallerThan(marginPercentage, marginAlertPercentage)) {
			view.showWarning(getMarinaProxy().getTranslation("MARGIN_FOR_MATERIAL_IS_LOWER_THAN_PERCENTAGE",
					paymentData.getDescription(), FormatUtils.formatNumberByLocale(marginAlertPercentage, getMarinaProxy().getLocale())));
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Restores the whole amount and the discount from their original values, derives the unit
	 * discount again, and then rebuilds every price from the restored whole amount.
	 */
	private void resetPaymentDataValuesFromOriginalValues(PaymentData paymentData) {
		paymentData.setWholeAmount(paymentData.getOriginalAmount());
		paymentData.setDiscount(paymentData.getOriginalDiscount());
		recalculatePaymentDataUnitAmountDiscountFromUnitAmountQuantityAndDiscount(paymentData);
		recalculateAllPricesFromWholeAmount(paymentData);
	}
	
	
	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseMaterialGroupQuickSelectionViewEvent event) {
		showWarehouseMaterialGroupQuickSelectionView();
	}
	
	/**
	 * Opens the group quick selection with an empty group as its starting data.
	 */
	public void showWarehouseMaterialGroupQuickSelectionView() {
		view.showWarehouseMaterialGroupQuickSelectionView(new SGrupe());
	}
	
	
	/**
	 * Shows the invoice manager filtered from today to today by the database date, using a fixed
	 * table property set id.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowSaldkontManagerViewEvent event) {
		LocalDate currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		VSaldkont saldkontFilterData = new VSaldkont();
		saldkontFilterData.setSaldkontDatumOd(currentDate);
		saldkontFilterData.setSaldkontDatumDo(currentDate);
		saldkontFilterData.setTablePropertySetId("PROPERTY_SET_ID_SALDKONT_UNKNOWN_OWNER");
		view.showSaldkontManagerView(saldkontFilterData);
	}
	
	
	/**
	 * The entered code comes back as a TextInsertedEvent tagged SWITCH_USER_SENDER_ID.
	 */
	@Subscribe
	public void handleEvent(UserEvents.SwitchUserEvent event) {
		view.showSimpleTextFormView(SWITCH_USER_SENDER_ID, getProxy().getTranslation("SWITCH_USER"), 
				getProxy().getTranslation("CODE_NS"), null, null, null, true, true);
	}
	
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	/**
	 * A pending block from a failed quantity edit consumes this click. A valid confirm copies the
	 * lines into the header, closes the view and posts StoreFinishEvent, and then stops the close
	 * event from being forwarded.
	 */
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if(preventImmediateConfirm) {
			preventImmediateConfirm = false;
			return;
		}
		if(!checkInputAndReturnIfOk()) {
			return;
		}
		performActionsOnConfirm();
		view.closeView();
		getGlobalEventBus().post(new StoreEvents.StoreFinishEvent());
		sendCloseEventOnClose = false;
	}
	
	/**
	 * The only place where the working lines reach storeData; every confirm, payment and invoice
	 * path calls it before moving on.
	 */
	private void performActionsOnConfirm() {
		storeData.getToBeInvoicedDataDetails().clear();
		storeData.getToBeInvoicedDataDetails().addAll(storeInvoiceDataDetails);
	}
	
	/**
	 * A vessel is required only on mobile and only when the STORE_MANDATORY_BOAT setting is on.
	 */
	private boolean checkInputAndReturnIfOk() {
		if(getProxy().isMobileVersion() && Objects.isNull(storeData.getIdPlovila()) && 
				getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.STORE_MANDATORY_BOAT)) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("VESSEL_NS")));
			return false;
		}
		return true;
	}
	
	
	/**
	 * A voucher payment type first asks for a card number, and a type with quick reference input
	 * asks for a reference; both prompts resume through the text-inserted handler with the
	 * remembered type, and any other type pays at once.
	 */
	@Subscribe
	public void handleEvent(PaymentTypeEvents.PaymentTypeSelectionSuccessEvent event) {
		selectedPaymentType = event.getEntity();
		if(Objects.nonNull(event.getEntity().getVoucherType())) {
			view.showSimpleTextFormView(INSERT_GIFT_CARD_NUMBER_SENDER_ID, getProxy().getTranslation("GIFT_CARD_NS"),
					getProxy().getTranslation("CARD_NUMBER"), null, null, null, true, true);
			return;
		}
		if(StringUtils.getBoolFromEngStr(event.getEntity().getQuickReferenceInput())) {
			view.showSimpleTextFormView(INSERT_REFERENCE_NUMBER_SENDER_ID, getProxy().getTranslation("DOCUMENT_REFERENCE"),
					getProxy().getTranslation("REFERENCE_NUMBER"), null, null, null, true, true);
			return;
		}
		checkAndPerformPayment(event.getEntity());
	}
	
	/**
	 * An income-transfer type with the credit limit flag requires the owner to have a
	 * transfer-income credit limit on the header's date. The invoice record type is
	 * TRANSFER_INCOME for income transfers and REGISTER otherwise.
	 */
	private void checkAndPerformPayment(Nncard paymentType) {
		if(paymentType.isIncomeTransfer() && StringUtils.getBoolFromEngStr(paymentType.getCreditLimit()) && 
				!getEjbProxy().getCreditLimit().doesOwnerHaveAnyCreditLimit(CreditLimitType.Type.TRANSFER_INCOME, 
						storeData.getIdLastnika(), DateUtils.convertDateToLocalDate(storeData.getDate()))) {
			view.showWarning(getProxy().getTranslation("CUSTOMER_HAS_NO_CREDIT_LIMIT"));
			return;
		}
		if(!checkInputAndReturnIfOk()) {
			return;
		}
		performActionsOnConfirm();
		showInvoiceServiceViewAndConfirm(paymentType.isIncomeTransfer() ? Nknjizba.NknjizbaType.TRANSFER_INCOME : Nknjizba.NknjizbaType.REGISTER, paymentType);
	}
	
	
	/**
	 * Clearing the payment type makes isPaymentForInvoiceByPost false, so the print dialog is
	 * shown. On mobile, with the signature setting on, the signature form opens with the total as
	 * its heading, and invoicing continues only when the signature arrives.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.StoreInvoiceByPostEvent event) {
		callerEvent = event;
		selectedPaymentType = null;
		if(!checkInputAndReturnIfOk()) {
			return;
		}
		performActionsOnConfirm();
		if(getProxy().isMobileVersion() && getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_SIGNATURE_FORM_STORE_INVOICE_BY_POST)) {
			CommonParam commonParam = new CommonParam.Builder().setLabel(new StringBuilder("<h2>").append(getTotalPriceInString()).append("</h2>").toString()).setSave(false).build();
			view.showSignatureFormView(commonParam);
			return;
		}
		showInvoiceServiceViewAndConfirm(Nknjizba.NknjizbaType.BY_POST);
	}
	
	/**
	 * Produces the translated total label, ": " and the total formatted for the proxy locale.
	 */
	private String getTotalPriceInString() {
		BigDecimal totalPrice = getToBeInvoicedDataDetailsTotalAmount();
		return new StringBuilder(String.valueOf(getProxy().getTranslation("TOTAL_NS"))).append(": ").append(FormatUtils.formatNumberByLocale(totalPrice, getProxy().getLocale())).toString();
	}
	
	
	/**
	 * The signature becomes a file named "signature." plus the event's extension, marked as a
	 * signature and attached to the header; invoicing continues only if the by-post flow started
	 * the signature.
	 */
	@Subscribe
	public void handleEvent(SignatureEvents.SignatureAsBase64ReadyEvent event) {
		FileByteData signatureData = FileUtils.getFileDataFromBase64StringAndFileName(event.getSignatureBase64(), new StringBuilder("signature.").append(event.getExtension()).toString());
		signatureData.setContentType(FileByteData.ContentType.SIGNATURE);
		storeData.setFileByteData(signatureData);
		if(Objects.nonNull(callerEvent) && callerEvent.getClass().isAssignableFrom(InvoiceEvents.StoreInvoiceByPostEvent.class)) {
			showInvoiceServiceViewAndConfirm(Nknjizba.NknjizbaType.BY_POST);
		}
	}
	
	
	/**
	 * Validates, copies the lines to the header and invoices as REGISTER with no payment type.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.StoreRegisterInvoiceEvent event) {
		if(!checkInputAndReturnIfOk()) {
			return;
		}
		performActionsOnConfirm();
		showInvoiceServiceViewAndConfirm(Nknjizba.NknjizbaType.REGISTER);
	}
	
	/**
	 * Convenience form for flows without a payment type.
	 */
	private void showInvoiceServiceViewAndConfirm(Nknjizba.NknjizbaType recordType) {
		showInvoiceServiceViewAndConfirm(recordType, null);
	}
	
	/**
	 * Without a payment type, the header's card id is cleared. The invoice presenter is confirmed
	 * by a direct call rather than through the bus, after this view has closed; for register or
	 * income-transfer invoices with a payment type, its payment form is confirmed as well.
	 */
	private void showInvoiceServiceViewAndConfirm(Nknjizba.NknjizbaType recordType, Nncard payment) {
		storeData.setIdCards(Objects.nonNull(payment) ? payment.getIdCards() : null);
		storeData.setAssignDefaultPayment(false);
		changeStoreDataForInvoiceByPostBasedOnPayment(payment);
		InvoiceServicePresenter invoiceServicePresenter = view.showInvoiceServiceView(getClass(), storeData);
		invoiceServicePresenter.setShowPrintDialogAfterInvoiceCreation(!isPaymentForInvoiceByPost());
		view.closeView();
		invoiceServicePresenter.handleEvent(new ButtonConfirmClickedEvent());
		if(recordType.isRegisterInvoiceOrIncomeTransfer()) {
			PaymentFormPresenter paymentFormPresenter = invoiceServicePresenter.getPaymentFormPresenter();
			if(Objects.nonNull(paymentFormPresenter) && Objects.nonNull(payment)) {
				paymentFormPresenter.checkAndConfirmPayment(false);
			}
		}
	}
	
	/**
	 * Applies only when the screen started as by-post and a payment type is given: an income
	 * transfer turns the header into a closed transfer-income record paid today with no maturity
	 * date, and any other type keeps it an open by-post record with a maturity date computed from
	 * today and the owner.
	 */
	private void changeStoreDataForInvoiceByPostBasedOnPayment(Nncard payment) {
		if(!originalRecordType.isInvoiceByPost() || Objects.isNull(payment)) {
			return;
		}
		Date dateNow = getEjbProxy().getUtils().getCurrentDBDate();
		if(payment.isIncomeTransfer()) {
			storeData.setRecordType(Nknjizba.NknjizbaType.TRANSFER_INCOME.getCode());
			storeData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(Nknjizba.NknjizbaType.TRANSFER_INCOME.getCode()));
			storeData.setClosed(true);
			storeData.setPaymentDate(dateNow);
			storeData.setMaturityDate(null);
		} else {
			storeData.setRecordType(Nknjizba.NknjizbaType.BY_POST.getCode());
			storeData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(Nknjizba.NknjizbaType.BY_POST.getCode()));
			storeData.setClosed(false);
			storeData.setPaymentDate(null);
			storeData.setMaturityDate(getEjbProxy().getSaldkont().getMaturityDateForSaldkontFromDate(dateNow, storeData.getIdLastnika()));
		}
	}
	
	/**
	 * True only when the header is a by-post invoice, a payment type is selected and that type is
	 * not an income transfer.
	 */
	private boolean isPaymentForInvoiceByPost() {
		if(!storeData.getNknjizbaType().isInvoiceByPost() || Objects.isNull(selectedPaymentType) || selectedPaymentType.isIncomeTransfer()) {
			return false;
		} else {
			return true;
		}
	}
	
	
	/**
	 * On mobile, once a by-post invoice that should be paid has been created, it is loaded and, if
	 * it is a by-post transaction, paid at once.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceServicesSuccessEvent event) {
		if(getProxy().isMobileVersion() && isPaymentForInvoiceByPost()) {
			invoice = getEjbProxy().getUtils().findEntity(Saldkont.class, event.getIdSaldkont());
			if(Objects.nonNull(invoice) && invoice.isInvoiceByPostTransaction()) {
				performPaymentForInvoiceByPost();
			}
		}
	}
	
	/**
	 * On Android with the selected type's payment system the sale goes to a mobile POS app; in
	 * every other case the payment form opens with the data below and is confirmed at once.
	 */
	private void performPaymentForInvoiceByPost() {
		if(getProxy().isMobileVersion() && getProxy().getNativeInterface().isAndroid() && selectedPaymentType.getPaymentSystem().isVivaWallet()) {
			sendVivaWalletPosSaleRequestForInvoice();
			return;
		}
		paymentFormPresenter = view.showPaymentFormView(getPaymentDataForInvoiceByPostPayment());
		paymentFormPresenter.checkAndConfirmPayment(false);
	}
	
	/**
	 * The payment closes the invoice for its outstanding amount and copies the invoice's owner,
	 * vessel, idDn and ncard, plus the card and reference numbers entered earlier.
	 */
	private PaymentData getPaymentDataForInvoiceByPostPayment() {
		PaymentData paymentData = new PaymentData();
		paymentData.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(Nknjizba.NknjizbaType.PAYMENT.getCode()));
		paymentData.setIdSaldkontOrg(invoice.getIdSaldkont());
		paymentData.setIdLastnika(invoice.getIdKupca());
		paymentData.setIdPlovila(invoice.getIdPlovila());
		paymentData.setIdDn(invoice.getIdDn());
		paymentData.setNcard(invoice.getNcard());
		paymentData.setIdCards(selectedPaymentType.getIdCards());
		paymentData.setCardNumber(storeData.getCardNumber());
		paymentData.setReferenceNumber(storeData.getReferenceNumber());
		paymentData.setIdSaldkontToClose(invoice.getIdSaldkont());
		paymentData.setWholeAmount(invoice.getOutstandingAmount());
		paymentData.setTotalPrice(invoice.getOutstandingAmount());
		return paymentData;
	}
	
	/**
	 * Sends a JSON request, built with Gson, asking the device to open the POS app, with the
	 * payment system code under "code" and the generated sale URL under "nameUrl".
	 */
	private void sendVivaWalletPosSaleRequestForInvoice() {
		String saleRequestUrl = getEjbProxy().getPaymentSystem().generateVivaWalletPosSaleRequestForInvoice(getMarinaProxy(), invoice);
		MobileRequestData requestData = new MobileRequestData(MobileRequest.OPEN_POS_APPLICATION);
		List<MobileParamData> paramList = new LinkedList<>();
		paramList.add(new MobileParamData("code", NnpaymentSystem.PaymentSystem.VIVA_WALLET.getCode()));
		paramList.add(new MobileParamData("nameUrl", saleRequestUrl));
		requestData.setParameters(paramList);
		view.sendMobileRequestData(new GsonBuilder().create().toJson(requestData));
	}
	
	
	/**
	 * Only responses with OK status are handled; other responses are ignored.
	 */
	@Subscribe
	public void handleEvent(MobileEvents.MobileResponseEvent event) {
		if(Objects.nonNull(event.getMobileResponseData()) && event.getMobileResponseData().getStatus() == MobileResponseStatus.OK) {
			handleSuccesfullResponseEvent(event);
		}
	}
	
	/**
	 * The response must carry the same payment system code under "code"; its "nameUrl" value is
	 * then passed on to create the payment.
	 */
	private void handleSuccesfullResponseEvent(MobileEvents.MobileResponseEvent event) {
		List<MobileParamData> parameters = event.getMobileResponseData().getParameters();
		MobileParamData nameCodeParam = MobileParamData.getMobileParamDataFromListByName(parameters, "code");
		if(Objects.nonNull(nameCodeParam) && Objects.nonNull(nameCodeParam.getValue()) && StringUtils.areTrimmedStrEql((String)nameCodeParam.getValue(), NnpaymentSystem.PaymentSystem.VIVA_WALLET.getCode())) {
			MobileParamData urlParam = MobileParamData.getMobileParamDataFromListByName(parameters, "nameUrl");
			handleVivaWalletPaymentResponse((String)urlParam.getValue());
		}
	}
	
	/**
	 * Any IrmException from creating the payment is shown as an error message.
	 */
	private void handleVivaWalletPaymentResponse(String responseUrl) {
		try {
			getEjbProxy().getPaymentSystem().createInvoicePaymentFromVivaWalletPosResponse(getMarinaProxy(), invoice, responseUrl);
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	
	/**
	 * Forwards the close to the global bus only if the screen closed without a completed confirm.
	 */
	@Subscribe
	public void handleEvent(StoreEvents.StoreViewCloseEvent event) {
		if(sendCloseEventOnClose) {
			getGlobalEventBus().post(event);
		}
	}

}
