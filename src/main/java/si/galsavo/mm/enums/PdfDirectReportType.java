/*
 * Ties each direct PDF report to a code, a display name and the generator that produces it;
 * fromCode picks a report by code and getGenerator hands back that report's generator.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.pdf.EntityPdfRptGenerator;
import si.galsavo.mm.util.pdf.MembershipCardPdfRptGenerator;
import si.galsavo.mm.util.pdf.PdfDirectRptGenerator;

public enum PdfDirectReportType {
	
	/**
	 * Each generator is created once during enum initialisation, and every getGenerator call for
	 * the constant returns that same instance.
	 */
	MEMBERSHIP_CARD("MEMBERSHIP_CARD_86_54", "Membership card", new MembershipCardPdfRptGenerator()),
	
	ENTITY_REPORT("ENTITY_REPORT", "Entity report", new EntityPdfRptGenerator());

	private String code;
	private PdfDirectRptGenerator generator;
	private String name;
	
	PdfDirectReportType(String code, String name, PdfDirectRptGenerator generator) {
		this.code = code;
		this.name = name;
		this.generator = generator;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getName() {
		return name;
	}

	public PdfDirectRptGenerator getGenerator() {
		return generator;
	}	

	/**
	 * Returns null, not a default, when no code matches, so callers must check before calling
	 * getGenerator.
	 */
	public static PdfDirectReportType fromCode(String code) {
		for (PdfDirectReportType type : values()) {
			if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return null;
	}
	
	/**
	 * Only MEMBERSHIP_CARD is offered; ENTITY_REPORT is reachable through fromCode but not listed.
	 */
	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> availableTypes = new ArrayList<>();
		
		availableTypes.add(new NameValueData(MEMBERSHIP_CARD.getName(), MEMBERSHIP_CARD.getCode()));		
		
		return availableTypes;
	}
		
}
