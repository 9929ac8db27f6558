/*
 * Declares the calls a presenter uses to drive a reservation filter form. One init call receives
 * shared bind data, a berth entity, the filter entity and named list data sources. After that,
 * per-field calls set captions, values, enabled state and visibility, and further calls show
 * messages, close the form and refresh the category list. Two fields can be added later, and each
 * of them has a matching query that reports whether it has been created.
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
	 * The map is keyed by name so that each list-backed field can find its choices; the caller and
	 * the implementing class agree on which keys are used.
	 */
	void init(CommonBindData commonBindData, Nnprivez nprivez, VRezervac berthReservationFilter, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String message);
	
	void showNotification(String message);
	
	void showError(String message);
	
	void closeView();
	
	void setPloviloFieldCaption(String caption);
	
	void setKategorijaFieldCaption(String caption);
	
	void setNPrivezaFieldCaption(String caption);
	
	void setDatumRezervacijeFieldValue(Date datumRezervacije);
	
	void setDatumDoFieldValue(Date datumDo);
	
	void setNumberOfDaysFieldValue(Integer numberOfDays);
	
	void setNumberOfRecordsFieldValue(Integer numberOfRecords);
	
	void setTimeUnitFieldValue(String timeUnit);
	
	void setKupciIntCodeFieldValue(String kupciIntCode);
	
	void setNazivFieldValue(String naziv);
	
	void setPloviloFieldValue(String plovilo);
	
	void setRegistrskaFieldValue(String registrska);
	
	void setReservationNumberFieldValue(String reservationNumber);
	
	void setGroupReservationNameFieldValue(String groupReservationName);
	
	/**
	 * Boolean, Long and BigDecimal setters take wrapper types, so null is a legal argument for
	 * them.
	 */
	void setGroupReservationFieldValue(Boolean groupReservation);
	
	void setPortalFieldValue(Boolean portal);
	
	void setObjektFieldValue(String objekt);
	
	void setKategorijaFieldValue(String kategorijaNNPomol);
	
	void setNPrivezaFieldValue(String nPriveza);
	
	void setBerthTypeFieldValue(String berthType);
	
	void setDolzinaMinFieldValue(BigDecimal dolzinaMin);
	
	void setDolzinaMaxFieldValue(BigDecimal dolzinaMax);
	
	void setSirinaMinFieldValue(BigDecimal sirinaMin);
	
	void setGlobinaMinFieldValue(BigDecimal globinaMin);
	
	void setSurfaceMinFieldValue(BigDecimal surfaceMin);
	
	void setSurfaceMaxFieldValue(BigDecimal surfaceMax);
	
	void setSortByNameFieldValue(Boolean sortByName);
	
	void setSortByLengthFieldValue(Boolean sortByLength);
	
	void setFreeFieldValue(Boolean free);
	
	void setAvailableFieldValue(Boolean available);
	
	void setAttachmentElectricityFieldValue(Boolean attachmentElectricity);
	
	void setAttachmentElectricityAmperageFieldValue(Long attachmentElectricityAmperage);
	
	void setAttachmentElectricityAmperageTypeFieldValue(Long attachmentElectricityAmperageType);
	
	void setAttachmentElectricityPlugTypeFieldValue(String attachmentElectricityPlugType);
	
	void setKupciIdMemberFieldValue(String idMember);
	
	void setLocationFieldValue(Long location);
	
	/**
	 * Enabled and visible setters take primitive booleans, so an explicit true or false must
	 * always be passed.
	 */
	void setNumberOfDaysFieldEnabled(boolean enabled);
	
	void setRdDateToFieldEnabled(boolean enabled);
	
	void setTimeUnitFieldEnabled(boolean enabled);
	
	void setFreeFieldEnabled(boolean enabled);
	
	void setLocationFieldEnabled(boolean enabled);
	
	void setObjektFieldEnabled(boolean enabled);
	
	/**
	 * These queries pair with addKupciIdMemberField and addLocationField, so a caller can find out
	 * whether the optional field already exists.
	 */
	boolean isKupciIdMemberFieldInitialized();
	
	boolean isLocationFieldInitialized();
	
	void setKupciIntCodeFieldVisible(boolean visible);
	
	void setPloviloFieldVisible(boolean visible);
	
	void setRegistrskaFieldVisible(boolean visible);
	
	void setGroupReservationNameFieldVisible(boolean visible);
	
	void setGroupReservationFieldVisible(boolean visible);
	
	void setBerthTypeFieldVisible(boolean visible);
	
	void setDolzinaMinFieldVisible(boolean visible);
	
	void setDolzinaMaxFieldVisible(boolean visible);
	
	void setSirinaMinFieldVisible(boolean visible);
	
	void setGlobinaMinFieldVisible(boolean visible);
	
	void setSurfaceMinFieldVisible(boolean visible);
	
	void setSurfaceMaxFieldVisible(boolean visible);
	
	void setSortByNameFieldVisible(boolean visible);
	
	void setSortByLengthFieldVisible(boolean visible);
	
	void setAttachmentElectricityFieldVisible(boolean visible);
	
	void setAttachmentElectricityAmperageFieldVisible(boolean visible);
	
	void setAttachmentElectricityAmperageTypeFieldVisible(boolean visible);
	
	void setAttachmentElectricityPlugTypeFieldVisible(boolean visible);
	
	void setReservationsManagementButtonVisible(boolean visible);
	
	/**
	 * Takes a new list of Nnpomol entities for the category field after init has run.
	 */
	void updateKategorijaList(List<Nnpomol> nnpomolList);
	
	/**
	 * Each replace call takes a flag for the measure system. The six calls cover the same six
	 * dimension fields that also have their own value and visibility setters.
	 */
	void replaceBerthDolzinaMinWithDualMeasureComponent(boolean toMetricMeasure);
	
	void replaceBerthDolzinaMaxWithDualMeasureComponent(boolean toMetricMeasure);
	
	void replaceBerthSirinaMinWithDualMeasureComponent(boolean toMetricMeasure);
	
	void replaceBerthGlobinaMinWithDualMeasureComponent(boolean toMetricMeasure);
	
	void replaceBerthSurfaceMinWithDualMeasureComponent(boolean toMetricMeasure);
	
	void replaceBerthSurfaceMaxWithDualMeasureComponent(boolean toMetricMeasure);
	
	/**
	 * Adds an on-demand field; afterwards the matching isInitialized query can report it.
	 */
	void addKupciIdMemberField();
	
	void addLocationField();
}
