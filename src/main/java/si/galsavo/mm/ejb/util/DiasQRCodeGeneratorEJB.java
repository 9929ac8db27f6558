/*
 * Builds a QR code image from a payment code and stores it against a Saldkont record. genAndSave
 * loads the record and continues only for by-post records that have a customer id. It asks
 * DiasPaymentCode for the code text, renders that text as a JPG, and upserts the image and text
 * into SaldkontData. Any step that fails or returns nothing ends the chain quietly, with
 * exceptions logged.
 */
package si.galsavo.mm.ejb.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.math.NumberUtils;

import si.galsavo.common.enums.LogSeverity;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontData;
import si.galsavo.mm.util.DiasPaymentCode;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class DiasQRCodeGeneratorEJB implements DiasQRCodeGeneratorEJBLocal {

	/**
	 * Fixed pixel size passed to the QR encoder, so every stored image is 200 by 200.
	 */
	private static final int QR_CODE_WIDTH = 200;
	private static final int QR_CODE_HEIGHT = 200;

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public void genAndSave(MarinaProxy marinaProxy, Long idSaldkont, String creditorCode) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		// A missing record, any other record type or a missing customer id leaves the stored data
		// untouched.
		if (saldkont != null && Nknjizba.NknjizbaType.BY_POST == saldkont.getRecordType() && saldkont.getIdKupca() != null) {
			String paymentCode = getPaymentCode(creditorCode, saldkont.getIdKupca(), saldkont.getZaPlacilo());
			if (paymentCode != null && !"".equals(paymentCode)) {
				byte[] qr = generateQRCode(paymentCode);
				if (qr != null) {
					saveQrCode(idSaldkont, qr, paymentCode);
				}
			}
		}
	}

	private void saveQrCode(Long idSaldkont, byte[] qr, String qrStr) {
		// Upsert keyed by idSaldkont that reuses the first existing row, so repeated calls
		// overwrite the image and text instead of adding rows.
		SaldkontData saldkontData = QueryUtils.getFirstResultOrNull(em.createNamedQuery("SaldkontData.GetByIdSaldkont", SaldkontData.class)
				.setParameter("idSaldkont", idSaldkont));
		if (Objects.isNull(saldkontData)) {
			saldkontData = new SaldkontData();
			saldkontData.setIdSaldkont(idSaldkont);
			saldkontData.setPaymentCode(qr);
			saldkontData.setPaymentCodeStr(qrStr);
			em.persist(saldkontData);
		} else {
			saldkontData.setPaymentCode(qr);
			saldkontData.setPaymentCodeStr(qrStr);
			em.merge(saldkontData);
		}
		// Flushing writes the change now, so persistence errors surface inside this call.
		em.flush();
	}

	private byte[] generateQRCode(String code) {
		Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<>();
		// Level L uses the least redundancy, leaving the most room in the symbol for data.
		hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

		QRCodeWriter qrCodeWriter = new QRCodeWriter();
		try {
			BitMatrix byteMatrix = qrCodeWriter.encode(code, BarcodeFormat.QR_CODE, QR_CODE_WIDTH, QR_CODE_HEIGHT, hintMap);
			try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
				MatrixToImageWriter.writeToStream(byteMatrix, "JPG", stream);
				return stream.toByteArray();
			}
		} catch (Exception ex) {
			Logger.log(LogSeverity.ERROR, ex.getMessage());
			Logger.log(ex);
			// A null result tells genAndSave to skip saving.
			return null;
		}
	}

	private String getPaymentCode(String creditorCode, long idKupca, BigDecimal amount) {
		try {
			// NumberUtils.toInt gives 0 for a null or non-numeric creditor code instead of
			// throwing.
			DiasPaymentCode dpc = new DiasPaymentCode(NumberUtils.toInt(creditorCode));
			// A null amount is encoded as zero, and the long customer id is narrowed to int, so
			// ids beyond the int range wrap.
			return dpc.getPaymentCode(Long.valueOf(idKupca).intValue(), amount == null ? BigDecimal.ZERO : amount);
		} catch (Exception ex) {
			Logger.log(LogSeverity.ERROR, ex.getMessage());
			Logger.log(ex);
			return null;
		}
	}
}
