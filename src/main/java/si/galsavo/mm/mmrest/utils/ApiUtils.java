package si.galsavo.mm.mmrest.utils;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.api.common.data.ApiCommonResponse;

/**
 * Bodies and responses that the REST resources share.
 */
public class ApiUtils {

	public static final String STATUS_OK = "OK";
	public static final String STATUS_ERROR = "ERROR";

	private ApiUtils() {
	}

	public static ApiCommonResponse getOkResponse() {
		return new ApiCommonResponse(STATUS_OK, null);
	}

	public static ApiCommonResponse getErrorResponse(String message) {
		return new ApiCommonResponse(STATUS_ERROR, message);
	}

	/**
	 * 200 with the file's content as a download under its file name.
	 */
	public static Response getResponseFromFileData(FileByteData fileData) {
		return Response.ok(fileData.getFileData(), MediaType.APPLICATION_OCTET_STREAM)
				.header("Content-Disposition", "attachment; filename=\"" + fileData.getFilename() + "\"")
				.build();
	}
}
