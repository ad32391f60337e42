package com.valtaren.gplan;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small text files in the private files folder of the game's activity.
 */
public class FileIO {
	/**
	 * Returns the literal "" when the file is missing or empty, so callers may compare with ==.
	 */
	public static String get(String name){
		try(FileInputStream in = UnityPlayerNativeActivity.getContext().openFileInput(name)){
			return read(in);
		}catch(FileNotFoundException e){
		}catch(IOException e){
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads the stream to its end as UTF-8; the literal "" when it holds nothing.
	 */
	static String read(InputStream in) throws IOException{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while((n = in.read(buf)) > 0){
			out.write(buf, 0, n);
		}
		return out.size() > 0 ? out.toString("UTF-8") : "";
	}

	public static void save(String name, String text){
		write(name, text, Context.MODE_PRIVATE);
	}

	public static void append(String name, String text){
		write(name, text, Context.MODE_APPEND);
	}

	private static void write(String name, String text, int mode){
		try(FileOutputStream out = UnityPlayerNativeActivity.getContext().openFileOutput(name, mode)){
			out.write(text.getBytes("UTF-8"));
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
