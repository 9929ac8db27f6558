/*
 * Local EJB contract for the location SVG document bean: single-row insert and update, lookup of
 * the three device renderings by SVG type and location id or pier code, and regeneration of those
 * renderings from the main SVG.
 */
package si.galsavo.mm.ejb.location;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.NnlocationSvgDoc;
import si.galsavo.mm.entities.NnlocationSvgDoc.SvgType;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface LocationSvgDocEJBLocal {

	Long insertLocationSvgDoc(MarinaProxy marinaProxy, NnlocationSvgDoc nnlocationSvgDoc);

	void updateLocationSvgDoc(MarinaProxy marinaProxy, NnlocationSvgDoc nnlocationSvgDoc);

	FileByteData[] getAllSvgFilesBySvgTypeAndIds(SvgType svgType, Long nnlocationId, String pierCode);

	void convertMainSvgDocOnObjectWriteAndInsertOrUpdateConversions(SvgType svgType, Long nnlocationId, String pierCode)
			throws InternalException;

	FileByteData getSvgFileDataBySvgTypeAndIds(int viewWidth, SvgType svgType, Long nnlocationId, String pierCode);
}
