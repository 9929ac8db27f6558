/*
 * Carries the options for importing a warehouse article price list: the chosen file plus three
 * boxed Boolean flags shown as check boxes in the default form set. PriceListFields names six
 * fields, each paired with a code string.
 */
package si.galsavo.mm.utils.data;

import java.io.File;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = WarehouseArticlePriceListImportData.IMPORT_WORK_ORDER_INCL_GST_PRICES, captionKey = "PRICE_INCL_GST_WORK_ORDER",
			fieldType = FieldType.CHECK_BOX),
		@FormProperties(propertyId = WarehouseArticlePriceListImportData.IMPORT_POS_INCL_GST_PRICES, captionKey = "PRICE_INCL_GST_POS",
			fieldType = FieldType.CHECK_BOX),
		@FormProperties(propertyId = WarehouseArticlePriceListImportData.IMPORT_PURCHASE_INCL_GST_PRICES, captionKey = "PURCHASE_PRICE_INCL_GST",
			fieldType = FieldType.CHECK_BOX)
		})
	})
public class WarehouseArticlePriceListImportData {
	
	// For every constant the code is the same text as its name, so getCode() and name() return
	// equal strings.
	public static enum PriceListFields { 
		ID ("ID"), 
		CODE ("CODE"),
		TITLE ("TITLE"),
		PRICE_WO ("PRICE_WO"),		
		PRICE_POS ("PRICE_POS"),
		PRICE_PURCHASE ("PRICE_PURCHASE");
		
		private final String code;
		
		private PriceListFields(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
	}
	
	// Each string matches a Boolean field and its accessor names below and is used as a propertyId
	// in the annotation.
	public static final String IMPORT_WORK_ORDER_INCL_GST_PRICES = "importWorkOrderInclGstPrices";
	public static final String IMPORT_POS_INCL_GST_PRICES = "importPosInclGstPrices";
	public static final String IMPORT_PURCHASE_INCL_GST_PRICES = "importPurchaseInclGstPrices";
	
	// Not listed in the annotation, so no form field is declared for it; it is set through
	// setFile.
	private File file;
	// Boxed flags that are null until set, so readers can tell an unset flag apart from false.
	private Boolean importWorkOrderInclGstPrices;
	private Boolean importPosInclGstPrices;
	private Boolean importPurchaseInclGstPrices;
	
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public Boolean getImportWorkOrderInclGstPrices() {
		return importWorkOrderInclGstPrices;
	}
	public void setImportWorkOrderInclGstPrices(Boolean importWorkOrderInclGstPrices) {
		this.importWorkOrderInclGstPrices = importWorkOrderInclGstPrices;
	}
	public Boolean getImportPosInclGstPrices() {
		return importPosInclGstPrices;
	}
	public void setImportPosInclGstPrices(Boolean importPosInclGstPrices) {
		this.importPosInclGstPrices = importPosInclGstPrices;
	}
	public Boolean getImportPurchaseInclGstPrices() {
		return importPurchaseInclGstPrices;
	}
	public void setImportPurchaseInclGstPrices(Boolean importPurchaseInclGstPrices) {
		this.importPurchaseInclGstPrices = importPurchaseInclGstPrices;
	}
}
