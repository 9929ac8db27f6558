/*
 * Maps a JSON object through Jackson. It declares no constructor, so it gets the implicit
 * no-argument one, and a mapper can create it and fill any of its ten properties through the
 * setters. Every property is optional: a key absent from the input leaves its field null, and a
 * null field is left out again if the object is written back to JSON.
 */
package si.galsavo.mm.api.vasco.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Keys outside these ten are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VascoKnjizbaResponse {

	private String id;
	private String type;
	/**
	 * A Long wrapper, so a missing status stays null rather than becoming 0.
	 */
	private Long status;
	private String detail;
	private String instance;
	private String additionalProp1;
	private String additionalProp2;
	private String additionalProp3;
	
	/**
	 * sifra and responseJson are set on their own, apart from the first eight fields; nothing here
	 * links their values.
	 */
	private Long sifra;
	private String responseJson;

	@JsonInclude(JsonInclude.Include.NON_NULL)
    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getAdditionalProp1() {
		return additionalProp1;
	}

	public void setAdditionalProp1(String additionalProp1) {
		this.additionalProp1 = additionalProp1;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getAdditionalProp2() {
		return additionalProp2;
	}

	public void setAdditionalProp2(String additionalProp2) {
		this.additionalProp2 = additionalProp2;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getAdditionalProp3() {
		return additionalProp3;
	}

	public void setAdditionalProp3(String additionalProp3) {
		this.additionalProp3 = additionalProp3;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Long getSifra() {
		return sifra;
	}

	public void setSifra(Long sifra) {
		this.sifra = sifra;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getResponseJson() {
		return responseJson;
	}

	public void setResponseJson(String responseJson) {
		this.responseJson = responseJson;
	}
	
}
