/*
 * Picks cell styles for a VNajave table column by column. The complete, uraOd, uraDo and datum
 * columns reflect owner-notification and completion state. The insurance-date column warns about
 * missing or expired insurance, and ownerCheckin uses the owner's check-in colour. Every other
 * cell, and the row itself, uses a colour fetched through the EJB proxy, except on the portal,
 * where it stays "normal".
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import java.util.Objects;

import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.najave.CraneTablePresenter;

public class NajaveLiftCellStyleGenerator implements Table.CellStyleGenerator {
	
	/**
	 * Provides the portal check, the EJB access and the marina context for the row-colour lookup.
	 */
	private ProxyData proxy;
	/**
	 * When true, service columns show rows whose owner has not been notified in bold, ahead of the
	 * completion colouring.
	 */
	private boolean colorReadAndUnreadEntries;
	
	public NajaveLiftCellStyleGenerator(ProxyData proxy, boolean colorReadAndUnreadEntries) {
		this.proxy = proxy;
		this.colorReadAndUnreadEntries = colorReadAndUnreadEntries;
	}
	
	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		Object currentBean = ((BeanContainer<?,?>) source.getContainerDataSource()).getItem(itemId).getBean();
		// Vaadin passes a null propertyId when it asks for the row style, so that case and any
		// unlisted column fall through to the row colour.
		if(Objects.nonNull(propertyId)) {
			if(propertyId.equals("complete") || propertyId.equals("uraOd") || propertyId.equals("uraDo") || propertyId.equals("datum")) {
				return getStyleForServiceColumns((VNajave) currentBean);
			} else if(propertyId.equals("plovilaDatumZavarovanje")) {
				return getStyleForBoatInsuranceColumn((VNajave) currentBean);
			} else if(propertyId.equals("ownerCheckin")) {
				return getStyleForOwnerCheckinColumn((VNajave) currentBean);
			}
		}
		return getStyleForCells((VNajave) currentBean);
	}
	
	private String getStyleForServiceColumns(VNajave vNajave) {
		if(colorReadAndUnreadEntries) {
			// Blank text, or text that does not parse as true (the parse falls back to false),
			// counts as not notified.
			if(StringUtils.isBlank(vNajave.getLastnikObvescen()) || !StringUtils.getBoolFromStr(vNajave.getLastnikObvescen(), false)) {
				return "bold-text";
			}
		}
		
		// Only a completion exactly equal to 100 is green; any other value, for example 50, is
		// red, and a null completion is "normal".
		if(vNajave.getComplete() != null) {
			if(NumberUtils.isEqualTo(vNajave.getComplete(), Const.ONE_HUNDRED)) {
				return "green-bold-text";
			}
			return "red-bold-text";
		}
		return "normal";
	}
	
	private String getStyleForBoatInsuranceColumn(VNajave najave) {
		// The column is "normal" only when an insurance date exists and is not before the booking
		// date, or when no booking date is set. An insurance date on the booking day passes, one a
		// day earlier is red, and a missing insurance date is always red.
		if(!Objects.isNull(najave.getPlovilaDatumZavarovanje()) 
				&& (!Objects.nonNull(najave.getDatum()) || !najave.getPlovilaDatumZavarovanje().isBefore(najave.getDatum()))) {
			return "normal";
		}
		return "red-bold-text";
	}
	
	private String getStyleForOwnerCheckinColumn(VNajave najave) {
		// Needs both a true check-in flag and a non-blank colour. The foreground is the black
		// constant joined into a comma-separated string.
		if(StringUtils.getBoolFromEngStr(najave.getOwnerCheckin()) && StringUtils.isNotBlank(najave.getOwnerCheckinColor())) {
			return CraneTablePresenter.getTableRowCssAppendixFromCSVColors(najave.getOwnerCheckinColor(), Utils.getCommaSeparatedStringFromStringArray(Const.COLOR_BLACK));
		}
		return "normal";
	}

	private String getStyleForCells(VNajave crane) {
		// Portal users never trigger the colour lookup.
		if(proxy.isMarinaMasterPortal()) {
			return "normal";
		}
		String cssColorClassAppendix = getCssColorClassAppendixFromCrane(crane);
		return StringUtils.isNotBlank(cssColorClassAppendix) ? cssColorClassAppendix : "normal";
	}

	private String getCssColorClassAppendixFromCrane(VNajave crane) {
		// This EJB lookup runs for every cell rendered with the row style. A null result gives
		// null here, and the caller turns that into "normal".
		ColorRGBData colorData = proxy.getEjbProxy().getNajave().getColorDataForCrane(proxy.getMarinaProxy(), crane);
		return Objects.nonNull(colorData) ? CraneTablePresenter.getTableRowCssAppendixFromCSVColors(colorData.getBackgroundColorCSV(),
				colorData.getForegroundColorCSV()) : null;
	}
	
}
