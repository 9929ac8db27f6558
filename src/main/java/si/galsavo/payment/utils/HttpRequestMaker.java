package si.galsavo.payment.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import si.galsavo.payment.data.HttpMethod;

/**
 * One HTTP request, set up field by field and sent by sendRequestAndReadReponse. The content type
 * is sent as Content-Type and Accept, the authorization as it is given; post data is written only
 * for POST and PUT.
 */
public class HttpRequestMaker {

	private String url;
	private HttpMethod method;
	private String contentType;
	private String charset;
	private String authorization;
	private String postData;

	public HttpRequestMaker() {
		
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public void setPostData(String postData) {
		this.postData = postData;
	}

	/**
	 * Returns the body whatever the status: an error status gives the error body, read the same
	 * way. Without a method GET is sent; without a charset UTF-8 is used.
	 */
	public String sendRequestAndReadReponse() throws IOException {
		HttpMethod httpMethod = Objects.nonNull(method) ? method : HttpMethod.GET;
		Charset requestCharset = StringUtils.isNotBlank(charset) ? Charset.forName(charset) : StandardCharsets.UTF_8;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(httpMethod.getCode());
			if (StringUtils.isNotBlank(contentType)) {
				connection.setRequestProperty("Content-Type", contentType);
				connection.setRequestProperty("Accept", contentType);
			}
			connection.setRequestProperty("Charset", requestCharset.name());
			if (StringUtils.isNotBlank(authorization)) {
				connection.setRequestProperty("Authorization", authorization);
			}
			if (httpMethod.isWriteable() && Objects.nonNull(postData)) {
				connection.setDoOutput(true);
				try (OutputStream outputStream = connection.getOutputStream()) {
					outputStream.write(postData.getBytes(requestCharset));
				}
			}
			int status = connection.getResponseCode();
			InputStream stream = status >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
			if (Objects.isNull(stream)) {
				return null;
			}
			try (InputStream in = stream; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				return new String(out.toByteArray(), requestCharset);
			}
		} finally {
			connection.disconnect();
		}
	}

}
