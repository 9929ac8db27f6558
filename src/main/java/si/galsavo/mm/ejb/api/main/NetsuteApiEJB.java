/*
 * Builds a Netsuite journal payload from the VKnjizbe postings of a Saldkont and posts it as JSON,
 * recording each attempt in an ImportLinks row. sendDataToNetsuite loads the Saldkont, gets or
 * creates an OUTBOUND ImportLinks record for it, asks getNetsuiteDataForSaldkont for the payload,
 * and hands it to sendToNetsuite. sendToNetsuite stores the request on the link, writes request
 * and response files under the deployments path, and marks the link OK with the returned id or
 * ERROR with a message. The bean is stateless; the EntityManager and helper EJBs are injected by
 * the container.
 */
package si.galsavo.mm.ejb.api.main;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.RestUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.api.other.data.NetsuiteData;
import si.galsavo.mm.api.other.data.NetsuiteLine;
import si.galsavo.mm.api.other.data.NetsuiteResponse;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class NetsuteApiEJB implements NetsuteApiEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@EJB
	private ImportLinksEJBLocal importLinksEJB;

	/**
	 * Runs asynchronously and returns void, so the caller does not wait and sees results only in
	 * the ImportLinks status or in stack traces.
	 */
	@Asynchronous
	@Override
	public void sendDataToNetsuite(MarinaProxy marinaProxy, Long idSaldkont) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			// An unknown id returns here, before any ImportLinks row is created, so nothing
			// records the attempt.
			return;
		}
		try {
			ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(
					"SALDKONT", idSaldkont.toString(),saldkont.getIdSaldkont(),
					null, ImportLinks.LinkDirectionType.OUTBOUND.getCode(), saldkont.getNRacuna());
			// The inner try catches any Exception after the link exists, so payload or HTTP
			// failures are written to the link as ERROR; the outer catch only covers IrmException
			// from creating the link.
			try {
				NetsuiteData data = getNetsuiteDataForSaldkont(saldkont);
				if (!Objects.isNull(data)) {
					sendToNetsuite(data, importLinks);
				} else {
					// A null payload means no postings appeared even after polling, so the link is
					// marked ERROR with a fixed message.
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idSaldkont.toString(),
							ImportLinks.LinkStatusType.ERROR.getCode(), "Internal error: no records found!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idSaldkont.toString(),
						ImportLinks.LinkStatusType.ERROR.getCode(), e.getMessage());
			}
		} catch (IrmException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public NetsuiteData getNetsuiteDataForSaldkont(Saldkont record) {
		List<VKnjizbe> knjizbe = em.createNamedQuery("VKnjizbe.getAllBySaldkont", VKnjizbe.class)
				.setParameter("idSaldkont", record.getIdSaldkont()).getResultList();

		// Postings may not be written yet, so poll once a second for a while
		if (Utils.isNullOrEmpty(knjizbe)) {
			// The condition i <= 20 allows up to 21 extra queries with one-second sleeps, about 21
			// seconds at most. Once interrupted, the flag stays set, so later sleeps throw at once
			// and the remaining polls run without delay.
			for (int i = 0; Utils.isNullOrEmpty(knjizbe) && i <= 20; i++) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				knjizbe = em.createNamedQuery("VKnjizbe.getAllBySaldkont", VKnjizbe.class)
						.setParameter("idSaldkont", record.getIdSaldkont()).getResultList();
			}
			if (Utils.isNullOrEmpty(knjizbe)) {
				return null;
			}
		}
		// Header carries the Saldkont number, its date formatted as dd/MM/yyyy, the literal
		// location "Singapore" and the comment.
		NetsuiteData data = new NetsuiteData(record.getNRacuna(),
				DateUtils.formatDateByPattern(DateUtils.convertDateToLocalDate(record.getDatum()), "dd/MM/yyyy"), 
				"Singapore", record.getKomentar());
		
		int lineNo = 1;
		for (VKnjizbe knjizba : knjizbe) {
			BigDecimal debit = knjizba.getBznesek();
			BigDecimal credit = knjizba.getDznesek();
			// Debit comes from Bznesek and credit from Dznesek; a nonzero debit forces credit to
			// zero even when both are set, e.g. Bznesek 100 and Dznesek 5 give debit 100, credit
			// 0.
			if (NumberUtils.isNotEmptyOrZero(debit)) {
				credit = BigDecimal.ZERO;
			} else if (NumberUtils.isNotEmptyOrZero(credit)) {
				debit = BigDecimal.ZERO;
			} else { 
				// Postings with both amounts empty or zero are skipped without advancing lineNo,
				// so numbering stays contiguous: postings (0,0) then (50,0) give one line numbered
				// 1.
				continue;
			}
			NetsuiteLine line = new NetsuiteLine(lineNo, knjizba.getSifkontOznaka(), debit, credit,
					knjizba.getTekst(), "", "", "");
			data.getLines().add(line);
			lineNo++;
		}
		return data;
	}
	
	private void sendToNetsuite(NetsuiteData data, ImportLinks importLinks) throws Exception {
		String jsonRequest = RestUtils.getJsonFromObject(data);
		// The request is saved on the link before posting, so it is kept even if the post or the
		// parsing throws.
		importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), jsonRequest);
		// Fixed file names mean each call overwrites the previous request and response files.
		FileUtils.writeStringToFile(jsonRequest, "NetsuiteApiRequest.json", ConfigUtils.getDeploymentsPath());
		String jsonResponse = RestUtils.postJsonToNetsuite(jsonRequest);
		Logger.log(jsonResponse);
		FileUtils.writeStringToFile(jsonResponse, "NetsuiteApiResponse.json", ConfigUtils.getDeploymentsPath());
		NetsuiteResponse response = RestUtils.getObjectFromJson(jsonResponse, NetsuiteResponse.class);
		// Success needs both no error object and a returned id; the id becomes the external key
		// and the document number is stored as the message. Without an id, the raw response is
		// stored as the error.
		if (Objects.isNull(response.getError())) {
			if (Objects.nonNull(response.getId())) {
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), response.getId().toString(),
						ImportLinks.LinkStatusType.OK.getCode(), response.getDocumentNumber());
			} else {
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getIntKey(),
						ImportLinks.LinkStatusType.ERROR.getCode(), jsonResponse);
			}
		} else {
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), importLinks.getIntKey(),
					ImportLinks.LinkStatusType.ERROR.getCode(), response.getError().getMessage());
		}
	}
}
