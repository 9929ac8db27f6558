/*
 * Declares the operations a presenter uses to build and run an owner CRM search form over a VKupci
 * filter. init receives the filter and a map of list data sources keyed by string. Each add method
 * puts one field or one selection table on the form, so a caller can compose only the criteria it
 * needs. Selection tables are set up through three parallel method families with matching
 * suffixes: header captions, an extra checkbox column fed with the table's entity list, and update
 * methods that take a fresh list. The results table comes from addOwnerExtendedTable.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.NnenquirySubject;
import si.galsavo.mm.entities.NnenquiryTerm;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnproizvajalec;
import si.galsavo.mm.entities.NnsellPhase;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface OwnerCRMSearchView extends BaseView{

	/**
	 * Takes the VKupci filter and the data sources, each looked up by a string key.
	 */
	void init(VKupci kupciFilter, Map<String, ListDataSource<?>> listDataSourcesMap);
	void addOwnerField();
	/**
	 * Date criteria come in From/To pairs (initial contact, last contact, conversion, membership
	 * and, further down, sample dates), and each half is added by its own call.
	 */
	void addInitialContactDateFromField();
	void addInitialContactDateToField();
	void addLastContactDateFromField();
	void addLastContactDateToField();
	void addConversionDateFromField();
	void addConversionDateToField();
	void addMembershipDateFromField();
	void addMembershipDateToField();
	void addManagerField();
	void addCodeReferralField();
	void addMestoField();
	void addStateField();
	void addNdrzavaField();
	void addKodaJezikaField();
	void addSellPhaseStatusField();
	void addLoyaltyField();
	void addSendTextField();
	void addSendNotificationField();
	void addExcludeUnsubscribedField();
	void addActiveField();
	/**
	 * Boat length can be given either as an enquiry length id or as a From/To range.
	 */
	void addEnquiryBoatLengthIdField();
	void addBoatLengthFromField();
	void addBoatLengthToField();
	void addBoatTemporaryAreaField();
	void addSampleTimekatField();
	void addSampleDateFromField();
	void addSampleDateToField();
	/**
	 * Each table method here has matching header-caption, checkbox-column and update methods with
	 * the same suffix; the boat, contract and current location tables all use Nnlocation lists.
	 */
	void addBoatLocationTable();
	void addContractLocationTable();
	void addCurrentLocationTable();
	void addBoatTypeTable();
	void addManufacturerTable();
	void addCountryTable();
	void addOwnerTypeTable();
	void addEnquirySubjectTable();
	void addEnquiryTermTable();
	void addSellPhaseTable();
	void addSampleServiceFilterTable();
	void addSampleServiceCodeTable();
	/**
	 * Header setters take the caption for the shown column and the caption for the table header.
	 */
	void setTableHeaderCaptionForBoatLocation(String showColumnCaption, String headerCaption);
	void setTableHeaderCaptionForContractLocation(String showColumnCaption, String headerCaption);
	void setTableHeaderCaptionForCurrentLocation(String showColumnCaption, String headerCaption);
	void setTableHeaderCaptionForBoatType(String showColumnCaption, String headerCaption);
	void setTableHeaderCaptionForManufacturer(String showColumnCaption, String headerCaption);
	void setTableHeaderCaptionForCountry(String showColumnCaption, String headerCaption);
	void setTableHeaderCaptionForOwnerType(String showColumnCaption, String headerCaption);
	void setTableHeaderCaptionForEnquirySubject(String showColumnCaption, String headerCaption);
	void setTableHeaderCaptionForEnquiryTerm(String showColumnCaption, String headerCaption);
	void setTableHeaderCaptionForSellPhase(String showColumnCaption, String headerCaption);
	void setTableHeaderCaptionForSampleServiceFilter(String showColumnCaption, String headerCaption);
	void setTableHeaderCaptionForSampleServiceCode(String showColumnCaption, String headerCaption);
	/**
	 * Checkbox columns receive a caption and a list of the same entity type that the matching
	 * table is updated with.
	 */
	void addTableCheckBoxExtraColumnForBoatLocation(String checkBoxCaption, List<Nnlocation> locationsList);
	void addTableCheckBoxExtraColumnForContractLocation(String checkBoxCaption, List<Nnlocation> locationsList);
	void addTableCheckBoxExtraColumnForCurrentLocation(String checkBoxCaption, List<Nnlocation> locationsList);
	void addTableCheckBoxExtraColumnForBoatType(String checkBoxCaption, List<Nntip> boatTypeList);
	void addTableCheckBoxExtraColumnForManufacturer(String checkBoxCaption, List<Nnproizvajalec> manufacturerList);
	void addTableCheckBoxExtraColumnForCountry(String checkBoxCaption, List<Nndrzave> countryList);
	void addTableCheckBoxExtraColumnForOwnerType(String checkBoxCaption, List<Nnvrskup> ownerTypeList);
	void addTableCheckBoxExtraColumnForEnquirySubject(String checkBoxCaption, List<NnenquirySubject> enquirySubjectList);
	void addTableCheckBoxExtraColumnForEnquiryTerm(String checkBoxCaption, List<NnenquiryTerm> enquiryTermList);
	void addTableCheckBoxExtraColumnForSellPhase(String checkBoxCaption, List<NnsellPhase> sellPhaseList);
	void addTableCheckBoxExtraColumnForSampleServiceFilter(String checkBoxCaption, List<Nnstofilter> sampleServiceFilterList);
	void addTableCheckBoxExtraColumnForSampleServiceCode(String checkBoxCaption, List<MNnstomar> sampleServiceCodeList);
	/**
	 * Update methods take a fresh list of entities; updateSampleTimekatField is the only one that
	 * targets a single field rather than a table, and it uses MNnkateg.
	 */
	void updateSampleTimekatField(List<MNnkateg> sampleTimekatList);
	void updateBoatLocationTable(List<Nnlocation> locationsList);
	void updateContractLocationTable(List<Nnlocation> locationsList);
	void updateCurrentLocationTable(List<Nnlocation> locationsList);
	void updateBoatTypeTable(List<Nntip> boatTypeList);
	void updateManufacturerTable(List<Nnproizvajalec> manufacturerList);
	void updateCountryTable(List<Nndrzave> countryList);
	void updateOwnerTypeTable(List<Nnvrskup> ownerTypeList);
	void updateEnquirySubjectTable(List<NnenquirySubject> enquirySubjectList);
	void updateEnquiryTermTable(List<NnenquiryTerm> enquiryTermList);
	void updateSellPhaseTable(List<NnsellPhase> sellPhaseList);
	void updateSampleServiceFilterTable(List<Nnstofilter> sampleServiceFilterList);
	void updateSampleServiceCodeTable(List<MNnstomar> sampleServiceCodeList);
	/**
	 * Adds the results table built from the proxy and the filter, and returns that table's
	 * presenter to the caller.
	 */
	OwnerTableExtendedPresenter addOwnerExtendedTable(ProxyData proxy, VKupci kupciFilterData);
	/**
	 * Resets every form field in one call.
	 */
	void clearAllFormFields();
	void showResultsOnSearch();
	/**
	 * The Enter-key shortcut on the search button is set and removed by separate calls, so a
	 * caller can switch it on and off.
	 */
	void setSearchButtonEnterKeyClickShortcut();
	void removeSearchButtonClickShortcut();
	/**
	 * Sets the checkbox field with the given id to the given value.
	 */
	void setCheckboxFieldValueById(String id, boolean booleanFromEngStr);
	/**
	 * Posts the event after delayMillis milliseconds instead of at once.
	 */
	void sendEventWithDelay(Object event, int delayMillis);

}
