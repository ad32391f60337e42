package com.valtaren.gplan;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts to the stats server.
 */
public class HttpRequest {
	/**
	 * Posts cmd as a form-encoded body and returns the response body, or the literal "" when the
	 * request fails or the server answers with an error status.
	 */
	public static String sendPost(String url, String cmd){
		HttpURLConnection conn = null;
		try{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try(OutputStream out = conn.getOutputStream()){
				out.write(cmd.getBytes("UTF-8"));
			}
			try(InputStream in = conn.getInputStream()){
				return FileIO.read(in);
			}
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			if(conn != null){
				conn.disconnect();
			}
		}
		return "";
	}
}
