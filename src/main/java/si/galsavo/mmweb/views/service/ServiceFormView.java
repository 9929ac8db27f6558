/*
 * Declares the operations a presenter can call on a service form view, which extends BaseView. The
 * presenter shows messages, questions and delayed events through it, switches single fields on or
 * off, shows or hides them, and writes their values. It also refreshes the choice lists of the
 * storitev, kat and timekat fields and opens further dialogs. Three of those calls return the
 * presenter of the view they create. The interface holds no state, so any ordering between calls
 * depends on the implementing class.
 */
package si.galsavo.mmweb.views.service;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Liveaboard;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.najave.CranePlanningPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthOwnerInfoPresenter;
import si.galsavo.mmweb.views.rezervac.ReservationSearchPresenter;

/**
 * Most setters address one field by a dedicated method, while the ById variants further down take
 * a field id string so a presenter can reach a field that has no dedicated setter.
 */
public interface ServiceFormView extends BaseView {
	/**
	 * Receives the MStoritve record, a first MNnstomar item and a map of ListDataSource objects
	 * keyed by string, which an implementation can use to fill its choice fields.
	 */
	void init(MStoritve mStoritve, MNnstomar firstMNnstomar, Map<String, ListDataSource<?>> dataSourceMap);
	void showWarning(String message);
	void showError(String message);
	void showNotification(String message);
	/**
	 * Unlike the other message methods this one also carries a senderId string next to the text.
	 */
	void showQuestion(String senderId, String message);
	void closeView();
	void selectTabByIndex(int indexOfTab);
	/**
	 * The event is passed as a plain Object and the delay is a whole number of seconds.
	 */
	void sendEventWithDelay(Object eventToDelegate, int delayInSeconds);
	/**
	 * Returns the presenter of the berth owner info view it adds, so the caller can go on working
	 * with that embedded view after the call.
	 */
	BerthOwnerInfoPresenter addBerthOwnerInfoView(ProxyData proxyData, VBerthOwner simpleFilterData, OrientationType orientationType);
	void setServiceTitle(String serviceTitle);
	void setStoritevFieldInputRequired();
	void setNumberOfDaysFieldCaption(String caption);
	void setServiceSignatureButtonCaption(String caption);
	/**
	 * Generic switch keyed by a field id string, alongside the dedicated setXxxFieldEnabled
	 * methods that follow.
	 */
	void setFieldEnabledById(String fieldId, boolean enabled);
	void setNnstomarFilterFieldEnabled(boolean enabled);
	void setStoritevFieldEnabled(boolean enabled);
	void setKatFieldEnabled(boolean enabled);
	void setTimekatFieldEnabled(boolean enabled);
	void setDatumOdFieldEnabled(boolean enabled);
	void setNumberOfDaysFieldEnabled(boolean enabled);
	void setDatumDoFieldEnabled(boolean enabled);
	void setCasOdFieldEnabled(boolean enabled);
	void setCasDoFieldEnabled(boolean enabled);
	void setServiceTimeFieldEnabled(boolean enabled);
	void setCurrentMNnstomarEnotaFieldEnabled(boolean enabled);
	void setKolicinaFieldEnabled(boolean enabled);
	void setKolicinaInstrFieldEnabled(boolean enabled);
	void setPopustFieldEnabled(boolean enabled);
	void setDiscountByUnitFieldEnabled(boolean enabled);
	void setDiscountByUnit1FieldEnabled(boolean enabled);
	void setDiscountByUnit2FieldEnabled(boolean enabled);
	void setCompleteFieldEnabled(boolean enabled);
	void setNetoCenaFieldEnabled(boolean enabled);
	void setBrutoCenaFieldEnabled(boolean enabled);
	void setPriceSearchButtonEnabled(boolean enabled);
	void setAutoFieldEnabled(boolean enabled);
	void setBrutoCenaUnitFinalFieldEnabled(boolean enabled);
	void setNetoCenaUnitFinalFieldEnabled(boolean enabled);
	void setNetoCenaFinalFieldEnabled(boolean enabled);
	void setBrutoCenaFinalFieldEnabled(boolean enabled);
	void setPayerFieldEnabled(boolean enabled);
	void setPayerSearchButtonEnabled(boolean enabled);
	void setIdPrivezFieldEnabled(boolean enabled);
	void setLeaseOwnerFieldEnabled(boolean enabled);
	void setLeaseOwnerSearchButtonEnabled(boolean enabled);
	void setSubleasePaymentFieldEnabled(boolean enabled);
	void setDodatnaStoritevFieldEnabled(boolean enabled);
	void setCalculatingFieldEnabled(boolean enabled);
	void setWorkersChargeableFieldEnabled(boolean enabled);
	void setCalculatePriceFromWorkersButtonEnabled(boolean enabled);
	void setKomentarFieldEnabled(boolean enabled);
	void setUserCommentFieldEnabled(boolean enabled);
	void setServiceCommentFieldEnabled(boolean enabled);
	void setProvizijaFieldEnabled(boolean enabled);
	void setIdDavekFieldEnabled(boolean enabled);
	void setDavekFieldEnabled(boolean enabled);
	void setPopust1FieldEnabled(boolean enabled);
	void setPopust2FieldEnabled(boolean enabled);
	void setPopustBrutoDomacaValutaFieldEnabled(boolean enabled);
	void setNamenpFieldEnabled(boolean enabled);
	void setNamenp1FieldEnabled(boolean enabled);
	void setNamenp2FieldEnabled(boolean enabled);
	void setNetoTujaCenaFieldEnabled(boolean enabled);
	void setBrutoTujaCenaFieldEnabled(boolean enabled);
	void setOwnerSignatureDateFieldEnabled(boolean enabled);
	void setServiceCostFieldEnabled(boolean enabled);
	void setProfitCenterFieldEnabled(boolean enabled);
	void setSortFieldEnabled(boolean enabled);
	void setDomacaValutaFieldEnabled(boolean enabled);
	void setReservationSearchButtonEnabled(boolean enabled);
	void setReservationClearButtonEnabled(boolean enabled);
	void setCardSearchButtonEnabled(boolean enabled);
	void setCardClearButtonEnabled(boolean enabled);
	/**
	 * Generic visibility switch keyed by a field id string, alongside the dedicated
	 * setXxxFieldVisible methods that follow.
	 */
	void setFieldVisibleById(String fieldId, boolean visible);
	void setEnotaFieldVisible(boolean visible);
	void setAutoFieldVisible(boolean visible);
	void setCompleteFieldVisible(boolean visible);
	void setNetoCenaFieldVisible(boolean visible);
	void setBrutoCenaFieldVisible(boolean visible);
	void setNetoCenaFinalFieldVisible(boolean visible);
	void setBrutoCenaFinalFieldVisible(boolean visible);
	void setKolicinaInstrFieldVisible(boolean visible);
	void setPopustBrutoDomacaValutaFieldVisible(boolean visible);
	void setServiceTimeFieldVisible(boolean visible);
	void setWorkersChargeableFieldVisible(boolean visible);
	void setCalculatePriceFromWorkersButtonVisible(boolean visible);
	void setServiceWorkersButtonVisible(boolean visible);
	void setIdPrivezFieldVisible(boolean visible);
	void setLeaseOwnerFieldVisible(boolean visible);
	void setLeaseOwnerSearchButtonVisible(boolean visible);
	void setSubleasePaymentFieldVisible(boolean visible);
	void setCalculatingFieldVisible(boolean visible);
	void setLiftCodeFieldVisible(boolean visible);
	void setCardSearchButtonVisible(boolean visible);
	void setCardClearButtonVisible(boolean visible);
	void setReversalButtonVisible(boolean visible);
	void setShowLogButtonVisible(boolean visible);
	void setServiceSignatureButtonVisible(boolean visible);
	void setCreateContractButtonVisible(boolean visible);
	void setConfirmButtonVisible(boolean visible);
	/**
	 * The only query in the interface: it reads back the enabled state of the bruto cena field
	 * instead of setting it.
	 */
	boolean isBrutoCenaFieldEnabled();
	/**
	 * Hands the view a single MNnstomar object as the source of its item fields.
	 */
	void setCurrentMNnstomarDataSource(MNnstomar currentMNnstomar);
	/**
	 * Hands the view the MStoritve object as the source of its header fields.
	 */
	void setMStoritveDataSource(MStoritve mStoritve);
	/**
	 * Both this method and the next address a text field by its id string rather than by a
	 * dedicated method.
	 */
	void focusTextFieldById(String fieldId);
	void selectAllTextInFieldById(String fieldId);
	/**
	 * The value setters below are typed per field: BigDecimal for prices and discounts, Date or
	 * LocalDateTime for dates and times, and Long for ids.
	 */
	void setTimekatFieldValue(String value);
	void setDatumOdFieldValue(Date value);
	void setDatumDoFieldValue(Date value);
	void setNumberOfDaysFieldValue(Integer value);
	void setCasOdFieldValue(LocalDateTime value);
	void setCasDoFieldValue(LocalDateTime value);
	void setAutoFieldValue(String value);
	void setBrutoCenaFieldValue(BigDecimal value);
	void setNetoCenaFieldValue(BigDecimal value);
	void setBrutoCenaFinalFieldValue(BigDecimal value);
	void setNetoCenaFinalFieldValue(BigDecimal value);
	void setKolicinaInstrFieldValue(BigDecimal value);
	void setPopustFieldValue(BigDecimal value);
	void setDiscountByUnitFieldValue(BigDecimal value);
	void setDiscountByUnit1FieldValue(BigDecimal value);
	void setDiscountByUnit2FieldValue(BigDecimal value);
	void setPopustBrutoDomacaValutaFieldValue(BigDecimal value);
	void setServiceTimeFieldValue(Date value);
	void setPopust1FieldValue(BigDecimal value);
	void setPopust2FieldValue(BigDecimal value);
	void setNamenp1FieldValue(Long value);
	void setNetoTujaCenaFieldValue(BigDecimal value);
	void setBrutoTujaCenaFieldValue(BigDecimal value);
	void setBrutoCenaUnitFinalFieldValue(BigDecimal value);
	void setNetoCenaUnitFinalFieldValue(BigDecimal value);
	void setPayerFieldValue(String value);
	void setLeaseOwnerFieldValue(String value);
	void setSubleasePaymentFieldValue(String value);
	void setKomentarFieldValue(String value);
	void setIdDavekFieldValue(Long value);
	void setDavekFieldValue(BigDecimal value);
	void setOwnerSignatureDateFieldValue(LocalDateTime value);
	void setServiceCostFieldValue(BigDecimal value);
	/**
	 * Writes a String into any text field chosen by id, for fields that have no typed setter.
	 */
	void setTextFieldValueById(String fieldId, String value);
	/**
	 * Replaces the choice data of the storitev field with the MNnstomar list given by the caller.
	 */
	void updateStoritevFieldData(List<MNnstomar> mNnstomarListFromMStoritve);
	/**
	 * This method and the next both take MNnkateg lists, one for the kat field and one for the
	 * timekat field.
	 */
	void updateKatFieldData(List<MNnkateg> mNnkategFromKatList);
	void updateTimekatFieldData(List<MNnkateg> mNnkategFromTimekatList);
	void showWorkerTaskSimpleManagerView(VDelavci vDelavciFilterData);
	void showOwnerInfoView(Long idKupca);
	void showOwnerSearchView(Kupci filterKupci);
	void closeOwnerSearchView();
	/**
	 * Returns the presenter of the reservation search view it opens, so the caller can keep
	 * working with that view.
	 */
	ReservationSearchPresenter showReservationSearchView(VRezervac vRezervacFilterData);
	void showContractFormView(MPogodbe mPogodba);
	/**
	 * Takes the current VNajave and a separate VNajave used as filter data, and returns the
	 * presenter of the crane planning view it opens.
	 */
	CranePlanningPresenter showCranePlanningView(VNajave vNajaveCurrent, VNajave vNajaveFilterData);
	void showPriceListManagerView(VMNncenmar vMncenmarFilterData);
	void showSignatureFormView(CommonParam paramObject);
	void showFileShowView(FileByteData fileByteData);
	void showLiveaboardFormView(Liveaboard liveaboard);
	/**
	 * Opens another service form for the given MStoritve object.
	 */
	void showServiceFormView(MStoritve mStoritveObject);
	void showCardManagerView(VNcard vNcardFilterData, VNcard selectedNCard);
	void showActManagerView(VAct vActFilterData);
}
