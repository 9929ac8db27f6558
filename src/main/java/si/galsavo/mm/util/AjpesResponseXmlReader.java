/*
 * Parses an XML response string into a DOM and keeps the attributes of its root element named
 * data, plus the row child elements listed as errors. The constructor runs the whole parse, so the
 * getters only read stored results. An empty input or a root element with another name throws
 * IllegalArgumentException, with a message translated through the MarinaProxy. Row errors are
 * collected only when the failure attribute reads as a number above zero.
 */
package si.galsavo.mm.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.math.NumberUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import si.galsavo.mm.utils.data.MarinaProxy;

public class AjpesResponseXmlReader {
	
	private String response;
	
	public static class RowError {
		private String rowId = "";
		private String msg = "";
		private String msgTxt = "";
		private String rowPackageId = "";
		
		/**
		 * An absent attribute leaves its field as an empty string, since DOM getAttribute returns
		 * "" when there is no value.
		 */
		public RowError(Element rowElement) {
			this.rowId = rowElement.getAttribute("id");
			this.msg = rowElement.getAttribute("msg");
			this.msgTxt = rowElement.getAttribute("msgTxt");
			this.rowPackageId = rowElement.getAttribute("rowPackageId");
		}

		public String getRowId() {
			return rowId;
		}

		public String getMsg() {
			return msg;
		}

		public String getMsgTxt() {
			return msgTxt;
		}

		public String getRowPackageId() {
			return rowPackageId;
		}
	}

	private Document doc = null;
	private MarinaProxy marinaProxy;

	private String packageGuid = "";
	private String time = "";
	private String success = "";
	private String failure = "";
	private String source = "";
	
	private List<RowError> rowErrors;
	
	/**
	 * Parsing happens here, so a bad response makes construction fail rather than a later getter
	 * call; rowErrors must exist before readXml fills it.
	 */
	public AjpesResponseXmlReader(MarinaProxy marinaProxy, String response) throws Exception {
		this.marinaProxy = marinaProxy;
		this.response = response;
		
		rowErrors = new ArrayList<>();
		
		readXml();
	}

	private void readXml() throws Exception {
		loadDoc(response);
		
		Element root = doc.getDocumentElement();
		if (root.getNodeName().equals("data")) {
			packageGuid = root.getAttribute("packageGuid");
			time = root.getAttribute("time");
			success = root.getAttribute("success");
			failure = root.getAttribute("failure");
			source = root.getAttribute("source");
			
			// toInt falls back to 0 for a missing or non-numeric value: "" or "abc" gives 0 and
			// skips the rows, while "2" reads them.
			if(NumberUtils.toInt(failure, 0) > 0) {
				readRowErrors(root);
			}
		} else {
			throw new IllegalArgumentException(marinaProxy.getTranslation("ERROR_XML_NODE_NOT_FOUND", "data"));
		}
	}

	private void readRowErrors(Element root) {
		rowErrors.clear();
		// Only direct element children named row are taken; text nodes such as whitespace between
		// rows are skipped.
		for (int i = 0; i < root.getChildNodes().getLength(); i++) {
			Node node = root.getChildNodes().item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node.getNodeName().equals("row")) {
					rowErrors.add(new RowError((Element) node));					
				}
			}
		}
	}

	protected void newDoc() throws Exception {
		doc = getDocumentBuilder().newDocument();
	}

	protected void loadDoc(String xml) throws Exception {
		if (xml == null || "".equals(xml.trim())) {
			throw new IllegalArgumentException(marinaProxy.getTranslation("ERROR_EMPTY_XML"));
		}
		
		InputSource is = new InputSource(new StringReader(xml));
		doc = getDocumentBuilder().parse(is);
	}

	/**
	 * A new factory and builder are made on each call, so no parser state is shared between
	 * documents.
	 */
	private DocumentBuilder getDocumentBuilder() throws Exception {
		DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
		// Reject DTDs so external entities in the response are never resolved
		documentFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		documentFactory.setXIncludeAware(false);
		documentFactory.setExpandEntityReferences(false);
		return documentFactory.newDocumentBuilder();
	}

	protected Document getDoc() {
		return doc;
	}

	public String getPackageGuid() {
		return packageGuid;
	}

	public String getTime() {
		return time;
	}

	public String getSuccess() {
		return success;
	}

	public String getFailure() {
		return failure;
	}

	public String getSource() {
		return source;
	}

	public List<RowError> getRowErrors() {
		return rowErrors;
	}
}
