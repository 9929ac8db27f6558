/*
 * Holds optional customer search criteria and turns the ones that are set into a URL query string.
 * getUrlParameters checks each field in a fixed order and hands every non-null one to
 * addParameter. addParameter writes the separator it is given and returns "&", so only the first
 * pair starts with "?". Unset fields are left out entirely.
 */
package si.galsavo.mm.ejb.api.saop.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class CustomerSearchQuery {
	
	private String code;
	private CustomerType customerType;
	private Boolean usage;
	private String taxNumber;
	private String searchTag;
	private EntityType entityType;
	private Integer page;
	private Integer pageSize;
	private LocalDateTime recordDtModifiedFrom;
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public CustomerType getCustomerType() {
		return customerType;
	}

	public void setCustomerType(CustomerType customerType) {
		this.customerType = customerType;
	}

	public Boolean getUsage() {
		return usage;
	}

	public void setUsage(Boolean usage) {
		this.usage = usage;
	}

	public String getTaxNumber() {
		return taxNumber;
	}

	public void setTaxNumber(String taxNumber) {
		this.taxNumber = taxNumber;
	}

	public String getSearchTag() {
		return searchTag;
	}

	public void setSearchTag(String searchTag) {
		this.searchTag = searchTag;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	public void setEntityType(EntityType entityType) {
		this.entityType = entityType;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public LocalDateTime getRecordDtModifiedFrom() {
		return recordDtModifiedFrom;
	}

	public void setRecordDtModifiedFrom(LocalDateTime recordDtModifiedFrom) {
		this.recordDtModifiedFrom = recordDtModifiedFrom;
	}

	/**
	 * Returns an empty string when every field is null. Otherwise, for example, code "A 1" and
	 * page 2 give "?searchQuery.code=A+1&searchQuery.page=2". Pairs follow the order of the checks
	 * below, not the order in which setters were called.
	 */
	public String getUrlParameters() {
		StringBuilder sb = new StringBuilder("");
		String prefix = "?";
		if (code != null) {
			prefix = addParameter(sb, "searchQuery.code", code, prefix);
		}
		if (customerType != null) {
			// Sends the enum's one-letter code, not the constant's name.
			prefix = addParameter(sb, "searchQuery.customerType", getCustomerType().getCode(), prefix);
		}
		if (usage != null) {
			prefix = addParameter(sb, "searchQuery.usage", usage ? "true" : "false", prefix);
		}
		if (taxNumber != null) {
			prefix = addParameter(sb, "searchQuery.taxNumber", taxNumber, prefix);
		}
		if (searchTag != null) {
			prefix = addParameter(sb, "searchQuery.searchTag", searchTag, prefix);
		}
		if (entityType != null) {
			prefix = addParameter(sb, "searchQuery.entityType", entityType.getCode(), prefix);
		}
		if (page != null) {
			prefix = addParameter(sb, "searchQuery.page", page, prefix);
		}
		if (pageSize != null) {
			prefix = addParameter(sb, "searchQuery.pageSize", pageSize, prefix);
		}
		if (recordDtModifiedFrom != null) {
			// The ISO text keeps its colons here; addParameter then percent-encodes them as %3A.
			prefix = addParameter(sb, "searchQuery.recordDtModifiedFrom", recordDtModifiedFrom.format(DateTimeFormatter.ISO_DATE_TIME), prefix);
		}
		
		return sb.toString();
	}
	
	/**
	 * Appends the prefix, the name, "=" and the UTF-8 URL-encoded String.valueOf(value). It
	 * returns "&" so the caller can reuse that as the separator for the next pair.
	 */
	private String addParameter(StringBuilder stringBuilder, String paramName, Object value, String prefix) {
		try {
			stringBuilder.append(prefix).append(paramName).append("=").append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this checked exception is wrapped instead of being
			// declared.
			throw new IllegalStateException(e);
		}
		return "&";
	}
	
}
