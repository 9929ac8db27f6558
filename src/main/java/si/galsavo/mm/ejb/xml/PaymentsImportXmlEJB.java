/*
 * Turns camt statement XML into one SepaPaymentData per entry. The text is parsed with DOCTYPE
 * declarations refused, and every statement-like block is collected. Each block's number and
 * account are copied onto the payments built from its direct Ntry children. Field values come from
 * first-match searches by local name through the getChild, getChildren, getDescendant and getText
 * helpers, several with an ordered list of fallback names, so a missing element leaves its field
 * null instead of failing. The bean keeps no state between calls.
 */
package si.galsavo.mm.ejb.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import si.galsavo.mm.utils.data.SepaPaymentData;

/**
 * Reads the entries of a SEPA bank-to-customer statement (camt.053 or camt.054 XML) into
 * SepaPaymentData, one per entry (Ntry). Elements are matched by local name, so any camt version's
 * namespace is accepted.
 */
@Stateless
@LocalBean
public class PaymentsImportXmlEJB {

	public List<SepaPaymentData> importPayments(String xmlContent) throws ParserConfigurationException, SAXException, IOException {
		Document doc = parse(xmlContent);
		List<SepaPaymentData> payments = new ArrayList<>();
		for (Element statement : getStatements(doc)) {
			// The search covers descendants, so after ElctrncSeqNb and LglSeqNb it takes the first
			// Id anywhere in the block, in document order.
			String statementNumber = getText(statement, "ElctrncSeqNb", "LglSeqNb", "Id");
			// A block without a direct Acct child gets a null account, because getText returns
			// null for a null parent.
			String statementAccount = getText(getChild(statement, "Acct"), "IBAN", "Id");
			for (Element entry : getChildren(statement, "Ntry")) {
				// Only direct Ntry children count, and the payments keep block order: all Stmt
				// blocks first, then Ntfctn, then Rpt.
				payments.add(createPaymentFromEntry(entry, statementNumber, statementAccount));
			}
		}
		return payments;
	}

	private Document parse(String xmlContent) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		// A document that contains a DOCTYPE fails with SAXException, so no DTD or external entity
		// is ever loaded.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(new ByteArrayInputStream(xmlContent.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Stmt (camt.053), Ntfctn (camt.054) or Rpt (camt.052) blocks, each holding an account and its
	 * entries.
	 */
	private List<Element> getStatements(Document doc) {
		List<Element> statements = new ArrayList<>();
		for (String name : new String[] {"Stmt", "Ntfctn", "Rpt"}) {
			NodeList nodes = doc.getElementsByTagNameNS("*", name);
			for (int i = 0; i < nodes.getLength(); i++) {
				statements.add((Element) nodes.item(i));
			}
		}
		return statements;
	}

	private SepaPaymentData createPaymentFromEntry(Element entry, String statementNumber, String statementAccount) {
		SepaPaymentData payment = new SepaPaymentData();
		payment.setStatementNumber(statementNumber);
		payment.setStatementAccount(statementAccount);
		String amount = getText(entry, "Amt");
		// The first Amt descendant in document order is used and its currency attribute is
		// ignored. Non-numeric text throws NumberFormatException.
		payment.setAmount(amount == null ? null : new BigDecimal(amount.trim()));
		payment.setPaymentType(SepaPaymentData.PaymentType.fromCode(getText(entry, "CdtDbtInd")));
		// Booking date is preferred over value date, and Dt over DtTm.
		String date = getText(getChild(entry, "BookgDt"), "Dt", "DtTm");
		if (date == null) {
			date = getText(getChild(entry, "ValDt"), "Dt", "DtTm");
		}
		// Only the first ten characters, the yyyy-MM-dd part, are kept, so a DtTm value loses its
		// time. A shorter string throws StringIndexOutOfBoundsException.
		payment.setDate(date == null ? null : LocalDate.parse(date.trim().substring(0, 10)));

		Element transaction = getDescendant(entry, "TxDtls");
		// Only the first TxDtls is read. Without one, the entry itself is searched.
		Element details = transaction == null ? entry : transaction;
		// For a credit the counterparty is the debtor, for a debit the creditor.
		boolean credit = payment.getPaymentType() == null || payment.getPaymentType().isCredit();
		Element parties = getDescendant(details, "RltdPties");
		Element party = getChild(parties, credit ? "Dbtr" : "Cdtr");
		// When Dbtr or Cdtr wraps the party in Pty, its fields are read from inside Pty. Otherwise
		// they are read from Dbtr or Cdtr directly.
		if (party != null && getChild(party, "Pty") != null) {
			party = getChild(party, "Pty");
		}
		Element partyAccount = getChild(parties, credit ? "DbtrAcct" : "CdtrAcct");
		payment.setName(getText(party, "Nm"));
		Element address = getChild(party, "PstlAdr");
		payment.setAddress(getAddressLine(address));
		payment.setCity(getText(address, "TwnNm"));
		payment.setCountry(getText(address, "Ctry"));
		// IBAN first. Otherwise Othr, which gives the text of its first element child.
		payment.setAccountNumber(getText(getChild(partyAccount, "Id"), "IBAN", "Othr"));
		Element agents = getDescendant(details, "RltdAgts");
		Element agent = getChild(agents, credit ? "DbtrAgt" : "CdtrAgt");
		// BICFI is tried before BIC.
		payment.setBic(getText(getDescendant(agent, "FinInstnId"), "BICFI", "BIC"));
		Element remittance = getDescendant(details, "RmtInf");
		payment.setPaymentNumber(getText(getDescendant(remittance, "CdtrRefInf"), "Ref"));
		// The description falls back from the first Ustrd, to AddtlTxInf in the details, to
		// AddtlNtryInf on the entry.
		String description = getText(remittance, "Ustrd");
		if (description == null) {
			description = getText(details, "AddtlTxInf");
		}
		if (description == null) {
			description = getText(entry, "AddtlNtryInf");
		}
		payment.setDescription(description);
		return payment;
	}

	private String getAddressLine(Element address) {
		if (address == null) {
			return null;
		}
		List<Element> lines = getChildren(address, "AdrLine");
		// Direct AdrLine children are trimmed and joined with ", ", so "A" and "B" give "A, B".
		if (!lines.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Element line : lines) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(line.getTextContent().trim());
			}
			return sb.toString();
		}
		String street = getText(address, "StrtNm");
		String number = getText(address, "BldgNb");
		// Without AdrLine, the street and number are joined by a space: "X" and "5" give "X 5".
		// With no street the result is null even when a number exists.
		return street == null ? null : number == null ? street : street + " " + number;
	}

	private static Element getChild(Element parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Only direct children are checked, and the first match wins.
			if (node instanceof Element && localName.equals(node.getLocalName())) {
				return (Element) node;
			}
		}
		return null;
	}

	private static List<Element> getChildren(Element parent, String localName) {
		List<Element> children = new ArrayList<>();
		// Unlike getChild, this needs a non-null parent.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && localName.equals(node.getLocalName())) {
				children.add((Element) node);
			}
		}
		return children;
	}

	private static Element getDescendant(Element parent, String localName) {
		if (parent == null) {
			return null;
		}
		NodeList nodes = parent.getElementsByTagNameNS("*", localName);
		// The result is the first match in depth-first document order, which can be deeper than a
		// later sibling match.
		return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
	}

	/**
	 * The text of the first of the named descendants that is present, searched in the order given;
	 * an element with children gives the text of its first element child (e.g. Othr/Id).
	 */
	private static String getText(Element parent, String... localNames) {
		for (String localName : localNames) {
			Element element = getDescendant(parent, localName);
			if (element != null) {
				Element firstChild = null;
				for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
					if (node instanceof Element) {
						firstChild = (Element) node;
						break;
					}
				}
				String text = (firstChild == null ? element : firstChild).getTextContent();
				// A blank element falls through to the next name. The result is null when no name
				// gives text.
				if (text != null && !text.trim().isEmpty()) {
					return text.trim();
				}
			}
		}
		return null;
	}
}
