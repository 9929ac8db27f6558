/*
 * Maps one row of the S_PROMET table as a JPA entity that uses property access, so each getter not
 * marked @Transient is a persisted column and the rest hold values for screens and calculations.
 * Named JPQL queries select, count and sum these rows by document, by the owning document's
 * delNalog, by idObracun, by idFbOrderDetail and by purchaseDetailId. Annotation sets describe
 * which properties two editable tables and one form show, and they refer to properties through the
 * string constants declared here. Calculation methods derive margins, line amounts and tax totals
 * from cena, kolicina, znesek, the margin fields and an optional complexTaxes list, with the
 * arithmetic done by NumberUtils and CommonUtils.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.util.CommonUtils;

@Entity
@Table(name = "S_PROMET")
@NamedQueries( { 
	// Every query name comes from a constant declared in the class body, so the annotation and its
	// callers share one spelling. Named queries are scoped to the whole persistence unit, which is
	// why each name carries the SPromet prefix.
	@NamedQuery(name = SPromet.QUERY_NAME_GET_MAX_ZAP_ST_BY_ID_DOKUMENT, 
			query = "SELECT MAX(P.zapSt) FROM SPromet P WHERE P.idDokument = :idDokument"),
	@NamedQuery(name = SPromet.QUERY_NAME_GET_ALL_BY_ID_DOKUMENT, 
			query = "SELECT P FROM SPromet P WHERE P.idDokument = :idDokument ORDER BY P.zapSt ASC"),
	@NamedQuery(name = SPromet.QUERY_NAME_GET_BY_ID_DOKUMENT_AND_ZAP_ST, 
			query = "SELECT P FROM SPromet P WHERE P.idDokument = :idDokument and P.zapSt = :zapSt ORDER BY P.zapSt ASC"),
	
	@NamedQuery(name = SPromet.QUERY_NAME_GET_ALL_BY_DEL_NALOG, 
			query = "SELECT P FROM SPromet P, SDokument D WHERE D.idDokument=P.idDokument AND D.delNalog=:delNalog"),
	@NamedQuery(name = SPromet.QUERY_NAME_GET_ALL_BY_ID_OBRACUN, 
			query = "SELECT P FROM SPromet P WHERE P.idObracun=:idObracun"),
	@NamedQuery(name = SPromet.QUERY_NAME_GET_ALL_BY_ID_FB_ORDER_DETAIL, 
			query = "SELECT P FROM SPromet P WHERE P.idFbOrderDetail=:idFbOrderDetail"),
	
	@NamedQuery(name = SPromet.QUERY_NAME_GET_ALL_UNINVOICED_BY_DEL_NALOG_AND_TYPE, 
			query = "SELECT P FROM SPromet P, SDokument D WHERE D.idDokument = P.idDokument AND D.delNalog = :delNalog AND D.tip = :tip"
					+ " and D.status='Z' AND P.idObracun IS NULL AND P.invoice='Y'"),
	@NamedQuery(name = SPromet.QUERY_NAME_COUNT_ALL_MARKED_AS_INVOICED_BY_DEL_NALOG_AND_TYPE, 
			query = "SELECT COUNT(P) FROM SPromet P, SDokument D WHERE D.idDokument = P.idDokument AND D.delNalog = :delNalog AND D.tip = :tip"
					+ " and D.status='Z' AND P.invoice='Y'"),
	@NamedQuery(name = SPromet.QUERY_NAME_COUNT_ALL_UNINVOICED_BY_DEL_NALOG_AND_TYPE, 
			query = "SELECT COUNT(P) FROM SPromet P, SDokument D WHERE D.idDokument = P.idDokument AND D.delNalog = :delNalog AND D.tip = :tip"
					+ " and D.status='Z' AND P.idObracun IS NULL AND P.invoice='Y'"),
	@NamedQuery(name = SPromet.QUERY_NAME_COUNT_ALL_MARKED_AS_INVOICED_BY_DEL_NALOG, 
			query = "SELECT COUNT(P) FROM SPromet P, SDokument D WHERE D.idDokument = P.idDokument AND D.delNalog = :delNalog AND P.invoice='Y'"),
	
	@NamedQuery(name = SPromet.QUERY_NAME_GET_WAREHOUSE_PRICES_SUM_BY_DEL_NALOG, 
			query = "SELECT SUM(P.kolicina*A.cenaSkl) FROM SPromet P, SDokument D, SArtikli A WHERE A.idArtikel = P.idArtikel AND " +
					"D.idDokument = P.idDokument AND D.delNalog = :delNalog"),
	
	@NamedQuery(name = SPromet.QUERY_NAME_GET_QUANTITY_SUM_BY_PURCHASE_DETAIL_ID, 
					query = "SELECT SUM(P.kolicina) FROM SPromet P WHERE P.purchaseDetailId = :purchaseDetailId")
	
})

@TablePropertiesSets(tablePropertiesSets = { 
	@TablePropertiesSet(id = SPromet.STORE_TABLE_PROPERTY_SET_ID, tableProperties = {
			@TableProperties(propertyId = SPromet.ARTIKEL_NAZIV1, captionKey = "DESCRIPTION_NS", position = 10),
	 		@TableProperties(propertyId = SPromet.KOLICINA, captionKey = "QUANTITY_NS", position = 20, 
			formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50),
			@TableProperties(propertyId = SPromet.ENOTA_NAZIV, captionKey = "UNIT_NS", position = 30),
			@TableProperties(propertyId = SPromet.RABAT, captionKey = "DISCOUNT_NS", position = 40, 
			formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50),
	 		@TableProperties(propertyId = SPromet.ZNESEK, captionKey = "AMOUNT_INCL_GST", position = 50) }), 
	@TablePropertiesSet(id = SPromet.CANCEL_TABLE_PROPERTY_SET_ID, tableProperties = {
			@TableProperties(propertyId = SPromet.SELECTED, widthPoints = 20, position = 10, 
			formFieldType = FieldType.CHECK_BOX, formFieldReadOnly = false, formFieldCheckBoxMapClass = Boolean.class, formFieldWidthPoints = 50),
			@TableProperties(propertyId = SPromet.ARTIKEL_NAZIV1, captionKey = "DESCRIPTION_NS", position = 20),
			@TableProperties(propertyId = SPromet.KOLICINA, captionKey = "QUANTITY_NS", position = 30),
			@TableProperties(propertyId = SPromet.CANCEL_QUANTITY, captionKey = "REVERSAL_NS", position = 40, 
			formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50),
			@TableProperties(propertyId = SPromet.ENOTA_NAZIV, captionKey = "UNIT_NS", position = 50) })})

@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default",
			formProperties = { 
	@FormProperties(propertyId = SPromet.NAZIV, captionKey = "TITLE_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.ID_ENOTA, captionKey = "UNIT_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.KOLICINA, captionKey = "QUANTITY_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.CENA, captionKey = "PRICE_EXCL_GST", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
	@FormProperties(propertyId = SPromet.RABAT, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.MARZA, captionKey = "MARGIN_WORK_ORDER", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.MARGIN_POS, captionKey = "MARGIN_POS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.ID_DAVEK, captionKey = "TAX_RATE", fieldType = FieldType.COMBO_BOX, 
			beanClass = SDavek.class, beanIdClass = Long.class, beanPropertyId = "idDavek"),
	@FormProperties(propertyId = SPromet.DAV_STOPNJA, captionKey = "GST", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.ZNESEK, captionKey = "PRICE_INCL_GST", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
	@FormProperties(propertyId = SPromet.INVOICE, captionKey = "INVOICE_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
	@FormProperties(propertyId = SPromet.NAMEN, captionKey = "PURPOSE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
	@FormProperties(propertyId = SPromet.ARTIKEL_NAZIV, captionKey= "MATERIAL_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.WORK_ORDER_NUMBER, captionKey = "WORK_ORDER", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.ZNESEK_EXCL_GST, captionKey = "PRICE_EXCL_GST", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.ZNESEK_INCL_GST, captionKey = "PRICE_INCL_GST", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.MARGIN_LAST_SALE_PRICE_WORK_ORDER, captionKey = "MARGIN_WORK_ORDER", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.MARGIN_LAST_SALE_PRICE_POS, captionKey = "MARGIN_POS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.LAST_SALE_PRICE_WORK_ORDER_EXCL_GST, captionKey = "PRICE_EXCL_GST_WORK_ORDER", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.LAST_SALE_PRICE_WORK_ORDER_INCL_GST, captionKey = "PRICE_INCL_GST_WORK_ORDER", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.LAST_SALE_PRICE_POS_EXCL_GST, captionKey = "PRICE_EXCL_GST_POS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.LAST_SALE_PRICE_POS_INCL_GST, captionKey = "PRICE_INCL_GST_POS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.SALE_PRICE_WORK_ORDER_EXCL_GST, captionKey = "PRICE_EXCL_GST_WORK_ORDER", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.SALE_PRICE_WORK_ORDER_INCL_GST, captionKey = "PRICE_INCL_GST_WORK_ORDER", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.SALE_PRICE_POS_EXCL_GST, captionKey = "PRICE_EXCL_GST_POS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.SALE_PRICE_POS_INCL_GST, captionKey = "PRICE_INCL_GST_POS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.TOTAL_SALE_PRICE_WORK_ORDER_EXCL_GST, captionKey = "TOTAL_PRICE_EXCL_GST_WORK_ORDER", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.TOTAL_SALE_PRICE_WORK_ORDER_INCL_GST, captionKey = "TOTAL_PRICE_INCL_GST_WORK_ORDER", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.TOTAL_SALE_PRICE_POS_EXCL_GST, captionKey = "TOTAL_PRICE_EXCL_GST_POS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = SPromet.TOTAL_SALE_PRICE_POS_INCL_GST, captionKey = "TOTAL_PRICE_INCL_GST_POS", fieldType = FieldType.TEXT_FIELD)
					})
	})
public class SPromet implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Store table columns, ordered by position: description from artikelNaziv1, editable quantity
	// and discount text fields, unit name, and the read-only amount including GST. Only kolicina
	// and rabat are editable here, and both are persisted properties.
	public static final String STORE_TABLE_PROPERTY_SET_ID = "STORE_TABLE_PROPERTY_SET_ID";
	// Cancel table columns: a selected check box mapped through Boolean, description, the original
	// quantity, an editable cancelQuantity column and the unit name. Both editable properties are
	// transient, so what the user enters there lives only on this object and is not saved with the
	// row.
	public static final String CANCEL_TABLE_PROPERTY_SET_ID = "CANCEL_TABLE_PROPERTY_SET_ID";
	
	// JPQL MAX over no matching rows yields null rather than zero, so a caller that derives the
	// next zapSt for a document must handle the empty-document case before adding one.
	public static final String QUERY_NAME_GET_MAX_ZAP_ST_BY_ID_DOKUMENT = "SPromet.getMaxZapStByIdDokument";
	public static final String QUERY_NAME_GET_ALL_BY_ID_DOKUMENT = "SPromet.getAllByIdDokument";
	// Filters on both document and zapSt. The result is a list, so callers receive every row that
	// shares the pair, in zapSt order.
	public static final String QUERY_NAME_GET_BY_ID_DOKUMENT_AND_ZAP_ST = "SPromet.getByIdDokumentAndZapSt";
	// Queries that join SDokument match D.delNalog, the owning document's value, not the delNalog
	// column stored on this row. The two can therefore give different results if the row's own
	// value differs from its document's.
	public static final String QUERY_NAME_GET_ALL_BY_DEL_NALOG = "SPromet.getAllByDelNalog";
	public static final String QUERY_NAME_GET_ALL_BY_ID_OBRACUN = "SPromet.getAllByIdObracun";
	public static final String QUERY_NAME_GET_ALL_BY_ID_FB_ORDER_DETAIL = "SPromet.getAllByIdFbOrderDetail";
	// Lists rows on documents with status 'Z' and the given tip that are flagged invoice 'Y' and
	// still have no idObracun. The count query two constants below uses exactly the same filter,
	// so its number matches the size of this list.
	public static final String QUERY_NAME_GET_ALL_UNINVOICED_BY_DEL_NALOG_AND_TYPE = "SPromet.getAllUninvoicedByDelNalogAndType";
	// Counts the same rows as the uninvoiced query but without the idObracun test, so rows already
	// assigned an idObracun are included too.
	public static final String QUERY_NAME_COUNT_ALL_MARKED_AS_INVOICED_BY_DEL_NALOG_AND_TYPE = "SPromet.countAllMarkedAsInvoicedByDelNalogAndType";
	public static final String QUERY_NAME_COUNT_ALL_UNINVOICED_BY_DEL_NALOG_AND_TYPE = "SPromet.countAllUninvoicedByDelNalogAndType";
	// Unlike the other counts, this one ignores the document's tip and status and only requires
	// invoice 'Y' on a document with the given delNalog.
	public static final String QUERY_NAME_COUNT_ALL_MARKED_AS_INVOICED_BY_DEL_NALOG = "SPromet.countAllMarkedAsInvoicedByDelNalog";
	// Sums kolicina times the article's cenaSkl from SArtikli, not this row's own cenaSkl column.
	// An empty match makes SUM return null.
	public static final String QUERY_NAME_GET_WAREHOUSE_PRICES_SUM_BY_DEL_NALOG = "SPromet.getWarehousePricesSumByDelNalog";
	// Adds kolicina over all rows linked to one purchase detail. Negated rows made by
	// negateQuantityAndAmounts subtract from the total, and no matching rows gives null.
	public static final String QUERY_NAME_GET_QUANTITY_SUM_BY_PURCHASE_DETAIL_ID = "SPromet.getQuantitySumByPurchaseDetailID";
	
	// Each constant must equal the bean property name its getter produces (getArtikelNaziv1 gives
	// artikelNaziv1), because the table and form annotations look properties up by these strings.
	// Renaming a getter without updating its constant breaks the matching column or field.
	public static final String ID_PROMET = "idPromet";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_DOKUMENT = "idDokument";
	public static final String ID_OBRACUN = "idObracun";
	public static final String ID_TRANSAKCIJA = "idTransakcija";
	public static final String ZAP_ST = "zapSt";
	public static final String CENA = "cena";
	public static final String CENA_SKL = "cenaSkl";
	public static final String DAV_STOPNJA = "davStopnja";
	public static final String DEL_NALOG = "delNalog";
	public static final String KOLICINA = "kolicina";
	public static final String MARZA = "marza";
	public static final String MARGIN_POS = "marginPos";
	public static final String NIVELACIJA = "nivelacija";
	public static final String RABAT = "rabat";
	public static final String REF_PROMET = "refPromet";
	public static final String TECAJ = "tecaj";
	public static final String ZALOGA = "zaloga";
	public static final String ZNESEK = "znesek";
	public static final String ID_ENOTA = "idEnota";
	public static final String KOMENTAR = "komentar";
	public static final String NAMEN = "namen";
	public static final String NAZIV = "naziv";
	public static final String INVOICE = "invoice";
	public static final String ID_TRAFFIC_TEMPLATE = "idTrafficTemplate";
	public static final String PURCHASE_DETAIL_ID = "purchaseDetailId";
	public static final String ID_FB_ORDER_DETAIL = "idFbOrderDetail";
	public static final String ARTIKEL_NAZIV = "artikelNaziv";
	public static final String ARTIKEL_NAZIV1 = "artikelNaziv1";
	public static final String ID_DAVEK = "idDavek";
	public static final String QUANTITY_DIFFERENCE = "quantityDifference";
	public static final String ENOTA_NAZIV = "enotaNaziv";
	public static final String WORK_ORDER_NUMBER = "workOrderNumber";
	public static final String UPDATE_ARTICLE_PRICES = "updateArticlePrices";
	public static final String ZNESEK_EXCL_GST = "znesekExclGst";
	public static final String ZNESEK_INCL_GST = "znesekInclGst";
	
	public static final String MARGIN_LAST_SALE_PRICE_WORK_ORDER = "marginLastSalePriceWorkOrder";
	public static final String MARGIN_LAST_SALE_PRICE_POS = "marginLastSalePricePos";
	public static final String LAST_SALE_PRICE_WORK_ORDER_EXCL_GST = "lastSalePriceWorkOrderExclGst";
	public static final String LAST_SALE_PRICE_WORK_ORDER_INCL_GST = "lastSalePriceWorkOrderInclGst";
	public static final String LAST_SALE_PRICE_POS_EXCL_GST = "lastSalePricePosExclGst";
	public static final String LAST_SALE_PRICE_POS_INCL_GST = "lastSalePricePosInclGst";
	
	public static final String SALE_PRICE_WORK_ORDER_EXCL_GST = "salePriceWorkOrderExclGst";
	public static final String SALE_PRICE_WORK_ORDER_INCL_GST = "salePriceWorkOrderInclGst";
	public static final String SALE_PRICE_POS_EXCL_GST = "salePricePosExclGst";
	public static final String SALE_PRICE_POS_INCL_GST = "salePricePosInclGst";
	
	public static final String TOTAL_SALE_PRICE_WORK_ORDER_EXCL_GST = "totalSalePriceWorkOrderExclGst";
	public static final String TOTAL_SALE_PRICE_WORK_ORDER_INCL_GST = "totalSalePriceWorkOrderInclGst";
	public static final String TOTAL_SALE_PRICE_POS_EXCL_GST = "totalSalePricePosExclGst";
	public static final String TOTAL_SALE_PRICE_POS_INCL_GST = "totalSalePricePosInclGst";
	
	public static final String SELECTED = "selected";
	public static final String CANCEL_QUANTITY = "cancelQuantity";

	// Stays null until the sequence assigns a value on insert; isNewEntry relies on that.
	private Long idPromet;
	private Long idArtikel;
	private Long idDokument;
	private Long idObracun;
	private Long idTransakcija;
	// Position of the row within its document; the document queries sort by it ascending.
	private Long zapSt;
	private BigDecimal cena;
	private BigDecimal cenaSkl;
	private BigDecimal davStopnja;
	private Long delNalog;
	private BigDecimal kolicina;
	private BigDecimal marza;
	private BigDecimal marginPos;
	private BigDecimal nivelacija;
	private BigDecimal rabat;
	private Long refPromet;
	private BigDecimal tecaj;
	private BigDecimal zaloga;
	private BigDecimal znesek;
	private String idEnota;
	private String komentar;
	// Holds a Namen code string, not the enum; getPurpose converts it and the NAMEN combo box
	// writes codes into it.
	private String namen;
	private String naziv;
	private String invoice;
	private Long idTrafficTemplate;
	private BigDecimal discountRecieve;
	private BigDecimal priceNoDiscount;
	private Long idDavek;
	private Long purchaseDetailId;
	private Long idFbOrderDetail;
	// This field and every field below it are backed by @Transient getters and are never stored.
	// All fields above, from idPromet through idFbOrderDetail, are persisted.
	private String artikelNaziv;
	private String artikelNaziv1;
	private BigDecimal quantityDifference;
	private String enotaNaziv;
	private String workOrderNumber;
	private Boolean updateArticlePrices;
	private Boolean updateArticleSupplier;
	private Long idSupplier;
	
	private BigDecimal znesekExclGst;
	private BigDecimal znesekInclGst;
	
	private BigDecimal marginLastSalePriceWorkOrder;
	private BigDecimal marginLastSalePricePos;
	private BigDecimal lastSalePriceWorkOrderExclGst;
	private BigDecimal lastSalePriceWorkOrderInclGst;
	private BigDecimal lastSalePricePosExclGst;
	private BigDecimal lastSalePricePosInclGst;
	
	private BigDecimal salePriceWorkOrderExclGst;
	private BigDecimal salePriceWorkOrderInclGst;
	private BigDecimal salePricePosExclGst;
	private BigDecimal salePricePosInclGst;
	
	private BigDecimal totalSalePriceWorkOrderExclGst;
	private BigDecimal totalSalePriceWorkOrderInclGst;
	private BigDecimal totalSalePricePosExclGst;
	private BigDecimal totalSalePricePosInclGst;
	
	// Primitive, so it starts false and no constructor sets it.
	private boolean selected;
	private BigDecimal cancelQuantity;
	// Filled by the copy constructor with the source row's idPromet; the copy's own idPromet
	// remains null.
	private Long idPrometFrom;
	// When non-empty, it replaces davStopnja in getTaxRate and supplies fixed per-unit charges to
	// getTaxAmount.
	private List<SDavek> complexTaxes;
	
	// Purpose of a row, stored in namen as a short code. STOCK uses "Z", WORK_ORDER uses "D", and
	// UNKNOWN is the result for any code that matches neither.
	public enum Namen {
		UNKNOWN("UNKNOWN"), 
		STOCK("Z"), 
		WORK_ORDER("D");
		
		private final String code;
		
		private Namen(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isStock() {
			if(this == STOCK) {
				return true;
			}
			return false;
		}
		
		public boolean isWorkOrder() {
			if(this == WORK_ORDER) {
				return true;
			}
			return false;
		}
		
		/**
		 * Walks values() in declaration order and compares through StringUtils.areTrimmedStrEql
		 * rather than equals. Because UNKNOWN is in values() as well, the literal code "UNKNOWN"
		 * also resolves to it, the same result an unmatched code gets after the loop.
		 */
		public static Namen fromCode(String code) {
			for(Namen type : Namen.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds the options for the NAMEN combo box. Each NameValueData pairs a translated label
		 * with a code, and the form binds the combo by its value property, so picking an option
		 * writes "Z" or "D" into namen. UNKNOWN is left out, so users cannot select it.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "STOCK_NS"), STOCK.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "WORK_ORDER"), WORK_ORDER.getCode()));
			return availableTypes;
		}
	}

	// JPA needs a no-argument constructor to create instances for rows it loads.
	public SPromet() {
	}
	
	// Starts a row tied to one document; every other field, idPromet included, stays null, so the
	// row counts as a new entry.
	public SPromet(Long idDokument) {
		this.idDokument = idDokument;
	}
	
	// Copies the source field by field through its getters, but passes the source's idPromet into
	// the idPrometFrom slot. The copy therefore has a null idPromet, isNewEntry returns true, and
	// saving it inserts a new row that remembers its origin. purchaseDetailId, idFbOrderDetail,
	// selected and cancelQuantity are not passed, so they keep their defaults, and complexTaxes
	// ends up as the same list object as the source's.
	public SPromet(SPromet sPromet) {
		this(	sPromet.getIdArtikel(), sPromet.getIdDokument(), sPromet.getIdObracun(), sPromet.getIdTransakcija(), 
				sPromet.getZapSt(), sPromet.getCena(), sPromet.getCenaSkl(), sPromet.getDavStopnja(), sPromet.getDelNalog(),
				sPromet.getKolicina(), sPromet.getMarza(), sPromet.getMarginPos(), sPromet.getNivelacija(), sPromet.getRabat(),
				sPromet.getRefPromet(), sPromet.getTecaj(), sPromet.getZaloga(), sPromet.getZnesek(), sPromet.getIdEnota(),
				sPromet.getKomentar(), sPromet.getNamen(), sPromet.getNaziv(), sPromet.getInvoice(), sPromet.getIdTrafficTemplate(),
				sPromet.getDiscountRecieve(), sPromet.getPriceNoDiscount(), sPromet.getIdDavek(), sPromet.getArtikelNaziv(), 
				sPromet.getArtikelNaziv1(), sPromet.getQuantityDifference(), sPromet.getEnotaNaziv(), sPromet.getWorkOrderNumber(),
				sPromet.getUpdateArticlePrices(), sPromet.getUpdateArticleSupplier(), sPromet.getIdSupplier(), 
				sPromet.getZnesekExclGst(), sPromet.getZnesekInclGst(),
				sPromet.getMarginLastSalePriceWorkOrder(), sPromet.getMarginLastSalePricePos(), sPromet.getLastSalePriceWorkOrderExclGst(),
				sPromet.getLastSalePriceWorkOrderInclGst(), sPromet.getLastSalePricePosExclGst(), sPromet.getLastSalePricePosInclGst(),
				sPromet.getSalePriceWorkOrderExclGst(), sPromet.getSalePriceWorkOrderInclGst(), 
				sPromet.getSalePricePosExclGst(), sPromet.getSalePricePosInclGst(),
				sPromet.getTotalSalePriceWorkOrderExclGst(), sPromet.getTotalSalePriceWorkOrderInclGst(), 
				sPromet.getTotalSalePricePosExclGst(), sPromet.getTotalSalePricePosInclGst(),
				sPromet.getIdPromet(), sPromet.getComplexTaxes());
	}

	// Assigns each argument as given, without copying. idPromet is not a parameter, so each object
	// built here starts as a new entry. Argument order must match the copy constructor call
	// exactly, since many neighbouring parameters share the BigDecimal or Long type and a swap
	// would still compile.
	public SPromet(Long idArtikel, Long idDokument, Long idObracun, Long idTransakcija, Long zapSt, BigDecimal cena, BigDecimal cenaSkl, BigDecimal davStopnja,
			Long delNalog, BigDecimal kolicina, BigDecimal marza, BigDecimal marginPos, BigDecimal nivelacija, BigDecimal rabat, Long refPromet, BigDecimal tecaj,
			BigDecimal zaloga, BigDecimal znesek, String idEnota, String komentar, String namen, String naziv, String invoice,
			Long idTrafficTemplate, BigDecimal discountRecieve, BigDecimal priceNoDiscount, Long idDavek, 
			String artikelNaziv, String artikelNaziv1, BigDecimal quantityDifference, String enotaNaziv, String workOrderNumber,
			Boolean updateArticlePrices, Boolean updateArticleSupplier, Long idSupplier,
			BigDecimal znesekExclGst, BigDecimal znesekInclGst,
			BigDecimal marginLastSalePriceWorkOrder, BigDecimal marginLastSalePricePos,
			BigDecimal lastSalePriceWorkOrderExclGst, BigDecimal  lastSalePriceWorkOrderInclGst,
			BigDecimal lastSalePricePosExclGst, BigDecimal lastSalePricePosInclGst,
			BigDecimal salePriceWorkOrderExclGst, BigDecimal salePriceWorkOrderInclGst,
			BigDecimal  salePricePosExclGst, BigDecimal salePricePosInclGst,
			BigDecimal totalSalePriceWorkOrderExclGst, BigDecimal totalSalePriceWorkOrderInclGst,
			BigDecimal totalSalePricePosExclGst, BigDecimal totalSalePricePosInclGst, Long idPrometFrom, List<SDavek> complexTaxes) {
		this.idArtikel = idArtikel;
		this.idDokument = idDokument;
		this.idObracun = idObracun;
		this.idTransakcija = idTransakcija;
		this.zapSt = zapSt;
		this.cena = cena;
		this.cenaSkl = cenaSkl;
		this.davStopnja = davStopnja;
		this.delNalog = delNalog;
		this.kolicina = kolicina;
		this.marza = marza;
		this.marginPos = marginPos;
		this.nivelacija = nivelacija;
		this.rabat = rabat;
		this.refPromet = refPromet;
		this.tecaj = tecaj;
		this.zaloga = zaloga;
		this.znesek = znesek;
		this.idEnota = idEnota;
		this.komentar = komentar;
		this.namen = namen;
		this.naziv = naziv;
		this.invoice = invoice;
		this.idTrafficTemplate = idTrafficTemplate;
		this.discountRecieve = discountRecieve;
		this.priceNoDiscount = priceNoDiscount;
		this.idDavek = idDavek;
		this.artikelNaziv = artikelNaziv;
		this.artikelNaziv1 = artikelNaziv1;
		this.quantityDifference = quantityDifference;
		this.enotaNaziv = enotaNaziv;
		this.workOrderNumber = workOrderNumber;
		this.updateArticlePrices = updateArticlePrices;
		this.updateArticleSupplier = updateArticleSupplier;
		this.idSupplier = idSupplier;
		this.znesekExclGst = znesekExclGst;
		this.znesekInclGst = znesekInclGst;
		this.marginLastSalePriceWorkOrder = marginLastSalePriceWorkOrder;
		this.marginLastSalePricePos = marginLastSalePricePos;
		this.lastSalePriceWorkOrderExclGst = lastSalePriceWorkOrderExclGst;
		this.lastSalePriceWorkOrderInclGst = lastSalePriceWorkOrderInclGst;
		this.lastSalePricePosExclGst = lastSalePricePosExclGst;
		this.lastSalePricePosInclGst = lastSalePricePosInclGst;
		this.salePriceWorkOrderExclGst = salePriceWorkOrderExclGst;
		this.salePriceWorkOrderInclGst = salePriceWorkOrderInclGst;
		this.salePricePosExclGst = salePricePosExclGst;
		this.salePricePosInclGst = salePricePosInclGst;
		this.totalSalePriceWorkOrderExclGst = totalSalePriceWorkOrderExclGst;
		this.totalSalePriceWorkOrderInclGst = totalSalePriceWorkOrderInclGst;
		this.totalSalePricePosExclGst = totalSalePricePosExclGst;
		this.totalSalePricePosInclGst = totalSalePricePosInclGst;
		this.idPrometFrom = idPrometFrom;
		this.complexTaxes = complexTaxes;
	}

	// With allocationSize 1, each insert draws one value from S_PROMET_SEQ, which keeps the ids in
	// step with the database sequence.
	@Id
	@SequenceGenerator(name = "S_PROMET_ID_PROMET_GENERATOR", sequenceName = "S_PROMET_SEQ",  allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "S_PROMET_ID_PROMET_GENERATOR")
	@Column(name = "ID_PROMET")
	public Long getIdPromet() {
		return this.idPromet;
	}

	public void setIdPromet(Long idPromet) {
		this.idPromet = idPromet;
	}

	public BigDecimal getCena() {
		return this.cena;
	}

	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}

	@Column(name = "CENA_SKL")
	public BigDecimal getCenaSkl() {
		return this.cenaSkl;
	}

	public void setCenaSkl(BigDecimal cenaSkl) {
		this.cenaSkl = cenaSkl;
	}

	@Column(name = "DAV_STOPNJA")
	public BigDecimal getDavStopnja() {
		return this.davStopnja;
	}

	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}

	@Column(name = "DEL_NALOG")
	public Long getDelNalog() {
		return this.delNalog;
	}

	public void setDelNalog(Long delNalog) {
		this.delNalog = delNalog;
	}

	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return this.idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name = "ID_DOKUMENT")
	public Long getIdDokument() {
		return this.idDokument;
	}

	public void setIdDokument(Long idDokument) {
		this.idDokument = idDokument;
	}

	@Column(name = "ID_ENOTA")
	public String getIdEnota() {
		return this.idEnota;
	}

	public void setIdEnota(String idEnota) {
		this.idEnota = idEnota;
	}

	// A null idObracun is what the uninvoiced list and count read as not yet invoiced.
	@Column(name = "ID_OBRACUN")
	public Long getIdObracun() {
		return this.idObracun;
	}

	public void setIdObracun(Long idObracun) {
		this.idObracun = idObracun;
	}

	@Column(name = "ID_TRANSAKCIJA")
	public Long getIdTransakcija() {
		return this.idTransakcija;
	}

	public void setIdTransakcija(Long idTransakcija) {
		this.idTransakcija = idTransakcija;
	}

	public BigDecimal getKolicina() {
		return this.kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	public String getKomentar() {
		return this.komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public BigDecimal getMarza() {
		return this.marza;
	}

	public void setMarza(BigDecimal marza) {
		this.marza = marza;
	}

	@Column(name = "MARGIN_POS")
	public BigDecimal getMarginPos() {
		return marginPos;
	}

	public void setMarginPos(BigDecimal marginPos) {
		this.marginPos = marginPos;
	}

	public String getNamen() {
		return this.namen;
	}

	public void setNamen(String namen) {
		this.namen = namen;
	}

	public BigDecimal getNivelacija() {
		return this.nivelacija;
	}

	public void setNivelacija(BigDecimal nivelacija) {
		this.nivelacija = nivelacija;
	}

	public BigDecimal getRabat() {
		return this.rabat;
	}

	public void setRabat(BigDecimal rabat) {
		this.rabat = rabat;
	}

	@Column(name = "REF_PROMET")
	public Long getRefPromet() {
		return this.refPromet;
	}

	public void setRefPromet(Long refPromet) {
		this.refPromet = refPromet;
	}

	public BigDecimal getTecaj() {
		return this.tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	public BigDecimal getZaloga() {
		return this.zaloga;
	}

	public void setZaloga(BigDecimal zaloga) {
		this.zaloga = zaloga;
	}

	@Column(name = "ZAP_ST")
	public Long getZapSt() {
		return this.zapSt;
	}

	public void setZapSt(Long zapSt) {
		this.zapSt = zapSt;
	}

	public BigDecimal getZnesek() {
		return this.znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name = "NAZIV")
	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}
	
	// Stored as "Y" or "N" because the form check box maps true and false to those strings. The
	// invoice queries select only "Y".
	@Column(name = "INVOICE")
	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	@Column(name = "ID_TRAFFIC_TEMPLATE")
	public Long getIdTrafficTemplate() {
		return idTrafficTemplate;
	}

	public void setIdTrafficTemplate(Long idTrafficTemplate) {
		this.idTrafficTemplate = idTrafficTemplate;
	}

	@Column(name = "DISCOUNT_RECIEVE")
	public BigDecimal getDiscountRecieve() {
		return discountRecieve;
	}

	public void setDiscountRecieve(BigDecimal discountRecieve) {
		this.discountRecieve = discountRecieve;
	}

	@Column(name = "PRICE_NO_DISCOUNT")
	public BigDecimal getPriceNoDiscount() {
		return priceNoDiscount;
	}

	public void setPriceNoDiscount(BigDecimal priceNoDiscount) {
		this.priceNoDiscount = priceNoDiscount;
	}

	@Column(name = "ID_DAVEK")
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	// Rows sharing this id are summed by the quantity-sum query.
	@Column(name = "PURCHASE_DETAIL_ID")
	public Long getPurchaseDetailId() {
		return purchaseDetailId;
	}

	public void setPurchaseDetailId(Long purchaseDetailId) {
		this.purchaseDetailId = purchaseDetailId;
	}
	
	@Column(name = "ID_FB_ORDER_DETAIL")
	public Long getIdFbOrderDetail() {
		return idFbOrderDetail;
	}

	public void setIdFbOrderDetail(Long idFbOrderDetail) {
		this.idFbOrderDetail = idFbOrderDetail;
	}

	// The form's material field shows artikelNaziv, while both tables show artikelNaziv1. Both are
	// transient and have to be filled in before display.
	@Transient
	public String getArtikelNaziv() {
		return artikelNaziv;
	}

	public void setArtikelNaziv(String artikelNaziv) {
		this.artikelNaziv = artikelNaziv;
	}
	
	@Transient
	public String getArtikelNaziv1() {
		return artikelNaziv1;
	}

	public void setArtikelNaziv1(String artikelNaziv1) {
		this.artikelNaziv1 = artikelNaziv1;
	}

	@Transient
	public BigDecimal getQuantityDifference() {
		return quantityDifference;
	}

	public void setQuantityDifference(BigDecimal quantityDifference) {
		this.quantityDifference = quantityDifference;
	}

	@Transient
	public String getEnotaNaziv() {
		return enotaNaziv;
	}

	public void setEnotaNaziv(String enotaNaziv) {
		this.enotaNaziv = enotaNaziv;
	}

	@Transient
	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	@Transient
	public Boolean getUpdateArticlePrices() {
		return updateArticlePrices;
	}

	public void setUpdateArticlePrices(Boolean updateArticlePrices) {
		this.updateArticlePrices = updateArticlePrices;
	}

	@Transient
	public Boolean getUpdateArticleSupplier() {
		return updateArticleSupplier;
	}

	public void setUpdateArticleSupplier(Boolean updateArticleSupplier) {
		this.updateArticleSupplier = updateArticleSupplier;
	}

	@Transient
	public Long getIdSupplier() {
		return idSupplier;
	}

	public void setIdSupplier(Long idSupplier) {
		this.idSupplier = idSupplier;
	}

	@Transient
	public BigDecimal getZnesekExclGst() {
		return znesekExclGst;
	}

	public void setZnesekExclGst(BigDecimal znesekExclGst) {
		this.znesekExclGst = znesekExclGst;
	}

	@Transient
	public BigDecimal getZnesekInclGst() {
		return znesekInclGst;
	}

	public void setZnesekInclGst(BigDecimal znesekInclGst) {
		this.znesekInclGst = znesekInclGst;
	}

	@Transient
	public BigDecimal getMarginLastSalePriceWorkOrder() {
		return marginLastSalePriceWorkOrder;
	}

	public void setMarginLastSalePriceWorkOrder(BigDecimal marginLastSalePriceWorkOrder) {
		this.marginLastSalePriceWorkOrder = marginLastSalePriceWorkOrder;
	}

	@Transient
	public BigDecimal getMarginLastSalePricePos() {
		return marginLastSalePricePos;
	}

	public void setMarginLastSalePricePos(BigDecimal marginLastSalePricePos) {
		this.marginLastSalePricePos = marginLastSalePricePos;
	}

	@Transient
	public BigDecimal getLastSalePriceWorkOrderExclGst() {
		return lastSalePriceWorkOrderExclGst;
	}

	public void setLastSalePriceWorkOrderExclGst(BigDecimal lastSalePriceWorkOrderExclGst) {
		this.lastSalePriceWorkOrderExclGst = lastSalePriceWorkOrderExclGst;
	}

	@Transient
	public BigDecimal getLastSalePriceWorkOrderInclGst() {
		return lastSalePriceWorkOrderInclGst;
	}

	public void setLastSalePriceWorkOrderInclGst(BigDecimal lastSalePriceWorkOrderInclGst) {
		this.lastSalePriceWorkOrderInclGst = lastSalePriceWorkOrderInclGst;
	}

	@Transient
	public BigDecimal getLastSalePricePosExclGst() {
		return lastSalePricePosExclGst;
	}

	public void setLastSalePricePosExclGst(BigDecimal lastSalePricePosExclGst) {
		this.lastSalePricePosExclGst = lastSalePricePosExclGst;
	}

	@Transient
	public BigDecimal getLastSalePricePosInclGst() {
		return lastSalePricePosInclGst;
	}

	public void setLastSalePricePosInclGst(BigDecimal lastSalePricePosInclGst) {
		this.lastSalePricePosInclGst = lastSalePricePosInclGst;
	}

	@Transient
	public BigDecimal getSalePriceWorkOrderExclGst() {
		return salePriceWorkOrderExclGst;
	}

	public void setSalePriceWorkOrderExclGst(BigDecimal salePriceWorkOrderExclGst) {
		this.salePriceWorkOrderExclGst = salePriceWorkOrderExclGst;
	}

	@Transient
	public BigDecimal getSalePriceWorkOrderInclGst() {
		return salePriceWorkOrderInclGst;
	}

	public void setSalePriceWorkOrderInclGst(BigDecimal salePriceWorkOrderInclGst) {
		this.salePriceWorkOrderInclGst = salePriceWorkOrderInclGst;
	}

	@Transient
	public BigDecimal getSalePricePosExclGst() {
		return salePricePosExclGst;
	}

	public void setSalePricePosExclGst(BigDecimal salePricePosExclGst) {
		this.salePricePosExclGst = salePricePosExclGst;
	}

	@Transient
	public BigDecimal getSalePricePosInclGst() {
		return salePricePosInclGst;
	}

	public void setSalePricePosInclGst(BigDecimal salePricePosInclGst) {
		this.salePricePosInclGst = salePricePosInclGst;
	}

	@Transient
	public BigDecimal getTotalSalePriceWorkOrderExclGst() {
		return totalSalePriceWorkOrderExclGst;
	}

	public void setTotalSalePriceWorkOrderExclGst(BigDecimal totalSalePriceWorkOrderExclGst) {
		this.totalSalePriceWorkOrderExclGst = totalSalePriceWorkOrderExclGst;
	}

	@Transient
	public BigDecimal getTotalSalePriceWorkOrderInclGst() {
		return totalSalePriceWorkOrderInclGst;
	}

	public void setTotalSalePriceWorkOrderInclGst(BigDecimal totalSalePriceWorkOrderInclGst) {
		this.totalSalePriceWorkOrderInclGst = totalSalePriceWorkOrderInclGst;
	}

	@Transient
	public BigDecimal getTotalSalePricePosExclGst() {
		return totalSalePricePosExclGst;
	}

	public void setTotalSalePricePosExclGst(BigDecimal totalSalePricePosExclGst) {
		this.totalSalePricePosExclGst = totalSalePricePosExclGst;
	}

	@Transient
	public BigDecimal getTotalSalePricePosInclGst() {
		return totalSalePricePosInclGst;
	}

	public void setTotalSalePricePosInclGst(BigDecimal totalSalePricePosInclGst) {
		this.totalSalePricePosInclGst = totalSalePricePosInclGst;
	}
	
	// Needs @Transient because under property access a boolean is-getter would otherwise be taken
	// as a persistent property.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idPromet);
	}
	
	// Margin as a percentage of cena: (sale × 100 − cena × 100) ÷ cena. For example, cena 10 and a
	// work-order last sale price of 12.50 give (1250 − 1000) ÷ 10 = 25. What happens with a null
	// or zero cena is left to NumberUtils.divide.
	@Transient
	public BigDecimal calculateMarginFromCenaAndLastSalePriceWorkOrderExclGst() {
		final BigDecimal difference = NumberUtils.subtract(
				NumberUtils.multiply(lastSalePriceWorkOrderExclGst, Const.ONE_HUNDRED),
				NumberUtils.multiply(cena, Const.ONE_HUNDRED));
		return NumberUtils.divide(difference, cena);
	}
	
	// Uses the same formula as the work-order version but with the POS last sale price. For
	// example, cena 8 and price 10 give (1000 − 800) ÷ 8 = 25.
	@Transient
	public BigDecimal calculateMarginFromCenaAndLastSalePricePosExclGst() {
		final BigDecimal difference = NumberUtils.subtract(
				NumberUtils.multiply(lastSalePricePosExclGst, Const.ONE_HUNDRED),
				NumberUtils.multiply(cena, Const.ONE_HUNDRED));
		return NumberUtils.divide(difference, cena);
	}
	
	// Computes the margin that a chosen work-order sale price implies, for example cena 20 and
	// price 30 give (3000 − 2000) ÷ 20 = 50. calculateSalePriceWorkOrderExclGstFromCenaAndMarza
	// goes the other way, from a margin to a price.
	@Transient
	public BigDecimal calculateMarginFromCenaAndSalePriceWorkOrderExclGst() {
		final BigDecimal difference = NumberUtils.subtract(
				NumberUtils.multiply(salePriceWorkOrderExclGst, Const.ONE_HUNDRED),
				NumberUtils.multiply(cena, Const.ONE_HUNDRED));
		return NumberUtils.divide(difference, cena);
	}
	
	// Computes the POS counterpart from salePricePosExclGst; it is the inverse of
	// calculateSalePricePosExclGstFromCenaAndMarginPos.
	@Transient
	public BigDecimal calculateMarginFromCenaAndSalePricePosExclGst() {
		final BigDecimal difference = NumberUtils.subtract(
				NumberUtils.multiply(salePricePosExclGst, Const.ONE_HUNDRED),
				NumberUtils.multiply(cena, Const.ONE_HUNDRED));
		return NumberUtils.divide(difference, cena);
	}
	
	// Unit price times quantity, with no discount (rabat) and no tax applied. For example, cena
	// 2.50 and kolicina 4 give 10.00. The result is returned only and is not stored in znesek.
	@Transient
	public BigDecimal calculateZnesekFromCenaAndKolicina() {
		return NumberUtils.multiply(cena, kolicina);
	}
	
	// Without complexTaxes, the row's own davStopnja is the rate. With them, davStopnja is
	// ignored, and the stopnja values of every tax whose type is not an amount are added up. For
	// example, taxes of 15 and 2.5 plus one fixed-amount tax give 17.5.
	@Transient
	public BigDecimal getTaxRate() {
		if(Utils.isNullOrEmpty(complexTaxes)) {
			return davStopnja;
		}
		
		BigDecimal taxRate = BigDecimal.ZERO;
		for(SDavek tax : complexTaxes) {
			if(!tax.getTaxType().isAmount()) {
				taxRate = NumberUtils.sum(taxRate, tax.getStopnja());
			}
		}
		return taxRate;
	}
	
	// Adds stopnja × kolicina for each amount-type tax only, so fixed charges apply per unit. For
	// example, 0.50 per unit on kolicina 4 gives 2.00. Without complexTaxes the result is zero,
	// which lets the net and gross conversions fall back to the percentage rate alone.
	@Transient
	public BigDecimal getTaxAmount() {
		if(Utils.isNullOrEmpty(complexTaxes)) {
			return BigDecimal.ZERO;
		}
		
		BigDecimal taxAmount = BigDecimal.ZERO;
		for(SDavek tax : complexTaxes) {
			if(tax.getTaxType().isAmount()) {
				taxAmount = NumberUtils.sum(taxAmount, NumberUtils.multiply(tax.getStopnja(), kolicina));
			}
		}
		return taxAmount;
	}
	
	// Treats the stored znesek as the gross figure and passes the combined rate and fixed amount
	// to CommonUtils. The result is returned only, so the caller decides where to store it.
	@Transient
	public BigDecimal calculateNetoZnesekFromBruto() {
		return CommonUtils.getNetPriceFromGrossPrice(getZnesek(), getTaxRate(), getTaxAmount());
	}
	
	// The reverse direction: treats znesek as the net figure and gets the gross one from the same
	// rate and amount. Neither conversion changes any field.
	@Transient
	public BigDecimal calculateBrutoZnesekFromNeto() {
		return CommonUtils.getGrossPriceFromNetPrice(getZnesek(), getTaxRate(), getTaxAmount());
	}
	
	// Work-order sale price excluding GST from cena and the marza percentage. The matching margin
	// method derives marza back from such a price.
	@Transient
	public BigDecimal calculateSalePriceWorkOrderExclGstFromCenaAndMarza() {
		return getSalePriceFromPurchasePriceAndMargin(cena, marza);
	}
	
	// POS counterpart, using marginPos in place of marza.
	@Transient
	public BigDecimal calculateSalePricePosExclGstFromCenaAndMarginPos() {
		return getSalePriceFromPurchasePriceAndMargin(cena, marginPos);
	}
	
	// Shared by both sale-price methods: it multiplies the purchase price by the factor
	// CommonUtils.getOnePlusPercentageValue builds from the margin.
	private BigDecimal getSalePriceFromPurchasePriceAndMargin(BigDecimal purchasePrice, BigDecimal margin) {
		return NumberUtils.multiply(purchasePrice, CommonUtils.getOnePlusPercentageValue(margin));
	}
	
	// Needs @Transient because of its get prefix. It returns UNKNOWN whenever namen holds no
	// recognised code.
	@Transient
	public Namen getPurpose() {
		return Namen.fromCode(namen);
	}
	
	// Flips the signs of kolicina and znesek only; prices, margins, cenaSkl, rabat and the
	// GST-split amounts keep theirs. For example, 3 and 36.90 become -3 and -36.90, and a second
	// call restores them.
	@Transient
	public void negateQuantityAndAmounts() {
		setKolicina(NumberUtils.negate(kolicina));
		setZnesek(NumberUtils.negate(znesek));
	}
	
	// Transient selection flag behind the cancel table's check box column.
	@Transient
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	// Quantity entered in the cancel table's editable column, kept next to the original kolicina
	// shown beside it.
	@Transient
	public BigDecimal getCancelQuantity() {
		return cancelQuantity;
	}

	public void setCancelQuantity(BigDecimal cancelQuantity) {
		this.cancelQuantity = cancelQuantity;
	}
	
	// Read-only link back to the row this object was copied from; it is not persisted.
	@Transient
	public Long getIdPrometFrom() {
		return idPrometFrom;
	}

	public void setIdPrometFrom(Long idPrometFrom) {
		this.idPrometFrom = idPrometFrom;
	}

	// Returns the stored list itself, so changes a caller makes to it affect getTaxRate and
	// getTaxAmount on this row and on any copy sharing the list.
	@Transient
	public List<SDavek> getComplexTaxes() {
		return complexTaxes;
	}

	public void setComplexTaxes(List<SDavek> complexTaxes) {
		this.complexTaxes = complexTaxes;
	}
}
