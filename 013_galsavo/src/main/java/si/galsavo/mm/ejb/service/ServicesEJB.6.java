package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.KategorijeEJBLocal;
import si.galsavo.mm.ejb.ceniki.TaxEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerContactPersonEJBLocal;
import si.galsavo.mm.ejb.kupci.TaxpayerEJBLocal;
import si.galsavo.mm.ejb.membership.YachtClubEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthSubleaseEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.StoritveDodatki;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.YachtClub;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ServicesEJB implements ServicesEJBLocal {

    @EJB
    private UtilsEJBLocal utilsEJB;

	@EJB
	private SettingsEJBLocal settingsEJB;

	@EJB
	private ApplicationEJBLocal applicationEJB;

	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB;

	@EJB
	private KategorijeEJBLocal kategorijeEJB;

	@EJB
	private KupciEJBLocal kupciEJB;

	@EJB
	private NnprivezEJBLocal nnprivezEJB;

	@EJB
	private RezervacEJBLocal rezervacEJB;

	@EJB
	private BerthSubleaseEJBLocal berthSubleaseEJB;

	@EJB
	private TaxpayerEJBLocal taxpayerEJB;

	@EJB
	private YachtClubEJBLocal yachtClubEJB;

	@EJB
	private TaxEJBLocal taxEJB;


	@Override
	public void setDefaultMStoritveValues(MarinaProxy marinaProxy, MStoritve mStoritve, Date currentDate) {
		// With no date given, the DB date is used. DatumOd is truncated to the day, while
		// serviceTime keeps the full timestamp.
		if (Objects.isNull(currentDate)) {
			currentDate = utilsEJB.getCurrentDBDate();
		}
		// May be null for an unknown service code; the defaults below then fall back to fixed
		// values.
		MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, mStoritve.getStoritev());
		if (Objects.isNull(mStoritve.getDatumOd())) {
			mStoritve.setDatumOd(Utils.truncDate(currentDate));
		}
		if (Objects.isNull(mStoritve.getServiceTime())) {
			mStoritve.setServiceTime(currentDate);
		}
		if (Objects.isNull(mStoritve.getIdPlovila())) {
			mStoritve.setIdPlovila(0L);
		}
		if (Objects.isNull(mStoritve.getIdLastnika())) {
			mStoritve.setIdLastnika(getIdLastnikaFromIdLastnikaOrg(mStoritve.getIdLastnikaOrg()));
		}
		if (StringUtils.isBlank(mStoritve.getVrsta())) {
			mStoritve.setVrsta(MStoritve.Vrsta.SERVICE.getCode());
		}
		if (Objects.isNull(mStoritve.getAuto())) {
			mStoritve.setAuto(StringUtils.getStringFromBoolean(settingsEJB.isAutoPrices(true), false));
		}
		if (Objects.isNull(mStoritve.getDomacaValuta())) {
			// Without a service code, domestic currency defaults to yes.
			String domacaValuta = Objects.nonNull(mNnstomar) ?
					StringUtils.getStringFromBoolean(mNnstomar.getZacetnaCenaType().isDomestic(), false)
					: YesNoKey.YES.sloVal();
			mStoritve.setDomacaValuta(domacaValuta);
		}
		if (Objects.isNull(mStoritve.getZakljucen())) {
			mStoritve.setZakljucen(BigDecimal.ZERO);
		}
		if (Objects.isNull(mStoritve.getComplete())) {
			mStoritve.setComplete(settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.DEFAULT_SERVICE_COMPLETION, false));
		}
		if (Objects.isNull(mStoritve.getServiceCost())) {
			mStoritve.setServiceCost(Objects.nonNull(mNnstomar) ? mNnstomar.getServiceCost() : null);
		}
		if (Objects.isNull(mStoritve.getSort())) {
			mStoritve.setSort(Objects.nonNull(mNnstomar) ? NumberUtils.zeroIfNull(mNnstomar.getSort()).intValue() : 0);
		}

		if (Objects.isNull(mStoritve.getKolicina())) {
			mStoritve.setKolicina(BigDecimal.ONE);
		}
		if (Objects.isNull(mStoritve.getKolicinaInstr())) {
			mStoritve.setKolicinaInstr(BigDecimal.ONE);
		}
		if (Objects.isNull(mStoritve.getTecaj())) {
			mStoritve.setTecaj(BigDecimal.ONE);
		}
		// Must run after idLastnika is defaulted above, because the owner's currency rate data is
		// looked up by that id. It only fills a null tecajp or a blank valuta.
		setDefaultCurrencyAndRateForService(marinaProxy, mStoritve);
		if (Objects.isNull(mStoritve.getProvizija())) {
			mStoritve.setProvizija(BigDecimal.ZERO);
		}
		if (Objects.isNull(mStoritve.getCprovizija())) {
			mStoritve.setCprovizija(BigDecimal.ZERO);
		}
		if (Objects.isNull(mStoritve.getProvizijaDelitev())) {
			mStoritve.setProvizijaDelitev(BigDecimal.ZERO);
		}
		// This only ever sets yes; it never sets no.
		if (StringUtils.isBlank(mStoritve.getWorkersChargeable()) && Objects.nonNull(mNnstomar) &&
				StringUtils.getBoolFromEngStr(mNnstomar.getWorkers())) {
			mStoritve.setWorkersChargeable(YesNoKey.YES.engVal());
		}
		// Depends on idPlovila and idLastnika being defaulted above. A yacht club percentage
		// discount wins over a per-unit amount, and if both are zero or empty nothing is set.
		if (Objects.isNull(mStoritve.getPopust1())) {
			setDefaultDiscount1ForService(mStoritve);
		}
		if (Objects.isNull(mStoritve.getNnlocationId())) {
			mStoritve.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		// An additional service is chosen only when no idVps is set.
		if (Objects.isNull(mStoritve.getDodatnaStoritev()) && Objects.isNull(mStoritve.getIdVps())) {
			mStoritve.setDodatnaStoritev(getAdditionalServiceForService(marinaProxy, mStoritve));
		}
		// Runs before the lease owner defaults because the sublease lookup uses idPrivez, and the
		// lease owner must be set before tax because setTaxValuesForService reads idLastnikLease.
		// Keep these three steps in this order.
		if (Objects.isNull(mStoritve.getIdPrivez())) {
			setDefaultBerthForService(marinaProxy, mStoritve);
		}
		if (Objects.isNull(mStoritve.getIdLastnikLease())) {
			setLeaseOwnerAndPaymentForService(mStoritve);
		}
		// Tax is recomputed when either the tax id or the rate is missing, so both are overwritten
		// together. A tax-exempt yacht club match takes precedence; the normal rules apply only
		// when no match or no zero tax is found.
		if (Objects.isNull(mStoritve.getIdDavek()) || Objects.isNull(mStoritve.getDavek())) {
			boolean isSetTaxExemptService = setTaxExemptService(mStoritve);
			if (!isSetTaxExemptService) {
				setTaxValuesForService(mStoritve);
			}
		}
	}

	/**
	 * In the yacht club program, the first superior contact person who can sign invoices becomes
	 * the owner. Otherwise the org owner is used, with null turned into 0.
	 */
	private Long getIdLastnikaFromIdLastnikaOrg(Long idLastnikaOrg) {
		if (applicationEJB.isProgramTypeYachtClub()) {
			List<Kupci> superiorOwners = ownerContactPersonEJB.getSuperiorContactPersonsByIdOsebeWhoCanSignInvoice(idLastnikaOrg);
			if (!Utils.isNullOrEmpty(superiorOwners)) {
				return superiorOwners.get(0).getId_2();
			}
		}
		return NumberUtils.zeroIfNull(idLastnikaOrg);
	}

	private void setDefaultDiscount1ForService(MStoritve service) {
		if (StringUtils.isBlank(service.getStoritev()) || Objects.isNull(service.getIdLastnika())) {
			return;
		}

		YachtClub yachtClub = yachtClubEJB.getYachtClubForServiceAndBoatAndOwner(service.getStoritev(),
				service.getIdPlovila(), service.getIdLastnika());

		if (Objects.nonNull(yachtClub)) {
			if (!NumberUtils.isEmptyOrZero(yachtClub.getPopust())) {
				service.setPopust1(yachtClub.getPopust());
				service.setNamenp1(yachtClub.getDiscountPurpose());
			} else if (!NumberUtils.isEmptyOrZero(yachtClub.getAmount())) {
				service.setZnesekPopustNaEnotoFromYachtClub(yachtClub.getAmount());
				service.setNamenp1(yachtClub.getDiscountPurpose());
			}
		}
	}

	private boolean setTaxExemptService(MStoritve service) {
		if (StringUtils.isBlank(service.getStoritev()) || Objects.isNull(service.getIdLastnika())) {
			return false;
		}

		YachtClub yachtClub = yachtClubEJB.getYachtClubForServiceAndBoatAndOwnerforTaxExempt(service.getStoritev(),
				service.getIdPlovila(), service.getIdLastnika());

		if (Objects.nonNull(yachtClub)) {
			SDavek zeroTax = taxEJB.getZeroTax();
			if (Objects.nonNull(zeroTax)) {
				service.setIdDavek(zeroTax.getIdDavek());
				service.setDavek(zeroTax.getStopnja());
				return true;
			}
		}
		return false;
	}

	private String getAdditionalServiceForService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		// Checked first so the boat is not loaded when no service additions exist.
		if (!doesAnyServiceAdditionExist()) {
			return null;
		}
		if (mStoritve.getIdPlovila() == null || StringUtils.isBlank(mStoritve.getStoritev())) {
			return null;
		}
		Plovila plovila = utilsEJB.findEntity(Plovila.class, mStoritve.getIdPlovila());
		StoritveDodatki additionalService = getStoritveDodatkiByStoritevAndNtip(marinaProxy, mStoritve.getStoritev(),
				plovila == null ? "" : StringUtils.emptyIfNull(plovila.getNtip()));
		return Objects.isNull(additionalService) ? null : additionalService.getNdodatek();
	}

	@Override
	public void setDefaultCurrencyAndRateForService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		CurrencyRateData currencyRate = kupciEJB.getOwnerCurrencyRateData(mStoritve.getIdLastnika());
		if (Objects.isNull(mStoritve.getTecajp())) {
			mStoritve.setTecajp(currencyRate.getForeignCurrencyRate());
		}
		if (StringUtils.isBlank(mStoritve.getValuta())) {
			mStoritve.setValuta(currencyRate.getForeignCurrency());
		}
	}

	private void setDefaultBerthForService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, mStoritve.getStoritev());
		// A berth is defaulted only for service codes flagged as berth related.
		if (Objects.isNull(mNnstomar) || !StringUtils.getBoolFromEngStr(mNnstomar.getPrivez())) {
			return;
		}
		mStoritve.setIdPrivez(getDefaultBerthIdForService(mNnstomar, mStoritve));
	}

	private Long getDefaultBerthIdForService(MNnstomar serviceCode, MStoritve mStoritve) {
		// A null or zero boat id gives no berth. Otherwise a main berth is tried first, then the
		// first confirmed or unconfirmed reservation.
		if (NumberUtils.isNotEmptyOrZero(mStoritve.getIdPlovila())) {
			Long berthId = getTemporaryOrContractBerthIdForBoat(serviceCode, mStoritve.getIdPlovila());
			if (Objects.nonNull(berthId)) {
				return berthId;
			}
			Rezervac firstRezervac = rezervacEJB.getFirstConfirmedOrUnconfirmedRezervacForBoat(mStoritve.getIdPlovila());
			if (Objects.nonNull(firstRezervac)) {
				return firstRezervac.getIdPrivez();
			}
		}
		return null;
	}

	private Long getTemporaryOrContractBerthIdForBoat(MNnstomar serviceCode, Long idPlovila) {
		// Contract-price services prefer the main contract berth over the temporary one. All other
		// services check the temporary berth first.
		if (StringUtils.getBoolFromEngStr(serviceCode.getContractPrice())) {
			Nnprivez contractBerth = nnprivezEJB.getMainContractBerthByIdPlovila(idPlovila);
			if (Objects.nonNull(contractBerth)) {
				return contractBerth.getIdPrivez();
			}
			Nnprivez temporaryBerth = nnprivezEJB.getMainTemporaryBerthByIdPlovila(idPlovila);
			if (Objects.nonNull(temporaryBerth)) {
				return temporaryBerth.getIdPrivez();
			}
		} else {
			Nnprivez temporaryBerth = nnprivezEJB.getMainTemporaryBerthByIdPlovila(idPlovila);
			if (Objects.nonNull(temporaryBerth)) {
				return temporaryBerth.getIdPrivez();
			}
			Nnprivez contractBerth = nnprivezEJB.getMainContractBerthByIdPlovila(idPlovila);
			if (Objects.nonNull(contractBerth)) {
				return contractBerth.getIdPrivez();
			}
		}
		return null;
	}

	@Override
	public void setLeaseOwnerAndPaymentForService(MStoritve mStoritve) {
		MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, mStoritve.getStoritev());
		// Clears both lease fields in three cases: the code is missing or not a sublease service,
		// there is no active sublease on the berth for the dates, or the service owner is the
		// sublease owner. As a public method, it overwrites values the caller had already set.
		if (Objects.isNull(mNnstomar) || !StringUtils.getBoolFromEngStr(mNnstomar.getSublease())) {
			mStoritve.setIdLastnikLease(null);
			mStoritve.setSubleasePayment(null);
			return;
		}
		// DatumDo may be null here, so the range can be open-ended.
		VBerthSublease berthSublease = berthSubleaseEJB.getFirstActiveBerthSubleaseByIdPrivezAndDateRange(mStoritve.getIdPrivez(),
				DateUtils.convertDateToLocalDate(mStoritve.getDatumOd()), DateUtils.convertDateToLocalDate(mStoritve.getDatumDo()));
		if (Objects.isNull(berthSublease)) {
			mStoritve.setIdLastnikLease(null);
			mStoritve.setSubleasePayment(null);
			return;
		}
		if (NumberUtils.isEqualTo(mStoritve.getIdLastnika(), berthSublease.getIdLastnika())) {
			mStoritve.setIdLastnikLease(null);
			mStoritve.setSubleasePayment(null);
			return;
		}
		mStoritve.setIdLastnikLease(berthSublease.getIdLastnika());
		mStoritve.setSubleasePayment(berthSublease.getIdCards());
	}

	@Override
	public void setTaxValuesForService(MStoritve service) {
		// Sublease owner tax is used only when the setting is on. If that owner is a taxpayer on
		// the date, the tax falls back to the service code.
		if (Objects.nonNull(service.getIdLastnikLease()) && settingsEJB.isSalesInvoiceOnBehalfOfSubleaseOwner(false)) {
			boolean taxValuesSet = setTaxValuesForServiceFromSubleaseOwnerAndReturnIfSuccessfullySet(service);
			if (taxValuesSet) {
				return;
			}
		}
		setTaxValuesForServiceFromServiceCode(service, utilsEJB.findEntity(MNnstomar.class, service.getStoritev()));
	}

	private boolean setTaxValuesForServiceFromSubleaseOwnerAndReturnIfSuccessfullySet(MStoritve service) {
		LocalDate taxpayerCheckDate = Objects.nonNull(service.getDatumOd()) ?
				DateUtils.convertDateToLocalDate(service.getDatumOd()) : utilsEJB.getCurrentDBLocalDate();
		boolean subleaseOwnerIsTaxpayer = taxpayerEJB.isOwnerTaxpayerOnDate(service.getIdLastnikLease(), taxpayerCheckDate);
		if (!subleaseOwnerIsTaxpayer) {
			// If no tax is found for the configured code, the tax id stays null and the rate falls
			// back to zero, so a non-taxpayer is never left with a null rate.
			SDavek tax = utilsEJB.findEntity(SDavek.class, settingsEJB.getSubleaseTaxCodeForNonTaxPayer(false));
			service.setIdDavek(Objects.nonNull(tax) ? tax.getIdDavek() : null);
			service.setDavek(Objects.nonNull(tax) ? tax.getStopnja() : BigDecimal.ZERO);
			return true;
		}
		return false;
	}

	private void setTaxValuesForServiceFromServiceCode(MStoritve service, MNnstomar serviceCode) {
		// With no service code, both tax fields become null.
		service.setIdDavek(Objects.isNull(serviceCode) ? null : serviceCode.getIdDavek());
		service.setDavek(Objects.isNull(serviceCode) ? null : serviceCode.getDavek());
	}

	@Override
	public void checkAndInsertOrUpdateServiceOnMassInput(MarinaProxy marinaProxy, MStoritve mStoritve)
			throws IrmException {
		// Validation runs first; the single input date then becomes both the start and the end of
		// the service.
		checkServiceOnMassInput(marinaProxy, mStoritve);
		mStoritve.setDatumOd(mStoritve.getDatum());
		mStoritve.setDatumDo(mStoritve.getDatum());
		
		MNnstomar mnnstomar = utilsEJB.findEntity(MNnstomar.class, mStoritve.getStoritev());
		if (mnnstomar == null) {
			throw new InternalException(marinaProxy.getTranslation("OBJECT_NOT_FOUND",
					marinaProxy.getTranslation("SERVICE_NS")));
		}
		mStoritve.setIdDavek(mnnstomar.getIdDavek());
		mStoritve.setDavek(mnnstomar.getDavek());
		// The tax from the service code is set before the defaults run. Because of that,
		// setDefaultMStoritveValues keeps it unless the code's rate is null. Znesek is the price
		// for a quantity of one, with tax.
		mStoritve.setZnesek(CommonUtils.calculatePriceByQuantityAndTax(mStoritve.getPrice(), BigDecimal.ONE, mnnstomar.getDavek()));
		
		// Defaults are applied only to new rows. Updates are saved as given.
		if (mStoritve.getIdStoritve() == null) {
			setDefaultMStoritveValues(marinaProxy, mStoritve);
			insertMStoritve(marinaProxy, mStoritve);
		} else {
			updateMStoritve(marinaProxy, mStoritve);
		}
	}

	private void checkServiceOnMassInput(MarinaProxy marinaProxy, MStoritve mStoritve) throws CheckException {
		// The checks run in this order and report only the first missing value.
		if (mStoritve.getDatum() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_NS")));
		} else if (StringUtils.isBlank(mStoritve.getStoritev())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("SERVICE_NS")));
		} else if (mStoritve.getIdLastnikaOrg() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("OWNER_NS")));
		} else if (mStoritve.getPrice() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("PRICE_NS")));
		}
	}
	
	@Override
	public void checkMStoritveBeforeRemoval(MarinaProxy marinaProxy, Long idStoritve) throws CheckException {
		MStoritve mStoritve = utilsEJB.findEntity(MStoritve.class, idStoritve);
		// A service that no longer exists passes the check.
		if (mStoritve == null) {
			return;
		}
		
		// A service that already has an invoice number cannot be deleted.
		if (!StringUtils.isBlank(mStoritve.getNRacuna())) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_CANNOT_BE_DELETED",
					marinaProxy.getTranslation("SERVICE_NS")));
		}
	}

	@Override
	public void removeMStoritve(MarinaProxy marinaProxy, Long idStoritve) {
		// This does not call checkMStoritveBeforeRemoval itself, so callers must check first.
		MStoritve mStoritve = utilsEJB.findEntity(MStoritve.class, idStoritve);
		utilsEJB.deleteEntity(marinaProxy, mStoritve);
	}

	@Override
	public String createServiceComment(MarinaProxy marinaProxy, MStoritve mStoritve) {
		return createServiceComment(marinaProxy, mStoritve, null, null, false);
	}

	@Override
	public String createServiceCommentForFieldServiceComment(MarinaProxy marinaProxy, MStoritve mStoritve) {
		return createServiceComment(marinaProxy, mStoritve, null, null, true);
	}

	@Override
	public String createServiceComment(MarinaProxy marinaProxy, MStoritve mStoritve, String[] data, String commentBuild,
			boolean serviceComment) {
		// Two separate lookups: one by category, one by time category.
		MNnkateg kat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(mStoritve.getStoritev(), mStoritve.getKat(), null);
		MNnkateg timekat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(mStoritve.getStoritev(), null, mStoritve.getTimekat());
		return createServiceComment(marinaProxy, getBoatFromService(mStoritve), mStoritve.getStoritev(), kat, timekat,
				kat == null ? null : kat.getOpis(), timekat == null ? null : timekat.getOpis(), mStoritve.getDatumOd(),
				mStoritve.getDatumDo(), mStoritve.getCasOd(), mStoritve.getCasDo(), getBerthFromService(mStoritve), null,
				mStoritve.getKolicina(), mStoritve.getKolicinaInstr(), mStoritve.getPriceListComment(), data,
				commentBuild, serviceComment, mStoritve, null);
	}

	@Override
	public String createServiceCommentWithAttachment(MarinaProxy marinaProxy, MStoritve mStoritve, String[] data, Priklj priklj, String commentBuild) {
		MNnkateg kat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(mStoritve.getStoritev(), mStoritve.getKat(), null);
		MNnkateg timekat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(mStoritve.getStoritev(), null, mStoritve.getTimekat());
		return createServiceComment(marinaProxy, getBoatFromService(mStoritve), mStoritve.getStoritev(), kat, timekat,
				kat == null ? null : kat.getOpis(), timekat == null ? null : timekat.getOpis(), mStoritve.getDatumOd(),
				mStoritve.getDatumDo(), mStoritve.getCasOd(), mStoritve.getCasDo(), getBerthFromService(mStoritve),
				priklj.getIdPriklj(), mStoritve.getKolicina(), mStoritve.getKolicinaInstr(),
				mStoritve.getPriceListComment(), data, commentBuild, false, mStoritve, null);
	}

	/**
	 * The loaded association is preferred; otherwise a zero id is turned into null before the
	 * lookup.
	 */
	private Plovila getBoatFromService(MStoritve mStoritve) {
		return Objects.nonNull(mStoritve.getPlovila()) ? mStoritve.getPlovila()
				: utilsEJB.findEntity(Plovila.class, NumberUtils.nullIfZero(mStoritve.getIdPlovila()));
	}

	private Nnprivez getBerthFromService(MStoritve mStoritve) {
		return Objects.nonNull(mStoritve.getNnprivez()) ? mStoritve.getNnprivez() 
				: utilsEJB.findEntity(Nnprivez.class, NumberUtils.nullIfZero(mStoritve.getIdPrivez()));
	}

}
