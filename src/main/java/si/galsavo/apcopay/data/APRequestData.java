/*
 * Carries the merchant credentials and transaction payload for an Apcopay request and defines its
 * JSON form. Jackson writes only MerchID, MerchPass and XMLParam, because the endpoint URL, the
 * transaction and the derived-parameter getter are all marked @JsonIgnore. XMLParam is either set
 * directly or built from the transaction by getXmlParamFromTransaction, which ApcopayUtils calls
 * before serialising.
 */
package si.galsavo.apcopay.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import javax.xml.bind.JAXBException;

import si.galsavo.payment.utils.StringUtils;
import si.galsavo.payment.utils.XmlUtils;

public class APRequestData {

	private String merchantId;
	private String merchantPassword;
	private String xmlParam;
	private String buildTokenUrl;
	private APTransaction transaction;

	@JsonProperty("MerchID")
	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	@JsonProperty("MerchPass")
	public String getMerchantPassword() {
		return merchantPassword;
	}

	public void setMerchantPassword(String merchantPassword) {
		this.merchantPassword = merchantPassword;
	}

	@JsonProperty("XMLParam")
	public String getXmlParam() {
		return xmlParam;
	}

	public void setXmlParam(String xmlParam) {
		this.xmlParam = xmlParam;
	}

	
	@JsonIgnore
	public String getBuildTokenUrl() {
		return buildTokenUrl;
	}

	public void setBuildTokenUrl(String buildTokenUrl) {
		this.buildTokenUrl = buildTokenUrl;
	}

	@JsonIgnore
	public APTransaction getTransaction() {
		return transaction;
	}

	public void setTransaction(APTransaction transaction) {
		this.transaction = transaction;
	}

	@JsonIgnore
	public String getXmlParamFromTransaction() throws APException {
		if (StringUtils.isBlank(xmlParam) && Objects.nonNull(transaction)) {
			try {
				// The transaction is marshalled to XML through XmlUtils and then URL-encoded as
				// UTF-8. For example, <a b="1"/> becomes %3Ca+b%3D%221%22%2F%3E.
				String xmlString = XmlUtils.getXmlStringRepresentationFromObject(APTransaction.class, transaction, false);
				return URLEncoder.encode(xmlString, "UTF-8");
			} catch (JAXBException e) {
				throw new APException(e);
			} catch (UnsupportedEncodingException e) {
				throw new APException(e);
			}
		}
		return null;
	}

	@Override
	public String toString() {
		// the password is masked because this representation is written to the log
		return new StringBuilder("APRequestData [merchantId=").append(merchantId).append(", merchantPassword=")
				.append(merchantPassword == null ? null : "****").append(", xmlParam=").append(xmlParam).append(", buildTokenUrl=")
				.append(buildTokenUrl).append(", transaction=").append(transaction).append("]").toString();
	}

}
