/*
 * Serializable wrapper that carries a list of WebPageTemplate entities as one object.
 */
package si.galsavo.mm.utils.data;

import java.io.Serializable;
import java.util.List;

import si.galsavo.mm.entities.WebPageTemplate;

public class WebPageTemplateTransferData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The getter and setter pass this exact list reference through, with no copy. The list and its
	 * elements must be serializable for the wrapper to serialize.
	 */
	private List<WebPageTemplate> webPageTemplateList;

	public List<WebPageTemplate> getWebPageTemplateList() {
		return webPageTemplateList;
	}

	public void setWebPageTemplateList(List<WebPageTemplate> webPageTemplateList) {
		this.webPageTemplateList = webPageTemplateList;
	}
	
}
