/*
 * Runs sendPost against a local JDK HttpServer that records the posted body and answers ok, and
 * against a port where nothing listens, checking the answer, the body sent and the empty result on
 * failure.
 */
package com.valtaren.gplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	@Test
	public void postsTheBodyAndReturnsTheAnswer() throws Exception{
		AtomicReference<String> posted = new AtomicReference<>();
		// Port 0 lets the system choose a free port, read back below through getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			posted.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try{
			String cmd = "uid=UU_1&info=Event_a&ts=2015-04-01 10:00:00";
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/MobileInfo.php";
			assertEquals("ok", HttpRequest.sendPost(url, cmd));
			// The server must receive cmd byte for byte, with no extra encoding added by sendPost.
			assertEquals(cmd, posted.get());
		}finally{
			server.stop(0);
		}
	}

	@Test
	public void failedRequestGivesEmpty() throws Exception{
		int port;
		// Binding port 0 and closing the socket leaves a port that is likely unused, so the
		// connection is refused.
		try(ServerSocket socket = new ServerSocket(0)){
			port = socket.getLocalPort();
		}
		// The refused connection's IOException is caught and the literal "" comes back, hence
		// assertSame.
		assertSame("", HttpRequest.sendPost("http://127.0.0.1:" + port + "/", "info=Event_a"));
	}
}
