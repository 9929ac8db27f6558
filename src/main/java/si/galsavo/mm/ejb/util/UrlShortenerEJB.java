/*
 * Shortens a URL according to the URL_SHORTENER setting, which is read on every call and mapped to
 * a UrlShortenerType. When that type is Bitly, the Bitly API URL, access token and group GUID are
 * read from settings and sent as a shorten request. For any other type the input URL is returned
 * unchanged. Exceptions raised inside the try block are logged and rethrown as InternalNRException
 * carrying only the original message.
 */
package si.galsavo.mm.ejb.util;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.UrlShortenerType;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.util.BitlyUtils;
import si.galsavo.mm.utils.data.BitlyRequest;
import si.galsavo.mm.utils.data.BitlyResponse;

@Stateless
public class UrlShortenerEJB implements UrlShortenerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@Override
	public String shortenUrl(String longUrl) throws InternalNRException {
		UrlShortenerType shortener = UrlShortenerType.fromCode(
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.URL_SHORTENER));
		// The setting lookup above sits outside this try, so failures there reach the caller
		// unwrapped.
		try {
			if(shortener.isBitly()){
				return shortenUrlViaBitly(longUrl);
			} else {
				return longUrl;
			}
		} catch (Exception e){
			Logger.log(e);
			throw new InternalNRException(e.getMessage());
		}
	}
	
	/**
	 * Fetches all three Bitly settings afresh per call and returns only the link field of the
	 * response; any failure is left to shortenUrl to log and wrap.
	 */
	private String shortenUrlViaBitly(String longUrl) throws Exception {
		String apiUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.BITLY_API_URL);
		String accessToken = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.BITLY_ACCESS_TOKEN);
		String groupGuid = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.BITLY_GROUP_GUID);
		
		BitlyRequest request = new BitlyRequest(BitlyRequest.RequestType.SHORTEN_URL, apiUrl, accessToken, groupGuid);
		request.setLongUrl(longUrl);
		BitlyResponse response = BitlyUtils.sendBitlyRequest(request);
		return response.getLink();
	}
	
}
