/*
 * Imports service charges from a spreadsheet into a new import batch. importServices validates the
 * request, creates the batch, builds MStoritve rows from the file, then stamps each row with the
 * batch id and inserts it. Only the TWeb import type produces rows. Each sheet row is matched to
 * an active service code by its internal description, and to a card or an open voucher by the
 * number in column 11. A row that lacks either match is skipped. The batch is created before any
 * row is parsed, so a file that yields no rows still leaves a batch, and its id is returned.
 */
package si.galsavo.mm.ejb.service;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import lombok.SneakyThrows;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.saldkont.VoucherEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardEJBLocal;
import si.galsavo.mm.ejb.util.ImportBatchEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ImportBatch;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardType;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.ServiceImportData;

@Stateless
@LocalBean
public class ServiceImportEJB implements ServiceImportEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ImportBatchEJBLocal importBatchEJB;
	@EJB
	private ServiceCodeEJBLocal serviceCodeEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private CardEJBLocal cardEJB;
	@EJB
	private VoucherEJBLocal voucherEJB;
		
	/**
	 * The checks run first, so a missing import type or file is rejected before a batch exists.
	 * The returned value is the id of the batch the services were attached to, not a count of
	 * services.
	 */
	@Override
	public Long importServices(MarinaProxy marinaProxy, ServiceImportData serviceImportData) throws IrmException {
		performChecksBeforeServiceImport(marinaProxy, serviceImportData);
		ImportBatch importBatch = importBatchEJB.createAndInsertBatchByType(marinaProxy, ImportBatch.ImportBatchType.SERVICE);
		List<MStoritve> services = createServicesFromImport(marinaProxy, serviceImportData);
		
		insertServices(marinaProxy, importBatch.getIdImportBatch(), services);
		return importBatch.getIdImportBatch();
	}
		
	/**
	 * Both failures throw CheckException with the translated "value must be inserted" message. The
	 * path must be non-null and must exist on disk at call time.
	 */
	private void performChecksBeforeServiceImport(MarinaProxy marinaProxy, ServiceImportData serviceImportData) throws CheckException {
		if(StringUtils.isBlank(serviceImportData.getImportTypeCode())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("IMPORT_TYPE")));
		}
		if(Objects.isNull(serviceImportData.getImportFilePath()) || Files.notExists(serviceImportData.getImportFilePath())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FILE_NS")));
		}
	}
			
	/**
	 * Any import type other than TWeb gives an empty list, so importServices then creates the
	 * batch but inserts nothing.
	 */
	private List<MStoritve> createServicesFromImport(MarinaProxy marinaProxy, ServiceImportData serviceImportData) throws InternalException {
		if(serviceImportData.getImportType().isTWeb()) {
			return createServicesFromTWeb(marinaProxy, serviceImportData);
		}
		return Collections.emptyList();
	}

	@SneakyThrows
	private List<MStoritve> createServicesFromTWeb(MarinaProxy marinaProxy, ServiceImportData serviceImportData) throws InternalException {
		List<MStoritve> services = new LinkedList<>();
		// Try-with-resources closes the workbook whether or not parsing succeeds. Only the first
		// sheet is read.
		try(Workbook workbook = WorkbookFactory.create(serviceImportData.getImportFilePath().toFile())) {
			Sheet sheet = workbook.getSheetAt(0);
			// Iterating a POI sheet visits only rows that physically exist, so fully empty rows
			// never reach the row parser.
			for (Row sheetRow : sheet) {
				// first row holds the column headers
				if(sheetRow.getRowNum() == 0){
					continue;
				}
				// A null result means the row had no matching service code or card/voucher; such
				// rows are dropped silently.
				MStoritve service = createServiceFromTWebSheetRow(marinaProxy, serviceImportData, sheetRow);
				if(Objects.nonNull(service)) {
					services.add(service);
				}
			}
		} catch (IOException e) {
			Logger.log(e);
			throw new InternalException(e.getMessage());
		}
		return services;
	}
	
	/**
	 * Column layout used: 0 date, 2 internal description, 5 quantity, 6 unit price, 8 discount
	 * amount, 11 card serial or voucher reference. These cells are read without checks, so each
	 * one must exist and hold the matching type.
	 */
	private MStoritve createServiceFromTWebSheetRow(MarinaProxy marinaProxy, ServiceImportData serviceImportData, Row sheetRow) {
		MNnstomar serviceCode = getActiveServiceCodeByInternalDescription(marinaProxy, StringUtils.emptyIfNull(sheetRow.getCell(2).getStringCellValue()).trim());
		if(Objects.isNull(serviceCode)) {
			return null;
		}
		// The numeric cell is cast to int before being turned into text, so 12345.0 becomes
		// "12345" (not "12345.0"), and 12.9 becomes "12".
		String accessId = String.valueOf((int)sheetRow.getCell(11).getNumericCellValue());
		CommonParam commonParam = getCommonParamDataFromServiceImportDataAndNumber(marinaProxy, serviceImportData, accessId);
		if(Objects.isNull(commonParam)) {
			return null;
		}
		MStoritve service = new MStoritve();
		service.setStoritev(serviceCode.getSifra());
		service.setIdPlovila(commonParam.getIdPlovila());
		service.setIdLastnika(commonParam.getIdKupca());
		// The date in column 0 becomes the service's start date.
		service.setDatumOd(sheetRow.getCell(0).getDateCellValue());
		
		BigDecimal quantity = BigDecimal.valueOf(sheetRow.getCell(5).getNumericCellValue());
		BigDecimal unitPrice = BigDecimal.valueOf(sheetRow.getCell(6).getNumericCellValue());
		// Example: quantity 2 and unit price 15.00 give a gross of 30.00 for the whole line.
		BigDecimal grossPrice = NumberUtils.multiply(quantity, unitPrice);
		// The stored amount is net. It is derived from the gross using the tax of the matched
		// service code.
		BigDecimal netPrice = CommonUtils.getNetPriceFromGrossPrice(grossPrice, serviceCode.getDavek());
		BigDecimal amountDiscount = BigDecimal.valueOf(sheetRow.getCell(8).getNumericCellValue());
		// The discount amount is turned into a percentage of gross. For example, 3.00 / 30.00 =
		// 0.1, and 0.1 × 100 gives 10.
		BigDecimal percentageDiscount = NumberUtils.multiply(CommonUtils.divide(amountDiscount, grossPrice), Const.ONE_HUNDRED);
		
		service.setKolicina(quantity);
		// Only the percentage is kept; the absolute discount amount from column 8 is not stored.
		service.setPopust(percentageDiscount);
		service.setZnesek(netPrice);
		service.setAuto(YesNoKey.NO.sloVal());
		return service;
	}

	/**
	 * At most two codes are requested and the first is used. If a description matches several
	 * active codes, the pick depends on the order serviceCodeEJB returns with no sort fields.
	 */
	private MNnstomar getActiveServiceCodeByInternalDescription(MarinaProxy marinaProxy, String internalDescription) {
		MNnstomar serviceCodeFilterData = getServiceCodeFilterDataForInternalDescription(marinaProxy, internalDescription);
		List<MNnstomar> serviceCodes = serviceCodeEJB.getMNnstomarResultList(marinaProxy, 0, 2, serviceCodeFilterData, null);
		return Utils.isNotNullOrEmpty(serviceCodes) ? serviceCodes.get(0) : null;
	}

	/**
	 * The filter asks for an exact internal description match among active codes (YES in its eng
	 * form). It is scoped to the proxy's location, with the flag that lets the location be empty.
	 */
	private MNnstomar getServiceCodeFilterDataForInternalDescription(MarinaProxy marinaProxy, String internalDescription) {
		MNnstomar serviceCodeFilterData = new MNnstomar();
		serviceCodeFilterData.setNnlocationId(marinaProxy.getLocationId());
		serviceCodeFilterData.setLocationCanBeEmpty(true);
		serviceCodeFilterData.setInterniOpis(internalDescription);
		serviceCodeFilterData.setFilterExactInternalDescription(true);
		serviceCodeFilterData.setAkt(YesNoKey.YES.engVal());
		return serviceCodeFilterData;
	}
	
	/**
	 * A card gives both the owner and the vessel. A voucher gives only the owner, so services
	 * imported by voucher get no vessel id. The result is null when the import type is neither
	 * kind or no active match is found.
	 */
	private CommonParam getCommonParamDataFromServiceImportDataAndNumber(MarinaProxy marinaProxy, ServiceImportData serviceImportData, String number) {
		if(serviceImportData.getTWebImportType().isCard()) {
			VNcard card = getActiveCardByServiceImportDataAndSerialNumber(marinaProxy, serviceImportData, number);
			if(Objects.nonNull(card)) {
				return new CommonParam.Builder()
						.setIdKupca(card.getIdLastnika())
						.setIdPlovila(card.getIdPlovila())
						.build();
			}
		} else if(serviceImportData.getTWebImportType().isVoucher()) {
			VVoucher voucher = getActiveVoucherByServiceImportDataAndReferenceNumber(marinaProxy, serviceImportData, number);
			if(Objects.nonNull(voucher)) {
				return new CommonParam.Builder()
						.setIdKupca(voucher.getIdLastnika())
						.build();
			}
		}
		return null;
	}

	/**
	 * This follows the same pattern as the service code lookup: request up to two matches and take
	 * the first, or return null when there are none.
	 */
	private VNcard getActiveCardByServiceImportDataAndSerialNumber(MarinaProxy marinaProxy, ServiceImportData serviceImportData, String serialNumber) {
		VNcard cardFilterData = getCardFilterDataForServiceImportAndSerialNumber(marinaProxy, serviceImportData, serialNumber);
		List<VNcard> cards = cardEJB.getNcardFilterResultList(marinaProxy, 0, 2, cardFilterData, null);
		return Utils.isNotNullOrEmpty(cards) ? cards.get(0) : null;
	}

	/**
	 * Cards must be active, match the serial exactly and belong to one of the card types linked to
	 * this import type. The card types are passed as their getId_2 values.
	 */
	private VNcard getCardFilterDataForServiceImportAndSerialNumber(MarinaProxy marinaProxy, ServiceImportData serviceImportData, String serialNumber) {
		VNcard cardFilterData = new VNcard();
		cardFilterData.setNnlocationId(marinaProxy.getLocationId());
		cardFilterData.setLocationCanBeEmpty(true);
		cardFilterData.setSerialnumber(serialNumber);
		cardFilterData.setFilterExactSerialNumber(true);
		cardFilterData.setStatus(Ncard.Status.ACTIVE.getCode());
		List<NcardType> cardTypesForServiceImport = cardEJB.getNcardTypesByServiceImportType(serviceImportData.getImportType());
		cardFilterData.setNcardTypes(cardTypesForServiceImport.stream().map(NcardType::getId_2).collect(Collectors.toList()));
		return cardFilterData;
	}
	
	/**
	 * Request up to two vouchers matching the reference and keep the first, or return null when
	 * none match.
	 */
	private VVoucher getActiveVoucherByServiceImportDataAndReferenceNumber(MarinaProxy marinaProxy, ServiceImportData serviceImportData, String referenceNumber) {
		VVoucher voucherFilterData = getVoucherFilterDataForServiceImportAndReferenceNumber(marinaProxy, serviceImportData, referenceNumber);
		List<VVoucher> vouchers = voucherEJB.getVoucherFilterResultList(marinaProxy, 0, 2, voucherFilterData, null);
		return Utils.isNotNullOrEmpty(vouchers) ? vouchers.get(0) : null;
	}

	/**
	 * Unlike the card filter, this one does not set the location-may-be-empty flag. It restricts
	 * results to open, active vouchers at the proxy's location.
	 */
	private VVoucher getVoucherFilterDataForServiceImportAndReferenceNumber(MarinaProxy marinaProxy, ServiceImportData serviceImportData, String referenceNumber) {
		VVoucher voucherFilterData = new VVoucher();
		voucherFilterData.setNnlocationId(marinaProxy.getLocationId());
		voucherFilterData.setReferenceNumber(referenceNumber);
		voucherFilterData.setFilterOnlyOpen(true);
		voucherFilterData.setActive(YesNoKey.YES.engVal());
		return voucherFilterData;
	}
	
	/**
	 * Each service gets the batch id first, then the defaults, and only then is it inserted. The
	 * defaults therefore see the batch id, and the inserted row carries both.
	 */
	private void insertServices(MarinaProxy marinaProxy, Long idImportBatch, List<MStoritve> services) {
		for (MStoritve service : services) {
			service.setIdImportBatch(idImportBatch);
			servicesEJB.setDefaultMStoritveValues(marinaProxy, service);
			servicesEJB.insertMStoritve(marinaProxy, service);
		}	
	}

}
