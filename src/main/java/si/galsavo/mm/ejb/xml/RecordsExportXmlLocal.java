/*
 * Local EJB view that returns XML exports as strings: two take a date range and location, one
 * takes a change date.
 */
package si.galsavo.mm.ejb.xml;

import java.util.Date;

import javax.ejb.Local;

import si.galsavo.mm.exceptions.CheckException;

@Local
public interface RecordsExportXmlLocal {

	String genEolRecordsXml(Date dateFrom, Date dateTo, String location) throws CheckException;

	String genEolDpmRecordsXml(Date dateFrom, Date dateTo, String location) throws CheckException;

	String genEolClientsXml(Date datumSpremembe);
}
