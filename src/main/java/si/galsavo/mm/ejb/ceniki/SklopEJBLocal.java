/*
 * Local view for finding a service group directly by category and code, or through a service's
 * code and a group kind.
 */
package si.galsavo.mm.ejb.ceniki;

import javax.ejb.Local;

import si.galsavo.mm.entities.MNnsklopi;
import si.galsavo.mm.entities.MNnvrstesklopov;

@Local
public interface SklopEJBLocal {
	/**
	 * Returns null when no group matches.
	 */
	MNnsklopi getByKategorijaAndSifraSklopa(Long kategorija, String sifraSklopa);

	MNnsklopi getMNnsklopByVrstaSklopaAndSifraStoritve(MNnvrstesklopov.VrstaSklopaType vrstaSklopa, String sifraStoritve);
}
