/*
 * Fills the codebook window with one button for each codebook, forty-eight in all, and opens the
 * matching manager when a button's event arrives. Most handlers go through showCodebookManagerView
 * with the entity class, its constructor, a caption key and the field list of a new instance.
 * Three of them, Nndodatki, Kategorije and PravilaRazmejitve, also pass data source maps that the
 * codebook EJB builds for the marina, and the rest pass null. Bookkeeping rules, locations and
 * access tokens skip the helper and open their own managers with a blank entity.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ApprovalTypes;
import si.galsavo.mm.entities.AssetRentalStatus;
import si.galsavo.mm.entities.Banknotes;
import si.galsavo.mm.entities.BerthOwnerType;
import si.galsavo.mm.entities.BookingPeriod;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.BookkeepingTranslate;
import si.galsavo.mm.entities.BudgetGroup;
import si.galsavo.mm.entities.CompanyActivity;
import si.galsavo.mm.entities.ContractContactType;
import si.galsavo.mm.entities.ContractType;
import si.galsavo.mm.entities.DataSvcKey;
import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mm.entities.FbDiscount;
import si.galsavo.mm.entities.FbNoteType;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.KupciReferral;
import si.galsavo.mm.entities.NnAmperage;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.entities.NnAmperageType;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.NnclassPog;
import si.galsavo.mm.entities.Nndodatki;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.NnemailTemplateType;
import si.galsavo.mm.entities.NnenquiryBoatLength;
import si.galsavo.mm.entities.NnenquirySubject;
import si.galsavo.mm.entities.NnenquiryTerm;
import si.galsavo.mm.entities.NnodnosPlovilaKupci;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.NnpropulsionType;
import si.galsavo.mm.entities.NnsmsTemplateType;
import si.galsavo.mm.entities.Nnstatpog;
import si.galsavo.mm.entities.Nntitle;
import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.Nstanje;
import si.galsavo.mm.entities.NstanjePrivez;
import si.galsavo.mm.entities.PlovilaCarina;
import si.galsavo.mm.entities.PravilaRazmejitve;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.PurposeOfUse;
import si.galsavo.mm.entities.SEnote;
import si.galsavo.mm.entities.SKljuci;
import si.galsavo.mm.entities.SKljuciLeto;
import si.galsavo.mm.entities.StoritveDodatki;
import si.galsavo.mm.entities.TaxOffice;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * The codebook tables: one button for each codebook. A button opens the codebook manager of its
 * entity, with the codebook fields the entity declares and the data sources the codebook EJB
 * gives for it; the marina's locations and the users' access tokens open their own managers.
 */
public class CodeTablePresenter extends BasePresenter {

	private CodeTableView view;

	/**
	 * init runs before any addCodebookButton, and the buttons appear in call order. Each label key
	 * here is passed again as the caption key in the matching handler below, so a renamed key must
	 * change in both places to keep the window caption equal to the button label.
	 */
	public CodeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CodeTableView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("CODE_TABLE"));
		view.init();
		view.addCodebookButton(getProxy().getTranslation("COUNTRY_NP"), new CodebookEvents.ShowNndrzaveCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("PROPULSION_TYPE"), new CodebookEvents.ShowNnpropulsionTypeCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("OWNER_VESSEL_RELATION"), new CodebookEvents.ShowNnodnosPlovilaKupciCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("ENQUIRY_SUBJECT"), new CodebookEvents.ShowNnenquirySubjectCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("ENQUIRY_TERM"), new CodebookEvents.ShowNnenquiryTermCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("ENQUIRY_BOAT_LENGTH"), new CodebookEvents.ShowNnequiryBoatLengthCodeBookEvent());
		view.addCodebookButton(getProxy().getTranslation("REFERRAL_NS"), new CodebookEvents.ShowRefferalForCustomersCodeBookEvent());
		view.addCodebookButton(getProxy().getTranslation("SUPPLEMENT_NP"), new CodebookEvents.ShowNndodatkiCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("SERVICE_SUPPLEMENT_NP"), new CodebookEvents.ShowStoritveDodatkiCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("CATEGORY_NP"), new CodebookEvents.ShowCategoriesCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("BUDGET_GROUP"), new CodebookEvents.ShowBudgetGroupCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("BANKNOTES_NP"), new CodebookEvents.ShowBanknotesCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("EXTERNAL_APPLICATION"), new CodebookEvents.ShowExtenalApplicationCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("LANGUAGE_NP"), new CodebookEvents.ShowPrevodJezikiCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("BERTH_OWNER_TYPE"), new CodebookEvents.ShowBerthOwnerTypeCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("COUNTER_NP"), new CodebookEvents.ShowSKljuciCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("COUNTER_BY_YEAR"), new CodebookEvents.ShowSKljuciLetoCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("ALARM_NP"), new CodebookEvents.ShowAlarmsCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("PURPOSE_OF_USE"), new CodebookEvents.ShowPurposesOfUseEvent());
		view.addCodebookButton(getProxy().getTranslation("TITLE_NP"), new CodebookEvents.ShowTitlesEvent());
		view.addCodebookButton(getProxy().getTranslation("CONTRACT_TYPE"), new CodebookEvents.ShowContractTypesEvent());
		view.addCodebookButton(getProxy().getTranslation("CONTRACT_CONTACT_TYPE"), new CodebookEvents.ShowContractContactTypesEvent());
		view.addCodebookButton(getProxy().getTranslation("CONTRACT_STATUS"), new CodebookEvents.ShowContractStatusesEvent());
		view.addCodebookButton(getProxy().getTranslation("CONTRACT_CLASS_NUMBERING"), new CodebookEvents.ShowContractClassNumberingEvent());
		view.addCodebookButton(getProxy().getTranslation("EMAIL_TEMPLATE_TYPE"), new CodebookEvents.ShowEmailTemplateTypesEvent());
		view.addCodebookButton(getProxy().getTranslation("PROFIT_CENTER_NP"), new CodebookEvents.ShowProfitCentersEvent());
		view.addCodebookButton(getProxy().getTranslation("ACCOUNT_TRANSFORM"), new CodebookEvents.ShowAccountTransformEvent());
		view.addCodebookButton(getProxy().getTranslation("NOTE_TYPE"), new CodebookEvents.ShowFbNoteTypesEvent());
		view.addCodebookButton(getProxy().getTranslation("DISCOUNT_NP"), new CodebookEvents.ShowFbDiscountsEvent());
		view.addCodebookButton(getProxy().getTranslation("DEFERRAL_NP"), new CodebookEvents.ShowPravilaRazmejitveEvent());
		view.addCodebookButton(getProxy().getTranslation("BOOKKEEPING_RULES"), new CodebookEvents.ShowBookkeepingRulesEvent());
		view.addCodebookButton(getProxy().getTranslation("WAITLIST_STATUS"), new CodebookEvents.ShowWaitlistStatusesEvent());
		view.addCodebookButton(getProxy().getTranslation("COMPANY_ACTIVITY"), new CodebookEvents.ShowCompanyActivityEvent());
		view.addCodebookButton(getProxy().getTranslation("TAX_OFFICE"), new CodebookEvents.ShowTaxOfficeEvent());
		view.addCodebookButton(getProxy().getTranslation("VESSEL_REVIEW_STATUS"), new CodebookEvents.ShowBoatReviewStatusesEvent());
		view.addCodebookButton(getProxy().getTranslation("VESSEL_TYPE_FOR_CUSTOMS"), new CodebookEvents.ShowBoatTypeForCustomsEvent());
		view.addCodebookButton(getProxy().getTranslation("ASSET_RENTAL_STATUS"), new CodebookEvents.ShowAssetRentalStatusesEvent());
		view.addCodebookButton(getProxy().getTranslation("MEASUREMENT_UNIT"), new CodebookEvents.ShowServiceUnitsCodebookEvent());
		view.addCodebookButton(getProxy().getTranslation("POWER_REQUIREMENT"), new CodebookEvents.ShowPowerRequrementsEvent());
		view.addCodebookButton(getProxy().getTranslation("AMPERAGE_NS"), new CodebookEvents.ShowAmperageEvent());
		view.addCodebookButton(getProxy().getTranslation("APPROVAL_TYPE"), new CodebookEvents.ShowApprovalTypesEvent());
		view.addCodebookButton(getProxy().getTranslation("MARINA_LOCATIONS"), new CodebookEvents.ShowUserLocationsEvent());
		view.addCodebookButton(getProxy().getTranslation("ACCESS_TOKENS"), new CodebookEvents.ShowUserAccessTokensEvent());
		view.addCodebookButton(getProxy().getTranslation("BERTH_REVIEW_STATUS"), new CodebookEvents.ShowBerthReviewStatusesEvent());
		view.addCodebookButton(getProxy().getTranslation("DATA_SERVICE_API_KEY"), new CodebookEvents.ShowDataServiceApiKeysEvent());
		view.addCodebookButton(getProxy().getTranslation("BOOKING_PERIOD"), new CodebookEvents.ShowBookingPeriodsEvent());
		view.addCodebookButton(getProxy().getTranslation("WEB_PAGE_TEMPLATE_TYPE"), new CodebookEvents.ShowWebTemplateTypesEvent());
		view.addCodebookButton(getProxy().getTranslation("SMS_TEMPLATE_TYPE"), new CodebookEvents.ShowSmsTemplateTypesEvent());
	}

	/**
	 * Translates captionKey for the caption and calls the supplier once for the blank template. It
	 * also passes the supplier itself, so the manager can make further instances of T. The final
	 * argument is always null here, where the charter legend passes a property name. dataSourceMap
	 * is forwarded as given, and it is null for codebooks without lookups.
	 */
	private <T> void showCodebookManagerView(Class<T> targetClass, Supplier<T> newInstanceSupplier, String captionKey,
			List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap) {
		view.showCodebookManagerView(targetClass, newInstanceSupplier, getProxy().getTranslation(captionKey), newInstanceSupplier.get(),
				codebookFields, dataSourceMap, null);
	}

	/**
	 * Countries. The Nndrzave field list is read from a fresh instance on each click, so changes
	 * to the entity's field list show here without edits.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowNndrzaveCodebookEvent event) {
		showCodebookManagerView(Nndrzave.class, Nndrzave::new, "COUNTRY_NP", new Nndrzave().getCodebookFields(), null);
	}

	/**
	 * Propulsion types, backed by NnpropulsionType with no lookup data sources.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowNnpropulsionTypeCodebookEvent event) {
		showCodebookManagerView(NnpropulsionType.class, NnpropulsionType::new, "PROPULSION_TYPE", new NnpropulsionType().getCodebookFields(), null);
	}

	/**
	 * Owner and vessel relations, stored as NnodnosPlovilaKupci under the OWNER_VESSEL_RELATION
	 * caption.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowNnodnosPlovilaKupciCodebookEvent event) {
		showCodebookManagerView(NnodnosPlovilaKupci.class, NnodnosPlovilaKupci::new, "OWNER_VESSEL_RELATION", new NnodnosPlovilaKupci().getCodebookFields(), null);
	}

	/**
	 * Enquiry subjects (NnenquirySubject), a plain codebook with a null data source map.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowNnenquirySubjectCodebookEvent event) {
		showCodebookManagerView(NnenquirySubject.class, NnenquirySubject::new, "ENQUIRY_SUBJECT", new NnenquirySubject().getCodebookFields(), null);
	}

	/**
	 * Enquiry terms (NnenquiryTerm), the same shape as the subjects handler above.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowNnenquiryTermCodebookEvent event) {
		showCodebookManagerView(NnenquiryTerm.class, NnenquiryTerm::new, "ENQUIRY_TERM", new NnenquiryTerm().getCodebookFields(), null);
	}

	/**
	 * Receives the event the ENQUIRY_BOAT_LENGTH button carries and opens NnenquiryBoatLength.
	 * Guava dispatches by event type, so the button and this handler must use this same class.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowNnequiryBoatLengthCodeBookEvent event) {
		showCodebookManagerView(NnenquiryBoatLength.class, NnenquiryBoatLength::new, "ENQUIRY_BOAT_LENGTH", new NnenquiryBoatLength().getCodebookFields(), null);
	}

	/**
	 * The REFERRAL_NS button opens KupciReferral entries without lookup data.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowRefferalForCustomersCodeBookEvent event) {
		showCodebookManagerView(KupciReferral.class, KupciReferral::new, "REFERRAL_NS", new KupciReferral().getCodebookFields(), null);
	}

	/**
	 * Supplements. Nndodatki needs lookup lists, which the codebook EJB builds for the current
	 * marina on each click.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowNndodatkiCodebookEvent event) {
		showCodebookManagerView(Nndodatki.class, Nndodatki::new, "SUPPLEMENT_NP", new Nndodatki().getCodebookFields(), getEjbProxy().getSifranti().getNndodatkiDataSourceMap(getMarinaProxy()));
	}

	/**
	 * Service supplements use StoritveDodatki and, unlike Nndodatki above, get no data sources.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowStoritveDodatkiCodebookEvent event) {
		showCodebookManagerView(StoritveDodatki.class, StoritveDodatki::new, "SERVICE_SUPPLEMENT_NP", new StoritveDodatki().getCodebookFields(), null);
	}

	/**
	 * Categories. Kategorije gets the marina's data source map from the codebook EJB, fetched anew
	 * on each click.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowCategoriesCodebookEvent event) {
		showCodebookManagerView(Kategorije.class, Kategorije::new, "CATEGORY_NP", new Kategorije().getCodebookFields(), getEjbProxy().getSifranti().getKategorijeDataSourceMap(getMarinaProxy()));
	}

	/**
	 * Budget groups, shown through BudgetGroup with no data sources.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowBudgetGroupCodebookEvent event) {
		showCodebookManagerView(BudgetGroup.class, BudgetGroup::new, "BUDGET_GROUP", new BudgetGroup().getCodebookFields(), null);
	}

	/**
	 * Banknote entries as declared by Banknotes, without lookups.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowBanknotesCodebookEvent event) {
		showCodebookManagerView(Banknotes.class, Banknotes::new, "BANKNOTES_NP", new Banknotes().getCodebookFields(), null);
	}

	/**
	 * External applications, using only the ExternalApplication fields and a null data source map.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowExtenalApplicationCodebookEvent event) {
		showCodebookManagerView(ExternalApplication.class, ExternalApplication::new, "EXTERNAL_APPLICATION", new ExternalApplication().getCodebookFields(), null);
	}

	/**
	 * Languages are the PrevodJeziki entity, captioned with LANGUAGE_NP.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowPrevodJezikiCodebookEvent event) {
		showCodebookManagerView(PrevodJeziki.class, PrevodJeziki::new, "LANGUAGE_NP", new PrevodJeziki().getCodebookFields(), null);
	}

	/**
	 * Berth owner types via BerthOwnerType, with no data sources.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowBerthOwnerTypeCodebookEvent event) {
		showCodebookManagerView(BerthOwnerType.class, BerthOwnerType::new, "BERTH_OWNER_TYPE", new BerthOwnerType().getCodebookFields(), null);
	}

	/**
	 * COUNTER_NP opens SKljuci. The per-year counters have their own handler below.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowSKljuciCodebookEvent event) {
		showCodebookManagerView(SKljuci.class, SKljuci::new, "COUNTER_NP", new SKljuci().getCodebookFields(), null);
	}

	/**
	 * Counters by year are SKljuciLeto, a codebook separate from SKljuci.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowSKljuciLetoCodebookEvent event) {
		showCodebookManagerView(SKljuciLeto.class, SKljuciLeto::new, "COUNTER_BY_YEAR", new SKljuciLeto().getCodebookFields(), null);
	}

	/**
	 * Alarms use the Nnalarm entity and no lookups.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowAlarmsCodebookEvent event) {
		showCodebookManagerView(Nnalarm.class, Nnalarm::new, "ALARM_NP", new Nnalarm().getCodebookFields(), null);
	}

	/**
	 * Purposes of use (PurposeOfUse), a plain codebook.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowPurposesOfUseEvent event) {
		showCodebookManagerView(PurposeOfUse.class, PurposeOfUse::new, "PURPOSE_OF_USE", new PurposeOfUse().getCodebookFields(), null);
	}

	/**
	 * Titles are Nntitle entries, captioned TITLE_NP.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowTitlesEvent event) {
		showCodebookManagerView(Nntitle.class, Nntitle::new, "TITLE_NP", new Nntitle().getCodebookFields(), null);
	}

	/**
	 * Contract types (ContractType), without data sources.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowContractTypesEvent event) {
		showCodebookManagerView(ContractType.class, ContractType::new, "CONTRACT_TYPE", new ContractType().getCodebookFields(), null);
	}

	/**
	 * Contract contact types (ContractContactType), following the same pattern as contract types.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowContractContactTypesEvent event) {
		showCodebookManagerView(ContractContactType.class, ContractContactType::new, "CONTRACT_CONTACT_TYPE", new ContractContactType().getCodebookFields(), null);
	}

	/**
	 * Contract statuses are kept in Nnstatpog, so trace them through this event rather than by a
	 * status-named class.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowContractStatusesEvent event) {
		showCodebookManagerView(Nnstatpog.class, Nnstatpog::new, "CONTRACT_STATUS", new Nnstatpog().getCodebookFields(), null);
	}

	/**
	 * CONTRACT_CLASS_NUMBERING opens NnclassPog.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowContractClassNumberingEvent event) {
		showCodebookManagerView(NnclassPog.class, NnclassPog::new, "CONTRACT_CLASS_NUMBERING", new NnclassPog().getCodebookFields(), null);
	}

	/**
	 * Email template types (NnemailTemplateType). The web page and SMS template types have their
	 * own handlers at the end.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowEmailTemplateTypesEvent event) {
		showCodebookManagerView(NnemailTemplateType.class, NnemailTemplateType::new, "EMAIL_TEMPLATE_TYPE", new NnemailTemplateType().getCodebookFields(), null);
	}

	/**
	 * Profit centres are the Nnpc entity.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowProfitCentersEvent event) {
		showCodebookManagerView(Nnpc.class, Nnpc::new, "PROFIT_CENTER_NP", new Nnpc().getCodebookFields(), null);
	}

	/**
	 * ACCOUNT_TRANSFORM is backed by BookkeepingTranslate.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowAccountTransformEvent event) {
		showCodebookManagerView(BookkeepingTranslate.class, BookkeepingTranslate::new, "ACCOUNT_TRANSFORM", new BookkeepingTranslate().getCodebookFields(), null);
	}

	/**
	 * Note types come from FbNoteType, while discounts below use FbDiscount.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowFbNoteTypesEvent event) {
		showCodebookManagerView(FbNoteType.class, FbNoteType::new, "NOTE_TYPE", new FbNoteType().getCodebookFields(), null);
	}

	/**
	 * Discounts (FbDiscount), with a null data source map.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowFbDiscountsEvent event) {
		showCodebookManagerView(FbDiscount.class, FbDiscount::new, "DISCOUNT_NP", new FbDiscount().getCodebookFields(), null);
	}

	/**
	 * Deferral rules. PravilaRazmejitve gets its marina data source map from the codebook EJB on
	 * each click.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowPravilaRazmejitveEvent event) {
		showCodebookManagerView(PravilaRazmejitve.class, PravilaRazmejitve::new, "DEFERRAL_NP", new PravilaRazmejitve().getCodebookFields(), getEjbProxy().getSifranti().getPravilaRazmejitveDataSourceMap(getMarinaProxy()));
	}

	/**
	 * Skips showCodebookManagerView and hands the view a blank BookkeepingRules, so no caption key
	 * or field list is chosen here.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowBookkeepingRulesEvent event) {
		// The rules' own manager, whose Data menu also opens the service codes and voucher types.
		view.showBookkeepingRulesManagerView(new BookkeepingRules());
	}

	/**
	 * Waitlist statuses (WaitlistStatus), with no lookups.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowWaitlistStatusesEvent event) {
		showCodebookManagerView(WaitlistStatus.class, WaitlistStatus::new, "WAITLIST_STATUS", new WaitlistStatus().getCodebookFields(), null);
	}

	/**
	 * Company activities (CompanyActivity), with no lookups.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowCompanyActivityEvent event) {
		showCodebookManagerView(CompanyActivity.class, CompanyActivity::new, "COMPANY_ACTIVITY", new CompanyActivity().getCodebookFields(), null);
	}

	/**
	 * Tax offices (TaxOffice), with no lookups.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowTaxOfficeEvent event) {
		showCodebookManagerView(TaxOffice.class, TaxOffice::new, "TAX_OFFICE", new TaxOffice().getCodebookFields(), null);
	}

	/**
	 * Vessel review statuses are Nstanje, while the berth review statuses further down are
	 * NstanjePrivez.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowBoatReviewStatusesEvent event) {
		showCodebookManagerView(Nstanje.class, Nstanje::new, "VESSEL_REVIEW_STATUS", new Nstanje().getCodebookFields(), null);
	}

	/**
	 * Vessel types for customs use PlovilaCarina.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowBoatTypeForCustomsEvent event) {
		showCodebookManagerView(PlovilaCarina.class, PlovilaCarina::new, "VESSEL_TYPE_FOR_CUSTOMS", new PlovilaCarina().getCodebookFields(), null);
	}

	/**
	 * Asset rental statuses (AssetRentalStatus), a plain codebook.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowAssetRentalStatusesEvent event) {
		showCodebookManagerView(AssetRentalStatus.class, AssetRentalStatus::new, "ASSET_RENTAL_STATUS", new AssetRentalStatus().getCodebookFields(), null);
	}

	/**
	 * The service units event opens SEnote under the MEASUREMENT_UNIT caption.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowServiceUnitsCodebookEvent event) {
		showCodebookManagerView(SEnote.class, SEnote::new, "MEASUREMENT_UNIT", new SEnote().getCodebookFields(), null);
	}

	/**
	 * Power requirements are NnAmperageType, while the amperage values below are NnAmperage.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowPowerRequrementsEvent event) {
		showCodebookManagerView(NnAmperageType.class, NnAmperageType::new, "POWER_REQUIREMENT", new NnAmperageType().getCodebookFields(), null);
	}

	/**
	 * Amperage values (NnAmperage), with no data sources.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowAmperageEvent event) {
		showCodebookManagerView(NnAmperage.class, NnAmperage::new, "AMPERAGE_NS", new NnAmperage().getCodebookFields(), null);
	}

	/**
	 * Approval types (ApprovalTypes), a plain codebook.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowApprovalTypesEvent event) {
		showCodebookManagerView(ApprovalTypes.class, ApprovalTypes::new, "APPROVAL_TYPE", new ApprovalTypes().getCodebookFields(), null);
	}

	/**
	 * Locations open a dedicated manager seeded with a blank Nnlocation instead of the generic
	 * codebook.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowUserLocationsEvent event) {
		view.showLocationManagerView(new Nnlocation());
	}

	/**
	 * Access tokens also get their own manager, seeded with a blank NuserAccessToken.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowUserAccessTokensEvent event) {
		view.showUserAccessTokenManagerView(new NuserAccessToken());
	}

	/**
	 * Berth review statuses (NstanjePrivez), a plain codebook.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowBerthReviewStatusesEvent event) {
		showCodebookManagerView(NstanjePrivez.class, NstanjePrivez::new, "BERTH_REVIEW_STATUS", new NstanjePrivez().getCodebookFields(), null);
	}

	/**
	 * Data service API keys are DataSvcKey entries, edited like any other codebook.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowDataServiceApiKeysEvent event) {
		showCodebookManagerView(DataSvcKey.class, DataSvcKey::new, "DATA_SERVICE_API_KEY", new DataSvcKey().getCodebookFields(), null);
	}

	/**
	 * Booking periods (BookingPeriod), with no lookups.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowBookingPeriodsEvent event) {
		showCodebookManagerView(BookingPeriod.class, BookingPeriod::new, "BOOKING_PERIOD", new BookingPeriod().getCodebookFields(), null);
	}

	/**
	 * Web page template types (NnwebPageTemplateType).
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowWebTemplateTypesEvent event) {
		showCodebookManagerView(NnwebPageTemplateType.class, NnwebPageTemplateType::new, "WEB_PAGE_TEMPLATE_TYPE", new NnwebPageTemplateType().getCodebookFields(), null);
	}

	/**
	 * SMS template types (NnsmsTemplateType), matching the last button the constructor adds.
	 */
	@Subscribe
	public void handleEvent(CodebookEvents.ShowSmsTemplateTypesEvent event) {
		showCodebookManagerView(NnsmsTemplateType.class, NnsmsTemplateType::new, "SMS_TEMPLATE_TYPE", new NnsmsTemplateType().getCodebookFields(), null);
	}
}
