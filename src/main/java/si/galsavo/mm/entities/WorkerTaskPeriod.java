/*
 * JPA entity for table WORKER_TASK_PERIOD, holding a date range and an integer frequency code,
 * with its key drawn from its own sequence. The nested FrequencyType enum converts between stored
 * codes and named frequencies, and builds the translated option list for a selection control. The
 * named query finds periods through WorkerTaskPeriodDetail rows, which link a period to worker
 * tasks by id.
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
@Table(name = "WORKER_TASK_PERIOD")
@NamedQueries({
		// The two entities are joined with a comma and a WHERE clause because no relationship is
		// mapped between them. One WorkerTaskPeriod is returned for each matching detail row, so a
		// period appears once for every detail that links it to the same task.
		@NamedQuery(name = WorkerTaskPeriod.QUERY_NAME_GET_ALL_BY_ID_WORKER_TASK, 
				query = "SELECT WTP FROM WorkerTaskPeriod WTP, WorkerTaskPeriodDetail WTPD "
						+ "WHERE WTP." + WorkerTaskPeriod.ID_WORKER_TASK_PERIOD + " = WTPD.idWorkerTaskPeriod "
						+ "AND WTPD.idWorkerTask = :idWorkerTask")
		})
public class WorkerTaskPeriod implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_WORKER_TASK = "WorkerTaskPeriod.getAllByIdWorkerTask";
	
	public static final String ID_WORKER_TASK_PERIOD = "idWorkerTaskPeriod";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String FREQUENCY = "frequency";
	
	private Long idWorkerTaskPeriod;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Integer frequency;
	
	// Each constant carries the integer stored in the frequency column, and UNKNOWN is what
	// unrecognised codes decode to.
	public enum FrequencyType {
		UNKNOWN(-10), DAILY(10), WEEKLY(50), MONTHLY(100), HALF_YEARLY(150), YEARLY(200);
		
		private final Integer code;
		
		private FrequencyType(Integer code) {
			this.code = code;
		}
		
		public Integer getCode() {
			return code;
		}
		
		/**
		 * The method scans all constants in declaration order and returns the first one whose code
		 * matches. For example, 50 yields WEEKLY. A code that matches none, such as 75, falls
		 * through to UNKNOWN, so callers never receive null.
		 */
		public static FrequencyType fromCode(Integer code) {
			for(FrequencyType type : values()) {
				if(NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * A new list is built on every call, with labels looked up by translation key and values
		 * set to the codes that setFrequency stores. The options run from DAILY to YEARLY, and
		 * UNKNOWN is left out, so it cannot be offered as a choice.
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
	
	@Id
	@SequenceGenerator(name = "WORKER_TASK_PERIOD_IDWORKERTASKPERIOD_GENERATOR", sequenceName = "WORKER_TASK_PERIOD_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "WORKER_TASK_PERIOD_IDWORKERTASKPERIOD_GENERATOR")
	@Column(name = "ID_WORKER_TASK_PERIOD")
	public Long getIdWorkerTaskPeriod() {
		return idWorkerTaskPeriod;
	}
	public void setIdWorkerTaskPeriod(Long idWorkerTaskPeriod) {
		this.idWorkerTaskPeriod = idWorkerTaskPeriod;
	}
	
	@Column(name = "DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	@Column(name = "DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}
	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}
	
	// This getter has no @Column annotation, so under property access it is still persisted, using
	// the default column name derived from the property.
	public Integer getFrequency() {
		return frequency;
	}
	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}
}
