/*
 * Carries a key string and two timestamps read from or written to JSON, with unknown keys skipped
 * on read and null values omitted on write.
 */
package si.galsavo.mm.api.vasco.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDateTime;

import si.galsavo.mm.utils.LocalDateTimeIsoDeserializer;
import si.galsavo.mm.utils.LocalDateTimeIsoSerializer;

/**
 * No constructor is declared, so Jackson relies on the implicit no-argument one and then calls the
 * setters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VascoToken {

	private String apiKey;
	private LocalDateTime expiration;
	private LocalDateTime versionDate;
	
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("apiKey")
	public String getApiKey() {
		return apiKey;
	}
	
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	/**
	 * Both timestamps go through LocalDateTimeIsoSerializer and LocalDateTimeIsoDeserializer in
	 * each direction, so their text format is set by those helpers rather than by Jackson's
	 * defaults.
	 */
	@JsonInclude(Include.NON_NULL)	
	@JsonSerialize(using = LocalDateTimeIsoSerializer.class)
	@JsonDeserialize(using = LocalDateTimeIsoDeserializer.class)
	public LocalDateTime getExpiration() {
		return expiration;
	}

	public void setExpiration(LocalDateTime expiration) {
		this.expiration = expiration;
	}

	@JsonInclude(Include.NON_NULL)	
	@JsonSerialize(using = LocalDateTimeIsoSerializer.class)
	@JsonDeserialize(using = LocalDateTimeIsoDeserializer.class)
	public LocalDateTime getVersionDate() {
		return versionDate;
	}

	public void setVersionDate(LocalDateTime versionDate) {
		this.versionDate = versionDate;
	}	
}
