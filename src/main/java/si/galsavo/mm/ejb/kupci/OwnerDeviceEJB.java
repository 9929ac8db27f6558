/*
 * Keeps at most one looked-up device registration token per owner, found by the owner id.
 * updateDeviceRegistrationToken inserts, updates or deletes the CustomerDevice row depending on
 * whether a row exists and whether the new token is blank. The read methods return the token or
 * the entity from the first query result, or null. Writes go through the shared utilsEJB, which
 * also supplies the database time used to stamp creation and change dates.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.CustomerDevice;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless, so the bean keeps no per-client state between calls; the entity manager and utilsEJB
 * are injected by the container.
 */
@Stateless
@LocalBean
public class OwnerDeviceEJB implements OwnerDeviceEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public void updateDeviceRegistrationToken(MarinaProxy marinaProxy, Long idLastnika, String registrationToken) {
		// Only the first row of the named query is used, so if several rows exist for an owner,
		// only that one is changed or deleted.
		CustomerDevice existingDevice = getCustomerDeviceByIdLastnika(idLastnika);
		if(Objects.nonNull(existingDevice)) {
			// Passing a blank token deletes the owner's existing device row rather than storing an
			// empty value.
			if(StringUtils.isBlank(registrationToken)) {
				utilsEJB.deleteEntity(marinaProxy, existingDevice);
			} else {
				existingDevice.setRegistrationToken(registrationToken);
				updateCustomerDevice(marinaProxy, existingDevice);
			}
		} else if(StringUtils.isNotBlank(registrationToken)) {
			insertCustomerDevice(marinaProxy, new CustomerDevice(idLastnika, registrationToken));
		}
	}

	@Override
	public String getCustomerDeviceRegistrationToken(Long idLastnika) {
		CustomerDevice customerDevice = getCustomerDeviceByIdLastnika(idLastnika);
		return Objects.nonNull(customerDevice) ? customerDevice.getRegistrationToken() : null;
	}
	
	@Override
	public CustomerDevice getCustomerDeviceByIdLastnika(Long idLastnika) {
		TypedQuery<CustomerDevice> query = em.createNamedQuery("CustomerDevice.getAllByIdLastnika", CustomerDevice.class);
		query.setParameter("idLastnika", idLastnika);
		// Returns null when the owner has no device row, and callers in this class check for that
		// null before using the result.
		return QueryUtils.getFirstResultOrNull(query);
	}

	private void insertCustomerDevice(MarinaProxy marinaProxy, CustomerDevice customerDevice) {
		// The creation time is taken from the database clock via utilsEJB, so the stamp follows
		// the database server's time rather than the JVM's.
		customerDevice.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, customerDevice);
	}
	
	private void updateCustomerDevice(MarinaProxy marinaProxy, CustomerDevice customerDevice) {
		customerDevice.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, customerDevice);
	}
	
	@Override
	public boolean doesCustomerHaveAnyDeviceToken(Long idLastnika) {
		// A null owner id returns false without running the query.
		if (Objects.isNull(idLastnika)) {
			return false;
		} else {
			TypedQuery<Long> query = em.createNamedQuery("CustomerDevice.countAllWithTokenByIdLastnika", Long.class);
			query.setParameter("idLastnika", idLastnika);
			// Any count above zero means the owner has at least one device with a token.
			if(QueryUtils.countResults(query) > 0L) {
				return true;
			} else {
				return false;
			}
		}
	}
}
