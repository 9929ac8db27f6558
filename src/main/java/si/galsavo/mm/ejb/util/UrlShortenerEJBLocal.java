/*
 * Local business interface for shortening a URL; failures surface as InternalNRException.
 */
package si.galsavo.mm.ejb.util;

import javax.ejb.Local;

import si.galsavo.mm.exceptions.InternalNRException;

@Local
public interface UrlShortenerEJBLocal {
	
	String shortenUrl(String longUrl) throws InternalNRException;
	
}
