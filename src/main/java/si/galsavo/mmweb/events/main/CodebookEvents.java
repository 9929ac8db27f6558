/*
 * Declares marker event types for codebook screens, the MNnkateg entity, general accounts and a
 * group of finance lists, as static nested classes of one holder. Every nested class here has an
 * empty body, so the class itself is the whole message. The types that extend the MainEvents write
 * or delete success bases inherit whatever those bases hold. No state is shared and no call order
 * is needed.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.utils.data.GeneralAccountsData;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * The outer class only groups the nested types and has no members of its own. Unlike the abstract
 * holders beside it, it is not abstract, so it could be instantiated, although nothing in it needs
 * an instance.
 */
public class CodebookEvents {

	//codebooks
	public static class InsertCodebookEvent {}
	public static class EditCodebookEvent {}
	public static class ShowCodebookFormEvent {}
	/**
	 * Generic success event. The type argument is erased at runtime, so an instance for one entity
	 * type has the same runtime class as an instance for another, and anything that dispatches by
	 * class cannot tell them apart.
	 */
	public static class CodebookWriteToDBSuccessEvent<T> extends MainEvents.WriteToDbSucessEvent<T> {}
	
	/**
	 * Each codebook screen has its own empty event class. No parameter separates them, so the
	 * class identity is the only thing that tells one screen's request from another's.
	 */
	public static class ShowNndrzaveCodebookEvent {}
	public static class ShowNnpropulsionTypeCodebookEvent {}
	public static class ShowNnodnosPlovilaKupciCodebookEvent {}
	public static class ShowNnenquirySubjectCodebookEvent {}
	public static class ShowNnenquiryTermCodebookEvent {}
	public static class ShowNnequiryBoatLengthCodeBookEvent {}
	public static class ShowRefferalForCustomersCodeBookEvent {}
	public static class ShowNndodatkiCodebookEvent {}
	public static class ShowStoritveDodatkiCodebookEvent {}
	public static class ShowCategoryTypesCodebookEvent {}
	public static class ShowCategoriesCodebookEvent {}
	public static class ShowBudgetGroupCodebookEvent {}
	public static class ShowBanknotesCodebookEvent {}
	public static class ShowExtenalApplicationCodebookEvent {}
	public static class ShowPrevodJezikiCodebookEvent {}
	public static class ShowBerthOwnerTypeCodebookEvent {}
	public static class ShowSKljuciCodebookEvent {}
	public static class ShowSKljuciLetoCodebookEvent {}
	public static class ShowAlarmsCodebookEvent {}
	public static class ShowPurposesOfUseEvent {}
	public static class ShowTitlesEvent {}
	public static class ShowContractTypesEvent {}
	public static class ShowContractContactTypesEvent {}
	public static class ShowContractStatusesEvent {}
	public static class ShowContractClassNumberingEvent {}
	public static class ShowOwnerContactTypesEvent {}
	public static class ShowEmailTemplateTypesEvent {}
	public static class ShowProfitCentersEvent {}
	public static class ShowAccountTransformEvent {}
	public static class ShowFbNoteTypesEvent {}
	public static class ShowFbDiscountsEvent {}
	public static class ShowPravilaRazmejitveEvent {}
	public static class ShowBookkeepingRulesEvent {}
	public static class ShowWaitlistStatusesEvent {}
	public static class ShowCompanyActivityEvent {}
	public static class ShowTaxOfficeEvent {}
	public static class ShowBoatReviewStatusesEvent {}
	public static class ShowBoatTypeForCustomsEvent {}
	public static class ShowTopicsEvent {}
	public static class ShowAssetRentalStatusesEvent {}
	public static class ShowServiceUnitsCodebookEvent {}
	public static class ShowPowerRequrementsEvent {}
	public static class ShowAmperageEvent {}
	public static class ShowApprovalTypesEvent {}
	public static class ShowUserLocationsEvent {}
	public static class ShowUserAccessTokensEvent {}
	public static class ShowBerthReviewStatusesEvent {}
	public static class ShowDataServiceApiKeysEvent {}
	public static class ShowBookingPeriodsEvent {}
	public static class ShowWebTemplateTypesEvent {}
	
	//Mnnkateg
	public static class InsertMNnkategEvent {}
	public static class EditMNnkategEvent {}
	public static class SearchMNnkategFormEvent {}
	public static class ShowMNnkategFormEvent {}
	/**
	 * Unlike the generic codebook success event, these two bind the type argument to MNnkateg.
	 * Write and delete results therefore get distinct concrete classes.
	 */
	public static class MNnkategWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<MNnkateg> {}
	public static class MNnkategDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<MNnkateg> {}
	
	public static class ShowMNnkategManagerKatEvent {}
	public static class ShowMNnkategManagerTimekatEvent {}
	
	public static class GeneralAccountsEvent {}
	/**
	 * Binds the write-success base to GeneralAccountsData, a data holder, rather than to an entity
	 * class.
	 */
	public static class GeneralAccountsDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<GeneralAccountsData> {}
	
	/**
	 * Plain markers without the Show prefix used above. Like the rest, they carry no data.
	 */
	public static class ServicesEvent {}
	public static class ServiceGroupsEvent {}
	public static class ProductsEvent {}
	public static class ProductGroupsEvent {}
	public static class DeferralsEvent {}
	public static class VouchersEvent {}
	public static class RecordTypesEvent {}
	public static class PaymentTypesEvent {}
	public static class TaxesEvent {}
	

	/**
	 * Standalone marker placed after the finance group, and it carries no data either.
	 */
	public static class ShowSmsTemplateTypesEvent {}
}
