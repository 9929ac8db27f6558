/*
 * Sends a Bitly request as a JSON POST with a bearer token and parses the JSON reply into a
 * BitlyResponse. The request object supplies the URL and token and is also serialised as the body.
 */
package si.galsavo.mm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.utils.data.BitlyRequest;
import si.galsavo.mm.utils.data.BitlyResponse;

public class BitlyUtils {
	
	public static BitlyResponse sendBitlyRequest(BitlyRequest bitlyRequest) throws Exception  {
		System.out.println(bitlyRequest);
		HttpPost post = getHttpPostFromRequest(bitlyRequest);
		// Throws a plain Exception whose message is the response body whenever the status is
		// outside 200–299.
		String response = executeRequestAndGetResponse(post);
		return JsonUtils.getObjectFromJsonString(BitlyResponse.class, response);
    }
	
	private static HttpPost getHttpPostFromRequest(BitlyRequest bitlyRequest) throws Exception{
		HttpPost post = new HttpPost(bitlyRequest.getApiUrl());
		post.setHeader("Authorization", new StringBuilder("Bearer ").append(bitlyRequest.getAccessToken()).toString());
		post.setHeader("Accept", "application/json");
		post.setHeader("Content-Type", "application/json");
		// The JSON body is encoded as UTF-8 to match the declared content type.
		post.setEntity(new StringEntity(JsonUtils.getJsonStringFromObject(bitlyRequest), "UTF-8"));
		return post;
	}
	
	private static String executeRequestAndGetResponse(HttpUriRequest request) throws Exception{
		String responseContent = null;
		Logger.log(request.toString());
		// try-with-resources closes the response and then the client, including when a non-2xx
		// status throws.
		try (CloseableHttpClient httpClient = HttpClients.createDefault();
				CloseableHttpResponse response = httpClient.execute(request)) {
			HttpEntity responseEntity = response.getEntity();
			int statusCode = response.getStatusLine().getStatusCode();
			responseContent = getEntityContentString(responseEntity);
			Logger.log(responseContent);
			if(statusCode >=200 && statusCode < 300) {
				return responseContent;
			} else {
				throw new Exception(responseContent);
			}
		}
	}
	
	/**
	 * Returns null when there is no content. Lines are rejoined with "\n", so a trailing line
	 * break is dropped.
	 */
	private static String getEntityContentString(HttpEntity entity) throws IOException {
		if(entity.getContent() == null) {
			return null;
		} else {
			return new BufferedReader(new InputStreamReader(entity.getContent(), StandardCharsets.UTF_8)).lines()
					.collect(Collectors.joining("\n"));
		}
	}
}
