/*
 * Declares what a reservation filter form view offers its presenter. The form is initialised with
 * bind data, a berth filter entity, a reservation filter entity and named list data sources. After
 * that, separate calls push values, enabled states and visibility into the fields.
 * Reservation-side fields (dates, day count, customer, vessel, group and portal) are kept apart
 * from berth-side fields (area, category, dimensions, sorting, free and available flags,
 * electricity attachment, member and location). Berth dimension fields can be swapped for
 * dual-measure components, and the member and location fields have their own add methods and
 * initialised checks.
 */
package si.galsavo.mmweb.views.rezervac;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.CommonBindData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReservationFilterFormView extends BaseView {

	/**
	 * The Nnprivez carries berth criteria and the VRezervac carries reservation criteria. The map
	 * supplies list data sources keyed by name.
	 */
	void init(CommonBindData commonBindData, Nnprivez nnprivez, VRezervac entityData, Map<String, ListDataSource<?>> dsDataMap);

	/**
	 * User feedback at three levels, plus closing the form.
	 */
	void showWarning(String string);
	void showNotification(String string);
	void showError(String string);
	void closeView();
	
	/**
	 * Caption setters let the presenter relabel these three fields at run time.
	 */
	void setPloviloFieldCaption(String caption);
	void setKategorijaFieldCaption(String caption);
	void setNPrivezaFieldCaption(String caption);
	
	/**
	 * Reservation-side value setters. Dates use java.util.Date, and the counts take Integer, so
	 * null is a possible argument.
	 */
	void setDatumRezervacijeFieldValue(Date datumRezervacije);
	void setDatumDoFieldValue(Date datumDo);
	void setNumberOfDaysFieldValue(Integer numberOfDays);
	void setNumberOfRecordsFieldValue(Integer numberOfRecords);	
	void setTimeUnitFieldValue(String timeUnit);
	void setKupciIntCodeFieldValue(String kupciIntCode);
	void setNazivFieldValue(String naziv);
	void setPayerFieldValue(String payer);
	void setPloviloFieldValue(String ploviloNaziv);
	void setRegistrskaFieldValue(String registrska);
	void setReservationNumberFieldValue(String reservationNumber);
	void setGroupReservationNameFieldValue(String groupReservationName);
	void setGroupReservationFieldValue(Boolean groupReservation);
	void setPortalFieldValue(Boolean portal);	
	
	
	/**
	 * Berth-side value setters. Dimensions and surfaces are BigDecimal, and electricity amperage
	 * and amperage type are Long.
	 */
	void setObjektFieldValue(String objekt);
	void setKategorijaFieldValue(String kategorija);
	void setNPrivezaFieldValue(String nPriveza);
	void setBerthTypeFieldValue(String berthTypeFieldValue);
	void setDolzinaMinFieldValue(BigDecimal dolzinaMinFieldValue);
	void setDolzinaMaxFieldValue(BigDecimal dolzinaMaxFieldValue);
	void setSirinaMinFieldValue(BigDecimal sirinaMinFieldValue);
	void setGlobinaMinFieldValue(BigDecimal globinaMinFieldValue);
	void setSurfaceMinFieldValue(BigDecimal surfaceMinFieldValue);
	void setSurfaceMaxFieldValue(BigDecimal surfaceMaxFieldValue);
	void setSortByNameFieldValue(Boolean sortByNameFieldValue);
	void setSortByLengthFieldValue(Boolean sortByDolzinaFieldValue);
	void setFreeFieldValue(Boolean freeFieldValue);
	void setAvailableFieldValue(Boolean availableFieldValue);
	void setAttachmentElectricityFieldValue(Boolean attachmentElectricityFieldValue);
	void setAttachmentElectricityAmperageFieldValue(Long attachmentElectricityAmperageFieldValue);
	void setAttachmentElectricityAmperageTypeFieldValue(Long attachmentElectricityAmperageTypeFieldValue);
	void setAttachmentElectricityPlugTypeFieldValue(String attachmentElectricityPlugTypeFieldValue);	
	void setKupciIdMemberFieldValue(String kupciIdMemberFieldValue);
	void setLocationFieldValue(Long locationFieldValue);

	/**
	 * Enabled toggles. These let the presenter lock fields such as the end date or day count.
	 */
	void setNumberOfDaysFieldEnabled(boolean enabled);
	void setRdDateToFieldEnabled(boolean enabled);
	void setTimeUnitFieldEnabled(boolean enabled);
	void setFreeFieldEnabled(boolean enabled);
	void setLocationFieldEnabled(boolean enabled);
	void setObjektFieldEnabled(boolean enabled);

	/**
	 * Report whether the optional member and location fields exist; they are created by the add
	 * methods at the end of this interface.
	 */
	boolean isKupciIdMemberFieldInitialized();
	boolean isLocationFieldInitialized();

	/**
	 * Visibility toggles, mostly for the customer, vessel, dimension, sorting and electricity
	 * fields.
	 */
	void setKupciIntCodeFieldVisible(boolean b);
	void setPayerFieldVisible(boolean b);
	void setPloviloFieldVisible(boolean b);
	void setRegistrskaFieldVisible(boolean b);
	void setGroupReservationNameFieldVisible(boolean b);
	void setGroupReservationFieldVisible(boolean b);	
	void setBerthTypeFieldVisible(boolean b);
	void setDolzinaMinFieldVisible(boolean b);
	void setDolzinaMaxFieldVisible(boolean b);
	void setSirinaMinFieldVisible(boolean b);
	void setGlobinaMinFieldVisible(boolean b);
	void setSurfaceMinFieldVisible(boolean b);
	void setSurfaceMaxFieldVisible(boolean b);
	void setSortByNameFieldVisible(boolean b);
	void setSortByLengthFieldVisible(boolean b);
	void setAttachmentElectricityFieldVisible(boolean b);
	void setAttachmentElectricityAmperageFieldVisible(boolean b);
	void setAttachmentElectricityAmperageTypeFieldVisible(boolean b);
	void setAttachmentElectricityPlugTypeFieldVisible(boolean b);

	void setReservationsManagementButtonVisible(boolean b);

	/**
	 * Replaces the category choices with the given list.
	 */
	void updateKategorijaList(List<Nnpomol> categories);
	
	/**
	 * Each call swaps one dimension field for a dual-measure component. The flag says whether
	 * values are shown in feet.
	 */
	void replaceBerthDolzinaMinWithDualMeasureComponent(boolean showedInFeet);
	void replaceBerthDolzinaMaxWithDualMeasureComponent(boolean showedInFeet);
	void replaceBerthSirinaMinWithDualMeasureComponent(boolean showedInFeet);
	void replaceBerthGlobinaMinWithDualMeasureComponent(boolean showedInFeet);
	void replaceBerthSurfaceMinWithDualMeasureComponent(boolean showedInFeet);
	void replaceBerthSurfaceMaxWithDualMeasureComponent(boolean showedInFeet);	
	
	void addKupciIdMemberField();
	void addLocationField();
}
