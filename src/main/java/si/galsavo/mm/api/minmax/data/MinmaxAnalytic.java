/*
 * Mirrors an analytic record of the Minmax service as public fields mapped by Jackson, with an
 * optional parent given as a MinmaxSifrant reference.
 */
package si.galsavo.mm.api.minmax.data;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDate;
import java.time.LocalDateTime;

import si.galsavo.mm.utils.LocalDateDeserializer;
import si.galsavo.mm.utils.LocalDateSerializer;
import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeSerializer;

/**
 * With no ignore or include annotations, nulls are written out and unknown input properties fail
 * reading, unless the ObjectMapper is configured otherwise.
 */
public class MinmaxAnalytic {

	public Long AnalyticId;
	
	public String Code;
	
	public String Name;
	
	/**
	 * A date without time, so it uses the LocalDate serializer pair rather than the date-time one.
	 */
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate UsageEndDate;
	
	public MinmaxSifrant ParentAnalytic;
	
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime RecordDtModified;
	
	public String RowVersion;

}
