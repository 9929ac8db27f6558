/*
 * Posts a POSRequest as XML over HTTP to fccServerAddress and parses the XML reply into a
 * POSResponse. Each submit call opens and disconnects its own connection and builds fresh JAXB
 * contexts, so the address is the only state shared between calls, and the setter changes the
 * target for later calls. The request and the reply are also printed, indented, to standard
 * output.
 */
package si.galsavo.freedompay.fcc.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import si.galsavo.freedompay.fcc.data.POSRequest;
import si.galsavo.freedompay.fcc.data.POSResponse;

public class FccServiceImpl implements FccService {

	/**
	 * 150 * 1000 = 150000 ms, that is 150 seconds, for connecting and again for each blocking
	 * read.
	 */
	private static final int CONNECT_TIMEOUT_MILLIS = 150 * 1000;
	private static final int READ_TIMEOUT_MILLIS = 150 * 1000;

	private String fccServerAddress;

	public FccServiceImpl(String fccServerAddress) {
		this.fccServerAddress = fccServerAddress;
	}

	public String getFccServerAddress() {
		return fccServerAddress;
	}

	public void setFccServerAddress(String fccServerAddress) {
		this.fccServerAddress = fccServerAddress;
	}



	@Override
	public POSResponse submit(POSRequest posRequest) throws Exception {
		URL url;
		HttpURLConnection connection = null;
		try {
			// Create connection
			url = new URL(fccServerAddress);
			connection = (HttpURLConnection) url.openConnection();

			// Output must be enabled before getOutputStream is called, and redirect replies are
			// not followed to another address.
			connection.setDoOutput(true);
			connection.setInstanceFollowRedirects(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/xml");

			connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
			connection.setReadTimeout(READ_TIMEOUT_MILLIS);

			OutputStream outputStream = connection.getOutputStream();

			JAXBContext jaxbContext = JAXBContext.newInstance(POSRequest.class);
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.marshal(posRequest, outputStream);

			// echo the request to standard output
			marshaller.setProperty("jaxb.formatted.output",true);
			// Both properties take effect only after the network write, so the server gets the
			// marshaller's default output while the console copy is indented and has no XML
			// declaration.
			marshaller.setProperty("jaxb.fragment", Boolean.TRUE);
			marshaller.marshal(posRequest, System.out);

			outputStream.flush();

			// getInputStream throws for an HTTP error status, so such replies reach the caller as
			// exceptions rather than parsed responses; try-with-resources closes the reader.
			try (BufferedReader response =
					new BufferedReader(
							new InputStreamReader(connection.getInputStream()))) {
				JAXBContext jaxbContextResponse = JAXBContext.newInstance(POSResponse.class);
				Unmarshaller jaxbUnmarshaller = jaxbContextResponse.createUnmarshaller();
				POSResponse posResponse =
						(POSResponse) jaxbUnmarshaller.unmarshal(response);

				// echo the response to standard output
				if(posResponse != null) {
					Marshaller responseMarshaller = jaxbContextResponse.createMarshaller();
					responseMarshaller.setProperty("jaxb.formatted.output",true);
					responseMarshaller.setProperty("jaxb.fragment", Boolean.TRUE);
					responseMarshaller.marshal(posResponse, System.out);
				}
				return posResponse;
			}
		} catch(Exception ex) {
			throw ex;
		} finally {
			// Runs on success and on failure; connection is null only when URL parsing or
			// openConnection threw.
			if(connection != null) {
				connection.disconnect();
			}
		}
	}
}
