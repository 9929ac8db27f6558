/*
 * Maps a MAINTENANCE_TASK_PERIOD row, a date range with an integer frequency, through JPA property
 * access. A nested enum turns frequency codes into named types and into a translated option list
 * for selection fields. Periods are tied to maintenance tasks only through
 * MaintenanceTaskPeriodDetail rows, so the named query joins across that entity to find the
 * periods of one task.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Entity
@Table(name="MAINTENANCE_TASK_PERIOD")
@NamedQueries({
	// Returns one period per matching detail row, so a task linked to the same period twice yields
	// that period twice. JPQL here uses entity and property names, not table or column names.
	@NamedQuery(name=MaintenanceTaskPeriod.QUERY_NAME_GET_ALL_BY_ID_MAINTENANCE_TASK, 
			query="SELECT MTP FROM MaintenanceTaskPeriod MTP, MaintenanceTaskPeriodDetail MTPD"
					+ " WHERE MTP.idMaintenanceTaskPeriod = MTPD.idMaintenanceTaskPeriod AND MTPD.idMaintenanceTask = :idMaintenanceTask")
})
public class MaintenanceTaskPeriod implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_MAINTENANCE_TASK = "MaintenanceTaskPeriod.getAllByIdMaintenanceTask";
	
	// Strings spelled exactly as the bean properties of the getters below.
	public static final String ID_MAINTENANCE_TASK_PERIOD = "idMaintenanceTaskPeriod";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String FREQUENCY = "frequency";
	
	private Long idMaintenanceTaskPeriod;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Integer frequency;
	
	// Annotations on getters rather than fields make JPA use property access for the whole entity.
	// allocationSize 1 means each new id is one fresh value drawn from MAINTENANCE_TASK_PERIOD_SEQ
	// on persist.
	@Id
	@SequenceGenerator(name="MAINTENANCE_TASK_PERIOD_IDMAINTENANCETASKPERIOD_GENERATOR", sequenceName="MAINTENANCE_TASK_PERIOD_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="MAINTENANCE_TASK_PERIOD_IDMAINTENANCETASKPERIOD_GENERATOR")
	@Column(name="ID_MAINTENANCE_TASK_PERIOD")
	public Long getIdMaintenanceTaskPeriod() {
		return idMaintenanceTaskPeriod;
	}

	public void setIdMaintenanceTaskPeriod(Long idMaintenanceTaskPeriod) {
		this.idMaintenanceTaskPeriod = idMaintenanceTaskPeriod;
	}

	@Column(name="DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name="DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name="FREQUENCY")
	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}
	
	public static enum FrequencyType {
		/**
		 * Codes are sparse (10, 50, 100, 150, 200), so fromCode needs the exact number; UNKNOWN's
		 * -10 marks the fallback.
		 */
		UNKNOWN(-10), DAILY(10), WEEKLY(50), MONTHLY(100), HALF_YEARLY(150), YEARLY(200);
		
		private final Integer code;
		
		private FrequencyType(Integer code) {
			this.code = code;
		}
		
		public Integer getCode() {
			return code;
		}
		
		/**
		 * Scans every constant, UNKNOWN included, and returns the first equal code. For example,
		 * 100 returns MONTHLY, while 75 matches nothing and falls through to UNKNOWN.
		 */
		public static FrequencyType fromCode(Integer code) {
			for(FrequencyType type : FrequencyType.values()) {
				if(NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call, in ascending frequency order, pairing a translated label
		 * with each code. UNKNOWN is left out, so it is never offered as a choice.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("DAILY_A_1ST"), DAILY.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("WEEKLY_A_1ST"), WEEKLY.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("MONTHLY_A_1ST"), MONTHLY.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("HALF_YEARLY_A_1ST"), HALF_YEARLY.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("YEARLY_A_1ST"), YEARLY.getCode()));
			
			return availableTypes;
		}
	}

}
