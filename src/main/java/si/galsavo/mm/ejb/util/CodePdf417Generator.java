/*
 * Builds a newline-separated payment text for a posted ledger entry or for an offer document,
 * encodes it as a PDF417 barcode JPEG, and stores both the image bytes and the text on a companion
 * row keyed by the source id. Each public method acts only when the default country setting is
 * Croatia. The text comes from genPaymentString or genPaymentStringFromData, where a fixed
 * sequence of field helpers sets each line's position. The text then passes through
 * replaceCharToUtf8 and the ZXing PDF417 writer, and the result is persisted or merged and then
 * flushed.
 */
package si.galsavo.mm.ejb.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MDeNaHeader;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontData;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.DrzavaType;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean, so it keeps no per-caller state; the entity manager and the three injected beans
 * are its only fields.
 */
@Stateless
@LocalBean
public class CodePdf417Generator implements CodePdf417GeneratorLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private CompanyEJBLocal companyEJB;

	/**
	 * Returns without work when the id is null, the country is not Croatia or the entry's record
	 * type is not BY_POST. The payment text is built before the try, so a failure there reaches
	 * the caller, while failures in encoding or saving are only printed to the error stream.
	 */
	@Override
	public void genAndSavePdf417PaymentForCroatia(MarinaProxy marinaProxy, Long idSaldkont) {
		if(Objects.isNull(idSaldkont)) {
			return;
		}
		DrzavaType drzava = DrzavaType.fromString(settingsEJB.getDefaultCountry(false));
		if (drzava != DrzavaType.CROATIA) {
			return;
		}
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(Nknjizba.NknjizbaType.BY_POST != saldkont.getRecordType()) {
			return;
		}
		String paymentString = genPaymentString(saldkont);
		try {

			byte[] pdf417Code = generatePdf417CodeForCroatianPayments(paymentString, 100, 100);
			// A null result here selects the insert branch below; otherwise the found row is
			// updated in place.
			SaldkontData saldkontData = QueryUtils.getFirstResultOrNull(em.createNamedQuery("SaldkontData.GetByIdSaldkont", SaldkontData.class)
					.setParameter("idSaldkont", idSaldkont));
			// The first call creates the row with both the code and its source string. Later calls
			// replace both the image bytes and the source string.
			if (Objects.isNull(saldkontData)) {
				saldkontData = new SaldkontData();
				saldkontData.setIdSaldkont(idSaldkont);
				saldkontData.setPaymentCode(pdf417Code);
				saldkontData.setPaymentCodeStr(paymentString);
				em.persist(saldkontData);
			} else {
				saldkontData.setPaymentCode(pdf417Code);
				saldkontData.setPaymentCodeStr(paymentString);
				em.merge(saldkontData);
			}
			// Flushing inside the try sends the insert or update now, so write errors land in the
			// catch below rather than surfacing later at commit.
			em.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow for an offer document: no work for a null id, a non-Croatian default country, a
	 * missing document or one that is neither an offer nor a closed offer.
	 */
	@Override
	public void genAndSavePdf417PaymentForCroatiaDn(MarinaProxy marinaProxy, Long idDn) {
		if(Objects.isNull(idDn)) {
			return;
		}
		DrzavaType drzava = DrzavaType.fromString(settingsEJB.getDefaultCountry(false));
		if (drzava != DrzavaType.CROATIA) {
			return;
		}
		MDeNa mdena = utilsEJB.findEntity(MDeNa.class, idDn);
		if(Objects.isNull(mdena) || !mdena.isOfferOrClosedOffer()) {
			return;
		}
		// The reference keeps only the digits of the document number, for example "PO-12/7" gives
		// "127"; a null number becomes an empty reference.
		String sklic = StringUtils.emptyIfNull(mdena.getStevilka()).replaceAll("\\D+","");
		// Unlike the ledger path, the currency comes from the home currency setting rather than
		// from the document date, and the full document number serves as the description.
		String paymentString = genPaymentStringFromData(mdena.getIdLastnika(), mdena.getNnlocationId(), settingsEJB.getHomeCurrency(false),
				mdena.getSkupaj(), sklic, mdena.getStevilka());
		try {
			byte[] pdf417Code = generatePdf417CodeForCroatianPayments(paymentString, 100, 100);
			MDeNaHeader data = QueryUtils.getFirstResultOrNull(em.createNamedQuery("MDeNaHeader.getByIdDn", MDeNaHeader.class)
					.setParameter("idDn", idDn));
			if (Objects.isNull(data)) {
				data = new MDeNaHeader();
				data.setIdDn(idDn);
				data.setPaymentCode(pdf417Code);
				data.setPaymentCodeStr(paymentString);
				em.persist(data);
			} else {
				data.setPaymentCode(pdf417Code);
				data.setPaymentCodeStr(paymentString);
				em.merge(data);
			}
			em.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Encodes at a fixed 150 by 50 size and writes the JPEG twice: to memory, whose bytes are
     * returned, and to Pdf417.jpg under the report path, which each call overwrites.
     */
    private byte[] generatePdf417CodeForCroatianPayments(String data, int width, int height) throws WriterException, IOException {
        String QR_CODE_LOCATION = new StringBuilder(String.valueOf(Config.getReportPath())).append("Pdf417.jpg").toString();
        Path path = FileSystems.getDefault().getPath(QR_CODE_LOCATION);
        String binaryData = replaceCharToUtf8(data);
        PDF417Writer writer = new PDF417Writer();
        BitMatrix matrix = writer.encode(binaryData, BarcodeFormat.PDF_417, 150, 50);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(matrix, "JPG", stream);
        MatrixToImageWriter.writeToPath(matrix, "JPG", path);
        byte[] qrCode = stream.toByteArray();
        return qrCode;
    }
	
    /**
     * Turns each pair of hex digits into one char with that code, so four digits yield two chars.
     * The input needs an even length, because with an odd one the last substring runs past the
     * end.
     */
    private String hexToChar(String hex) {
    	StringBuilder builder =  new StringBuilder();
    	for (int i = 0; i < hex.length(); i+=2) {
			String s = hex.substring(i, i + 2);
			int n = Integer.valueOf(s, 16);
			builder.append((char)n);
		}
    	return builder.toString();
    }
    
    // Replaces Croatian letters with chars holding their UTF-8 bytes
    private String replaceCharToUtf8(String data) {
    	StringBuilder newData = new StringBuilder();
    	// Walks one char at a time; only the ten listed letters are replaced. Every other char,
    	// including each half of a surrogate pair, is copied unchanged.
    	for (int i = 0; i < data.length(); i++) {
			String s = data.substring(i, i+1);
			switch (s) {
			case "Č":
				newData.append(hexToChar("C48C"));
				break;
			case "č":
				newData.append(hexToChar("C48D"));
				break;
			case "Ž":
				newData.append(hexToChar("C5BD"));
				break;
			case "ž":
				newData.append(hexToChar("C5BE"));
				break;
			case "Š":
				newData.append(hexToChar("C5A0"));
				break;
			case "š":
				newData.append(hexToChar("C5A1"));
				break;
			case "Ć":
				newData.append(hexToChar("C486"));
				break;
			case "ć":
				newData.append(hexToChar("C487"));
				break;
			case "Đ":
				newData.append(hexToChar("C490"));
				break;
			case "đ":
				newData.append(hexToChar("C491"));
				break;
			default:
				newData.append(s);
				break;
			}
		}
    	return newData.toString();
    }
    
	/**
	 * Assembles fourteen lines in a fixed order, each ended by the separator, the last one
	 * included. A line's position is what identifies its field, so reordering these calls changes
	 * the meaning of the text. The payer and the payee are looked up from the entry's customer and
	 * location ids.
	 */
	private String genPaymentString(Saldkont saldkont) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		Nnfirma nnfirma = companyEJB.getCompany(saldkont.getNnlocationId());
		
		StringBuilder paymentString = new StringBuilder();
		
		paymentString.append(new StringBuilder(String.valueOf(gen01Zaglavje())).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen02Valuta(saldkont))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen03Iznos(saldkont.getOutstandingAmount()))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen04ImePlatitelja(kupec))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen05Ulica(kupec))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen06Mesto(kupec))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen07ImePrejemnika(nnfirma))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen08UlicaPrejemnika(nnfirma))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen09MestoPrejemnika(nnfirma))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen10RacunPrejemnika(nnfirma))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen11ModelRacunaPrejemnika())).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen12SklicPrejemnika(saldkont))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen13SifraNamena())).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen14OpisPlacila(saldkont))).append(getLineSeparator()).toString());
		
		return paymentString.toString();
	}

	/**
	 * Same fourteen-line layout as genPaymentString, but the currency, reference and description
	 * are written as given, with no length limit. A null one is written as the text "null" by
	 * String.valueOf.
	 */
	private String genPaymentStringFromData(Long idKupca, Long nnlocationId, String valuta, BigDecimal znesek, String sklic, String opis) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, idKupca);
		Nnfirma nnfirma = companyEJB.getCompany(nnlocationId);
		
		StringBuilder paymentString = new StringBuilder();
		
		paymentString.append(new StringBuilder(String.valueOf(gen01Zaglavje())).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(valuta)).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen03Iznos(znesek))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen04ImePlatitelja(kupec))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen05Ulica(kupec))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen06Mesto(kupec))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen07ImePrejemnika(nnfirma))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen08UlicaPrejemnika(nnfirma))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen09MestoPrejemnika(nnfirma))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen10RacunPrejemnika(nnfirma))).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen11ModelRacunaPrejemnika())).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(sklic)).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(gen13SifraNamena())).append(getLineSeparator()).toString());
		paymentString.append(new StringBuilder(String.valueOf(opis)).append(getLineSeparator()).toString());
		
		return paymentString.toString();
	}

	private String gen01Zaglavje() {
		return "HRVHUB30";
	}

	private String gen02Valuta(Saldkont saldkont) {
		String value = "EUR";
		// Entries dated before the fixed cutoff in this check get HRK; all other entries get EUR.
		if (DateUtils.convertDateToLocalDate(saldkont.getDatum()).isBefore(LocalDate.of(2023, 01, 01))) {
			value = "HRK";
		}
		return value;
	}

	private String gen03Iznos(BigDecimal amount) {
		// Converts to a count of hundredths and pads it to fifteen digits with no separators:
		// 12.34 becomes 1234 and then "000000000001234". DecimalFormat rounds any remaining
		// fraction half-even by default.
		final String value = new DecimalFormat("000000000000000").format(NumberUtils.multiply(amount, new BigDecimal(100)));
		return value;
	}

	private String gen04ImePlatitelja(Kupci kupec) {
		// Payer fields turn null into empty and go through getMaxLengthString with a per-field
		// limit: 30 for the name, 27 for street and place.
		final String value = StringUtils.getMaxLengthString(StringUtils.emptyIfNull(kupec.getName()), 30);
		return value;
	}

	private String gen05Ulica(Kupci kupec) {
		return StringUtils.getMaxLengthString(StringUtils.emptyIfNull(kupec.getNaslov()), 27);
	}

	private String gen06Mesto(Kupci kupec) {
		return StringUtils.getMaxLengthString(StringUtils.emptyIfNull(kupec.getPostaInMesto()), 27);
	}

	private String gen07ImePrejemnika(Nnfirma firma) {
		return StringUtils.getMaxLengthString(StringUtils.emptyIfNull(firma.getFirma()), 25);
	}

	private String gen08UlicaPrejemnika(Nnfirma firma) {
		return StringUtils.getMaxLengthString(StringUtils.emptyIfNull(firma.getNaslov()), 25);
	}

	private String gen09MestoPrejemnika(Nnfirma firma) {
		// Postal code and place are joined with one space before the limit of 27 applies; when
		// both are null, the field is a single space.
		return StringUtils.getMaxLengthString(
				new StringBuilder(StringUtils.emptyIfNull(firma.getPosta())).append(" ").append(StringUtils.emptyIfNull(firma.getMesto())).toString(),
				27);
	}

	private String gen10RacunPrejemnika(Nnfirma firma) {
		return StringUtils.getMaxLengthString(StringUtils.emptyIfNull(firma.getTolarskiZiroRacun()), 21);
	}

	private String gen11ModelRacunaPrejemnika() {
		final String value = StringUtils.getMaxLengthString("HR00", 4);
		return value;
	}

	private String gen12SklicPrejemnika(Saldkont saldkont) {
		// Unlike the other text fields, the reference and the invoice number below are not wrapped
		// in emptyIfNull.
		return StringUtils.getMaxLengthString(saldkont.getSklic(), 22);
	}

	private String gen13SifraNamena() {
		return "GDSV";
	}

	private String gen14OpisPlacila(Saldkont saldkont) {
		return StringUtils.getMaxLengthString(saldkont.getNRacuna(), 35);
	}

	/**
	 * Plain LF separator, independent of the platform's own line separator.
	 */
	private String getLineSeparator() {
		return "\n";
	}

}
