/*
 * Defines the owner events, covering search, selection, forms, info and balance views, calls and
 * SMS, merging, CRN calculation and balance updates. Most classes are empty markers. The others
 * carry an identifier such as a String id, an owner id, a web-call id or a list of ids, or a
 * domain object such as Kupci, VKupciPlovila or a work-order type. Several view events have
 * overloaded constructors that each set one identifier and leave the rest null, so receivers must
 * check which one is present.
 */
package si.galsavo.mmweb.events.main;

import java.util.List;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class OwnerEvents {

	public static class ActivateOwnersEvent {
		public ActivateOwnersEvent(){}
	}

	public static class ActivateOwnersSuccessEvent {
		public ActivateOwnersSuccessEvent(){}
	}

	public static class ClearOwnerEvent {
		public ClearOwnerEvent(){}
	}

	public static class AddNewOwnerEvent {
		public AddNewOwnerEvent(){}
	}

	public static class ExistingOwnerEvent {
		public ExistingOwnerEvent(){}
	}

	public static class RemoveOwnerCompanyEvent {
		public RemoveOwnerCompanyEvent(){}
	}

	/**
	 * Stores the given Kupci reference as-is and returns the same object, so changes made to it by
	 * a receiver are seen by the sender, and the reverse.
	 */
	public static class SearchOwnerEvent {

		private Kupci kupciFilterData;

		public SearchOwnerEvent(Kupci kupciFilterData){
			this.kupciFilterData = kupciFilterData;
		}

		public Kupci getKupciFilterData() {
			return kupciFilterData;
		}
	}

	public static class ShowOwnerSearchViewEvent {

		/**
		 * Null when the view is opened through the no-arg constructor.
		 */
		private String id;

		public ShowOwnerSearchViewEvent() {}

		public ShowOwnerSearchViewEvent(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	public static class ShowOwnerCRMOptionsViewEvent {
		public ShowOwnerCRMOptionsViewEvent(){}
	}

	public static class ShowOwnerQuickSearchViewEvent {
		public ShowOwnerQuickSearchViewEvent(){}
	}

	public static class ShowOwnerSelectionViewEvent {
		public ShowOwnerSelectionViewEvent() {}
	}

	public static class ShowOwnerDuplicatesViewEvent {

		public ShowOwnerDuplicatesViewEvent() {}
	}

	public static class OwnerDuplicatesMergeSuccessEvent {

		public OwnerDuplicatesMergeSuccessEvent() {}
	}

	/**
	 * Each one-argument constructor sets only its own field. new ShowOwnerViewEvent("x") leaves
	 * getIdWebCall() null, and new ShowOwnerViewEvent(5L) leaves getId() null. A bare null
	 * argument will not compile, because it matches both the String and the Long constructor.
	 */
	public static class ShowOwnerViewEvent {

		private String id;
		private Long idWebCall;

		public ShowOwnerViewEvent() {}

		public ShowOwnerViewEvent(String id) {
			this.id = id;
		}

		public ShowOwnerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public String getId() {
			return id;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class OwnerInfoViewCloseEvent {

		public OwnerInfoViewCloseEvent() {}
	}

	public static class ShowDefaultPosOwnerInfoViewAndServicesEvent {

		public ShowDefaultPosOwnerInfoViewAndServicesEvent() {}
	}

	/**
	 * Same pattern as ShowOwnerViewEvent, with idLastnika in place of idWebCall; a literal null
	 * argument is likewise ambiguous between the two constructors.
	 */
	public static class ShowOwnerInfoViewEvent {

		private Long idLastnika;
		private String id;

		public ShowOwnerInfoViewEvent() {}

		public ShowOwnerInfoViewEvent(String id) {
			this.id = id;
		}

		public ShowOwnerInfoViewEvent(Long idLastnika) {
			this.idLastnika = idLastnika;
		}

		public Long getIdLastnika() {
			return idLastnika;
		}

		public String getId() {
			return id;
		}
	}

	public static class OwnerFormViewCloseEvent {

		public OwnerFormViewCloseEvent() {}
	}

	public static class ShowOwnerFormViewEvent {

		private Long idWebCall;

		public ShowOwnerFormViewEvent() {}

		public ShowOwnerFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class OwnerViewClosedEvent {
		public OwnerViewClosedEvent(){}
	}

	/**
	 * Carries a single VKupci through the MainEvents base. OwnersSelectionSuccessEvent below
	 * carries ids, and OwnerSelectSuccessEvent carries one id.
	 */
	public static class OwnerSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<VKupci> {

		public OwnerSelectionSuccessEvent() {}

	}

	public static class OwnersSelectionSuccessEvent {
		/**
		 * Holds the caller's list reference, not a copy; it is null when the no-arg constructor is
		 * used.
		 */
		private List<Long> idKupciList;

		public OwnersSelectionSuccessEvent() {}

		public OwnersSelectionSuccessEvent(List<Long> idKupciList) {
			this.idKupciList = idKupciList;
		}

		public List<Long> getIdKupciList() {
			return idKupciList;
		}
	}

	public static class OwnerSelectSuccessEvent {
		private Long idKupca;

		public OwnerSelectSuccessEvent(Long idKupca) {
			this.idKupca = idKupca;
		}

		public Long getIdKupca() {
			return idKupca;
		}
	}

	public static class SignUpEvent{
		public SignUpEvent(){}
	}

	public static class CheckInOutEvent{
		public CheckInOutEvent(){}
	}

	public static class RefreshCheckInOutEvent {
		public RefreshCheckInOutEvent(){}
	}

	public static class UpdateOwnerBalanceEvent {
		public UpdateOwnerBalanceEvent(){}
	}

	public static class EditKupciSuccessEvent{
		public EditKupciSuccessEvent(){}
	}

	public static class CalculateCRNForCustomersEvent{
		public CalculateCRNForCustomersEvent(){}
	}

	public static class CalculateCRNForCustomerEvent{
		public CalculateCRNForCustomerEvent(){}
	}
	/**
	 * The number can be supplied in the constructor or set later. The telephone and
	 * secondary-telephone call events carry no number at all.
	 */
	public static class CallOwnerByGSMEvent {

		private String number;

		public CallOwnerByGSMEvent() {
		}

		public CallOwnerByGSMEvent(String number) {
			this.number = number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getNumber() {
			return number;
		}
	}

	public static class CallOwnerByTelephoneEvent {
		public CallOwnerByTelephoneEvent() {}
	}
	
	public static class CallOwnerBySecondaryTelephoneEvent {
		public CallOwnerBySecondaryTelephoneEvent() {}
	}

	/**
	 * Has only Java's implicit no-arg constructor, so the number can be supplied only through
	 * setNumber and stays null until then.
	 */
	public static class PrepareSmsForOwnerByGSMEvent {
		private String number;

		public void setNumber(String number) {
			this.number = number;
		}

		public String getNumber() {
			return number;
		}
	}
	
	public static class PrepareSmsForOwnerByTelephoneEvent {

		public PrepareSmsForOwnerByTelephoneEvent() {}
	}
	
	public static class PrepareSmsForOwnerBySecondaryTelephoneEvent {

		public PrepareSmsForOwnerBySecondaryTelephoneEvent() {}
	}

	/**
	 * Does not extend the MainEvents write base; it carries the saved Kupci directly, plus a flag.
	 */
	public static class KupciWriteToDBSuccessEvent {

		private Kupci kupci;
		private boolean boatInsertProcedure;

		/**
		 * Defaults the flag to true, so new KupciWriteToDBSuccessEvent(k).isBoatInsertProcedure()
		 * returns true; callers must use the two-argument form to pass false.
		 */
		public KupciWriteToDBSuccessEvent(Kupci kupci) {
			this(kupci, true);
		}

		public KupciWriteToDBSuccessEvent(Kupci kupci, boolean boatInsertProcedure) {
			this.kupci = kupci;
			this.boatInsertProcedure = boatInsertProcedure;
		}

		public Kupci getKupci() {
			return kupci;
		}

		public boolean isBoatInsertProcedure() {
			return boatInsertProcedure;
		}
	}
	
	public static class OwnerVesselSelectionEvent {
		/**
		 * Final and with no no-arg constructor, so the selected vessel row is fixed when the event
		 * is built.
		 */
		private final VKupciPlovila kupciPlovila;

		public OwnerVesselSelectionEvent(VKupciPlovila kupciPlovila) {
			this.kupciPlovila = kupciPlovila;
		}
		
		public VKupciPlovila getKupciPlovila() {
			return kupciPlovila;
		}
		
	}
	
	public static class ShowOwnerBalanceManagerViewEvent {
		private final Long idWebCall;

		public ShowOwnerBalanceManagerViewEvent() {
			// The field is final, so every constructor must assign it; here it is set to null
			// explicitly.
			this.idWebCall = null;
		}
		
		public ShowOwnerBalanceManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowWorkOrdersSumDataViewEvent {
		/**
		 * Required by the only constructor; a receiver can get null only if null is passed.
		 */
		private MDeNa.WorkOrderType workOrderType;

		public ShowWorkOrdersSumDataViewEvent(MDeNa.WorkOrderType workOrderType) {
			this.workOrderType = workOrderType;
		}

		public MDeNa.WorkOrderType getWorkOrderType() {
			return workOrderType;
		}
	}
	
	public static class OwnerBalanceManagerViewCloseEvent {
		public OwnerBalanceManagerViewCloseEvent() {}
	}
	
	public static class ShowInvoiceExtractManagerViewEvent {
		public ShowInvoiceExtractManagerViewEvent() {}
	}

	public static class ShowMPogodbeSearchViewForOwnerEvent {
		public ShowMPogodbeSearchViewForOwnerEvent() {}
	}

	public static class ShowOpenServicesSumDataViewEvent {
		public ShowOpenServicesSumDataViewEvent() {}
	}

	public static class ShowOwnerChangePasswordViewEvent {
		public ShowOwnerChangePasswordViewEvent() {}
	}

	public static class ShowOwnerMergeFormViewEvent {

		public ShowOwnerMergeFormViewEvent() {}
	}

	public static class ShowOwnerPublicationViewEvent {

		public ShowOwnerPublicationViewEvent() {}
	}

	public static class ShowOwnerParentEvent {

		public ShowOwnerParentEvent() {}
	}

	public static class OwnerLogEvent {

		public OwnerLogEvent() {}
	}

	public static class OwnerSynckHikvisionEvent {

		public OwnerSynckHikvisionEvent() {}
	}

	public static class OwnerShowPlusCloudEvent {

		public OwnerShowPlusCloudEvent() {}
	}

	public static class OwnerGetCroatiaEInvoiceCustomerEvent {

		public OwnerGetCroatiaEInvoiceCustomerEvent() {}
	}

	public static class OwnerResetMfaKeyEvent {

		public OwnerResetMfaKeyEvent() {}
	}

}
