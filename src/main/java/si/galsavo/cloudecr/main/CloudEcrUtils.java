/*
 * Runs one request-reply exchange per call over a new OkHttp web socket and blocks the caller
 * until a CompletableFuture receives reply text or an error. As soon as the socket opens, the
 * listener sends the auth text and then the request text. Incoming text messages are sorted by
 * their code before the first "|". In first-response mode, the first message of a known reply kind
 * ends the exchange. Otherwise a transaction response is held, a confirm request goes out ten
 * seconds later, and the held text is returned once the confirm response arrives. A scheduled task
 * fails the future with a TimeoutException after 60 seconds, and a socket failure fails it at
 * once.
 */
package si.galsavo.cloudecr.main;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import si.galsavo.cloudecr.data.CETransactionIdentifier;
import si.galsavo.cloudecr.data.CETransactionResponse;
import si.galsavo.payment.utils.StringUtils;

public class CloudEcrUtils {
	
	/**
	 * Counted from the moment the socket is requested, so it covers the whole exchange, including
	 * the ten second confirm delay.
	 */
	private static final int TIMEOUT_IN_SECONDS = 60;
	private static final String MESSAGE_DELIMITER = "|";
	
    /**
     * The text returned in this mode is the transaction response, not the confirm response that
     * ends the exchange.
     */
    public static String sendRequestAndReadResponse(String url, String authDataString, String requestString) throws Exception {
        return sendRequestAndReadResponse(url, authDataString, requestString, false);
    }

    /**
     * Returns the text of the first reply that answers the request (an error message, a
     * transaction response, a confirm response or a terminal status), without confirming
     * anything itself. Info messages are skipped; the same 60 second timeout applies.
     */
    public static String sendRequestAndReadFirstResponse(String url, String authDataString, String requestString) throws Exception {
        return sendRequestAndReadResponse(url, authDataString, requestString, true);
    }

    private static String sendRequestAndReadResponse(String url, String authDataString, String requestString, boolean firstResponse) throws Exception {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        CompletableFuture<String> futureResponse = new CompletableFuture<>();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(url).build();
        WebSocketListener listener = createWebSocketListener(futureResponse, authDataString, requestString, firstResponse);

        // newWebSocket returns at once; connecting, sending and receiving happen on OkHttp's
        // threads, which call the listener.
        WebSocket ws = client.newWebSocket(request, listener);

        // Schedule a timeout task
        scheduler.schedule(() -> {
            // This check stops the timeout from touching the socket or the future after a reply
            // has already completed it.
            if (!futureResponse.isDone()) {
                System.out.println("Timeout reached, closing web socket.");
                if (ws != null) {
                    ws.close(1001, "Timeout");
                }
                futureResponse.completeExceptionally(new TimeoutException("Timed out waiting for response"));
            }
        }, TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
        
        // shutdown only refuses new tasks. The timeout already scheduled still runs, because a
        // scheduled executor keeps delayed tasks after shutdown by default, and its thread ends
        // after that run.
        scheduler.shutdown();

        // Blocks until completion; an exceptional completion is thrown as an ExecutionException
        // wrapping the TimeoutException or the socket failure.
        return futureResponse.get();
    }

	private static WebSocketListener createWebSocketListener(CompletableFuture<String> futureResponse, String authDataString, String requestString,
			boolean firstResponse) {
		WebSocketListener listener = new WebSocketListener() {
			
		    // A one-element array lets the static handler store the transaction response text
		    // between messages. It belongs to this listener, so each exchange has its own.
		    private String[] transactionResponse = new String[1];
		    
		    @Override
		    public void onOpen(WebSocket webSocket, Response response) {
		        System.out.println("Succesfully connected to websocket");
		        System.out.println("Sending authentication data");
		        // Both texts are queued on the same socket, so the server receives the auth text
		        // before the request.
		        webSocket.send(authDataString);

		        System.out.println("Sending request");
		        webSocket.send(requestString);
		    }

		    @Override
		    public void onMessage(WebSocket webSocket, String text) {
		        System.out.println("Received text: " + text);
		        
		        if (firstResponse) {
		        	handleOnFirstResponseMessage(futureResponse, webSocket, text);
		        } else {
		        	handleOnMessage(futureResponse, webSocket, text, transactionResponse);
		        }
		    }
		    
		    @Override
		    public void onMessage(WebSocket webSocket, ByteString bytes) {
		        // Binary messages are only logged and never complete the future.
		        System.out.println("Received bytes: " + bytes.hex());
		    }

		    @Override
		    public void onClosing(WebSocket webSocket, int code, String reason) {
		        System.out.println("Closing web socket: " + code + " - " + reason);
		        // Answers the server's close with the normal close code 1000.
		        webSocket.close(1000, null);
		    }

		    @Override
		    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
		        System.err.println("Web socket error: " + t.getMessage());
		        // A failure after a reply has been returned, for example during the close, leaves
		        // the returned text in place.
		        if (!futureResponse.isDone()) {
		            futureResponse.completeExceptionally(t);
		        }
		    }
		};
		return listener;
	}
	
	private static void handleOnMessage(CompletableFuture<String> futureResponse, WebSocket webSocket, String text, String[] transactionResponse) {
	    // Text without "|" carries no code; it is ignored and the exchange keeps waiting.
	    if (StringUtils.isBlank(text) || !text.contains("|")) {
	        return;
	    }

	    String transCode = text.substring(0, text.indexOf("|"));
	    CETransactionIdentifier transactionIdentifier = CETransactionIdentifier.fromCode(transCode);

	    // An error ends the exchange at once with its own text. Codes not matched below, such as
	    // info messages, are ignored.
	    if (transactionIdentifier.isErrorMessage()) {
	        closeSocketAndReturnText(futureResponse, webSocket, text);
	        return;
	    }

	    if (transactionIdentifier.isTransactionResponse()) {
	        // Held so the confirm reply can be answered with this text. A second transaction
	        // response overwrites it and schedules another confirm.
	        transactionResponse[0] = text;
	        CETransactionResponse transactionResponseObject = CETransactionResponse.fromString(text);

	        // Send the confirm request after a delay
	        long delay = 10;
	        // The confirm request is built from this response and sent from another thread ten
	        // seconds later.
	        CloudEcrUtils.executeRunnableAfterDelay(() -> {
		        System.out.println("Sending transaction confirm request");
		        webSocket.send(transactionResponseObject.toConfirmRequest().toString());
	        }, delay, TimeUnit.SECONDS);
	        
	        return;
	    }

	    if (transactionIdentifier.isTransactionConfirmResponse()) {
	        System.out.println("Received transaction confirm response");
	        // Returns the held transaction response, not the confirm text. If none was held, the
	        // future completes with null, which CloudEcr rejects as "No response!".
	        closeSocketAndReturnText(futureResponse, webSocket, transactionResponse[0]);
	        return;
	    }
	}
	
	private static void handleOnFirstResponseMessage(CompletableFuture<String> futureResponse, WebSocket webSocket, String text) {
	    if (StringUtils.isBlank(text) || !text.contains("|")) {
	        return;
	    }
	    CETransactionIdentifier transactionIdentifier = CETransactionIdentifier.fromCode(text.substring(0, text.indexOf("|")));
	    // Other codes, such as info messages, are skipped and waiting continues.
	    if (transactionIdentifier.isErrorMessage() || transactionIdentifier.isTransactionResponse()
	    		|| transactionIdentifier.isTransactionConfirmResponse() || transactionIdentifier.isTerminalStatusCheck()) {
	        closeSocketAndReturnText(futureResponse, webSocket, text);
	    }
	}
	
	private static void closeSocketAndReturnText(CompletableFuture<String> futureResponse, WebSocket webSocket, String text) {
		webSocket.close(1000, null);
	    // Only the first completion counts, so a late reply after the timeout, or a second reply,
	    // cannot replace the result.
	    if (!futureResponse.isDone()) {
	        futureResponse.complete(text);
	    }
	}
	
	public static void executeRunnableAfterDelay(Runnable runnable, long delay, TimeUnit timeUnit) {
        // Each call makes its own single-thread executor. Shutting it down right after scheduling
        // still lets the delayed task run, and then the thread ends.
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

        executorService.schedule(runnable, delay, timeUnit);

        // Shutdown the executor service after the task is scheduled
        executorService.shutdown();
    }
}
