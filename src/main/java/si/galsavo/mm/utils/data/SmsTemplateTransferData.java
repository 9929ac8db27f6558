/*
 * Serializable wrapper that holds a list of SmsTemplate entities so the whole list can travel as
 * one object.
 */
package si.galsavo.mm.utils.data;

import java.io.Serializable;
import java.util.List;

import si.galsavo.mm.entities.SmsTemplate;

public class SmsTemplateTransferData implements Serializable {
	
	/**
	 * Java serialization compares this value on read, so changing it breaks reading of previously
	 * serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	
	private List<SmsTemplate> smsTemplateList;
	
	public List<SmsTemplate> getSmsTemplateList() {
		return smsTemplateList;
	}

	public void setSmsTemplateList(List<SmsTemplate> smsTemplateList) {
		this.smsTemplateList = smsTemplateList;
	}
}
