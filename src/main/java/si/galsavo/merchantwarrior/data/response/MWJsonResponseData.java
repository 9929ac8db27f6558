/*
 * Generic wrapper for a JSON response: a numeric responseCode, a message and a typed result.
 * Helper methods read the code as a success flag or as an MWResponseCode, and toJsonString
 * serializes the whole wrapper.
 */
package si.galsavo.merchantwarrior.data.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import si.galsavo.payment.utils.JsonUtils;

public class MWJsonResponseData<T> {

    private Integer responseCode;
    private String responseMessage;
    private T result;

    @JsonProperty("responseCode")
    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    @JsonProperty("responseMessage")
    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    @JsonProperty("result")
    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
    
    /**
     * Only a code equal to 0 counts as success; null or any other code gives false.
     */
    @JsonIgnore
    public boolean isSuccessfulOperation() {
    	if (Objects.nonNull(responseCode) && responseCode.equals(0)) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Any failure is caught, printed to standard error and turned into a null return, so callers
     * must check for null.
     */
    @JsonIgnore
    public String toJsonString() {
    	try {
    		return JsonUtils.getJsonStringFromObject(this);
    	} catch(Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    }
    
    /**
     * Passes responseCode unchanged, null included, to fromCode.
     */
    @JsonIgnore
    public MWResponseData.MWResponseCode getMWResponseCode() {
    	return MWResponseData.MWResponseCode.fromCode(responseCode);
    }

    @Override
    public String toString() {
        return "MWJsonResponseData [responseCode=" + responseCode + ", responseMessage=" + responseMessage + ", result="
                + result + "]";
    }
    
}
