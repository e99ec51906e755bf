/*
 * Thread that reads an InputStream line by line to its end, discarding every line, and then closes
 * it. The constructor is package-private, so only code in this package creates it.
 */
package com.it.hisk.bi.boost.cmon.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 进程流处理类
 */
public final class StreamDrainer extends Thread {
	
    InputStream stream;
    String tag;

    StreamDrainer(InputStream stream, String tag) {
        this.stream = stream;
        this.tag = tag;
        
    }

    @Override
    public final void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            while (reader.readLine() != null) {
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Throwable t) {
            // errors while draining are swallowed
        }
        finally {
        	try {
                if (stream != null) {
                	stream.close();
                }
                }
                catch (Exception e) {}
        }
    }
}
