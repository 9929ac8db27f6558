/*
 * Carries one money record and its nested records through the forms, the tables and the code that
 * books payments and invoices. The same type nests in lists of payment, invoice, to-be-invoiced,
 * prepayment and bookkeeping details. Parent methods reach one level into those lists, either to
 * push a single value down or to sum an amount up, with null amounts counted as zero. Net, unit
 * and tax figures come from wholeAmount, quantity, the discounts and complexTaxes, and they are
 * stored only when a recalculate method runs its steps in a fixed order. The record-type checks
 * read recordType for the current type and recordTypeOrg for the type before an edit.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.OptionalLong;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.Deletable;
import si.galsavo.common.interfaces.Editable;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.Selectable;
import si.galsavo.common.utils.CopyUtils;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.Nnstoak;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.NsaldkontSubtype;
import si.galsavo.mm.entities.Ntipitrans;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.ServiceFee;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.TipiTrans;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.enums.PaymentSystemOperation;
import si.galsavo.mm.enums.PaymentSystemReversalType;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.util.CommonUtils;

/**
 * This single bean serves as a payment, an invoice line, a prepayment, a store line and a
 * bookkeeping line. The form set and the table sets pick which properties each view shows and
 * edits. Table sets are chosen by the id constants below, and columns are ordered by position.
 */
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default"
				, formProperties = {
						@FormProperties(propertyId = PaymentData.COUNTER_FORMATTED_VALUE, captionKey = "COUNTER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.SUBTYPE_CODE, captionKey = "SUBTYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NsaldkontSubtype.class, beanIdClass = String.class, beanPropertyId = "code"),
						@FormProperties(propertyId = PaymentData.BOAT, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.OWNER, captionKey = "PAYER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.WORKER, captionKey = "RECIPIENT_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = PaymentData.ORIGINAL_DATE, captionKey = "ORIGINAL_DATE", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = PaymentData.PAYMENT_DATE, captionKey = "PAYMENT_DATE", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = PaymentData.MATURITY_DATE, captionKey = "MATURITY_NS", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = PaymentData.INVOICE_CURRENCY, captionKey = "CURRENCY_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.AMOUNT_IN_CURRENCY, captionKey = "AMOUNT_NP", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.WHOLE_AMOUNT, captionKey = "AMOUNT_NP", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.WHOLE_AMOUNT_DOMESTIC, captionKey = "AMOUNT_DOMESTIC", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.WHOLE_AMOUNT_FOREIGN, captionKey = "AMOUNT_NP", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.COMMISSION_PERCENTAGE, captionKey = "COMMISSION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.COMMISSION_AMOUNT, captionKey = "COMMISSION_AMOUNT", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
						@FormProperties(propertyId = PaymentData.COMMISSION_AMOUNT_IN_CURRENCY, captionKey = "COMMISSION_AMOUNT", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
						@FormProperties(propertyId = PaymentData.TOTAL_AMOUNT, captionKey = "TOTAL_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.TOTAL_AMOUNT_IN_CURRENCY, captionKey = "TOTAL_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.GOVERMENT_INPUT_INVOICE_AMOUNT, captionKey = "GOVERMENT_INPUT_INVOICE_AMOUNT", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.PAYMENT_RATE, captionKey = "EXCHANGE_RATE_NS", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
						@FormProperties(propertyId = PaymentData.PAYMENT_CURRENCY, captionKey = "CURRENCY_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnvalute.class, beanIdClass = String.class, beanPropertyId = "oznaka"),
						@FormProperties(propertyId = PaymentData.PURPOSE_ID, captionKey = "PURPOSE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnstoak.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = PaymentData.ID_CARDS, captionKey = "PAYMENT_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nncard.class, beanIdClass = String.class, beanPropertyId = "idCards"),
						@FormProperties(propertyId = PaymentData.NKNJIZBA, captionKey = "RECORD_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nknjizba.class, beanIdClass = Long.class, beanPropertyId = "nknjizba"),
						@FormProperties(propertyId = PaymentData.ID_KUPCI_CC, captionKey = "CREDIT_CARD", fieldType = FieldType.COMBO_BOX, beanClass = KupciCreditCard.class, beanIdClass = Long.class, beanPropertyId = "idKupciCc"),
						@FormProperties(propertyId = PaymentData.SAVE_CREDIT_CARD, captionKey = "SAVE_CREDIT_CARD", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = PaymentData.PAYMENT_TAX, captionKey = "CALCULATE_TAX_BASED_ON_PAYMENT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = PaymentData.ID_WORKSTATION, captionKey = "WORKSTATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Workstation.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = PaymentData.ID_RACUNA, captionKey = "ACCOUNT_NS", fieldType = FieldType.COMBO_BOX, beanClass = RacuniKupcev.class, beanIdClass = Long.class, beanPropertyId = "idRacuna"),
						@FormProperties(propertyId = PaymentData.PROFIT_CENTER_CODE, captionKey = "PROFIT_CENTER", fieldType = FieldType.COMBO_BOX, beanClass = Nnpc.class, beanIdClass = Long.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = PaymentData.ID_DAVEK, captionKey = "TAX_RATE", fieldType = FieldType.COMBO_BOX, beanClass = SDavek.class, beanIdClass = Long.class, beanPropertyId = "idDavek"),
						@FormProperties(propertyId = PaymentData.ID_TRANSDET, captionKey = "TRANSACTION_PURPOSE", fieldType = FieldType.COMBO_BOX, beanClass = Ntipitrans.class, beanIdClass = Long.class, beanPropertyId = "idtransdet"),
						@FormProperties(propertyId = PaymentData.TRANSACTION_KIND, captionKey = "KIND_NS", fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = PaymentData.DISTRIBUTED_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = PaymentData.TAX_AMOUNT, captionKey = "GST_AMOUNT", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.TAX_AMOUNT_DOMESTIC, captionKey = "GST_AMOUNT", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.REGISTER, captionKey = "REGISTER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.DOCUMENT_NUMBER, captionKey = "DOCUMENT_NUMBER", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.REFERENCE_NUMBER, captionKey = "DOCUMENT_REFERENCE", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.PURCHASE_ORDER_NUMBER, captionKey = "PURCHASE_ORDER_NUMBER", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.CARD_NUMBER, captionKey = "CARD_NUMBER", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
						@FormProperties(propertyId = PaymentData.SKLIC, captionKey = "PAYMENT REFERENCE", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.PARAGON_ST, captionKey = "REFERENCE_NUMBER", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.RETURN_AMOUNT, captionKey = "CASH_RETURN", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = PaymentData.ID_SERVICE_FEE, captionKey = "SERVICE_FEE", fieldType = FieldType.COMBO_BOX, beanClass = ServiceFee.class, beanIdClass = Long.class, beanPropertyId = "idServiceFee"),
						@FormProperties(propertyId = PaymentData.NO_FISCALIZATION, captionKey = "NO_FISCALIZATION", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
				})}
)
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = PaymentData.PAYMENT_TABLE_PROPERTY_SET_ID
										, tableProperties = {
												@TableProperties(propertyId = PaymentData.PAYMENT_TYPE_DESCRIPTION, captionKey = "PAYMENT_NS", position = 10),
												@TableProperties(propertyId = PaymentData.CARD_NUMBER, captionKey = "CARD_NUMBER", position = 20),
												@TableProperties(propertyId = PaymentData.PAYMENT_CURRENCY, captionKey = "CURRENCY_NS", position = 30),
												@TableProperties(propertyId = PaymentData.AMOUNT_IN_CURRENCY, captionKey = "AMOUNT_NS", format = "0.00###; 0.00###", position = 40, alignment = Alignment.RIGHT),
												@TableProperties(propertyId = PaymentData.WHOLE_AMOUNT_DOMESTIC, captionKey = "AMOUNT_DOMESTIC", format = "0.00###; 0.00###", position = 50, alignment = Alignment.RIGHT)
				})
				, @TablePropertiesSet(id = PaymentData.PREPAYMENT_TABLE_PROPERTY_SET_ID
										, tableProperties = {
												@TableProperties(propertyId = PaymentData.RECORD_DESCRIPTION, captionKey = "RECORD_NS", position = 10, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = true),
												@TableProperties(propertyId = PaymentData.DOCUMENT_NUMBER, captionKey = "DOCUMENT_NUMBER", position = 20, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = true),
												@TableProperties(propertyId = PaymentData.WHOLE_AMOUNT, captionKey = "AMOUNT_NP", position = 30, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50, alignment = Alignment.RIGHT)
				})
				, @TablePropertiesSet(id = PaymentData.INVOICE_TABLE_PROPERTY_SET_ID
										, tableProperties = {
												@TableProperties(propertyId = PaymentData.SELECTED, widthPoints = 20, position = 10, formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
												@TableProperties(propertyId = PaymentData.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
												@TableProperties(propertyId = PaymentData.WHOLE_AMOUNT, captionKey = "PRICE_NS", position = 30, format = "#,##0.00###; #,##0.00###", alignment = Alignment.RIGHT),
												@TableProperties(propertyId = PaymentData.WHOLE_AMOUNT_FOREIGN, captionKey = "PRICE_FOREIGN", position = 40, format = "#,##0.00###; #,##0.00###", alignment = Alignment.RIGHT),
												@TableProperties(propertyId = PaymentData.QUANTITY, captionKey = "QUANTITY_NS", position = 50),
												@TableProperties(propertyId = PaymentData.QUANTITY_BY_INSTRUCTION, captionKey = "QUANTITY_BY_INSTRUCTION", position = 55),
												@TableProperties(propertyId = PaymentData.DISCOUNT, captionKey = "DISCOUNT_NS", position = 60),
												@TableProperties(propertyId = PaymentData.WORK_ORDER_NUMBER, captionKey = "WORK_ORDER", position = 70),
												@TableProperties(propertyId = PaymentData.COMMENT, captionKey = "COMMENT_NS", position = 80)
				})
				, @TablePropertiesSet(id = PaymentData.FB_INVOICE_TABLE_PROPERTY_SET_ID
										, tableProperties = {
												@TableProperties(propertyId = PaymentData.SELECTED, widthPoints = 20, position = 10, formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldCheckBoxMapClass = Boolean.class),
												@TableProperties(propertyId = PaymentData.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
												@TableProperties(propertyId = PaymentData.WHOLE_AMOUNT, captionKey = "PRICE_NS", position = 30, format = "#,##0.00###; #,##0.00###", alignment = Alignment.RIGHT),
												@TableProperties(propertyId = PaymentData.QUANTITY, captionKey = "QUANTITY_NS", position = 40),
												@TableProperties(propertyId = PaymentData.DISCOUNT, captionKey = "DISCOUNT_NS", position = 50),
												@TableProperties(propertyId = PaymentData.COMMENT, captionKey = "COMMENT_NS", position = 60)
				})
				, @TablePropertiesSet(id = PaymentData.STORE_TABLE_PROPERTY_SET_ID
									, tableProperties = {
											@TableProperties(propertyId = PaymentData.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
											@TableProperties(propertyId = PaymentData.BOAT, captionKey = "VESSEL_NS", position = 20),
											@TableProperties(propertyId = PaymentData.UNIT_NET_AMOUNT_EXACT, captionKey = "UNIT_PRICE_EXCL_GST", formFieldReadOnly = false, position = 30),
											@TableProperties(propertyId = PaymentData.UNIT_AMOUNT, captionKey = "UNIT_PRICE_INCL_GST", position = 40, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50, formFieldFormatPrecisely = true),
											@TableProperties(propertyId = PaymentData.QUANTITY, captionKey = "QUANTITY_NS", position = 50, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50),
											@TableProperties(propertyId = PaymentData.UNIT_AMOUNT_DISCOUNT, captionKey = "DISCOUNT_BY_UNIT", position = 60, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50),
											@TableProperties(propertyId = PaymentData.DISCOUNT, captionKey = "DISCOUNT_NS", position = 70, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50),
											@TableProperties(propertyId = PaymentData.NET_PRICE, captionKey = "BASE_PRICE", position = 75, alignment = Alignment.RIGHT),
											@TableProperties(propertyId = PaymentData.NET_AMOUNT, captionKey = "PRICE_EXCL_GST", position = 80, alignment = Alignment.RIGHT),
											@TableProperties(propertyId = PaymentData.WHOLE_AMOUNT, captionKey = "PRICE_INCL_GST", position = 90, formFieldType = FieldType.TEXT_FIELD, alignment = Alignment.RIGHT, formFieldReadOnly = false, formFieldWidthPoints = 50, formFieldFormatPrecisely = true),
											@TableProperties(propertyId = PaymentData.COS, captionKey = "COS", position = 100),
											@TableProperties(propertyId = PaymentData.COMMENT, captionKey = "COMMENT_NS", position = 110, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 200)
				})
				, @TablePropertiesSet(id = PaymentData.INVOICE_GENERATOR_GROUP_TABLE_PROPERTY_SET_ID
						, tableProperties = {
								@TableProperties(propertyId = PaymentData.OWNER, captionKey = "OWNER_NS", position = 10),
								@TableProperties(propertyId = PaymentData.BOAT, captionKey = "VESSEL_NS", position = 20),
								@TableProperties(propertyId = PaymentData.WHOLE_AMOUNT, captionKey = "TOTAL_NS", position = 30, formatPrecisely = true, alignment = Alignment.RIGHT),
								@TableProperties(propertyId = PaymentData.INVOICE_CURRENCY, captionKey = "CURRENCY_NS", position = 40)
				})
				, @TablePropertiesSet(id = PaymentData.INVOICE_GENERATOR_DETAILS_TABLE_PROPERTY_SET_ID
						, tableProperties = {
								@TableProperties(propertyId = PaymentData.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
								@TableProperties(propertyId = PaymentData.WHOLE_AMOUNT, captionKey = "PRICE_NS", position = 30, formatPrecisely = true, alignment = Alignment.RIGHT),
								@TableProperties(propertyId = PaymentData.QUANTITY, captionKey = "QUANTITY_NS", position = 40),
								@TableProperties(propertyId = PaymentData.DISCOUNT, captionKey = "DISCOUNT_NS", position = 50),
								@TableProperties(propertyId = PaymentData.COMMENT, captionKey = "COMMENT_NS", position = 60)
				})
				, @TablePropertiesSet(id = PaymentData.CREDIT_NOTE_TABLE_PROPERTY_SET_ID
										, tableProperties = {
												@TableProperties(propertyId = PaymentData.SELECTED, widthPoints = 20, position = 10, formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
												@TableProperties(propertyId = PaymentData.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
												@TableProperties(propertyId = PaymentData.WHOLE_AMOUNT, captionKey = "PRICE_NS", position = 30, formatPrecisely = true, alignment = Alignment.RIGHT),
												@TableProperties(propertyId = PaymentData.WHOLE_AMOUNT_FOREIGN, captionKey = "PRICE_FOREIGN", position = 40, formatPrecisely = true, alignment = Alignment.RIGHT),
												@TableProperties(propertyId = PaymentData.QUANTITY, captionKey = "QUANTITY_NS", position = 50),
												@TableProperties(propertyId = PaymentData.AVAILABLE_AMOUNT, captionKey = "AVAILABLE_AMOUNT", position = 60, formatPrecisely = true),
												@TableProperties(propertyId = PaymentData.CREDIT_NOTE_AMOUNT, captionKey = "CREDIT_NOTE_AMOUNT", position = 70, formatPrecisely = true, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 100, formFieldFormatPrecisely = true),
												@TableProperties(propertyId = PaymentData.CREDIT_NOTE_AMOUNT_FOREIGN, captionKey = "CREDIT_NOTE_AMOUNT_FOREIGN", position = 80, formatPrecisely = true, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 100, formFieldFormatPrecisely = true),
												@TableProperties(propertyId = PaymentData.CREDIT_NOTE_QUANTITY, captionKey = "QUANTITY_NS", position = 90, formatPrecisely = true, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 100, formFieldFormatPrecisely = true)
				})
				, @TablePropertiesSet(id = PaymentData.INVOICE_DATA_EDIT_TABLE_PROPERTY_SET_ID
										, tableProperties = {
												@TableProperties(propertyId = PaymentData.ID_DAVEK, captionKey = "TAX_RATE", position = 10, formFieldType = FieldType.COMBO_BOX, formFieldBeanClass = SDavek.class, formFieldBeanIdClass = Long.class, formFieldBeanPropertyId = "idDavek", formFieldReadOnly = false, formFieldWidthPoints = 70),
												@TableProperties(propertyId = PaymentData.TAX_RATE, captionKey = "%", position = 20, formatPrecisely = true, translateCaption = false),
												@TableProperties(propertyId = PaymentData.WHOLE_AMOUNT, captionKey = "AMOUNT_NP", position = 30, formatPrecisely = true, formFieldType = FieldType.TEXT_FIELD, alignment = Alignment.RIGHT, formFieldReadOnly = false, formFieldWidthPoints = 70, formFieldFormatPrecisely = true),
												@TableProperties(propertyId = PaymentData.NET_AMOUNT, captionKey = "NET_AMOUNT", position = 40, formFieldType = FieldType.TEXT_FIELD, alignment = Alignment.RIGHT, formFieldReadOnly = false, formFieldWidthPoints = 70),
												@TableProperties(propertyId = PaymentData.TAX_AMOUNT, captionKey = "GST_AMOUNT", position = 50),
												@TableProperties(propertyId = PaymentData.NON_REFUND, captionKey = "NON_REFUNDABLE_TAX", position = 60, formFieldType = FieldType.CHECK_BOX, formFieldReadOnly = false, formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
												@TableProperties(propertyId = PaymentData.DATE_FROM, captionKey = "DATE_FROM", position = 70, formFieldType = FieldType.DATE_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 70),
												@TableProperties(propertyId = PaymentData.DATE_TO, captionKey = "DATE_TO", position = 80, formFieldType = FieldType.DATE_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 70)
				})
				, @TablePropertiesSet(id = PaymentData.TRANSACTION_BOOKKEEPING_DATA_EDIT_TABLE_PROPERTY_SET_ID
										, tableProperties = {
												@TableProperties(propertyId = PaymentData.ACCOUNT_ID, captionKey = "ACCOUNT_NS", position = 10, formFieldType = FieldType.COMBO_BOX, formFieldBeanClass = Sifkont.class, formFieldBeanIdClass = Long.class, formFieldBeanPropertyId = "ctrl", formFieldReadOnly = false, formFieldWidthPoints = 150),
												@TableProperties(propertyId = PaymentData.PROFIT_CENTER_CODE, captionKey = "PROFIT_CENTER", position = 20, formFieldType = FieldType.COMBO_BOX, formFieldBeanClass = Nnpc.class, formFieldBeanIdClass = String.class, formFieldBeanPropertyId = "sifra", formFieldReadOnly = false, formFieldWidthPoints = 150),
												@TableProperties(propertyId = PaymentData.NET_AMOUNT, captionKey = "NET_AMOUNT", position = 30, formFieldType = FieldType.TEXT_FIELD, alignment = Alignment.RIGHT, formFieldReadOnly = false, formFieldWidthPoints = 100)
				})
		}
)
public class PaymentData implements Editable, Deletable, Selectable, IDRetrievable<Long> {
	// The table annotations and callers choose column layouts by these ids, so changing a value
	// changes which layout is found.
	public static final String PAYMENT_TABLE_PROPERTY_SET_ID = "paymentTablePropertySetId";
	// The prepayment layout has two read-only columns and one editable amount column, so a
	// prepayment row can change only wholeAmount from the table. getAmountSumForPrepayments sums
	// that same property, so an amount edited in this layout goes straight into the absolute
	// payment sums.
	public static final String PREPAYMENT_TABLE_PROPERTY_SET_ID = "prepaymentTablePropertySetId";
	// The invoice layout shows a domestic and a foreign price, the quantity by instruction and the
	// work order next to the selection checkbox. The food-and-beverage layout on the next line
	// drops those four columns and keeps description, price, quantity, discount and comment.
	public static final String INVOICE_TABLE_PROPERTY_SET_ID = "invoiceTablePropertySetId";
	public static final String FB_INVOICE_TABLE_PROPERTY_SET_ID = "fbInvoiceTablePropertySetId";
	// The store layout is the most editable one: unit net price, unit gross price, quantity,
	// per-unit discount, discount percentage, gross line amount and comment can all be changed in
	// place. The setters behind these columns are plain, so an edit here does not refresh the
	// other amounts until one of the recalculate methods runs.
	public static final String STORE_TABLE_PROPERTY_SET_ID = "storeTablePropertySetId";
	// The two invoice generator layouts form a pair. The group table lists owner, vessel, total
	// and currency, and the details table lists description, price, quantity, discount and comment
	// for the lines behind one group row.
	public static final String INVOICE_GENERATOR_GROUP_TABLE_PROPERTY_SET_ID = "invoiceGeneratorGroupTablePropertySetId";
	public static final String INVOICE_GENERATOR_DETAILS_TABLE_PROPERTY_SET_ID = "invoiceGeneratorDetailsTablePropertySetId";
	// The credit note layout shows the source line's amounts and availableAmount beside three
	// editable fields: creditNoteAmount, creditNoteAmountForeign and creditNoteQuantity.
	// negateAllAmounts and changeAmountsByPercentage change all three of these together with the
	// other amounts.
	public static final String CREDIT_NOTE_TABLE_PROPERTY_SET_ID = "creditNoteTablePropertySetId";
	// This layout edits tax lines: a tax rate combo box bound to idDavek, editable gross and net
	// amounts, a non-refundable flag and a date range. The TAX_RATE column is read through
	// getTaxRate, so on a line whose complexTaxes has entries it shows the summed percentage
	// rather than the stored field.
	public static final String INVOICE_DATA_EDIT_TABLE_PROPERTY_SET_ID = "invoiceDataEditTablePropertySetId";
	// The bookkeeping layout edits account, profit center and net amount and nothing else.
	// getNetAmountSumForBookkeepingDetails adds up exactly the net amounts entered here.
	public static final String TRANSACTION_BOOKKEEPING_DATA_EDIT_TABLE_PROPERTY_SET_ID = "transactionBookkeepingDataEditTablePropertySetId";

	// The annotations refer to properties through these constants, so each value must stay equal
	// to the property name of the getter and setter it stands for.
	public static final String ID = "id";
	public static final String ID_GENERATED_FROM = "idGeneratedFrom";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String ID_SALDKONT_ORG = "idSaldkontOrg";
	public static final String ID_SALDKONT_FISC = "idSaldkontFisc";
	public static final String ID_PL_SALDKONT = "idPlSaldkont";
	public static final String ID_SALDKONT_TO_CLOSE = "idSaldkontToClose";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_DN = "idDn";
	public static final String ID_STORITVE = "idStoritve";
	public static final String ID_OBRACUN = "idObracun";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_EXCHANGE = "idExchange";
	public static final String ID_MONEY = "idMoney";
	public static final String ID_MONEY_ORG = "idMoneyOrg";
	public static final String ID_REZERVAC = "idRezervac";
	public static final String ID_REZERVACIJE = "idRezervacije";
	public static final String NCARD = "ncard";
	public static final String ID_KUPCI_CC = "idKupciCc";
	public static final String ID_RACUNA = "idRacuna";
	public static final String ID_FB_ORDER = "idFbOrder";
	public static final String ID_FB_ORDER_DETAIL = "idFbOrderDetail";
	public static final String ID_DAVEK = "idDavek";
	public static final String ID_DOKUMENT = "idDokument";
	public static final String ID_TRANSDET = "idTransdet";
	public static final String ID_VOUCHER_TYPE = "idVoucherType";
	public static final String ID_VOUCHER = "idVoucher";
	public static final String ID_PAYMENT_LINK = "idPaymentLink";
	public static final String ID_WORKSTATION = "idWorkstation";
	public static final String SERVICE_CODE = "serviceCode";
	public static final String PROFIT_CENTER_CODE = "profitCenterCode";
	public static final String ID_ENOTA = "idEnota";
	public static final String ID_CARDS = "idCards";
	public static final String ID_WORKER = "idWorker";
	public static final String COUNTER_ID = "counterId";
	public static final String QUANTITY = "quantity";
	public static final String QUANTITY_BY_INSTRUCTION = "quantityByInstruction";
	public static final String TOTAL_PRICE = "totalPrice";
	public static final String AMOUNT_IN_CURRENCY = "amountInCurrency";
	// Every table layout except the payment and bookkeeping ones binds this property, and so does
	// the default form, several of them as an editable field. Renaming getWholeAmount or
	// setWholeAmount would break all of them at once.
	public static final String WHOLE_AMOUNT = "wholeAmount";
	public static final String WHOLE_AMOUNT_DOMESTIC = "wholeAmountDomestic";
	public static final String WHOLE_AMOUNT_FOREIGN = "wholeAmountForeign";
	public static final String OVER_AMOUNT = "overAmount";
	public static final String NET_AMOUNT = "netAmount";
	public static final String NET_PRICE = "netPrice";
	public static final String COMMISSION_PERCENTAGE = "commissionPercentage";
	public static final String COMMISSION_AMOUNT = "commissionAmount";
	public static final String COMMISSION_AMOUNT_IN_CURRENCY = "commissionAmountInCurrency";
	public static final String TAX_RATE = "taxRate";
	public static final String TAX_AMOUNT = "taxAmount";
	public static final String TAX_AMOUNT_DOMESTIC = "taxAmountDomestic";
	public static final String SERVICE_TAX_AMOUNT = "serviceTaxAmount";
	public static final String MATERIAL_TAX_AMOUNT = "materialTaxAmount";
	public static final String TO_BE_PAID_AMOUNT = "toBePaidAmount";
	public static final String TOTAL_AMOUNT = "totalAmount";
	public static final String TOTAL_AMOUNT_IN_CURRENCY = "totalAmountInCurrency";
	public static final String AVAILABLE_AMOUNT = "availableAmount";
	public static final String CREDIT_NOTE_AMOUNT = "creditNoteAmount";
	public static final String CREDIT_NOTE_AMOUNT_FOREIGN = "creditNoteAmountForeign";
	public static final String CREDIT_NOTE_QUANTITY = "creditNoteQuantity";
	public static final String GOVERMENT_INPUT_INVOICE_AMOUNT = "govermentInputInvoiceAmount";
	public static final String DISCOUNT = "discount";
	public static final String UNIT_DISCOUNT = "unitDiscount";
	public static final String UNIT_AMOUNT_DISCOUNT = "unitAmountDiscount";
	public static final String ORIGINAL_AMOUNT = "originalAmount";
	public static final String UNIT_AMOUNT = "unitAmount";
	public static final String UNIT_NET_AMOUNT = "unitNetAmount";
	public static final String UNIT_NET_AMOUNT_EXACT = "unitNetAmountExact";
	public static final String NKNJIZBA = "nknjizba";
	public static final String DATE = "date";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ORIGINAL_DATE = "originalDate";
	public static final String PAYMENT_DATE = "paymentDate";
	public static final String MATURITY_DATE = "maturityDate";
	public static final String TRANSACTION_KIND = "transactionKind";
	public static final String DISTRIBUTED_TYPE = "distributedType";
	public static final String DOCUMENT_NUMBER = "documentNumber";
	public static final String REFERENCE_NUMBER = "referenceNumber";
	public static final String PURCHASE_ORDER_NUMBER = "purchaseOrderNumber";
	public static final String WORK_ORDER_NUMBER = "workOrderNumber";
	public static final String CARD_NUMBER = "cardNumber";
	public static final String RECEIPT_TEXT = "receiptText";
	public static final String ORIGINAL_RECORD_TYPE = "originalRecordType";
	public static final String RECORD_TYPE = "recordType";
	public static final String RECORD_DESCRIPTION = "recordDescription";
	public static final String PAYMENT_TYPE_DESCRIPTION = "paymentTypeDescription";
	public static final String INVOICE_CURRENCY = "invoiceCurrency";
	public static final String PAYMENT_CURRENCY = "paymentCurrency";
	public static final String PAYMENT_RATE = "paymentRate";
	public static final String CURRENCY_RATE = "currencyRate";
	public static final String RECALCULATION_RATE = "recalculationRate";
	public static final String REVERSAL_CODE = "reversalCode";
	public static final String REVERSAL_NUMBER = "reversalNumber";
	public static final String REGISTER = "register";
	public static final String LOCATION = "location";
	public static final String ACCOUNT_ID = "accountId";
	public static final String PURPOSE_ID = "purposeId";
	public static final String COMPANY_ID = "companyId";
	public static final String PAYMENT_RESPONSE_ID = "paymentResponseId";
	public static final String REQUEST_ID = "requestId";
	public static final String SIGNATURE_FORMAT = "signatureFormat";
	public static final String SIGNATURE = "signature";
	public static final String UUID = "uuid";
	public static final String COMMENT = "comment";
	public static final String SELECTED = "selected";
	public static final String SAVE_CREDIT_CARD = "saveCreditCard";
	public static final String NO_TAX = "noTax";
	public static final String PAYMENT_TAX = "paymentTax";
	public static final String NON_REFUND = "nonRefund";
	public static final String TEMPORARY_CREDIT_CARD = "temporaryCreditCard";
	public static final String USE_PAYMENT_SYSTEM = "usePaymentSystem";
	public static final String USE_SAVED_CURRENCY_RATE = "useSavedCurrencyRate";
	public static final String USE_FIXED_DOCUMENT_NUMBER_INSTEAD_OF_COUNTER = "useFixedDocumentNumberInsteadOfCounter";
	public static final String CLOSED = "closed";
	public static final String STORE = "store";
	public static final String FOOD_AND_BEVERAGE = "foodAndBeverage";
	public static final String CREATE_SERVICE = "createService";
	public static final String ADD_SERVICE_INVOICE_DATA_DETAILS = "addServiceInvoiceDataDetails";
	public static final String DELETED = "deleted";
	public static final String DESCRIPTION = "description";
	public static final String BOAT = "boat";
	public static final String OWNER = "owner";
	public static final String OWNER_SELECTION = "ownerSelection";
	public static final String WORKER = "worker";
	public static final String ROUNDING = "rounding";
	public static final String COUNTER_FORMATTED_VALUE = "counterFormattedValue";
	public static final String SUBTYPE_CODE = "subtypeCode";
	public static final String OPTIONS = "options";
	public static final String COS = "cos";
	public static final String SKLIC = "sklic";
	public static final String PARAGON_ST = "paragonSt";
	public static final String ID_SERVICE_FEE = "idServiceFee";
	public static final String NO_FISCALIZATION = "noFiscalization";
	public static final String RETURN_AMOUNT = "returnAmount";

	private Long id;
	private Long idGeneratedFrom;
	private Long idSaldkont;
	private Long idSaldkontOrg;
	private Long idSaldkontFisc;
	private Long idPlSaldkont;
	private Long idSaldkontToClose;
	// This is the payer id. isOwnerKnown tests it, and isAnyOtherPayerPresentOnInvoiceDataDetails
	// compares it with each invoice detail's own id.
	// setIdLastnikaToPaymentDataAndToBeInvoicedDataDetails copies it only to to-be-invoiced
	// details, so invoice details can still name other payers after that call.
	private Long idLastnika;
	private Long idPlovila;
	private Long idDn;
	private Long idStoritve;
	private Long idObracun;
	private Long idArtikel;
	private Long idExchange;
	private Long idMoney;
	private Long idMoneyOrg;
	private Long idRezervac;
	private Long idRezervacije;
	private Long ncard;
	private Long idKupciCc;
	private Long idRacuna;
	private Long idFbOrder;
	private Long idFbOrderDetail;
	private Long idDavek;
	private Long originalIdDavek;
	private Long idDokument;
	private Long idPromet;
	private Long idBatch;
	private Long idPogodbe;
	private Long idTransdet;
	private Long idVoucherType;
	private Long idVoucher;
	private Long idPaymentLink;
	private Long idQuestionnaireAnswerMaster;
	private Long idPaymentTransaction;
	private Long idWorkstation;
	private Long idParameterData;
	private String serviceCode;
	private String profitCenterCode;
	private String idEnota;
	private String idCards;
	private String idWorker;
	private String counterId;
	private String transactionId;
	private String referenceId;
	// This is the plain quantity of the line. It divides the gross amount in the per-unit
	// calculations and multiplies the fixed per-unit taxes, while quantityByInstruction joins it
	// only in getQuantityForInvoiceData. Changing it does not refresh unitNetAmount, netAmount,
	// netPrice or taxAmount; recalculateAllAmountsFromWholeAmount does that.
	private BigDecimal quantity;
	private BigDecimal quantityByInstruction;
	private BigDecimal price;
	private BigDecimal totalPrice;
	private BigDecimal amountInCurrency;
	// This gross amount is where getAmount, every net and unit calculation and most detail sums
	// start. The constructors assign it directly, and only setWholeAmount also seeds
	// wholeAmountDomestic.
	private BigDecimal wholeAmount;
	// This is the domestic-currency counterpart of wholeAmount. wholeAmountForeign and
	// amountInCurrency are separate fields, and no method here converts between any of them; each
	// is set, negated, scaled and summed on its own.
	private BigDecimal wholeAmountDomestic;
	private BigDecimal wholeAmountForeign;
	// This is the part of wholeAmount that is not applied to the record. getAmount and
	// getAmountDomestic subtract it, but the raw wholeAmount sums over detail lists do not, so the
	// two kinds of sum differ by the total over amount of the details.
	private BigDecimal overAmount;
	// The recalculate methods store the net amount here, and calculateNetPriceFromNetAmount,
	// calculateTaxAmount and calculateNetReductionFromSaldkontSubtype read it back. Those three
	// therefore see whatever value was last stored, not a freshly derived one.
	private BigDecimal netAmount;
	private BigDecimal netPrice;
	private BigDecimal commissionPercentage;
	// This is the record's own money commission. getAmountWithoutCommission subtracts this field,
	// whereas getAmountWithoutPaymentDetailsCommissions ignores it and subtracts the sum of the
	// payment details' commissions instead.
	private BigDecimal commissionAmount;
	private BigDecimal commissionAmountInCurrency;
	private BigDecimal commissionAmountDomestic;
	// Every net and unit calculation reads the stored percentage rate through getTaxRate, so while
	// complexTaxes has entries this field is bypassed. The copy constructor fills it with
	// getTaxRate's result, which means a copy can hold the summed rate here even though the source
	// held another value.
	private BigDecimal taxRate;
	private BigDecimal originalTaxRate;
	private BigDecimal taxAmount;
	private BigDecimal taxAmountDomestic;
	private BigDecimal serviceTaxAmount;
	private BigDecimal materialTaxAmount;
	// This is the first of three chained percentage discounts. Only this one enters
	// calculateUnitAmountFromWholeAmount and
	// calculateWholeAmountFromUnitAmountQuantityAndDiscount. discount1 and discount2 come in only
	// when calculateNetPriceFromNetAmount undoes all three.
	private BigDecimal discount;
	private BigDecimal discount1;
	private BigDecimal discount2;
	private BigDecimal unitDiscount;
	private BigDecimal unitDiscount1;
	private BigDecimal unitDiscount2;
	// This is a per-unit discount in money, not in percent.
	// calculateDiscountFromUnitAmountAndUnitAmountDiscount turns it into a percentage of
	// unitAmount. negateAllAmounts and changeAmountsByPercentage treat it as an amount, so it
	// changes sign and scales along with the prices.
	private BigDecimal unitAmountDiscount;
	private BigDecimal originalAmount;
	// This is the gross unit price, percentage and fixed taxes included.
	// calculateUnitNetAmountFromUnitAmount works down from it to the net unit price, and
	// calculateUnitAmountFromWholeAmount derives it back from a discounted line total.
	private BigDecimal unitAmount;
	private BigDecimal unitNetAmount;
	private BigDecimal unitNetAmountExact;
	private BigDecimal toBePaidAmount;
	private BigDecimal totalAmount;
	private BigDecimal totalAmountInCurrency;
	private BigDecimal availableAmount;
	private BigDecimal creditNoteAmount;
	private BigDecimal creditNoteAmountForeign;
	private BigDecimal creditNoteQuantity;
	// recalculateNetReductionAmountsOnToBeInvoicedDataDetails stores the reduction here on each
	// to-be-invoiced detail, and getNetReductionAmountSumFromToBeInvoicedDataDetails sums it on
	// the parent. A detail whose subtype yields no reduction holds null and adds zero.
	private BigDecimal netReductionAmount;
	private BigDecimal govermentInputInvoiceAmount;
	private BigDecimal outstandingAmount;
	// returnAmount is not a constructor parameter, so an object made by the copy constructor
	// starts with it null even when the source holds a value. Only setReturnAmount fills it.
	private BigDecimal returnAmount;
	private Long nknjizba;
	private Date date;
	private Date dateFrom;
	private Date dateTo;
	private Date originalDate;
	private Date paymentDate;
	private Date maturityDate;
	// This kind code is decoded by SdkRnPlType in isInvoiceTransaction. The view constructor fills
	// it from the row, and the default form edits it as an option group bound to NameValueData
	// values.
	private String transactionKind;
	private String distributedType;
	private String documentNumber;
	private String referenceNumber;
	private String purchaseOrderNumber;
	private String workOrderNumber;
	private String cardNumber;
	private String receiptText;
	// This is the type code from before an edit, and every was... check reads it. When it is set
	// to the same code as recordType, all the ...ButChangedToAnotherRecord checks return false.
	private String recordTypeOrg;
	private String recordType;
	private String recordDescription;
	private String paymentTypeDescription;
	private String invoiceCurrency;
	private String paymentCurrency;
	private BigDecimal paymentRate;
	private BigDecimal currencyRate;
	private BigDecimal recalculationRate;
	private BigDecimal taxExemptPercentage;
	private String reversalCode;
	private Long reversalNumber;
	private String register;
	private String location;
	private Long accountId;
	private Long purposeId;
	private Long companyId;
	private Long locationId;
	private Long paymentResponseId;
	private String requestId;
	private String creditCardToken;
	private String creditCardIssuer;
	private String signatureFormat;
	private String signature;
	private String uuid;
	private String comment;
	private String cancelAction;
	private String vrstaDenarja;
	// This backs the row checkbox of the SELECTED column. It is a Boolean that starts null, so a
	// row that was never ticked holds null rather than false. isSelectable returns true whatever
	// this holds.
	private Boolean selected;
	private Boolean saveCreditCard;
	private Boolean noTax;
	private Boolean paymentTax;
	private Boolean nonRefund;
	private boolean skipRegister;
	private boolean skipNegativeAmountCheck;
	private boolean temporaryCreditCard;
	// This defaults to true, so a new object goes through the payment system unless told
	// otherwise. The view constructor does not change it.
	private boolean usePaymentSystem = true;
	private boolean useSavedCurrencyRate;
	private boolean useFixedDocumentNumberInsteadOfCounter;
	private boolean performOnlyCapture;
	private boolean closed;
	private boolean exported;
	private boolean store;
	private boolean foodAndBeverage;
	private boolean touchMode;
	private boolean createService;
	private boolean addServiceToBeInvoicedDataDetails;
	private boolean negateAmount;
	private boolean canBeDeleted;
	private boolean canBeEdited;
	private boolean canChangePrice;
	private boolean internalCall;
	private boolean taxExemptSplit;
	private boolean createReport;
	// This defaults to true. The full constructor overwrites it with the argument passed.
	private boolean assignDefaultPayment = true;
	private boolean showPaymentSelectionView;
	private boolean materialReturn;
	private String paymentLinkRequestType;
	private String description;
	private String boat;
	private String owner;
	private String worker;
	private String rounding;
	// This money rounding is subtracted after the commission in
	// getAmountWithoutCommissionAndRounding. getRoundingValueSumForPaymentDataDetails also sums it
	// on its own across the payment details.
	private BigDecimal roundingValue;
	private String counterFormattedValue;
	// getSaldkontSubtype decodes this code into NsaldkontSubtype.Subtype on each call. Only the
	// two reduction subtypes make calculateNetReductionFromSaldkontSubtype return a value.
	private String subtypeCode;
	// This holds the concatenated option codes, or null when none are set. setOptions replaces the
	// whole string, while addOptions, removeOptions and isOptions work on one code at a time.
	private String options;
	private String urlAction;
	// This starts as "?" for new objects. The copy constructor carries over whatever value the
	// source holds.
	private String cos = "?";
	private Long idSaldkontEdit;
	private String sklic;
	private String paragonSt;
	private Boolean editPayment;
	private Boolean paymentCancellation;
	private Long idRdStorno;
	private Long idServiceFee;
	private Boolean noFiscalization;
	private PaymentSystemOperation paymentSystemOperation;
	private TipiTrans.TipiTransType transactionType;
	private FileByteData fileByteData;
	private Kupci kupci;
	private RacunData racunData;
	// subleaseServiceData is set only through its setter. Neither constructor receives it, so
	// copies start without it.
	private VRacunData subleaseServiceData;
	private List<Nnklavzula> clauses;
	// These are the payment lines under this record. The commission, rounding, cash and amount
	// sums read from this list. The id, document number, exchange, batch, amount, over-amount,
	// payment-system and record-type propagators write into it.
	private List<PaymentData> paymentDataDetails;
	// These are the invoice lines. The same propagators as for payment details write into them.
	// The invoice sums, the other-payer check and the service and store-article checks read from
	// them.
	private List<PaymentData> invoiceDataDetails;
	// These are the lines still to be invoiced. Only the payer and the subtype are pushed down to
	// them, each one computes its own net reduction, and negateAllAmountsOnToBeInvoicedDataDetails
	// flips their amounts.
	private List<PaymentData> toBeInvoicedDataDetails;
	// Only getAmountSumForPrepayments reads the prepayment records, and no propagator writes into
	// them. A parent's id, document number or amount therefore never reaches a prepayment through
	// this class.
	private List<PaymentData> prepayments;
	// The bookkeeping lines are edited through the bookkeeping table layout.
	// getNetAmountSumForBookkeepingDetails adds up their net amounts.
	private List<PaymentData> bookkeepingDetails;
	// When this list has entries, each tax joins one of two sums according to its type. Percentage
	// rates replace taxRate in getTaxRate, and fixed amounts per unit come off the gross before
	// that rate is applied. An empty list behaves the same as null.
	private List<SDavek> complexTaxes;
	// This field and the five after it are not constructor parameters, so the copy constructor
	// leaves them at their defaults: null, or false for the recheck flag. A copy loses the payment
	// response and the reversal type unless the caller sets them again.
	private BigDecimal originalDiscount;
	private BigDecimal purchaseNetAmount;
	private BigDecimal serviceReduceAmount;
	private PaymentResponse paymentResponse;
	private PaymentSystemReversalType paymentSystemReversalType;
	private boolean recheckPaymentSystemTransactionStatus;

	// This leaves every field at its declared default: usePaymentSystem and assignDefaultPayment
	// true, cos "?", and everything else null or false.
	public PaymentData() {}

	// Null input fails on the first getter. Scalar values, Dates, kupci, racunData and
	// fileByteData are passed as the same references, so the copy and the source share those
	// objects. Only the lists are deep-copied in the full constructor.
	public PaymentData(PaymentData paymentData) {
		// Each getter result must land in the matching parameter of the full constructor. Because
		// getTaxRate is derived, a source with complexTaxes gives the copy the summed percentage
		// as its stored taxRate. The raw Boolean from getPaymentCancellation is copied, null
		// included, not the value of isPaymentCancellation.
		this(paymentData.getId()
				, paymentData.getIdGeneratedFrom()
				, paymentData.getIdSaldkont()
				, paymentData.getIdSaldkontOrg()
				, paymentData.getIdSaldkontFisc()
				, paymentData.getIdPlSaldkont()
				, paymentData.getIdSaldkontToClose()
				, paymentData.getIdLastnika()
				, paymentData.getIdPlovila()
				, paymentData.getIdDn()
				, paymentData.getIdStoritve()
				, paymentData.getIdObracun()
				, paymentData.getIdArtikel()
				, paymentData.getIdExchange()
				, paymentData.getIdMoney()
				, paymentData.getIdMoneyOrg()
				, paymentData.getIdRezervac()
				, paymentData.getIdRezervacije()
				, paymentData.getNcard()
				, paymentData.getIdKupciCc()
				, paymentData.getIdRacuna()
				, paymentData.getIdFbOrder()
				, paymentData.getIdFbOrderDetail()
				, paymentData.getIdDavek()
				, paymentData.getOriginalIdDavek()
				, paymentData.getIdDokument()
				, paymentData.getIdPromet()
				, paymentData.getIdBatch()
				, paymentData.getIdPogodbe()
				, paymentData.getIdTransdet()
				, paymentData.getIdVoucherType()
				, paymentData.getIdVoucher()
				, paymentData.getIdPaymentLink()
				, paymentData.getIdQuestionnaireAnswerMaster()
				, paymentData.getIdPaymentTransaction()
				, paymentData.getIdWorkstation()
				, paymentData.getIdParameterData()
				, paymentData.getServiceCode()
				, paymentData.getProfitCenterCode()
				, paymentData.getIdEnota()
				, paymentData.getIdCards()
				, paymentData.getIdWorker()
				, paymentData.getCounterId()
				, paymentData.getTransactionId()
				, paymentData.getReferenceId()
				, paymentData.getQuantity()
				, paymentData.getQuantityByInstruction()
				, paymentData.getPrice()
				, paymentData.getTotalPrice()
				, paymentData.getAmountInCurrency()
				, paymentData.getWholeAmount()
				, paymentData.getWholeAmountDomestic()
				, paymentData.getWholeAmountForeign()
				, paymentData.getOverAmount()
				, paymentData.getNetAmount()
				, paymentData.getNetPrice()
				, paymentData.getCommissionPercentage()
				, paymentData.getCommissionAmount()
				, paymentData.getCommissionAmountInCurrency()
				, paymentData.getCommissionAmountDomestic()
				, paymentData.getTaxRate()
				, paymentData.getOriginalTaxRate()
				, paymentData.getTaxAmount()
				, paymentData.getTaxAmountDomestic()
				, paymentData.getServiceTaxAmount()
				, paymentData.getMaterialTaxAmount()
				, paymentData.getDiscount()
				, paymentData.getDiscount1()
				, paymentData.getDiscount2()
				, paymentData.getUnitDiscount()
				, paymentData.getUnitDiscount1()
				, paymentData.getUnitDiscount2()
				, paymentData.getUnitAmountDiscount()
				, paymentData.getOriginalAmount()
				, paymentData.getUnitAmount()
				, paymentData.getUnitNetAmount()
				, paymentData.getUnitNetAmountExact()
				, paymentData.getToBePaidAmount()
				, paymentData.getTotalAmount()
				, paymentData.getTotalAmountInCurrency()
				, paymentData.getAvailableAmount()
				, paymentData.getCreditNoteAmount()
				, paymentData.getCreditNoteAmountForeign()
				, paymentData.getCreditNoteQuantity()
				, paymentData.getNetReductionAmount()
				, paymentData.getGovermentInputInvoiceAmount()
				, paymentData.getOutstandingAmount()
				, paymentData.getNknjizba()
				, paymentData.getDate()
				, paymentData.getDateFrom()
				, paymentData.getDateTo()
				, paymentData.getOriginalDate()
				, paymentData.getPaymentDate()
				, paymentData.getMaturityDate()
				, paymentData.getTransactionKind()
				, paymentData.getDistributedType()
				, paymentData.getDocumentNumber()
				, paymentData.getReferenceNumber()
				, paymentData.getPurchaseOrderNumber()
				, paymentData.getWorkOrderNumber()
				, paymentData.getCardNumber()
				, paymentData.getReceiptText()
				, paymentData.getRecordTypeOrg()
				, paymentData.getRecordType()
				, paymentData.getRecordDescription()
				, paymentData.getPaymentTypeDescription()
				, paymentData.getInvoiceCurrency()
				, paymentData.getPaymentCurrency()
				, paymentData.getPaymentRate()
				, paymentData.getCurrencyRate()
				, paymentData.getRecalculationRate()
				, paymentData.getTaxExemptPercentage()
				, paymentData.getReversalCode()
				, paymentData.getReversalNumber()
				, paymentData.getRegister()
				, paymentData.getLocation()
				, paymentData.getAccountId()
				, paymentData.getPurposeId()
				, paymentData.getCompanyId()
				, paymentData.getLocationId()
				, paymentData.getPaymentResponseId()
				, paymentData.getRequestId()
				, paymentData.getCreditCardToken()
				, paymentData.getCreditCardIssuer()
				, paymentData.getSignatureFormat()
				, paymentData.getSignature()
				, paymentData.getUuid()
				, paymentData.getComment()
				, paymentData.getCancelAction()
				, paymentData.getSelected()
				, paymentData.getSaveCreditCard()
				, paymentData.getNoTax()
				, paymentData.getPaymentTax()
				, paymentData.getNonRefund()
				, paymentData.isSkipRegister()
				, paymentData.isSkipNegativeAmountCheck()
				, paymentData.isTemporaryCreditCard()
				, paymentData.isUsePaymentSystem()
				, paymentData.isUseSavedCurrencyRate()
				, paymentData.isUseFixedDocumentNumberInsteadOfCounter()
				, paymentData.isPerformOnlyCapture()
				, paymentData.isClosed()
				, paymentData.isExported()
				, paymentData.isStore()
				, paymentData.isFoodAndBeverage()
				, paymentData.isTouchMode()
				, paymentData.isCreateService()
				, paymentData.isAddServiceToBeInvoicedDataDetails()
				, paymentData.isNegateAmount()
				, paymentData.isCanBeDeleted()
				, paymentData.isCanBeEdited()
				, paymentData.isCanChangePrice()
				, paymentData.isInternalCall()
				, paymentData.isTaxExemptSplit()
				, paymentData.isCreateReport()
				, paymentData.isAssignDefaultPayment()
				, paymentData.isShowPaymentSelectionView()
				, paymentData.getPaymentLinkRequestType()
				, paymentData.getDescription()
				, paymentData.getBoat()
				, paymentData.getOwner()
				, paymentData.getWorker()
				, paymentData.getRounding()
				, paymentData.getRoundingValue()
				, paymentData.getCounterFormattedValue()
				, paymentData.getSubtypeCode()
				, paymentData.getOptions()
				, paymentData.getUrlAction()
				, paymentData.getCos()
				, paymentData.getIdSaldkontEdit()
				, paymentData.isMaterialReturn()
				, paymentData.getSklic()
				, paymentData.getParagonSt()
				, paymentData.getEditPayment()
				, paymentData.getPaymentCancellation()
				, paymentData.getIdRdStorno()
				, paymentData.getIdServiceFee()
				, paymentData.getNoFiscalization()
				, paymentData.getPaymentSystemOperation()
				, paymentData.getTransactionType()
				, paymentData.getFileByteData()
				, paymentData.getKupci()
				, paymentData.getRacunData()
				, paymentData.getClauses()
				, paymentData.getPaymentDataDetails()
				, paymentData.getInvoiceDataDetails()
				, paymentData.getToBeInvoicedDataDetails()
				, paymentData.getPrepayments()
				, paymentData.getBookkeepingDetails()
				, paymentData.getComplexTaxes());
	}

	// This is a positional constructor with long runs of parameters of the same type. The copy
	// constructor relies on exactly this order. Swapping two neighbouring Long, BigDecimal, String
	// or boolean arguments still compiles but puts values in the wrong fields, so any new field
	// must be added at the same position in both places.
	public PaymentData(Long id, Long idGeneratedFrom, Long idSaldkont, Long idSaldkontOrg, Long idSaldkontFisc, Long idPlSaldkont,
			Long idSaldkontToClose, Long idLastnika, Long idPlovila, Long idDn, Long idStoritve, Long idObracun, Long idArtikel, Long idExchange,
			Long idMoney, Long idMoneyOrg, Long idRezervac, Long idRezervacije, Long ncard, Long idKupciCc, Long idRacuna, Long idFbOrder, Long idFbOrderDetail,
			Long idDavek, Long originalIdDavek, Long idDokument, Long idPromet, Long idBatch, Long idPogodbe, Long idTransdet, Long idVoucherType,
			Long idVoucher, Long idPaymentLink, Long idQuestionnaireAnswerMaster, Long idPaymentTransaction,
			Long idWorkstation, Long idParameterData, String serviceCode, String profitCenterCode, String idEnota, String idCards, String idWorker,
			String counterId, String transactionId, String referenceId, BigDecimal quantity,
			BigDecimal quantityByInstruction, BigDecimal price, BigDecimal totalPrice, BigDecimal amountInCurrency,
			BigDecimal wholeAmount, BigDecimal wholeAmountDomestic, BigDecimal wholeAmountForeign, BigDecimal overAmount, BigDecimal netAmount,
			BigDecimal netPrice, BigDecimal commissionPercentage, BigDecimal commissionAmount, BigDecimal commissionAmountInCurrency,
			BigDecimal commissionAmountDomestic, BigDecimal taxRate, BigDecimal originalTaxRate, BigDecimal taxAmount, BigDecimal taxAmountDomestic,
			BigDecimal serviceTaxAmount, BigDecimal materialTaxAmount, BigDecimal discount, BigDecimal discount1, BigDecimal discount2,
			BigDecimal unitDiscount, BigDecimal unitDiscount1, BigDecimal unitDiscount2, BigDecimal unitAmountDiscount, BigDecimal originalAmount,
			BigDecimal unitAmount, BigDecimal unitNetAmount, BigDecimal unitNetAmountExact, BigDecimal toBePaidAmount, BigDecimal totalAmount,
			BigDecimal totalAmountInCurrency, BigDecimal availableAmount, BigDecimal creditNoteAmount, BigDecimal creditNoteAmountForeign, BigDecimal creditNoteQuantity,
			BigDecimal netReductionAmount, BigDecimal govermentInputInvoiceAmount, BigDecimal outstandingAmount, Long nknjizba, Date date, Date dateFrom, Date dateTo, Date originalDate,
			Date paymentDate, Date maturityDate, String transactionKind, String distributedType,
			String documentNumber, String referenceNumber, String purchaseOrderNumber, String workOrderNumber, String cardNumber, String receiptText,
			String recordTypeOrg, String recordType, String recordDescription, String paymentTypeDescription, String invoiceCurrency, String paymentCurrency, BigDecimal paymentRate,
			BigDecimal currencyRate, BigDecimal recalculationRate, BigDecimal taxExemptPercentage, String reversalCode, Long reversalNumber, String register, String location,
			Long accountId, Long purposeId, Long companyId, Long locationId, Long paymentResponseId, String requestId, String creditCardToken, String creditCardIssuer, String signatureFormat,
			String signature, String uuid, String comment, String cancelAction, Boolean selected, Boolean saveCreditCard, Boolean noTax, Boolean paymentTax, Boolean nonRefund,
			boolean skipRegister, boolean skipNegativeAmountCheck, boolean temporaryCreditCard, boolean usePaymentSystem, boolean useSavedCurrencyRate,
			boolean useFixedDocumentNumberInsteadOfCounter, boolean performOnlyCapture, boolean closed, boolean exported, boolean store, boolean foodAndBeverage,
			boolean touchMode, boolean createService, boolean addServiceToBeInvoicedDataDetails, boolean negateAmount, boolean canBeDeleted, boolean canBeEdited,
			boolean canChangePrice, boolean internalCall, boolean taxExemptSplit, boolean createReport,
			boolean assignDefaultPayment, boolean showPaymentSelectionView, String paymentLinkRequestType, String description, String boat, String owner, String worker,
			String rounding, BigDecimal roundingValue, String counterFormattedValue, String subtypeCode, String options, String urlAction, String cos, Long idSaldkontEdit,
			boolean materialReturn, String sklic, String paragonSt, Boolean editPayment, Boolean paymentCancellation, Long idRdStorno, Long idServiceFee, Boolean noFiscalization,
			PaymentSystemOperation paymentSystemOperation, TipiTrans.TipiTransType transactionType, FileByteData fileByteData, Kupci kupci,
			RacunData racunData, List<Nnklavzula> clauses, List<PaymentData> paymentDataDetails, List<PaymentData> invoiceDataDetails,
			List<PaymentData> toBeInvoicedDataDetails, List<PaymentData> prepayments, List<PaymentData> bookkeepingDetails,
			List<SDavek> complexTaxes) {
		// The fields below are assigned directly, not through the setters, so setWholeAmount's
		// seeding of wholeAmountDomestic does not run. A null domestic amount passed in stays null
		// even when wholeAmount has a value.
		super();
		this.id = id;
		this.idGeneratedFrom = idGeneratedFrom;
		this.idSaldkont = idSaldkont;
		this.idSaldkontOrg = idSaldkontOrg;
		this.idSaldkontFisc = idSaldkontFisc;
		this.idPlSaldkont = idPlSaldkont;
		this.idSaldkontToClose = idSaldkontToClose;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idDn = idDn;
		this.idStoritve = idStoritve;
		this.idObracun = idObracun;
		this.idArtikel = idArtikel;
		this.idExchange = idExchange;
		this.idMoney = idMoney;
		this.idMoneyOrg = idMoneyOrg;
		this.idRezervac = idRezervac;
		this.idRezervacije = idRezervacije;
		this.ncard = ncard;
		this.idKupciCc = idKupciCc;
		this.idRacuna = idRacuna;
		this.idFbOrder = idFbOrder;
		this.idFbOrderDetail = idFbOrderDetail;
		this.idDavek = idDavek;
		this.originalIdDavek = originalIdDavek;
		this.idDokument = idDokument;
		this.idPromet = idPromet;
		this.idBatch = idBatch;
		this.idPogodbe = idPogodbe;
		this.idTransdet = idTransdet;
		this.idVoucherType = idVoucherType;
		this.idVoucher = idVoucher;
		this.idPaymentLink = idPaymentLink;
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
		this.idPaymentTransaction = idPaymentTransaction;
		this.idWorkstation = idWorkstation;
		this.idParameterData = idParameterData;
		this.serviceCode = serviceCode;
		this.profitCenterCode = profitCenterCode;
		this.idEnota = idEnota;
		this.idCards = idCards;
		this.idWorker = idWorker;
		this.counterId = counterId;
		this.transactionId = transactionId;
		this.referenceId = referenceId;
		this.quantity = quantity;
		this.quantityByInstruction = quantityByInstruction;
		this.price = price;
		this.totalPrice = totalPrice;
		this.amountInCurrency = amountInCurrency;
		this.wholeAmount = wholeAmount;
		this.wholeAmountDomestic = wholeAmountDomestic;
		this.wholeAmountForeign = wholeAmountForeign;
		this.overAmount = overAmount;
		this.netAmount = netAmount;
		this.netPrice = netPrice;
		this.commissionPercentage = commissionPercentage;
		this.commissionAmount = commissionAmount;
		this.commissionAmountInCurrency = commissionAmountInCurrency;
		this.commissionAmountDomestic = commissionAmountDomestic;
		this.taxRate = taxRate;
		this.originalTaxRate = originalTaxRate;
		this.taxAmount = taxAmount;
		this.taxAmountDomestic = taxAmountDomestic;
		this.serviceTaxAmount = serviceTaxAmount;
		this.materialTaxAmount = materialTaxAmount;
		this.discount = discount;
		this.discount1 = discount1;
		this.discount2 = discount2;
		this.unitDiscount = unitDiscount;
		this.unitDiscount1 = unitDiscount1;
		this.unitDiscount2 = unitDiscount2;
		this.unitAmountDiscount = unitAmountDiscount;
		this.originalAmount = originalAmount;
		this.unitAmount = unitAmount;
		this.unitNetAmount = unitNetAmount;
		this.unitNetAmountExact = unitNetAmountExact;
		this.toBePaidAmount = toBePaidAmount;
		this.totalAmount = totalAmount;
		this.totalAmountInCurrency = totalAmountInCurrency;
		this.availableAmount = availableAmount;
		this.creditNoteAmount = creditNoteAmount;
		this.creditNoteAmountForeign = creditNoteAmountForeign;
		this.creditNoteQuantity = creditNoteQuantity;
		this.netReductionAmount = netReductionAmount;
		this.govermentInputInvoiceAmount = govermentInputInvoiceAmount;
		this.outstandingAmount = outstandingAmount;
		this.nknjizba = nknjizba;
		this.date = date;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.originalDate = originalDate;
		this.paymentDate = paymentDate;
		this.maturityDate = maturityDate;
		this.transactionKind = transactionKind;
		this.distributedType = distributedType;
		this.documentNumber = documentNumber;
		this.referenceNumber = referenceNumber;
		this.purchaseOrderNumber = purchaseOrderNumber;
		this.workOrderNumber = workOrderNumber;
		this.cardNumber = cardNumber;
		this.receiptText = receiptText;
		this.recordTypeOrg = recordTypeOrg;
		this.recordType = recordType;
		this.recordDescription = recordDescription;
		this.paymentTypeDescription = paymentTypeDescription;
		this.invoiceCurrency = invoiceCurrency;
		this.paymentCurrency = paymentCurrency;
		this.paymentRate = paymentRate;
		this.currencyRate = currencyRate;
		this.recalculationRate = recalculationRate;
		this.taxExemptPercentage = taxExemptPercentage;
		this.reversalCode = reversalCode;
		this.reversalNumber = reversalNumber;
		this.register = register;
		this.location = location;
		this.accountId = accountId;
		this.purposeId = purposeId;
		this.companyId = companyId;
		this.locationId = locationId;
		this.paymentResponseId = paymentResponseId;
		this.requestId = requestId;
		this.creditCardToken = creditCardToken;
		this.creditCardIssuer = creditCardIssuer;
		this.signatureFormat = signatureFormat;
		this.signature = signature;
		this.uuid = uuid;
		this.comment = comment;
		this.cancelAction = cancelAction;
		this.selected = selected;
		this.saveCreditCard = saveCreditCard;
		this.noTax = noTax;
		this.paymentTax = paymentTax;
		this.nonRefund = nonRefund;
		this.skipRegister = skipRegister;
		this.skipNegativeAmountCheck = skipNegativeAmountCheck;
		this.temporaryCreditCard = temporaryCreditCard;
		// The argument replaces the field's true default, so every caller of this constructor
		// chooses usePaymentSystem explicitly. The copy constructor passes the source's value.
		this.usePaymentSystem = usePaymentSystem;
		this.useSavedCurrencyRate = useSavedCurrencyRate;
		this.useFixedDocumentNumberInsteadOfCounter = useFixedDocumentNumberInsteadOfCounter;
		this.performOnlyCapture = performOnlyCapture;
		this.closed = closed;
		this.exported = exported;
		this.store = store;
		this.foodAndBeverage = foodAndBeverage;
		this.touchMode = touchMode;
		this.createService = createService;
		this.addServiceToBeInvoicedDataDetails = addServiceToBeInvoicedDataDetails;
		this.negateAmount = negateAmount;
		this.canBeDeleted = canBeDeleted;
		this.canBeEdited = canBeEdited;
		this.canChangePrice = canChangePrice;
		this.internalCall = internalCall;
		this.taxExemptSplit = taxExemptSplit;
		this.createReport = createReport;
		this.assignDefaultPayment = assignDefaultPayment;
		this.showPaymentSelectionView = showPaymentSelectionView;
		this.paymentLinkRequestType = paymentLinkRequestType;
		this.description = description;
		this.boat = boat;
		this.owner = owner;
		this.worker = worker;
		this.rounding = rounding;
		this.roundingValue = roundingValue;
		this.counterFormattedValue = counterFormattedValue;
		this.subtypeCode = subtypeCode;
		this.options = options;
		this.urlAction = urlAction;
		// A null argument replaces the "?" starting value, so the copy of a bean whose cos was set
		// to null also holds null.
		this.cos = cos;
		this.idSaldkontEdit = idSaldkontEdit;
		this.materialReturn = materialReturn;
		this.sklic = sklic;
		this.paragonSt = paragonSt;
		this.editPayment = editPayment;
		this.paymentCancellation = paymentCancellation;
		this.idRdStorno = idRdStorno;
		this.idServiceFee = idServiceFee;
		this.noFiscalization = noFiscalization;
		this.paymentSystemOperation = paymentSystemOperation;
		this.transactionType = transactionType;
		this.fileByteData = fileByteData;
		this.kupci = kupci;
		this.racunData = racunData;
		// Lists are deep-copied here so that editing nested details of a copy does not change the
		// source. The list setters below store the given reference without copying.
		this.clauses = CopyUtils.deepCopyList(clauses, Nnklavzula.class);
		this.paymentDataDetails = CopyUtils.deepCopyList(paymentDataDetails, PaymentData.class);
		this.invoiceDataDetails = CopyUtils.deepCopyList(invoiceDataDetails, PaymentData.class);
		this.toBeInvoicedDataDetails = CopyUtils.deepCopyList(toBeInvoicedDataDetails, PaymentData.class);
		this.prepayments = CopyUtils.deepCopyList(prepayments, PaymentData.class);
		this.bookkeepingDetails = CopyUtils.deepCopyList(bookkeepingDetails, PaymentData.class);
		this.complexTaxes = CopyUtils.deepCopyList(complexTaxes, SDavek.class);
	}

	// This maps one balance view row onto the bean. Both toBePaidAmount and totalAmount come from
	// the same column. LocalDate columns are converted to Date. The value that remains in owner is
	// saldkont.getOwner(), which replaces the surname assigned a few lines earlier. Flags not
	// mapped here keep their field defaults, so usePaymentSystem and assignDefaultPayment stay
	// true. A null argument fails on the first getter.
	public PaymentData(VSaldkont saldkont) {
		// Only the columns read below are filled. id, idStoritve, idObracun, idArtikel and all the
		// lists stay null, so doesContainService, doesContainMaterialSale and every detail sum
		// treat the object as a record without details.
		super();
		this.idSaldkont = saldkont.getSaldkontIdSaldkont();
		this.idSaldkontOrg = saldkont.getSaldkontIdSaldkontGen();
		this.idLastnika = saldkont.getSaldkontIdKupca();
		this.owner = saldkont.getKupciPriimek();
		this.idPlovila = saldkont.getSaldkontIdPlovila();
		this.boat = saldkont.getPlovilaIme();
		this.idDn = saldkont.getSaldkontIdDn();
		this.idExchange = saldkont.getSaldkontIdExchange();
		this.ncard = saldkont.getSaldkontNcard();
		this.idRacuna = saldkont.getSaldkontIdRacuna();
		this.idFbOrder = saldkont.getSaldkontIdFbOrder();
		this.idBatch = saldkont.getSaldkontIdBatch();
		this.idCards = saldkont.getSaldkontIdCards();
		// wholeAmount is assigned directly, so wholeAmountDomestic stays null, and
		// getAmountDomestic falls back to getAmount for an object built from a row.
		this.wholeAmount = saldkont.getSaldkontProtivrednost();
		this.serviceTaxAmount = saldkont.getSaldkontDavekNaStoritve();
		this.materialTaxAmount = saldkont.getSaldkontDavekNaMaterial();
		this.discount = saldkont.getSaldkontPopust();
		this.toBePaidAmount = saldkont.getSaldkontZaPlacilo();
		this.totalAmount = saldkont.getSaldkontZaPlacilo();
		this.outstandingAmount = saldkont.getOutstandingAmount();
		// Each date column goes through DateUtils.convertLocalDateToDate, which turns the row's
		// LocalDate values into the Date fields that the getters return.
		this.date = DateUtils.convertLocalDateToDate(saldkont.getSaldkontDatum());
		this.originalDate = DateUtils.convertLocalDateToDate(saldkont.getSaldkontDatumOrg());
		this.paymentDate = DateUtils.convertLocalDateToDate(saldkont.getSaldkontDatumPlacila());
		this.maturityDate = DateUtils.convertLocalDateToDate(saldkont.getSaldkontDatumValutacije());
		this.transactionKind = saldkont.getSaldkontSdkRnPl();
		this.distributedType = saldkont.getSaldkontSdkRnTip();
		this.documentNumber = saldkont.getSaldkontNRacuna();
		this.referenceNumber = saldkont.getSaldkontNlistine();
		// Only the current record type comes from the row and recordTypeOrg stays null, so the
		// was... checks on such an object decode a null code.
		this.recordType = saldkont.getSaldkontVrstaRacuna();
		this.recordDescription = saldkont.getNknjizbaOpis();
		this.invoiceCurrency = saldkont.getSaldkontValutaRn();
		this.paymentCurrency = saldkont.getSaldkontValutaPl();
		this.paymentRate = saldkont.getSaldkontTecajPl();
		this.currencyRate = saldkont.getSaldkontTecajValute();
		this.recalculationRate = saldkont.getSaldkontTecajPreracun();
		this.reversalCode = saldkont.getSaldkontStorno();
		this.reversalNumber = saldkont.getSaldkontStornoNr();
		this.register = saldkont.getSaldkontBlagajna();
		this.location = saldkont.getSaldkontLokac();
		this.companyId = saldkont.getSaldkontNnfirmaId();
		this.locationId = saldkont.getSaldkontNnlocationId();
		this.comment = saldkont.getSaldkontKomentar();
		this.closed = saldkont.isClosed();
		this.boat = saldkont.getPlovilaIme();
		this.owner = saldkont.getOwner();
	}

	// This is the id used by IDRetrievable. It is null until assigned, and getMaxId... skips such
	// rows.
	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIdGeneratedFrom() {
		return idGeneratedFrom;
	}

	public void setIdGeneratedFrom(Long idGeneratedFrom) {
		this.idGeneratedFrom = idGeneratedFrom;
	}

	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	public Long getIdSaldkontOrg() {
		return idSaldkontOrg;
	}

	public void setIdSaldkontOrg(Long idSaldkontOrg) {
		this.idSaldkontOrg = idSaldkontOrg;
	}

	public Long getIdSaldkontFisc() {
		return idSaldkontFisc;
	}

	public void setIdSaldkontFisc(Long idSaldkontFisc) {
		this.idSaldkontFisc = idSaldkontFisc;
	}

	public Long getIdPlSaldkont() {
		return idPlSaldkont;
	}

	public void setIdPlSaldkont(Long idPlSaldkont) {
		this.idPlSaldkont = idPlSaldkont;
	}

	public Long getIdSaldkontToClose() {
		return idSaldkontToClose;
	}

	public void setIdSaldkontToClose(Long idSaldkontToClose) {
		this.idSaldkontToClose = idSaldkontToClose;
	}

	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	public Long getIdObracun() {
		return idObracun;
	}

	public void setIdObracun(Long idObracun) {
		this.idObracun = idObracun;
	}

	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	public Long getIdExchange() {
		return idExchange;
	}

	public void setIdExchange(Long idExchange) {
		this.idExchange = idExchange;
	}

	public Long getIdMoney() {
		return idMoney;
	}

	public void setIdMoney(Long idMoney) {
		this.idMoney = idMoney;
	}

	public Long getIdMoneyOrg() {
		return idMoneyOrg;
	}

	public void setIdMoneyOrg(Long idMoneyOrg) {
		this.idMoneyOrg = idMoneyOrg;
	}

	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	public Long getIdRezervacije() {
		return idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}

	public Long getNcard() {
		return ncard;
	}

	public void setNcard(Long ncard) {
		this.ncard = ncard;
	}

	public Long getIdKupciCc() {
		return idKupciCc;
	}

	public void setIdKupciCc(Long idKupciCc) {
		this.idKupciCc = idKupciCc;
	}

	public Long getIdRacuna() {
		return idRacuna;
	}

	public void setIdRacuna(Long idRacuna) {
		this.idRacuna = idRacuna;
	}

	public Long getIdFbOrder() {
		return idFbOrder;
	}

	public void setIdFbOrder(Long idFbOrder) {
		this.idFbOrder = idFbOrder;
	}

	public Long getIdFbOrderDetail() {
		return idFbOrderDetail;
	}

	public void setIdFbOrderDetail(Long idFbOrderDetail) {
		this.idFbOrderDetail = idFbOrderDetail;
	}

	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	public Long getOriginalIdDavek() {
		return originalIdDavek;
	}

	public void setOriginalIdDavek(Long originalIdDavek) {
		this.originalIdDavek = originalIdDavek;
	}

	public Long getIdDokument() {
		return idDokument;
	}

	public void setIdDokument(Long idDokument) {
		this.idDokument = idDokument;
	}

	public Long getIdPromet() {
		return idPromet;
	}

	public void setIdPromet(Long idPromet) {
		this.idPromet = idPromet;
	}

	public Long getIdBatch() {
		return idBatch;
	}

	public void setIdBatch(Long idBatch) {
		this.idBatch = idBatch;
	}

	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	public Long getIdTransdet() {
		return idTransdet;
	}

	public void setIdTransdet(Long idTransdet) {
		this.idTransdet = idTransdet;
	}

	public Long getIdVoucherType() {
		return idVoucherType;
	}

	public void setIdVoucherType(Long idVoucherType) {
		this.idVoucherType = idVoucherType;
	}

	public Long getIdVoucher() {
		return idVoucher;
	}

	public void setIdVoucher(Long idVoucher) {
		this.idVoucher = idVoucher;
	}

	public Long getIdPaymentLink() {
		return idPaymentLink;
	}

	public void setIdPaymentLink(Long idPaymentLink) {
		this.idPaymentLink = idPaymentLink;
	}

	public Long getIdQuestionnaireAnswerMaster() {
		return idQuestionnaireAnswerMaster;
	}

	public void setIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
	}

	public Long getIdPaymentTransaction() {
		return idPaymentTransaction;
	}

	public void setIdPaymentTransaction(Long idPaymentTransaction) {
		this.idPaymentTransaction = idPaymentTransaction;
	}

	public Long getIdWorkstation() {
		return idWorkstation;
	}

	public void setIdWorkstation(Long idWorkstation) {
		this.idWorkstation = idWorkstation;
	}

	public Long getIdParameterData() {
		return idParameterData;
	}

	public void setIdParameterData(Long idParameterData) {
		this.idParameterData = idParameterData;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getProfitCenterCode() {
		return profitCenterCode;
	}

	public void setProfitCenterCode(String profitCenterCode) {
		this.profitCenterCode = profitCenterCode;
	}

	public String getIdEnota() {
		return idEnota;
	}

	public void setIdEnota(String idEnota) {
		this.idEnota = idEnota;
	}

	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	public String getIdWorker() {
		return idWorker;
	}

	public void setIdWorker(String idWorker) {
		this.idWorker = idWorker;
	}

	public String getCounterId() {
		return counterId;
	}

	public void setCounterId(String counterId) {
		this.counterId = counterId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getQuantityByInstruction() {
		return quantityByInstruction;
	}

	public void setQuantityByInstruction(BigDecimal quantityByInstruction) {
		this.quantityByInstruction = quantityByInstruction;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public BigDecimal getAmountInCurrency() {
		return amountInCurrency;
	}

	public void setAmountInCurrency(BigDecimal amountInCurrency) {
		this.amountInCurrency = amountInCurrency;
	}

	public BigDecimal getWholeAmount() {
		return wholeAmount;
	}

	// Besides storing the amount, this fills wholeAmountDomestic, but only while that field is
	// still null. Once set, later calls leave it alone. On a fresh object, setWholeAmount(100)
	// makes the domestic amount 100, and a later setWholeAmount(120) leaves it at 100. If the two
	// amounts must differ, set or reset wholeAmountDomestic after this call. Callers that must
	// keep both equal set the domestic amount explicitly as well.
	public void setWholeAmount(BigDecimal wholeAmount) {
		this.wholeAmount = wholeAmount;
		if(Objects.isNull(wholeAmountDomestic)) {
			wholeAmountDomestic = wholeAmount;
		}
	}

	public BigDecimal getWholeAmountDomestic() {
		return wholeAmountDomestic;
	}

	public void setWholeAmountDomestic(BigDecimal wholeAmountDomestic) {
		this.wholeAmountDomestic = wholeAmountDomestic;
	}

	public BigDecimal getWholeAmountForeign() {
		return wholeAmountForeign;
	}

	public void setWholeAmountForeign(BigDecimal wholeAmountForeign) {
		this.wholeAmountForeign = wholeAmountForeign;
	}

	public BigDecimal getOverAmount() {
		return overAmount;
	}

	public void setOverAmount(BigDecimal overAmount) {
		this.overAmount = overAmount;
	}

	public BigDecimal getNetAmount() {
		return netAmount;
	}

	public void setNetAmount(BigDecimal netAmount) {
		this.netAmount = netAmount;
	}

	public BigDecimal getNetPrice() {
		return netPrice;
	}

	public void setNetPrice(BigDecimal netPrice) {
		this.netPrice = netPrice;
	}

	public BigDecimal getCommissionPercentage() {
		return commissionPercentage;
	}

	public void setCommissionPercentage(BigDecimal commissionPercentage) {
		this.commissionPercentage = commissionPercentage;
	}

	public BigDecimal getCommissionAmount() {
		return commissionAmount;
	}

	public void setCommissionAmount(BigDecimal commissionAmount) {
		this.commissionAmount = commissionAmount;
	}

	public BigDecimal getCommissionAmountInCurrency() {
		return commissionAmountInCurrency;
	}

	public void setCommissionAmountInCurrency(BigDecimal commissionAmountInCurrency) {
		this.commissionAmountInCurrency = commissionAmountInCurrency;
	}

	public BigDecimal getCommissionAmountDomestic() {
		return commissionAmountDomestic;
	}

	public void setCommissionAmountDomestic(BigDecimal commissionAmountDomestic) {
		this.commissionAmountDomestic = commissionAmountDomestic;
	}

	// With no complex taxes, this returns the stored taxRate. Otherwise it ignores that field and
	// returns the sum of the rates of the percentage-type taxes in complexTaxes. For example, 10
	// and 5 percent plus a fixed 2.00 give 15. Fixed-amount taxes are summed separately by
	// getTaxRateAmount. While complexTaxes is non-empty, setTaxRate has no visible effect through
	// this getter.
	public BigDecimal getTaxRate() {
		if(Utils.isNullOrEmpty(complexTaxes)) {
			return taxRate;
		}
		BigDecimal taxRatePercentage = BigDecimal.ZERO;
		for (SDavek tax : complexTaxes) {
			// The tax type alone decides which sum an entry joins. Non-amount types are added here
			// and amount types only in getTaxRateAmount, so a fixed 2.00 tax never raises the
			// percentage, and a 10 percent tax is never subtracted as money.
			if (!tax.getTaxType().isAmount()) {
				taxRatePercentage = NumberUtils.sum(taxRatePercentage, tax.getStopnja());
			}
		}
		return taxRatePercentage;
	}

	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}

	public BigDecimal getOriginalTaxRate() {
		return originalTaxRate;
	}

	public void setOriginalTaxRate(BigDecimal originalTaxRate) {
		this.originalTaxRate = originalTaxRate;
	}

	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	public BigDecimal getTaxAmountDomestic() {
		return taxAmountDomestic;
	}

	public void setTaxAmountDomestic(BigDecimal taxAmountDomestic) {
		this.taxAmountDomestic = taxAmountDomestic;
	}

	public BigDecimal getServiceTaxAmount() {
		return serviceTaxAmount;
	}

	public void setServiceTaxAmount(BigDecimal serviceTaxAmount) {
		this.serviceTaxAmount = serviceTaxAmount;
	}

	public BigDecimal getMaterialTaxAmount() {
		return materialTaxAmount;
	}

	public void setMaterialTaxAmount(BigDecimal materialTaxAmount) {
		this.materialTaxAmount = materialTaxAmount;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	// netPrice and the discount-based unit and whole amounts read this value only when they are
	// computed. A stored netPrice changes only when a recalculate method runs again.
	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	public BigDecimal getDiscount1() {
		return discount1;
	}

	public void setDiscount1(BigDecimal discount1) {
		this.discount1 = discount1;
	}

	public BigDecimal getDiscount2() {
		return discount2;
	}

	public void setDiscount2(BigDecimal discount2) {
		this.discount2 = discount2;
	}

	public BigDecimal getUnitDiscount() {
		return unitDiscount;
	}

	public void setUnitDiscount(BigDecimal unitDiscount) {
		this.unitDiscount = unitDiscount;
	}

	public BigDecimal getUnitDiscount1() {
		return unitDiscount1;
	}

	public void setUnitDiscount1(BigDecimal unitDiscount1) {
		this.unitDiscount1 = unitDiscount1;
	}

	public BigDecimal getUnitDiscount2() {
		return unitDiscount2;
	}

	public void setUnitDiscount2(BigDecimal unitDiscount2) {
		this.unitDiscount2 = unitDiscount2;
	}

	public BigDecimal getUnitAmountDiscount() {
		return unitAmountDiscount;
	}

	public void setUnitAmountDiscount(BigDecimal unitAmountDiscount) {
		this.unitAmountDiscount = unitAmountDiscount;
	}

	public BigDecimal getOriginalAmount() {
		return originalAmount;
	}

	public void setOriginalAmount(BigDecimal originalAmount) {
		this.originalAmount = originalAmount;
	}

	public BigDecimal getUnitAmount() {
		return unitAmount;
	}

	public void setUnitAmount(BigDecimal unitAmount) {
		this.unitAmount = unitAmount;
	}

	public BigDecimal getUnitNetAmount() {
		return unitNetAmount;
	}

	public void setUnitNetAmount(BigDecimal unitNetAmount) {
		this.unitNetAmount = unitNetAmount;
	}

	public BigDecimal getUnitNetAmountExact() {
		return unitNetAmountExact;
	}

	public void setUnitNetAmountExact(BigDecimal unitNetAmountExact) {
		this.unitNetAmountExact = unitNetAmountExact;
	}

	public BigDecimal getToBePaidAmount() {
		return toBePaidAmount;
	}

	public void setToBePaidAmount(BigDecimal toBePaidAmount) {
		this.toBePaidAmount = toBePaidAmount;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public BigDecimal getTotalAmountInCurrency() {
		return totalAmountInCurrency;
	}

	public void setTotalAmountInCurrency(BigDecimal totalAmountInCurrency) {
		this.totalAmountInCurrency = totalAmountInCurrency;
	}

	public BigDecimal getAvailableAmount() {
		return availableAmount;
	}

	public void setAvailableAmount(BigDecimal availableAmount) {
		this.availableAmount = availableAmount;
	}

	public BigDecimal getCreditNoteAmount() {
		return creditNoteAmount;
	}

	public void setCreditNoteAmount(BigDecimal creditNoteAmount) {
		this.creditNoteAmount = creditNoteAmount;
	}

	public BigDecimal getCreditNoteAmountForeign() {
		return creditNoteAmountForeign;
	}

	public void setCreditNoteAmountForeign(BigDecimal creditNoteAmountForeign) {
		this.creditNoteAmountForeign = creditNoteAmountForeign;
	}

	public BigDecimal getCreditNoteQuantity() {
		return creditNoteQuantity;
	}

	public void setCreditNoteQuantity(BigDecimal creditNoteQuantity) {
		this.creditNoteQuantity = creditNoteQuantity;
	}

	public BigDecimal getNetReductionAmount() {
		return netReductionAmount;
	}

	public void setNetReductionAmount(BigDecimal netReductionAmount) {
		this.netReductionAmount = netReductionAmount;
	}

	public BigDecimal getGovermentInputInvoiceAmount() {
		return govermentInputInvoiceAmount;
	}

	public void setGovermentInputInvoiceAmount(BigDecimal govermentInputInvoiceAmount) {
		this.govermentInputInvoiceAmount = govermentInputInvoiceAmount;
	}

	public BigDecimal getOutstandingAmount() {
		return outstandingAmount;
	}

	public void setOutstandingAmount(BigDecimal outstandingAmount) {
		this.outstandingAmount = outstandingAmount;
	}

	public BigDecimal getReturnAmount() {
		return returnAmount;
	}

	public void setReturnAmount(BigDecimal returnAmount) {
		this.returnAmount = returnAmount;
	}

	public Long getNknjizba() {
		return nknjizba;
	}

	public void setNknjizba(Long nknjizba) {
		this.nknjizba = nknjizba;
	}

	public Date getDate() {
		// This returns the stored Date object itself. Date is mutable, so changing the returned
		// object changes this bean's date as well.
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public Date getOriginalDate() {
		return originalDate;
	}

	public void setOriginalDate(Date originalDate) {
		this.originalDate = originalDate;
	}

	public Date getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(Date paymentDate) {
		this.paymentDate = paymentDate;
	}

	public Date getMaturityDate() {
		return maturityDate;
	}

	public void setMaturityDate(Date maturityDate) {
		this.maturityDate = maturityDate;
	}

	public String getTransactionKind() {
		return transactionKind;
	}

	public void setTransactionKind(String transactionKind) {
		this.transactionKind = transactionKind;
	}

	public String getDistributedType() {
		return distributedType;
	}

	public void setDistributedType(String distributedType) {
		this.distributedType = distributedType;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getPurchaseOrderNumber() {
		return purchaseOrderNumber;
	}

	public void setPurchaseOrderNumber(String purchaseOrderNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
	}

	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getReceiptText() {
		return receiptText;
	}

	public void setReceiptText(String receiptText) {
		this.receiptText = receiptText;
	}

	public String getRecordTypeOrg() {
		return recordTypeOrg;
	}

	// Setting this to the same code as recordType makes every ...ButChangedToAnotherRecord check
	// false. Leaving an older code here makes those checks compare that code with the current one.
	public void setRecordTypeOrg(String recordTypeOrg) {
		this.recordTypeOrg = recordTypeOrg;
	}

	public String getRecordType() {
		return recordType;
	}

	// Changing only recordType leaves recordTypeOrg as it was, and that is the state the
	// ...ButChangedToAnotherRecord checks detect. setRecordTypeToPaymentAndAllDetails also updates
	// the payment and invoice details.
	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}

	// This gives the same result as getNknjizbaType. Both decode the current recordType, not
	// recordTypeOrg.
	public Nknjizba.NknjizbaType getNknjizbaRecordType() {
		return Nknjizba.NknjizbaType.fromCode(this.recordType);
	}

	public String getRecordDescription() {
		return recordDescription;
	}

	public void setRecordDescription(String recordDescription) {
		this.recordDescription = recordDescription;
	}

	public String getPaymentTypeDescription() {
		return paymentTypeDescription;
	}

	public void setPaymentTypeDescription(String paymentTypeDescription) {
		this.paymentTypeDescription = paymentTypeDescription;
	}

	public String getInvoiceCurrency() {
		return invoiceCurrency;
	}

	public void setInvoiceCurrency(String invoiceCurrency) {
		this.invoiceCurrency = invoiceCurrency;
	}

	public String getPaymentCurrency() {
		return paymentCurrency;
	}

	public void setPaymentCurrency(String paymentCurrency) {
		this.paymentCurrency = paymentCurrency;
	}

	public BigDecimal getPaymentRate() {
		return paymentRate;
	}

	public void setPaymentRate(BigDecimal paymentRate) {
		this.paymentRate = paymentRate;
	}

	public BigDecimal getCurrencyRate() {
		return currencyRate;
	}

	public void setCurrencyRate(BigDecimal currencyRate) {
		this.currencyRate = currencyRate;
	}

	public BigDecimal getRecalculationRate() {
		return recalculationRate;
	}

	public void setRecalculationRate(BigDecimal recalculationRate) {
		this.recalculationRate = recalculationRate;
	}

	public BigDecimal getTaxExemptPercentage() {
		return taxExemptPercentage;
	}

	public void setTaxExemptPercentage(BigDecimal taxExemptPercentage) {
		this.taxExemptPercentage = taxExemptPercentage;
	}

	public String getReversalCode() {
		return reversalCode;
	}

	public void setReversalCode(String reversalCode) {
		this.reversalCode = reversalCode;
	}

	public Long getReversalNumber() {
		return reversalNumber;
	}

	public void setReversalNumber(Long reversalNumber) {
		this.reversalNumber = reversalNumber;
	}

	public String getRegister() {
		return register;
	}

	public void setRegister(String register) {
		this.register = register;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public Long getPurposeId() {
		return purposeId;
	}

	public void setPurposeId(Long purposeId) {
		this.purposeId = purposeId;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public Long getPaymentResponseId() {
		return paymentResponseId;
	}

	public void setPaymentResponseId(Long paymentResponseId) {
		this.paymentResponseId = paymentResponseId;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getCreditCardToken() {
		return creditCardToken;
	}

	public void setCreditCardToken(String creditCardToken) {
		this.creditCardToken = creditCardToken;
	}

	public String getCreditCardIssuer() {
		return creditCardIssuer;
	}

	public void setCreditCardIssuer(String creditCardIssuer) {
		this.creditCardIssuer = creditCardIssuer;
	}

	public String getSignatureFormat() {
		return signatureFormat;
	}

	public void setSignatureFormat(String signatureFormat) {
		this.signatureFormat = signatureFormat;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCancelAction() {
		return cancelAction;
	}

	public void setCancelAction(String cancelAction) {
		this.cancelAction = cancelAction;
	}

	public String getVrstaDenarja() {
		return vrstaDenarja;
	}

	// isCash compares this code with the DOMESTIC_CASH code using String.equals, so the match is
	// exact and case-sensitive.
	public void setVrstaDenarja(String vrstaDenarja) {
		this.vrstaDenarja = vrstaDenarja;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public Boolean getSaveCreditCard() {
		return saveCreditCard;
	}

	public void setSaveCreditCard(Boolean saveCreditCard) {
		this.saveCreditCard = saveCreditCard;
	}

	public Boolean getNoTax() {
		return noTax;
	}

	public void setNoTax(Boolean noTax) {
		this.noTax = noTax;
	}

	public Boolean getPaymentTax() {
		return paymentTax;
	}

	public void setPaymentTax(Boolean paymentTax) {
		this.paymentTax = paymentTax;
	}

	public Boolean getNonRefund() {
		return nonRefund;
	}

	public void setNonRefund(Boolean nonRefund) {
		this.nonRefund = nonRefund;
	}

	public boolean isSkipRegister() {
		return skipRegister;
	}

	public void setSkipRegister(boolean skipRegister) {
		this.skipRegister = skipRegister;
	}

	public boolean isSkipNegativeAmountCheck() {
		return skipNegativeAmountCheck;
	}

	public void setSkipNegativeAmountCheck(boolean skipNegativeAmountCheck) {
		this.skipNegativeAmountCheck = skipNegativeAmountCheck;
	}

	public boolean isTemporaryCreditCard() {
		return temporaryCreditCard;
	}

	public void setTemporaryCreditCard(boolean temporaryCreditCard) {
		this.temporaryCreditCard = temporaryCreditCard;
	}

	public boolean isUsePaymentSystem() {
		return usePaymentSystem;
	}

	public void setUsePaymentSystem(boolean usePaymentSystem) {
		this.usePaymentSystem = usePaymentSystem;
	}

	public boolean isUseSavedCurrencyRate() {
		return useSavedCurrencyRate;
	}

	public void setUseSavedCurrencyRate(boolean useSavedCurrencyRate) {
		this.useSavedCurrencyRate = useSavedCurrencyRate;
	}

	public boolean isUseFixedDocumentNumberInsteadOfCounter() {
		return useFixedDocumentNumberInsteadOfCounter;
	}

	public void setUseFixedDocumentNumberInsteadOfCounter(boolean useFixedDocumentNumberInsteadOfCounter) {
		this.useFixedDocumentNumberInsteadOfCounter = useFixedDocumentNumberInsteadOfCounter;
	}

	public boolean isPerformOnlyCapture() {
		return performOnlyCapture;
	}

	public void setPerformOnlyCapture(boolean performOnlyCapture) {
		this.performOnlyCapture = performOnlyCapture;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public boolean isExported() {
		return exported;
	}

	public void setExported(boolean exported) {
		this.exported = exported;
	}

	public boolean isStore() {
		return store;
	}

	public void setStore(boolean store) {
		this.store = store;
	}

	public boolean isFoodAndBeverage() {
		return foodAndBeverage;
	}

	public void setFoodAndBeverage(boolean foodAndBeverage) {
		this.foodAndBeverage = foodAndBeverage;
	}

	public boolean isTouchMode() {
		return touchMode;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	public boolean isCreateService() {
		return createService;
	}

	public void setCreateService(boolean createService) {
		this.createService = createService;
	}

	public boolean isAddServiceToBeInvoicedDataDetails() {
		return addServiceToBeInvoicedDataDetails;
	}

	public void setAddServiceToBeInvoicedDataDetails(boolean addServiceToBeInvoicedDataDetails) {
		this.addServiceToBeInvoicedDataDetails = addServiceToBeInvoicedDataDetails;
	}

	public boolean isNegateAmount() {
		return negateAmount;
	}

	public void setNegateAmount(boolean negateAmount) {
		this.negateAmount = negateAmount;
	}

	public boolean isCanBeDeleted() {
		return canBeDeleted;
	}

	public void setCanBeDeleted(boolean canBeDeleted) {
		this.canBeDeleted = canBeDeleted;
	}

	public boolean isCanBeEdited() {
		return canBeEdited;
	}

	public void setCanBeEdited(boolean canBeEdited) {
		this.canBeEdited = canBeEdited;
	}

	public boolean isCanChangePrice() {
		return canChangePrice;
	}

	public void setCanChangePrice(boolean canChangePrice) {
		this.canChangePrice = canChangePrice;
	}

	public boolean isInternalCall() {
		return internalCall;
	}

	public void setInternalCall(boolean internalCall) {
		this.internalCall = internalCall;
	}

	public boolean isTaxExemptSplit() {
		return taxExemptSplit;
	}

	public void setTaxExemptSplit(boolean taxExemptSplit) {
		this.taxExemptSplit = taxExemptSplit;
	}

	public boolean isCreateReport() {
		return createReport;
	}

	public void setCreateReport(boolean createReport) {
		this.createReport = createReport;
	}

	public boolean isAssignDefaultPayment() {
		return assignDefaultPayment;
	}

	public void setAssignDefaultPayment(boolean assignDefaultPayment) {
		this.assignDefaultPayment = assignDefaultPayment;
	}

	public boolean isShowPaymentSelectionView() {
		return showPaymentSelectionView;
	}

	public void setShowPaymentSelectionView(boolean showPaymentSelectionView) {
		this.showPaymentSelectionView = showPaymentSelectionView;
	}

	public String getPaymentLinkRequestType() {
		return paymentLinkRequestType;
	}

	public void setPaymentLinkRequestType(String paymentLinkRequestType) {
		this.paymentLinkRequestType = paymentLinkRequestType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBoat() {
		return boat;
	}

	public void setBoat(String boat) {
		this.boat = boat;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getWorker() {
		return worker;
	}

	public void setWorker(String worker) {
		this.worker = worker;
	}

	public String getRounding() {
		return rounding;
	}

	public void setRounding(String rounding) {
		this.rounding = rounding;
	}

	public BigDecimal getRoundingValue() {
		return roundingValue;
	}

	public void setRoundingValue(BigDecimal roundingValue) {
		this.roundingValue = roundingValue;
	}

	public String getCounterFormattedValue() {
		return counterFormattedValue;
	}

	public void setCounterFormattedValue(String counterFormattedValue) {
		this.counterFormattedValue = counterFormattedValue;
	}

	public String getSubtypeCode() {
		return subtypeCode;
	}

	// This does not refresh the netReductionAmount already stored on to-be-invoiced details.
	// recalculateNetReductionAmountsOnToBeInvoicedDataDetails must run afterwards.
	public void setSubtypeCode(String subtypeCode) {
		this.subtypeCode = subtypeCode;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	// options holds concatenated option codes. A code is appended only if the string does not
	// already contain it, so repeated calls never add duplicates. A null options value starts from
	// empty.
	public void addOptions(Saldkont.SaldkontOptionsType options) {
		if (!StringUtils.emptyIfNull(this.options).contains(options.getCode())) {
			// The new StringBuilder starts with the current codes, so the added code goes at the
			// end, and the codes keep the order in which they were added.
			this.options = new StringBuilder(StringUtils.emptyIfNull(this.options)).append(options.getCode()).toString();
		}
	}

	// replace removes every occurrence of the code. If nothing is left, options goes back to null
	// rather than an empty string, matching the null check used before the first add.
	public void removeOptions(Saldkont.SaldkontOptionsType options) {
		if (StringUtils.emptyIfNull(this.options).contains(options.getCode())) {
			this.options = StringUtils.emptyIfNull(this.options).replace(options.getCode(), "");
		}
		if (StringUtils.isBlank(this.options)) {
			this.options = null;
		}
	}

	// This is a plain substring test on the concatenated codes, and a null options value never
	// contains a code.
	public boolean isOptions(Saldkont.SaldkontOptionsType options) {
		return StringUtils.emptyIfNull(this.options).contains(options.getCode());
	}

	public String getUrlAction() {
		return urlAction;
	}

	public void setUrlAction(String urlAction) {
		this.urlAction = urlAction;
	}

	public String getCos() {
		return cos;
	}

	public void setCos(String cos) {
		this.cos = cos;
	}

	public Long getIdSaldkontEdit() {
		return idSaldkontEdit;
	}

	public void setIdSaldkontEdit(Long idSaldkontEdit) {
		this.idSaldkontEdit = idSaldkontEdit;
	}

	public boolean isMaterialReturn() {
		return materialReturn;
	}

	public void setMaterialReturn(boolean materialReturn) {
		this.materialReturn = materialReturn;
	}

	public String getSklic() {
		return sklic;
	}

	public void setSklic(String sklic) {
		this.sklic = sklic;
	}

	public String getParagonSt() {
		return paragonSt;
	}

	public void setParagonSt(String paragonSt) {
		this.paragonSt = paragonSt;
	}

	public Boolean getEditPayment() {
		return editPayment;
	}

	public void setEditPayment(Boolean editPayment) {
		this.editPayment = editPayment;
	}

	public Boolean getPaymentCancellation() {
		return paymentCancellation;
	}

	// A null flag counts as false. getPaymentCancellation still returns the raw Boolean, which may
	// be null.
	public boolean isPaymentCancellation() {
		if(Objects.nonNull(paymentCancellation) && paymentCancellation) {
			return true;
		}
		return false;
	}

	public void setPaymentCancellation(Boolean paymentCancellation) {
		this.paymentCancellation = paymentCancellation;
	}

	public Long getIdRdStorno() {
		return idRdStorno;
	}

	public void setIdRdStorno(Long idRdStorno) {
		this.idRdStorno = idRdStorno;
	}

	public Long getIdServiceFee() {
		return idServiceFee;
	}

	public void setIdServiceFee(Long idServiceFee) {
		this.idServiceFee = idServiceFee;
	}

	public Boolean getNoFiscalization() {
		return noFiscalization;
	}

	public void setNoFiscalization(Boolean noFiscalization) {
		this.noFiscalization = noFiscalization;
	}

	public PaymentSystemOperation getPaymentSystemOperation() {
		return paymentSystemOperation;
	}

	public void setPaymentSystemOperation(PaymentSystemOperation paymentSystemOperation) {
		this.paymentSystemOperation = paymentSystemOperation;
	}

	public TipiTrans.TipiTransType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TipiTrans.TipiTransType transactionType) {
		this.transactionType = transactionType;
	}

	public FileByteData getFileByteData() {
		return fileByteData;
	}

	public void setFileByteData(FileByteData fileByteData) {
		this.fileByteData = fileByteData;
	}

	public Kupci getKupci() {
		return kupci;
	}

	public void setKupci(Kupci kupci) {
		this.kupci = kupci;
	}

	public RacunData getRacunData() {
		return racunData;
	}

	public void setRacunData(RacunData racunData) {
		this.racunData = racunData;
	}

	public VRacunData getSubleaseServiceData() {
		return subleaseServiceData;
	}

	public void setSubleaseServiceData(VRacunData subleaseServiceData) {
		this.subleaseServiceData = subleaseServiceData;
	}

	public List<Nnklavzula> getClauses() {
		return clauses;
	}

	public void setClauses(List<Nnklavzula> clauses) {
		this.clauses = clauses;
	}

	public List<PaymentData> getPaymentDataDetails() {
		// This returns the held list itself, not a copy, so adding or removing entries through the
		// result changes this bean. The other list getters behave the same way.
		return paymentDataDetails;
	}

	public void setPaymentDataDetails(List<PaymentData> paymentDataDetails) {
		this.paymentDataDetails = paymentDataDetails;
	}

	public List<PaymentData> getInvoiceDataDetails() {
		return invoiceDataDetails;
	}

	public void setInvoiceDataDetails(List<PaymentData> invoiceDataDetails) {
		this.invoiceDataDetails = invoiceDataDetails;
	}

	public List<PaymentData> getToBeInvoicedDataDetails() {
		return toBeInvoicedDataDetails;
	}

	public void setToBeInvoicedDataDetails(List<PaymentData> toBeInvoicedDataDetails) {
		this.toBeInvoicedDataDetails = toBeInvoicedDataDetails;
	}

	public List<PaymentData> getPrepayments() {
		return prepayments;
	}

	public void setPrepayments(List<PaymentData> prepayments) {
		this.prepayments = prepayments;
	}

	public List<PaymentData> getBookkeepingDetails() {
		return bookkeepingDetails;
	}

	public void setBookkeepingDetails(List<PaymentData> bookkeepingDetails) {
		this.bookkeepingDetails = bookkeepingDetails;
	}

	public List<SDavek> getComplexTaxes() {
		return complexTaxes;
	}

	// Replacing the list changes getTaxRate, getTaxRateAmount and every net calculation at once. A
	// null or empty list brings the stored taxRate back into use.
	public void setComplexTaxes(List<SDavek> complexTaxes) {
		this.complexTaxes = complexTaxes;
	}

	// This is the amount actually applied: the whole amount less the over amount. Whole 120 and
	// over 20 give 100.
	public BigDecimal getAmount() {
		return NumberUtils.subtract(wholeAmount, overAmount);
	}

	// This falls back to getAmount when no domestic amount is set. The same overAmount is
	// subtracted in both cases.
	public BigDecimal getAmountDomestic() {
		if(Objects.isNull(wholeAmountDomestic)) {
			return getAmount();
		}
		// Both branches subtract the same overAmount. With whole 120, domestic 240 and over 20,
		// this gives 220, while getAmount gives 100.
		return NumberUtils.subtract(wholeAmountDomestic, overAmount);
	}

	// This chains from getAmount. Whole 120, over 20 and commission 3 give 97.
	public BigDecimal getAmountWithoutCommission() {
		return NumberUtils.subtract(getAmount(), commissionAmount);
	}

	// Continuing the example, a rounding value of 0.02 takes 97 down to 96.98.
	public BigDecimal getAmountWithoutCommissionAndRounding() {
		return NumberUtils.subtract(getAmountWithoutCommission(), roundingValue);
	}

	// This uses the sum of the details' commissions, not this object's own commissionAmount.
	public BigDecimal getAmountWithoutPaymentDetailsCommissions() {
		return NumberUtils.subtract(getAmount(), getCommissionSumAmountFromPaymentDataDetails());
	}

	// This returns the magnitude of totalPrice, so a line flipped by negateAllAmounts reports the
	// same value as before the flip.
	public BigDecimal getTotalPriceAbsoluteAmount() {
		return NumberUtils.absoluteValue(totalPrice);
	}

	// This is the per-unit amount after the per-unit money discount: unitAmount 50 with
	// unitAmountDiscount 5 gives 45. calculateDiscountFromUnitAmountAndUnitAmountDiscount divides
	// this result by unitAmount.
	public BigDecimal getUnitAmountReducedByUnitAmountDiscount() {
		return NumberUtils.subtract(unitAmount, unitAmountDiscount);
	}

	// This returns the negated gross amount without touching the stored field. negateAllAmounts is
	// the method that changes the field.
	public BigDecimal getWholeAmountNegated() {
		return NumberUtils.negate(wholeAmount);
	}

	// If both quantities are non-null and non-zero, the result is their product, e.g. 3 and 2 give
	// 6. Otherwise the first non-null value wins, even if it is zero: quantity 0 with
	// quantityByInstruction 2 gives 0. Only when both are null does it fall back to 1.
	public BigDecimal getQuantityForInvoiceData() {
	    if(NumberUtils.isNotEmptyOrZero(quantity) && NumberUtils.isNotEmptyOrZero(quantityByInstruction)) {
	        return NumberUtils.multiply(quantity, quantityByInstruction);
	    } else {
	        if(Objects.nonNull(quantity)) {
	            return quantity;
	        } else if(Objects.nonNull(quantityByInstruction)) {
	            return quantityByInstruction;
	        }
	    }
		return BigDecimal.ONE;
	}

	// This turns a per-unit money discount into a percentage: (1 − (unit − unitDiscount) / unit) ×
	// 100. A unit amount of 50 with a 5 discount gives 45 / 50 = 0.9, so 10.
	public BigDecimal calculateDiscountFromUnitAmountAndUnitAmountDiscount() {
		// The ratio comes from CommonUtils.divide with unitAmount as the divisor, so the resulting
		// percentage has whatever precision that method gives.
		BigDecimal divisionAmount = CommonUtils.divide(getUnitAmountReducedByUnitAmountDiscount(), unitAmount);
		BigDecimal oneMinusDivisionAmount = NumberUtils.subtract(BigDecimal.ONE, divisionAmount);
		return NumberUtils.multiply(oneMinusDivisionAmount, Const.ONE_HUNDRED);
	}

	// This sums only the fixed-amount taxes, which are per-unit money values and not percentages.
	// With no complex taxes it returns zero, so callers can always subtract it.
	public BigDecimal getTaxRateAmount() {
		if (Utils.isNullOrEmpty(complexTaxes)) {
			return BigDecimal.ZERO;
		}
		BigDecimal taxAmount = BigDecimal.ZERO;
		for (SDavek tax : complexTaxes) {
			if (tax.getTaxType().isAmount()) {
				taxAmount = NumberUtils.sum(taxAmount, tax.getStopnja());
			}
		}
		return taxAmount;
	}

	// This is the per-unit fixed tax times quantity, e.g. 2.00 × 3 = 6.00. A null quantity counts
	// as zero, which makes the result zero.
	public BigDecimal getTaxRateWholeAmount() {
		return getTaxRateAmount().multiply(NumberUtils.zeroIfNull(getQuantity()));
	}

	// The per-unit price is wholeAmount divided by quantity. Fixed per-unit taxes are subtracted
	// from it before the percentage rate is taken out. With whole 124, quantity 2 and a fixed tax
	// of 2.00, the rate is applied to 60. With quantity null or zero, the per-unit price is taken
	// as zero, and any fixed tax is still subtracted from it.
	public BigDecimal calculateUnitNetAmountFromWholeAmountAndQuantity() {
		BigDecimal pricePerUnit = NumberUtils.isEmptyOrZero(getQuantity()) ? BigDecimal.ZERO : CommonUtils.divide(getWholeAmount(), getQuantity());
		return CommonUtils.getNetPriceFromGrossPrice(pricePerUnit.subtract(getTaxRateAmount()), getTaxRate());
	}

	// This is the same calculation as the method above, but with the given amount in place of
	// wholeAmount.
	public BigDecimal calculateUnitNetAmountFromAmountAndQuantity(BigDecimal amount) {
		BigDecimal pricePerUnit = NumberUtils.isEmptyOrZero(getQuantity()) ? BigDecimal.ZERO : CommonUtils.divide(amount, getQuantity());
		return CommonUtils.getNetPriceFromGrossPrice(pricePerUnit.subtract(getTaxRateAmount()), getTaxRate());
	}

	// This returns the undiscounted unit price: whole × 100 / (100 − discount) / quantity. Whole
	// 90, discount 10 and quantity 3 give 9000 / 90 = 100, then 100 / 3 ≈ 33.33. Null quantity
	// returns zero.
	public BigDecimal calculateUnitAmountFromWholeAmount() {
		if(Objects.isNull(getQuantity())) {
			return BigDecimal.ZERO;
		}
		BigDecimal wholeAmountMultipliedByHundred = NumberUtils.multiply(getWholeAmount(), Const.ONE_HUNDRED);
		// The discount is in percent, so 100 minus the discount is the share that was charged. A
		// discount of 10 means 90 percent of the undiscounted total remained, and the total is
		// divided back by that 90.
		BigDecimal hundredMinusDiscount = NumberUtils.subtract(Const.ONE_HUNDRED, getDiscount());
		return CommonUtils.divide(CommonUtils.divide(wholeAmountMultipliedByHundred, hundredMinusDiscount), getQuantity());
	}

	// A null unitAmount is treated as zero before fixed taxes are subtracted and the rate is taken
	// out.
	public BigDecimal calculateUnitNetAmountFromUnitAmount() {
		return CommonUtils.getNetPriceFromGrossPrice(NumberUtils.zeroIfNull(getUnitAmount()).subtract(getTaxRateAmount()), getTaxRate());
	}

	// wholeAmount must not be null here, because subtract is called on it directly. The fixed
	// taxes for all units (per-unit amount × quantity) come off first, then the percentage rate.
	public BigDecimal calculateNetAmountFromWholeAmount() {
		return CommonUtils.getNetPriceFromGrossPrice(getWholeAmount().subtract(getTaxRateWholeAmount()), getTaxRate());
	}

	// The amount must not be null, since subtract is called on it directly. The fixed tax total is
	// based on this object's quantity, not on the passed amount.
	public BigDecimal calculateNetAmountFromAmount(BigDecimal amount) {
		return CommonUtils.getNetPriceFromGrossPrice(amount.subtract(getTaxRateWholeAmount()), getTaxRate());
	}

	// This reverses up to three chained percentage discounts to get back to the price before
	// discounts. A net of 72 with discount 10, discount1 20 and discount2 null gives 72 / 0.9 =
	// 80, then 80 / 0.8 = 100, then 100 / 1 = 100. Null discount1 and discount2 are treated as
	// zero.
	public BigDecimal calculateNetPriceFromNetAmount() {
		BigDecimal netPriceCalc = CommonUtils.divide(getNetAmount(), CommonUtils.getOneMinusPercentageValue(getDiscount()));
		netPriceCalc = CommonUtils.divide(netPriceCalc, CommonUtils.getOneMinusPercentageValue(NumberUtils.zeroIfNull(getDiscount1())));
		netPriceCalc = CommonUtils.divide(netPriceCalc, CommonUtils.getOneMinusPercentageValue(NumberUtils.zeroIfNull(getDiscount2())));
		return netPriceCalc;
	}

	// The tax is simply gross minus net, so netAmount must already be current.
	// recalculateAllAmountsFromWholeAmount sets it just before calling this.
	public BigDecimal calculateTaxAmount() {
		return NumberUtils.subtract(getWholeAmount(), getNetAmount());
	}

	// The order matters. netAmount must be stored before calculateNetPriceFromNetAmount and
	// calculateTaxAmount run, because both read it back through getNetAmount. unitNetAmount is
	// computed independently from wholeAmount and quantity.
	public void recalculateAllAmountsFromWholeAmount() {		
		setUnitNetAmount(calculateUnitNetAmountFromWholeAmountAndQuantity());
		// This subtracts the fixed taxes for the whole quantity, while the line above subtracts
		// them once per unit. With whole 124, quantity 2, a fixed 2.00 and a 10 percent rate, the
		// unit step works on 60 and this step on 124 − 4 = 120, twice 60, before the rate is taken
		// out.
		setNetAmount(calculateNetAmountFromWholeAmount());
		setNetPrice(calculateNetPriceFromNetAmount());
		// taxAmount comes out as wholeAmount minus the netAmount just stored, so any fixed
		// per-unit taxes end up inside taxAmount together with the percentage tax.
		setTaxAmount(calculateTaxAmount());
	}

	// This follows the same order as recalculateAllAmountsFromWholeAmount, but everything is
	// derived from the passed amount. wholeAmount itself is left untouched, so tax here is amount
	// minus net, not wholeAmount minus net.
	public void recalculateAllAmountsFromAmount(BigDecimal amount) {
		setUnitNetAmount(calculateUnitNetAmountFromAmountAndQuantity(amount));
		setNetAmount(calculateNetAmountFromAmount(amount));
		setNetPrice(calculateNetPriceFromNetAmount());
		setTaxAmount(NumberUtils.subtract(amount, getNetAmount()));
	}

	// This only changes the details, storing for each the reduction derived from its own subtype.
	// An empty or null list is a no-op.
	public void recalculateNetReductionAmountsOnToBeInvoicedDataDetails() {
		if(Utils.isNullOrEmpty(toBeInvoicedDataDetails)) {
			return;
		}
		for (PaymentData toBeInvoicedDataDetail : toBeInvoicedDataDetails) {
			// Each detail uses its own netAmount and subtypeCode. A detail without a net amount,
			// or with another subtype, stores null, which replaces any reduction it held before.
			BigDecimal reducedNetAmount = toBeInvoicedDataDetail.calculateNetReductionFromSaldkontSubtype();
			toBeInvoicedDataDetail.setNetReductionAmount(reducedNetAmount);
		}
	}

	// Without a netAmount this returns null. Only two subtypes produce a value: 23 percent of 20
	// percent, or 23 percent of 50 percent, of the net amount. A net of 1000 gives 200 then 46, or
	// 500 then 115. Every other subtype returns null, which the sum method below counts as zero.
	public BigDecimal calculateNetReductionFromSaldkontSubtype() {
		if (Objects.isNull(netAmount)) {
			return null;
		}
		NsaldkontSubtype.Subtype subtype = getSaldkontSubtype();
		if (subtype.isInvoice23From20()) {
			// The two percentages are taken one after the other, so the result is 4.6 percent of
			// the net amount in this branch and 11.5 percent in the next one (0.20 × 0.23 and 0.50
			// × 0.23).
			BigDecimal firstReduction = CommonUtils.getValueByPercentage(netAmount, Const.TWENTY);
			return CommonUtils.getValueByPercentage(firstReduction, Const.TWENTY_THREE);
		} else if (subtype.isInvoice23From50()) {
			BigDecimal firstReduction = CommonUtils.getValueByPercentage(netAmount, Const.FIFTY);
			return CommonUtils.getValueByPercentage(firstReduction, Const.TWENTY_THREE);
		}
		return null;
	}

	// Each detail is negated in full. Null or empty lists are skipped, and the parent's own
	// amounts are not changed.
	public void negateAllAmountsOnToBeInvoicedDataDetails() {
		if(Utils.isNullOrEmpty(toBeInvoicedDataDetails)) {
			return;
		}
		for (PaymentData toBeInvoicedDataDetail : toBeInvoicedDataDetails) {
			// Only the detail's own amount fields change sign. The lists nested inside each detail
			// are not visited.
			toBeInvoicedDataDetail.negateAllAmounts();
		}
	}

	// This flips the sign of every money amount and of quantity, quantityByInstruction and
	// creditNoteQuantity. Rates, the discount percentages, commissionPercentage, taxRate,
	// roundingValue and returnAmount keep their sign. It goes through the setters, so
	// setWholeAmount's fallback into wholeAmountDomestic also applies here.
	public void negateAllAmounts() {
		setQuantity(NumberUtils.negate(quantity));
		setQuantityByInstruction(NumberUtils.negate(quantityByInstruction));
		setPrice(NumberUtils.negate(price));
		setTotalPrice(NumberUtils.negate(totalPrice));
		setAmountInCurrency(NumberUtils.negate(amountInCurrency));
		setWholeAmount(NumberUtils.negate(wholeAmount));
		setWholeAmountDomestic(NumberUtils.negate(wholeAmountDomestic));
		setWholeAmountForeign(NumberUtils.negate(wholeAmountForeign));
		setOverAmount(NumberUtils.negate(overAmount));
		setNetAmount(NumberUtils.negate(netAmount));
		setNetPrice(NumberUtils.negate(netPrice));
		setCommissionAmount(NumberUtils.negate(commissionAmount));
		setCommissionAmountInCurrency(NumberUtils.negate(commissionAmountInCurrency));
		setCommissionAmountDomestic(NumberUtils.negate(commissionAmountDomestic));
		setTaxAmount(NumberUtils.negate(taxAmount));
		setTaxAmountDomestic(NumberUtils.negate(taxAmountDomestic));
		setServiceTaxAmount(NumberUtils.negate(serviceTaxAmount));
		setMaterialTaxAmount(NumberUtils.negate(materialTaxAmount));
		setUnitAmountDiscount(NumberUtils.negate(unitAmountDiscount));
		setOriginalAmount(NumberUtils.negate(originalAmount));
		setUnitAmount(NumberUtils.negate(unitAmount));
		setUnitNetAmount(NumberUtils.negate(unitNetAmount));
		setUnitNetAmountExact(NumberUtils.negate(unitNetAmountExact));
		setToBePaidAmount(NumberUtils.negate(toBePaidAmount));	
		setTotalAmount(NumberUtils.negate(totalAmount));
		setTotalAmountInCurrency(NumberUtils.negate(totalAmountInCurrency));
		setAvailableAmount(NumberUtils.negate(availableAmount));
		setCreditNoteAmount(NumberUtils.negate(creditNoteAmount));
		setCreditNoteAmountForeign(NumberUtils.negate(creditNoteAmountForeign));
		setCreditNoteQuantity(NumberUtils.negate(creditNoteQuantity));
		setNetReductionAmount(NumberUtils.negate(netReductionAmount));
		setGovermentInputInvoiceAmount(NumberUtils.negate(govermentInputInvoiceAmount));
		setOutstandingAmount(NumberUtils.negate(outstandingAmount));
	}

	// This scales the same set of amounts as negateAllAmounts, e.g. 50 turns each into half of its
	// value. quantity and quantityByInstruction are not scaled, but creditNoteQuantity is.
	// Percentages, rates and roundingValue stay as they are.
	public void changeAmountsByPercentage(BigDecimal percentage) {
		setPrice(NumberUtils.getValueByPercentage(price, percentage));
		setTotalPrice(NumberUtils.getValueByPercentage(totalPrice, percentage));
		setAmountInCurrency(NumberUtils.getValueByPercentage(amountInCurrency, percentage));
		setWholeAmount(NumberUtils.getValueByPercentage(wholeAmount, percentage));
		setWholeAmountDomestic(NumberUtils.getValueByPercentage(wholeAmountDomestic, percentage));
		setWholeAmountForeign(NumberUtils.getValueByPercentage(wholeAmountForeign, percentage));
		setOverAmount(NumberUtils.getValueByPercentage(overAmount, percentage));
		setNetAmount(NumberUtils.getValueByPercentage(netAmount, percentage));
		setNetPrice(NumberUtils.getValueByPercentage(netPrice, percentage));
		setCommissionAmount(NumberUtils.getValueByPercentage(commissionAmount, percentage));
		setCommissionAmountInCurrency(NumberUtils.getValueByPercentage(commissionAmountInCurrency, percentage));
		setCommissionAmountDomestic(NumberUtils.getValueByPercentage(commissionAmountDomestic, percentage));
		setTaxAmount(NumberUtils.getValueByPercentage(taxAmount, percentage));
		setTaxAmountDomestic(NumberUtils.getValueByPercentage(taxAmountDomestic, percentage));
		setServiceTaxAmount(NumberUtils.getValueByPercentage(serviceTaxAmount, percentage));
		setMaterialTaxAmount(NumberUtils.getValueByPercentage(materialTaxAmount, percentage));
		setUnitAmountDiscount(NumberUtils.getValueByPercentage(unitAmountDiscount, percentage));
		setOriginalAmount(NumberUtils.getValueByPercentage(originalAmount, percentage));
		setUnitAmount(NumberUtils.getValueByPercentage(unitAmount, percentage));
		setUnitNetAmount(NumberUtils.getValueByPercentage(unitNetAmount, percentage));
		setUnitNetAmountExact(NumberUtils.getValueByPercentage(unitNetAmountExact, percentage));
		setToBePaidAmount(NumberUtils.getValueByPercentage(toBePaidAmount, percentage));	
		setTotalAmount(NumberUtils.getValueByPercentage(totalAmount, percentage));
		setTotalAmountInCurrency(NumberUtils.getValueByPercentage(totalAmountInCurrency, percentage));
		setAvailableAmount(NumberUtils.getValueByPercentage(availableAmount, percentage));
		setCreditNoteAmount(NumberUtils.getValueByPercentage(creditNoteAmount, percentage));
		setCreditNoteAmountForeign(NumberUtils.getValueByPercentage(creditNoteAmountForeign, percentage));
		setCreditNoteQuantity(NumberUtils.getValueByPercentage(creditNoteQuantity, percentage));
		setNetReductionAmount(NumberUtils.getValueByPercentage(netReductionAmount, percentage));
		setGovermentInputInvoiceAmount(NumberUtils.getValueByPercentage(govermentInputInvoiceAmount, percentage));
		setOutstandingAmount(NumberUtils.getValueByPercentage(outstandingAmount, percentage));
	}

	// This is for invoices: it sets only the invoice currency, currencyRate and recalculationRate.
	// Payment currency and payment rate keep whatever they had.
	public void setCurrenciesAndRatesForInvoiceFromCurrencyRateData(CurrencyRateData currencyRateData) {
		setInvoiceCurrency(currencyRateData.getCurrency());
		setCurrencyRate(currencyRateData.getRate());
		setRecalculationRate(currencyRateData.getForeignCurrencyRate());
	}

	// This is for payments: the invoice and payment currency become the same currency, and the
	// payment rate equals the currency rate. A payment set up this way never converts between two
	// currencies.
	public void setCurrenciesAndRatesForPaymentFromCurrencyRateData(CurrencyRateData currencyRateData) {
		setInvoiceCurrency(currencyRateData.getCurrency());
		setPaymentCurrency(currencyRateData.getCurrency());
		setCurrencyRate(currencyRateData.getRate());
		setPaymentRate(currencyRateData.getRate());
		setRecalculationRate(currencyRateData.getForeignCurrencyRate());
	}

	// The kind code in transactionKind is separate from recordType. This check does not consult
	// the record type at all.
	public boolean isInvoiceTransaction() {
		return SdkRnPlType.fromCode(transactionKind).isInvoice();
	}

	// In the "was" checks, recordTypeOrg holds the record type before an edit and recordType holds
	// the current one. Despite the name, a deposit invoice changed to another type also makes this
	// true.
	public boolean wasRegisterInvoiceOrIncomeTransferButChangedToAnotherRecord() {
		if(wasRegisterInvoiceButChangedToAnotherRecord() || wasIncomeTransferButChangedToAnotherRecord() || wasDepositInvoiceButChangedToAnotherRecord()) {
			return true;
		}
		return false;
	}

	// A register invoice turned into an income transfer does not count as changed. A register
	// invoice turned into any other type does.
	public boolean wasRegisterInvoiceButChangedToAnotherRecord() {
		if(wasRegisterInvoice() && !isRegisterInvoice() && !isIncomeTransfer()) {
			return true;
		} else {
			return false;
		}
	}

	// This is true when either the type before the edit or the current type is a register invoice.
	// A record that neither was nor is one returns false.
	public boolean wasOrIsRegisterInvoice() {
		if(wasRegisterInvoice() || isRegisterInvoice()) {
			return true;
		} else {
			return false;
		}
	}

	// Any change away from income transfer counts, including a change to a register invoice.
	public boolean wasIncomeTransferButChangedToAnotherRecord() {
		if(wasIncomeTransfer() && !isIncomeTransfer()) {
			return true;
		} else {
			return false;
		}
	}

	// This is true when income transfer is the type before the edit, the current type, or both.
	public boolean wasOrIsIncomeTransfer() {
		if(wasIncomeTransfer() || isIncomeTransfer()) {
			return true;
		} else {
			return false;
		}
	}

	// This is true when deposit invoice is the type before the edit, the current type, or both.
	public boolean wasOrIsDepositInvoice() {
		if(wasDepositInvoice() || isDepositInvoice()) {
			return true;
		} else {
			return false;
		}
	}

	// Unlike the register invoice check, any new type counts here, including register invoice and
	// income transfer.
	public boolean wasDepositInvoiceButChangedToAnotherRecord() {
		if(wasDepositInvoice() && !isDepositInvoice()) {
			return true;
		} else {
			return false;
		}
	}

	// Despite the name, deposit invoices, past or present, are included as well.
	public boolean wasOrIsRegisterInvoiceOrIncomeTransfer() {
		if(wasOrIsRegisterInvoice() || wasOrIsIncomeTransfer() || wasOrIsDepositInvoice()) {
			return true;
		} else {
			return false;
		}
	}

	// The current-type checks below all go through this method and decode recordType on every
	// call. Nothing is cached, so a setRecordType takes effect at once.
	public Nknjizba.NknjizbaType getNknjizbaType() {
		return Nknjizba.NknjizbaType.fromCode(recordType);
	}

	// This decodes recordTypeOrg, the record type before an edit, which is what all the "was"
	// checks rely on.
	public Nknjizba.NknjizbaType getOriginalNknjizbaType() {
		return Nknjizba.NknjizbaType.fromCode(recordTypeOrg);
	}

	// This reads recordTypeOrg, the type before an edit, unlike isRegisterInvoice, which reads
	// recordType.
	public boolean wasRegisterInvoice() {
		return Nknjizba.NknjizbaType.fromCode(recordTypeOrg).isRegisterInvoice();
	}

	public boolean isRegisterInvoice() {
		return getNknjizbaType().isRegisterInvoice();
	}

	public boolean isInvoiceByPost() {
		return getNknjizbaType().isInvoiceByPost();
	}

	public boolean isCreditNote() {
		return getNknjizbaType().isRecordCredit();
	}

	// This is the check on the type before the edit that matches isIncomeTransfer. It decodes
	// recordTypeOrg directly rather than through getOriginalNknjizbaType, with the same result.
	public boolean wasIncomeTransfer() {
		return Nknjizba.NknjizbaType.fromCode(recordTypeOrg).isIncomeTransfer();
	}

	public boolean wasDepositInvoice() {
		// Like the other "was" checks, this reads recordTypeOrg rather than the current type.
		return Nknjizba.NknjizbaType.fromCode(recordTypeOrg).isDepositInvoice();
	}

	public boolean isIncomeTransfer() {
		return getNknjizbaType().isIncomeTransfer();
	}

	public boolean isDepositInvoice() {
		return getNknjizbaType().isDepositInvoice();
	}

	// A credit note that does not close a specific record is standalone. The same credit note with
	// idSaldkontToClose set is partial. The two checks never both return true.
	public boolean isStandaloneCreditNote() {
		if(Objects.isNull(idSaldkontToClose) && isCreditNote()) {
			return true;
		}
		return false;
	}

	public boolean isPartialCreditNote() {
		if(Objects.nonNull(idSaldkontToClose) && isCreditNote()) {
			return true;
		}
		return false;
	}

	// Despite the name, a current deposit invoice also returns true.
	public boolean isRegisterInvoiceOrIncomeTransfer() {
		if(isRegisterInvoice() || isIncomeTransfer() || isDepositInvoice()) {
			return true;
		} else {
			return false;
		}
	}

	// Income transfer and deposit invoice are not included here, unlike in the wider checks that
	// follow.
	public boolean isRegisterInvoiceOrInvoiceByPostOrCreditNote() {
		if(isRegisterInvoice() || isInvoiceByPost() || isCreditNote()) {
			return true;
		} else {
			return false;
		}
	}

	// This covers register invoice, income transfer, invoice by post, any credit note (standalone
	// or partial) and deposit invoice.
	public boolean isRegisterInvoiceOrIncomeTransferOrInvoiceByPostOrCreditNote() {
		if(isRegisterInvoice() || isIncomeTransfer() || isInvoiceByPost() || isCreditNote() || isDepositInvoice()) {
			return true;
		} else {
			return false;
		}
	}

	// Only credit notes without idSaldkontToClose count here. A partial credit note returns false.
	public boolean isRegisterInvoiceOrInvoiceByPostOrStandaloneCreditNote() {
		if(isRegisterInvoice() || isInvoiceByPost() ||  isStandaloneCreditNote()) {
			return true;
		} else {
			return false;
		}
	}

	// Like the method above, plus income transfer and deposit invoice. Partial credit notes are
	// still excluded.
	public boolean isRegisterInvoiceOrIncomeTransferInvoiceByPostOrStandaloneCreditNote() {
		if(isRegisterInvoice() || isIncomeTransfer() || isInvoiceByPost() ||  isStandaloneCreditNote() || isDepositInvoice()) {
			return true;
		} else {
			return false;
		}
	}

	// Deposit invoice is included even though the name does not mention it.
	public boolean isRegisterInvoiceOrIncomeTransferOrInvoiceByPost() {
		if(isRegisterInvoice() || isIncomeTransfer() || isInvoiceByPost() || isDepositInvoice()) {
			return true;
		} else {
			return false;
		}
	}

	// This is the narrowest check of the group: only register invoice and invoice by post count.
	// Credit notes, deposit invoices and income transfers give false.
	public boolean isRegisterInvoiceOrInvoiceByPost() {
		if(isRegisterInvoice() || isInvoiceByPost()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isPayment() {
		return getNknjizbaType().isPayment();
	}

	public boolean isAdvancePayment() {
		return getNknjizbaType().isAdvancePayment();
	}

	public boolean isAdvanceTransfer() {
		return getNknjizbaType().isAdvanceTransfer();
	}

	// This is true for either advance type and is built from the two checks above it.
	public boolean isAdvancePaymentOrTransfer() {
		if(isAdvancePayment() || isAdvanceTransfer()) {
			return true;
		} else {
			return false;
		}
	}

	// Deposit invoices are not counted here. The next method adds them.
	public boolean isPaymentOrRegisterInvoice() {
		if(isPayment() || isRegisterInvoice()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isPaymentOrRegisterInvoiceOrDepositInvoice() {
		if(isPayment() || isRegisterInvoice() || isDepositInvoice()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isPreauthorization() {
		return getNknjizbaType().isPreauthorization();
	}

	public boolean isDirectDebit() {
		return getNknjizbaType().isDirectDebit();
	}

	// An owner counts as known when idLastnika is set. The owner name string is not checked, so a
	// name without an id still counts as unknown.
	public boolean isOwnerKnown() {
		return Objects.nonNull(idLastnika);
	}

	// vrstaDenarja is filled only through setVrstaDenarja. Neither the copy nor the view
	// constructor sets it, so copies and view-built objects keep it null.
	public boolean isCash() {
		return StringUtils.emptyIfNull(vrstaDenarja).equals(PlatniInstrumenti.MoneyType.DOMESTIC_CASH.getCode());
	}

	// Both the store flag and an article id are needed. An article id alone is not a store
	// article.
	public boolean doesContainStoreArticle() {
		if(isStore() && Objects.nonNull(idArtikel)) {
			return true;
		}
		return false;
	}

	public boolean doesContainService() {
		// This depends only on idStoritve being set. No record type is checked.
		return Objects.nonNull(idStoritve);
	}

	public boolean doesContainMaterialSale() {
		// Only idObracun is tested. Neither the store flag nor the record type is consulted, so
		// any line that carries that id counts.
		return Objects.nonNull(idObracun);
	}

	// This is true if either a material sale (idObracun) or a store article is present.
	public boolean doesContainMaterialSaleOrStoreArticle() {
		if(!doesContainMaterialSale() && !doesContainStoreArticle()) {
			return false;
		}
		return true;
	}

	// A service is created only when the flag is on and a non-blank service code is present.
	public boolean isApplicableForServiceCreation() {
		if(StringUtils.isNotBlank(serviceCode) && isCreateService()) {
			return true;
		}
		return false;
	}

	// A voucher needs both a voucher type and a non-blank card number.
	public boolean isApplicableForVoucherCreation() {
		if(Objects.nonNull(idVoucherType) && StringUtils.isNotBlank(cardNumber)) {
			return true;
		}
		return false;
	}

	// This returns null for a null or empty list, so callers must check before use.
	public PaymentData getFirstPaymentDataDetail() {
		return Utils.isNotNullOrEmpty(paymentDataDetails) ? paymentDataDetails.get(0) : null;
	}

	public NsaldkontSubtype.Subtype getSaldkontSubtype() {
		// The code is decoded again on each call. calculateNetReductionFromSaldkontSubtype calls
		// isInvoice23From20 and isInvoice23From50 on the result.
		return NsaldkontSubtype.Subtype.fromCode(subtypeCode);
	}

	// The id goes to the parent and to the payment, invoice and bookkeeping details.
	// toBeInvoicedDataDetails and prepayments are not updated. Propagation goes one level only:
	// details of details keep their values.
	public void setIdSaldkontToPaymentAndAllDetails(Long idSaldkont) {
		setIdSaldkont(idSaldkont);
		setIdSaldkontToPaymentDataDetails(idSaldkont);
		setIdSaldkontToInvoiceDataDetails(idSaldkont);
		setIdSaldkontToBookkeepingDetails(idSaldkont);
	}

	// Only the to-be-invoiced details get the owner. Payment and invoice details keep their own
	// idLastnika.
	public void setIdLastnikaToPaymentDataAndToBeInvoicedDataDetails(Long idLastnika) {
		setIdLastnika(idLastnika);
		setIdLastnikaToToBeInvoicedDataDetails(idLastnika);
	}

	// The document number reaches the payment, invoice and bookkeeping details, the same set that
	// setIdSaldkontToPaymentAndAllDetails covers.
	public void setDocumentNumberToPaymentAndAllDetails(String documentNumber) {
		setDocumentNumber(documentNumber);
		setDocumentNumberToPaymentDataDetails(documentNumber);
		setDocumentNumberToInvoiceDataDetails(documentNumber);
		setDocumentNumberToBookkeepingDetails(documentNumber);
	}

	// Only the payment and invoice details are updated, and bookkeeping details keep their own
	// exchange id. The same holds for the batch, over-amount, payment-system and record-type
	// propagators below.
	public void setIdExchangeToPaymentAndAllDetails(Long idExchange) {
		setIdExchange(idExchange);
		setIdExchangeToPaymentDataDetails(idExchange);
		setIdExchangeToInvoiceDataDetails(idExchange);
	}

	public void setIdBatchToPaymentAndAllDetails(Long idBatch) {
		setIdBatch(idBatch);
		setIdBatchToPaymentDataDetails(idBatch);
		setIdBatchToInvoiceDataDetails(idBatch);
	}

	// The parent and every payment and invoice detail receive the same full amount as both whole
	// and domestic amount. It is not split between them. A parent set to 100 with two invoice
	// details leaves each detail at 100. toBeInvoicedDataDetails, prepayments and
	// bookkeepingDetails are not touched.
	public void setWholeAmountToPaymentAndAllDetails(BigDecimal wholeAmount) {
		setWholeAmount(wholeAmount);
		// Setting the domestic amount right after the whole amount makes the parent's domestic
		// amount match even when it already held another value, which setWholeAmount alone would
		// keep.
		setWholeAmountDomestic(wholeAmount);
		setWholeAmountToPaymentDataDetails(wholeAmount);
		setWholeAmountToInvoiceDataDetails(wholeAmount);
	}

	// Every detail receives the same over amount as the parent, not a share of it.
	public void setOverAmountToPaymentAndAllDetails(BigDecimal overAmount) {
		setOverAmount(overAmount);
		setOverAmountToPaymentDataDetails(overAmount);
		setOverAmountToInvoiceDataDetails(overAmount);
	}

	public void setUsePaymentSystemToPaymentAndAllDetails(boolean usePaymentSystem) {
		setUsePaymentSystem(usePaymentSystem);
		setUsePaymentSystemToPaymentDataDetails(usePaymentSystem);
		setUsePaymentSystemToInvoiceDataDetails(usePaymentSystem);
	}

	public void setRecordTypeToPaymentAndAllDetails(String recordType) {
		setRecordType(recordType);
		setRecordTypeToPaymentDataDetails(recordType);
		setRecordTypeToInvoiceDataDetails(recordType);
	}

	// Subtypes are pushed to the to-be-invoiced details because
	// calculateNetReductionFromSaldkontSubtype reads each detail's own subtypeCode.
	public void setSubtypeCodeToPaymentDataAndToBeInvoicedDataDetails(String subtypeCode) {
		setSubtypeCode(subtypeCode);
		setSubtypeCodeToToBeInvoicedDataDetails(subtypeCode);
	}

	// Null commissions count as zero. An empty or null list gives zero, never null.
	public BigDecimal getCommissionSumAmountFromPaymentDataDetails() {
		if(Utils.isNullOrEmpty(paymentDataDetails)) {
			return BigDecimal.ZERO;
		}
		// BigDecimal.add keeps the larger scale of its operands, so 1.5 plus 2.25 gives 3.75 and
		// 1.50 plus 2 gives 3.50. The same holds for every stream sum below.
		return paymentDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getCommissionAmount())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// Only the payment sum is made absolute before prepayments are added. Prepayments keep their
	// sign. Payments totalling -80 with prepayments of 20 give 80 + 20 = 100.
	public BigDecimal getAbsoluteSumAmountWithoutCommisionFromPaymentsDataDetailsAndPrepayments() {
		BigDecimal paymentsSumAmountWithoutCommision = getAmountSumWithoutCommisionFromPaymentDataDetails();
		return NumberUtils.sum(NumberUtils.absoluteValue(paymentsSumAmountWithoutCommision), getAmountSumForPrepayments());
	}

	// Prepayments are summed by wholeAmount, and null amounts count as zero.
	public BigDecimal getAmountSumForPrepayments() {
		if(Utils.isNullOrEmpty(prepayments)) {
			return BigDecimal.ZERO;
		}
		return prepayments.stream().map(p -> NumberUtils.zeroIfNull(p.getWholeAmount())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// Each detail contributes wholeAmount − overAmount − commissionAmount. A detail where that
	// result is null counts as zero.
	public BigDecimal getAmountSumWithoutCommisionFromPaymentDataDetails() {
		if(Utils.isNullOrEmpty(paymentDataDetails)) {
			return BigDecimal.ZERO;
		}
		return paymentDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getAmountWithoutCommission())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// This is the same as above, but each payment also has its roundingValue removed before
	// summing.
	public BigDecimal getAbsoluteSumAmountWithoutCommisionAndRoundingFromPaymentsDataDetailsAndPrepayments() {
		BigDecimal paymentsSumAmountWithoutCommisionAndRouding = getAmountSumWithoutCommisionAndRoundingFromPaymentDataDetails();
		return NumberUtils.sum(NumberUtils.absoluteValue(paymentsSumAmountWithoutCommisionAndRouding), getAmountSumForPrepayments());
	}

	// Each detail contributes wholeAmount − overAmount − commissionAmount − roundingValue. A
	// detail with 50, 0, 1 and 0.01 adds 48.99.
	public BigDecimal getAmountSumWithoutCommisionAndRoundingFromPaymentDataDetails() {
		if(Utils.isNullOrEmpty(paymentDataDetails)) {
			return BigDecimal.ZERO;
		}
		return paymentDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getAmountWithoutCommissionAndRounding())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// This sums the raw wholeAmount of each detail, before the over amount and the commission. A
	// detail of 120 with an over amount of 20 and no commission adds 120 here but 100 to
	// getAmountSumWithoutCommisionFromPaymentDataDetails.
	public BigDecimal getAmountSumForPaymentDataDetails() {
		if(Utils.isNullOrEmpty(paymentDataDetails)) {
			return BigDecimal.ZERO;
		}
		return paymentDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getWholeAmount())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// This counts each detail's stored wholeAmountDomestic, not getAmountDomestic. A detail whose
	// domestic amount is null therefore adds zero here, even though its getAmountDomestic would
	// fall back to getAmount, and overAmount is not subtracted.
	public BigDecimal getAmountDomesticSumForPaymentDataDetails() {
		if(Utils.isNullOrEmpty(paymentDataDetails)) {
			return BigDecimal.ZERO;
		}
		return paymentDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getWholeAmountDomestic())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// Only details whose isCash is true contribute, and they contribute their domestic amount.
	public BigDecimal getCashAmountDomesticSumForPaymentDataDetails() {
		if(Utils.isNullOrEmpty(paymentDataDetails)) {
			return BigDecimal.ZERO;
		}
		return paymentDataDetails.stream().filter(k -> k.isCash()).map(p -> NumberUtils.zeroIfNull(p.getWholeAmountDomestic())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// This sums totalAmount per detail. For details built from a view row, that field holds the
	// same column as toBePaidAmount.
	public BigDecimal getTotalAmountSumForPaymentDataDetails() {
		if(Utils.isNullOrEmpty(paymentDataDetails)) {
			return BigDecimal.ZERO;
		}
		return paymentDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getTotalAmount())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// This is the currency counterpart of the sum above. Nothing here converts between totalAmount
	// and totalAmountInCurrency, so each sum stays in the currency of its own field.
	public BigDecimal getTotalAmountInCurrencySumForPaymentDataDetails() {
		if(Utils.isNullOrEmpty(paymentDataDetails)) {
			return BigDecimal.ZERO;
		}
		return paymentDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getTotalAmountInCurrency())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// When every detail has its amounts set, this equals the difference between the two payment
	// sums without commission, one with rounding taken off and one without.
	public BigDecimal getRoundingValueSumForPaymentDataDetails() {
		if(Utils.isNullOrEmpty(paymentDataDetails)) {
			return BigDecimal.ZERO;
		}
		return paymentDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getRoundingValue())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// This sums the invoice lines by raw wholeAmount. overAmount is ignored, unlike in getAmount.
	public BigDecimal getAmountSumForInvoiceDataDetails() {
		if(Utils.isNullOrEmpty(invoiceDataDetails)) {
			return BigDecimal.ZERO;
		}
		return invoiceDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getWholeAmount())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// The sum is only as current as each detail's stored net amount, which the recalculate methods
	// set. A detail that was never recalculated and holds no net amount adds zero.
	public BigDecimal getNetAmountSumForInvoiceDataDetails() {
		if(Utils.isNullOrEmpty(invoiceDataDetails)) {
			return BigDecimal.ZERO;
		}
		return invoiceDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getNetAmount())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// When the lines have been recalculated from their whole amounts, this sum and the net sum add
	// up to getAmountSumForInvoiceDataDetails, because each line's tax is gross minus net. Lines
	// of 110/100 and 55/50 give taxes of 10 and 5, and 150 + 15 = 165.
	public BigDecimal getTaxAmountSumForInvoiceDataDetails() {
		if(Utils.isNullOrEmpty(invoiceDataDetails)) {
			return BigDecimal.ZERO;
		}
		return invoiceDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getTaxAmount())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// Unlike the other sums, only null is checked here. An empty list still ends in zero through
	// the stream's identity.
	public BigDecimal getNetReductionAmountSumFromToBeInvoicedDataDetails() {
		if(Objects.isNull(toBeInvoicedDataDetails)) {
			return BigDecimal.ZERO;
		}
		return toBeInvoicedDataDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getNetReductionAmount())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// This sums the net amounts of the bookkeeping lines, the only amount the bookkeeping layout
	// lets users enter.
	public BigDecimal getNetAmountSumForBookkeepingDetails() {
		if(Utils.isNullOrEmpty(bookkeepingDetails)) {
			return BigDecimal.ZERO;
		}
		return bookkeepingDetails.stream().map(p -> NumberUtils.zeroIfNull(p.getNetAmount())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	// This returns false when the list or this object's idLastnika is null. Details without a
	// payer are ignored, and only a different non-null payer makes it true.
	public boolean isAnyOtherPayerPresentOnInvoiceDataDetails() {
		if(!Objects.isNull(invoiceDataDetails) && !Objects.isNull(idLastnika)) {
			return invoiceDataDetails.stream()
					.filter(idd -> Objects.nonNull(idd.getIdLastnika()))
					.anyMatch(idd -> NumberUtils.isNotEqualTo(idd.getIdLastnika(), idLastnika));
		} else {
			return false;
		}
	}

	// Any invoice line with idStoritve counts, just as doesContainService would on that line. An
	// empty list gives false through anyMatch.
	public boolean isAnyServicePresentOnInvoiceDataDetails() {
		if(Objects.isNull(invoiceDataDetails)) {
			return false;
		}
		return invoiceDataDetails.stream()
				.anyMatch(idd -> Objects.nonNull(idd.getIdStoritve()));
	}

	// Each entry goes through doesContainStoreArticle, so the store flag and idArtikel must both
	// be set on the same detail.
	public boolean isAnyStoreArticlePresentOnToBeInvoicedDataDetails() {
		if(Objects.isNull(toBeInvoicedDataDetails)) {
			return false;
		}
		return toBeInvoicedDataDetails.stream()
				.anyMatch(idd -> idd.doesContainStoreArticle());
	}

	// This applies the same test as the method above, but to the invoice lines.
	public boolean isAnyStoreArticlePresentOnInvoiceDataDetails() {
		if(Objects.isNull(invoiceDataDetails)) {
			return false;
		}
		return invoiceDataDetails.stream()
				.anyMatch(idd -> idd.doesContainStoreArticle());
	}

	// This returns null when the list is null or empty, or when no detail has an id yet. Otherwise
	// it returns the largest id.
	public Long getMaxIdFromToBeInvoicedDataDetails() {
		if(Objects.isNull(toBeInvoicedDataDetails)) {
			return null;
		}
		OptionalLong maxOpt = toBeInvoicedDataDetails.stream()
				.filter(idd -> Objects.nonNull(idd.getId()))
				.mapToLong(idd -> idd.getId()).max();
		return maxOpt.isPresent() ? maxOpt.getAsLong() : null;
	}

	// This follows the same rules as getMaxIdFromToBeInvoicedDataDetails, applied to the payment
	// details.
	public Long getMaxIdFromPaymentDataDetails() {
		if(Objects.isNull(paymentDataDetails)) {
			return null;
		}
		OptionalLong maxOpt = paymentDataDetails.stream()
				.filter(idd -> Objects.nonNull(idd.getId()))
				.mapToLong(idd -> idd.getId()).max();
		return maxOpt.isPresent() ? maxOpt.getAsLong() : null;
	}

	// All private propagators skip a null list. They assume every element is non-null and call a
	// plain setter on it, so nested lists inside the details are not reached.
	private void setIdSaldkontToPaymentDataDetails(Long idSaldkont) {
		if(Objects.isNull(paymentDataDetails)) {
			return;
		}
		for (PaymentData paymentDataDetail : paymentDataDetails) {
			paymentDataDetail.setIdSaldkont(idSaldkont);
		}
	}

	private void setIdSaldkontToInvoiceDataDetails(Long idSaldkont) {
		if(Objects.isNull(invoiceDataDetails)) {
			return;
		}
		for (PaymentData invoiceDataDetail : invoiceDataDetails) {
			invoiceDataDetail.setIdSaldkont(idSaldkont);
		}
	}

	// Bookkeeping details receive only the id and the document number from the parent. This helper
	// and setDocumentNumberToBookkeepingDetails are the only ones here that write into that list.
	private void setIdSaldkontToBookkeepingDetails(Long idSaldkont) {
		if(Objects.isNull(bookkeepingDetails)) {
			return;
		}
		for (PaymentData bookkeepingDetail : bookkeepingDetails) {
			bookkeepingDetail.setIdSaldkont(idSaldkont);
		}
	}

	private void setIdLastnikaToToBeInvoicedDataDetails(Long idLastnika) {
		if(Objects.isNull(toBeInvoicedDataDetails)) {
			return;
		}
		for (PaymentData invoiceDataDetail : toBeInvoicedDataDetails) {
			invoiceDataDetail.setIdLastnika(idLastnika);
		}
	}

	private void setDocumentNumberToPaymentDataDetails(String documentNumber) {
		if(Objects.isNull(paymentDataDetails)) {
			return;
		}
		for (PaymentData paymentDataDetail : paymentDataDetails) {
			paymentDataDetail.setDocumentNumber(documentNumber);
		}
	}

	private void setDocumentNumberToInvoiceDataDetails(String documentNumber) {
		if(Objects.isNull(invoiceDataDetails)) {
			return;
		}
		for (PaymentData invoiceDataDetail : invoiceDataDetails) {
			invoiceDataDetail.setDocumentNumber(documentNumber);
		}
	}

	private void setDocumentNumberToBookkeepingDetails(String documentNumber) {
		if(Objects.isNull(bookkeepingDetails)) {
			return;
		}
		for (PaymentData bookkeepingDetail : bookkeepingDetails) {
			bookkeepingDetail.setDocumentNumber(documentNumber);
		}
	}

	private void setIdExchangeToPaymentDataDetails(Long idExchange) {
		if(Objects.isNull(paymentDataDetails)) {
			return;
		}
		for (PaymentData paymentDataDetail : paymentDataDetails) {
			paymentDataDetail.setIdExchange(idExchange);
		}
	}

	private void setIdExchangeToInvoiceDataDetails(Long idExchange) {
		if(Objects.isNull(invoiceDataDetails)) {
			return;
		}
		for (PaymentData invoiceDataDetail : invoiceDataDetails) {
			invoiceDataDetail.setIdExchange(idExchange);
		}
	}

	private void setIdBatchToPaymentDataDetails(Long idBatch) {
		if(Objects.isNull(paymentDataDetails)) {
			return;
		}
		for (PaymentData paymentDataDetail : paymentDataDetails) {
			paymentDataDetail.setIdBatch(idBatch);
		}
	}

	private void setIdBatchToInvoiceDataDetails(Long idBatch) {
		if(Objects.isNull(invoiceDataDetails)) {
			return;
		}
		for (PaymentData invoiceDataDetail : invoiceDataDetails) {
			invoiceDataDetail.setIdBatch(idBatch);
		}
	}

	// Setting the domestic amount explicitly keeps it equal to wholeAmount even when the detail
	// already had a different domestic value.
	private void setWholeAmountToPaymentDataDetails(BigDecimal wholeAmount) {
		if(Objects.isNull(paymentDataDetails)) {
			return;
		}
		for (PaymentData paymentDataDetail : paymentDataDetails) {
			paymentDataDetail.setWholeAmount(wholeAmount);
			paymentDataDetail.setWholeAmountDomestic(wholeAmount);
		}
	}

	private void setWholeAmountToInvoiceDataDetails(BigDecimal wholeAmount) {
		if(Objects.isNull(invoiceDataDetails)) {
			return;
		}
		for (PaymentData invoiceDataDetail : invoiceDataDetails) {
			invoiceDataDetail.setWholeAmount(wholeAmount);
			invoiceDataDetail.setWholeAmountDomestic(wholeAmount);
		}
	}

	// Each payment detail gets the parent's full over amount. A parent over amount of 20 with
	// three payment details leaves 20 on each, and each detail's getAmount then subtracts 20 from
	// its own whole amount.
	private void setOverAmountToPaymentDataDetails(BigDecimal overAmount) {
		if(Objects.isNull(paymentDataDetails)) {
			return;
		}
		for (PaymentData paymentDataDetail : paymentDataDetails) {
			paymentDataDetail.setOverAmount(overAmount);
		}
	}

	private void setOverAmountToInvoiceDataDetails(BigDecimal overAmount) {
		if(Objects.isNull(invoiceDataDetails)) {
			return;
		}
		for (PaymentData invoiceDataDetail : invoiceDataDetails) {
			invoiceDataDetail.setOverAmount(overAmount);
		}
	}

	private void setUsePaymentSystemToPaymentDataDetails(boolean usePaymentSystem) {
		if(Objects.isNull(paymentDataDetails)) {
			return;
		}
		for (PaymentData paymentDataDetail : paymentDataDetails) {
			paymentDataDetail.setUsePaymentSystem(usePaymentSystem);
		}
	}

	private void setUsePaymentSystemToInvoiceDataDetails(boolean usePaymentSystem) {
		if(Objects.isNull(invoiceDataDetails)) {
			return;
		}
		for (PaymentData invoiceDataDetail : invoiceDataDetails) {
			invoiceDataDetail.setUsePaymentSystem(usePaymentSystem);
		}
	}

	private void setRecordTypeToPaymentDataDetails(String recordType) {
		if(Objects.isNull(paymentDataDetails)) {
			return;
		}
		for (PaymentData paymentDataDetail : paymentDataDetails) {
			paymentDataDetail.setRecordType(recordType);
		}
	}

	private void setRecordTypeToInvoiceDataDetails(String recordType) {
		if(Objects.isNull(invoiceDataDetails)) {
			return;
		}
		for (PaymentData invoiceDataDetail : invoiceDataDetails) {
			invoiceDataDetail.setRecordType(recordType);
		}
	}

	private void setSubtypeCodeToToBeInvoicedDataDetails(String subtypeCode) {
		if(Objects.isNull(toBeInvoicedDataDetails)) {
			return;
		}
		for (PaymentData invoiceDataDetail : toBeInvoicedDataDetails) {
			invoiceDataDetail.setSubtypeCode(subtypeCode);
		}
	}

	// The list is created on first use. If one was set through setToBeInvoicedDataDetails, that
	// same list object is appended to, so the caller's list grows too. An unmodifiable list throws
	// here.
	public void addToBeInvoicedDataDetails(PaymentData paymentData) {
		if(Objects.isNull(toBeInvoicedDataDetails)) {
			toBeInvoicedDataDetails = new ArrayList<>();
		}
		toBeInvoicedDataDetails.add(paymentData);
	}

	// This follows the same lazy creation and shared-list behaviour as addToBeInvoicedDataDetails,
	// but for invoiceDataDetails.
	public void addInvoicedDataDetails(PaymentData paymentData) {
		if(Objects.isNull(invoiceDataDetails)) {
			invoiceDataDetails = new ArrayList<>();
		}
		invoiceDataDetails.add(paymentData);
	}

	// This compares wholeAmount with zero using the precision-aware comparison, so it ignores
	// overAmount and commission.
	public boolean isNegativeAmount() {
		return !CommonUtils.isBiggerThanOrEqualToWithPrecision(getWholeAmount(), BigDecimal.ZERO);
	}

	// The table framework asks these to decide row actions. Both flags default to false, so rows
	// are read-only until they are set.
	@Override
	public boolean isEditable() {
		return this.canBeEdited;
	}

	@Override
	public boolean isDeletable() {
		return this.canBeDeleted;
	}

	// This must match the SELECTED checkbox column used in the invoice, food-and-beverage and
	// credit note table sets.
	@Override
	public String getSelectPropertyId() {
		return SELECTED;
	}

	// Every row can always be selected, regardless of its state.
	@Override
	public boolean isSelectable() {
		return true;
	}

	public BigDecimal getOriginalDiscount() {
		return originalDiscount;
	}

	public void setOriginalDiscount(BigDecimal originalDiscount) {
		this.originalDiscount = originalDiscount;
	}

	public BigDecimal getPurchaseNetAmount() {
		return purchaseNetAmount;
	}

	public void setPurchaseNetAmount(BigDecimal purchaseNetAmount) {
		this.purchaseNetAmount = purchaseNetAmount;
	}

	public BigDecimal getServiceReduceAmount() {
		return serviceReduceAmount;
	}

	public void setServiceReduceAmount(BigDecimal serviceReduceAmount) {
		this.serviceReduceAmount = serviceReduceAmount;
	}

	public PaymentResponse getPaymentResponse() {
		return paymentResponse;
	}

	public void setPaymentResponse(PaymentResponse paymentResponse) {
		this.paymentResponse = paymentResponse;
	}

	public PaymentSystemReversalType getPaymentSystemReversalType() {
		return paymentSystemReversalType;
	}

	public void setPaymentSystemReversalType(PaymentSystemReversalType paymentSystemReversalType) {
		this.paymentSystemReversalType = paymentSystemReversalType;
	}

	public boolean isRecheckPaymentSystemTransactionStatus() {
		return recheckPaymentSystemTransactionStatus;
	}

	public void setRecheckPaymentSystemTransactionStatus(boolean recheckPaymentSystemTransactionStatus) {
		this.recheckPaymentSystemTransactionStatus = recheckPaymentSystemTransactionStatus;
	}

	// The inverse of calculateUnitAmountFromWholeAmount: unit amount × quantity less the discount
	// percentage. Null values count as zero.
	public BigDecimal calculateWholeAmountFromUnitAmountQuantityAndDiscount(BigDecimal unitAmount, BigDecimal quantity, BigDecimal discount) {
		return CommonUtils.getReducedValueByPercentage(NumberUtils.multiply(unitAmount, quantity), NumberUtils.zeroIfNull(discount));
	}

	public BigDecimal calculateWholeAmountFromUnitAmountQuantityAndDiscount() {
		// This uses the stored unitAmount, quantity and discount, in that order. With 100, 3 and
		// 10 it gives 300 reduced by 10 percent, which is 270. calculateUnitAmountFromWholeAmount
		// takes 270 back to 27000 / 90 = 300, then 300 / 3 = 100.
		return calculateWholeAmountFromUnitAmountQuantityAndDiscount(unitAmount, quantity, discount);
	}
}
