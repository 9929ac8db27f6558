/*
 * Keeps work-order lines (MDeNaData) in step with three kinds of source rows: services
 * (MStoritve), document traffic (SPromet) and various-document traffic (SRdPromet). For each
 * source, the insert, update and delete methods first resolve the owning work-order id and return
 * silently when there is none. They then create, refresh or remove the line found by work-order id
 * plus source id. Each line stores gross, net and tax rate, and a new line gets the next sequence
 * number after the current maximum for its work order.
 */
package si.galsavo.mm.ejb.workorder;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseTrafficEJBLocal;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MDeNaData;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WorkOrderDataEJB implements WorkOrderDataEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private WarehouseTrafficEJBLocal warehouseTrafficEJB;

	@Override
	public void insertMDeNaData(MarinaProxy marinaProxy, MDeNaData mDeNaData) {
		setDefaultMDeNaDataValues(marinaProxy, mDeNaData);
		utilsEJB.insertEntity(marinaProxy, mDeNaData);
	}

	/**
	 * A sequence number is assigned only when the caller left it null. With no existing lines, the
	 * max query gives null, zeroIfNull turns that into 0 and the first line gets 1; with lines
	 * numbered up to 4, the next line gets 5.
	 */
	private void setDefaultMDeNaDataValues(MarinaProxy marinaProxy, MDeNaData mDeNaData) {
		if (Objects.isNull(mDeNaData.getZapSt())) {
			Long maxSequenceNumber = getMaxZapStFromMDeNaDataForWorkOrder(mDeNaData.getIdDn());
			mDeNaData.setZapSt(maxSequenceNumber + 1);
		}
	}

	private Long getMaxZapStFromMDeNaDataForWorkOrder(Long idDn) {
		TypedQuery<Long> query = em.createNamedQuery("MDeNaData.getMaxZapStByIdDn", Long.class);
		query.setParameter("idDn", idDn);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public void updateMDeNaData(MarinaProxy marinaProxy, MDeNaData mDeNaData) {
		utilsEJB.updateEntity(marinaProxy, mDeNaData);
	}
	
	@Override
	public void deleteMDeNaData(MarinaProxy marinaProxy, MDeNaData mDeNaData) {
		utilsEJB.deleteEntity(marinaProxy, mDeNaData);
	}

	/**
	 * Lines are created only for services attached to a work order; a service with no work-order
	 * id is ignored.
	 */
	@Override
	public void insertWorkOrderServiceData(MarinaProxy marinaProxy, MStoritve mStoritve) {
		if (Objects.isNull(mStoritve.getIdDn())) {
			return;
		}
		MDeNaData mDeNaData = new MDeNaData();
		mDeNaData.setIdDn(mStoritve.getIdDn());
		setMDeNaDataFromServiceValues(mDeNaData, mStoritve);
		insertMDeNaData(marinaProxy, mDeNaData);
	}

	/**
	 * The work order is looked up so its date can be passed to the service pricing, and a missing
	 * order passes a null date. Znesek receives the rounded gross and Neto the rounded net, while
	 * the tax rate is copied straight from the service.
	 */
	private void setMDeNaDataFromServiceValues(MDeNaData mDeNaData, MStoritve mStoritve) {
		MDeNa mDeNa = utilsEJB.findEntity(MDeNa.class, mStoritve.getIdDn());
		mDeNaData.setIdStoritve(mStoritve.getIdStoritve());
		BrutoNetoTaxValue serviceValue = servicesEJB.getRoundedServiceBrutoNetoAndTaxValue(mStoritve, Objects.nonNull(mDeNa) ? mDeNa.getDatumDn() : null, false);
		mDeNaData.setNeto(serviceValue.getNeto());
		mDeNaData.setDavStopnja(mStoritve.getDavek());
		mDeNaData.setZnesek(serviceValue.getBruto());
	}

	/**
	 * Only an existing line is refreshed; if no line matches the service, nothing is created here.
	 */
	@Override
	public void updateWorkOrderServiceData(MarinaProxy marinaProxy, MStoritve mStoritve) {
		if (Objects.isNull(mStoritve.getIdDn())) {
			return;
		}
		MDeNaData mDeNaData = getMDeNaDataByIdDnAndIdStoritve(mStoritve.getIdDn(), mStoritve.getIdStoritve());
		if (Objects.isNull(mDeNaData)) {
			return;
		}
		setMDeNaDataFromServiceValues(mDeNaData, mStoritve);
		updateMDeNaData(marinaProxy, mDeNaData);
	}

	/**
	 * Returns null when no line matches the work-order and service pair.
	 */
	private MDeNaData getMDeNaDataByIdDnAndIdStoritve(Long idDn, Long idStoritve) {
		TypedQuery<MDeNaData> query = em.createNamedQuery("MDeNaData.getAllByIdDnAndIdStoritve", MDeNaData.class);
		query.setParameter("idDn", idDn);
		query.setParameter("idStoritve", idStoritve);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public void deleteWorkOrderServiceData(MarinaProxy marinaProxy, MStoritve mStoritve) {
		if (Objects.isNull(mStoritve.getIdDn())) {
			return;
		}
		MDeNaData mDeNaData = getMDeNaDataByIdDnAndIdStoritve(mStoritve.getIdDn(), mStoritve.getIdStoritve());
		if (Objects.isNull(mDeNaData)) {
			return;
		}
		deleteMDeNaData(marinaProxy, mDeNaData);
	}
	
	/**
	 * The work-order id comes from the traffic row's document (its DelNalog value), not from the
	 * traffic row itself, so traffic on a document without a work order is skipped.
	 */
	@Override
	public void insertWorkOrderDocumentTrafficData(MarinaProxy marinaProxy, SPromet sPromet) {
		Long idDn = getIdDnFromDocumentTraffic(sPromet);
		if (Objects.isNull(idDn)) {
			return;
		}
		MDeNaData mDeNaData = new MDeNaData();
		mDeNaData.setIdDn(idDn);
		setMDeNaDataFromDocumentTrafficValues(mDeNaData, sPromet);
		insertMDeNaData(marinaProxy, mDeNaData);
	}
	
	/**
	 * Renumbers all lines of the work order 1, 2, 3 and so on, in the order the named query
	 * returns them, and merges each line so the new number is saved. Three lines previously
	 * numbered 2, 5 and 9 become 1, 2 and 3.
	 */
	@Override
	public void updateOrderNrForDocumentTrafficData(MarinaProxy marinaProxy, Long idDn) {
		List<MDeNaData> lines = em.createNamedQuery("MDeNaData.getAllByIdDn", MDeNaData.class)
				.setParameter("idDn", idDn).getResultList();
		Integer i = 1;
		for (MDeNaData line : lines) {
			line.setZapSt(new Long(i));
			em.merge(line);
			i++;
		}

	}

	/**
	 * Returns null both when the document is missing and when it has no work order, and callers
	 * treat both cases the same way.
	 */
	private Long getIdDnFromDocumentTraffic(SPromet sPromet) {
		SDokument sDokument = utilsEJB.findEntity(SDokument.class, sPromet.getIdDokument());
		return Objects.nonNull(sDokument) ? sDokument.getDelNalog() : null;
	}

	/**
	 * Document traffic supplies only the gross amount, so the net is computed from that amount and
	 * the row's tax rate.
	 */
	private void setMDeNaDataFromDocumentTrafficValues(MDeNaData mDeNaData, SPromet sPromet) {
		mDeNaData.setIdPromet(sPromet.getIdPromet());
		BigDecimal neto = CommonUtils.getNetPriceFromGrossPrice(sPromet.getZnesek(), sPromet.getDavStopnja());
		mDeNaData.setNeto(neto);
		mDeNaData.setDavStopnja(sPromet.getDavStopnja());
		mDeNaData.setZnesek(sPromet.getZnesek());
	}

	@Override
	public void updateWorkOrderDocumentTrafficData(MarinaProxy marinaProxy, SPromet sPromet) {
		Long idDn = getIdDnFromDocumentTraffic(sPromet);
		if (Objects.isNull(idDn)) {
			return;
		}
		MDeNaData mDeNaData = getMDeNaDataByIdDnAndIdPromet(idDn, sPromet.getIdPromet());
		if (Objects.isNull(mDeNaData)) {
			return;
		}
		setMDeNaDataFromDocumentTrafficValues(mDeNaData, sPromet);
		updateMDeNaData(marinaProxy, mDeNaData);
	}

	private MDeNaData getMDeNaDataByIdDnAndIdPromet(Long idDn, Long idPromet) {
		TypedQuery<MDeNaData> query = em.createNamedQuery("MDeNaData.getAllByIdDnAndIdPromet", MDeNaData.class);
		query.setParameter("idDn", idDn);
		query.setParameter("idPromet", idPromet);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public void deleteWorkOrderDocumentTrafficData(MarinaProxy marinaProxy, SPromet sPromet) {
		Long idDn = getIdDnFromDocumentTraffic(sPromet);
		if (Objects.isNull(idDn)) {
			return;
		}
		// The lookup uses the origin id (IdPrometFrom) when it is present and falls back to the
		// row's own id; with neither id there is nothing to match.
		Long idPromet = Objects.nonNull(sPromet.getIdPrometFrom()) ? sPromet.getIdPrometFrom() : sPromet.getIdPromet();
		if (Objects.isNull(idPromet)) {
			return;
		}
		MDeNaData mDeNaData = getMDeNaDataByIdDnAndIdPromet(idDn, idPromet);
		if (Objects.isNull(mDeNaData)) {
			return;
		}
		deleteMDeNaData(marinaProxy, mDeNaData);
	}

	@Override
	public void insertWorkOrderVariousDocumentTrafficData(MarinaProxy marinaProxy, SRdPromet sRdPromet) {
		Long idDn = getIdDnFromVariousDocumentTraffic(sRdPromet);
		if (Objects.isNull(idDn)) {
			return;
		}
		MDeNaData mDeNaData = new MDeNaData();
		mDeNaData.setIdDn(idDn);
		setMDeNaDataFromVariousDocumentTrafficValues(mDeNaData, sRdPromet);
		insertMDeNaData(marinaProxy, mDeNaData);
	}
	
	/**
	 * Various-document traffic reaches its work order through the SRazniDok header, and a missing
	 * header or one without a work order gives null.
	 */
	private Long getIdDnFromVariousDocumentTraffic(SRdPromet sRdPromet) {
		SRazniDok sRazniDok = utilsEJB.findEntity(SRazniDok.class, sRdPromet.getIdRazniDok());
		return Objects.nonNull(sRazniDok) ? sRazniDok.getIdDn() : null;
	}
	
	/**
	 * The gross comes rounded from the warehouse traffic bean rather than from a stored field, and
	 * the net is computed back from it with the row's tax rate.
	 */
	private void setMDeNaDataFromVariousDocumentTrafficValues(MDeNaData mDeNaData, SRdPromet sRdPromet) {
		mDeNaData.setIdRdPromet(sRdPromet.getIdRdPromet());
		BigDecimal bruto = warehouseTrafficEJB.getBrutoAmountForSRdPrometRounded(sRdPromet);
		BigDecimal neto = CommonUtils.getNetPriceFromGrossPrice(bruto, sRdPromet.getDavStopnja());
		mDeNaData.setNeto(neto);
		mDeNaData.setDavStopnja(sRdPromet.getDavStopnja());
		mDeNaData.setZnesek(bruto);
	}

	@Override
	public void updateWorkOrderVariousDocumentTrafficData(MarinaProxy marinaProxy, SRdPromet sRdPromet) {
		Long idDn = getIdDnFromVariousDocumentTraffic(sRdPromet);
		if (Objects.isNull(idDn)) {
			return;
		}
		MDeNaData mDeNaData = getMDeNaDataByIdDnAndIdRdPromet(idDn, sRdPromet.getIdRdPromet());
		if (Objects.isNull(mDeNaData)) {
			return;
		}
		setMDeNaDataFromVariousDocumentTrafficValues(mDeNaData, sRdPromet);
		updateMDeNaData(marinaProxy, mDeNaData);
	}

	private MDeNaData getMDeNaDataByIdDnAndIdRdPromet(Long idDn, Long idRdPromet) {
		TypedQuery<MDeNaData> query = em.createNamedQuery("MDeNaData.getAllByIdDnAndIdRdPromet", MDeNaData.class);
		query.setParameter("idDn", idDn);
		query.setParameter("idRdPromet", idRdPromet);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Unlike document-traffic deletion, this always matches on the row's own id.
	 */
	@Override
	public void deleteWorkOrderVariousDocumentTrafficData(MarinaProxy marinaProxy, SRdPromet sRdPromet) {
		Long idDn = getIdDnFromVariousDocumentTraffic(sRdPromet);
		if (Objects.isNull(idDn)) {
			return;
		}
		MDeNaData mDeNaData = getMDeNaDataByIdDnAndIdRdPromet(idDn, sRdPromet.getIdRdPromet());
		if (Objects.isNull(mDeNaData)) {
			return;
		}
		deleteMDeNaData(marinaProxy, mDeNaData);
	}

}
