/*
 * Captures what a job prints to System.out as UTF-8 text, restores the original stream even if the
 * job throws, echoes the capture to that stream and returns it.
 */
package com.hp.smsplatform.server;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 运行一段程序，返回它打印到 System.out 的内容
 */
public class ProgramOutput {

	public interface Job {
		void run() throws Exception;
	}

	public static String of(Job job) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bos, true, "UTF-8"));
		try {
			job.run();
		} finally {
			System.setOut(old);
		}
		// Only reached when the job returns normally; if it throws, the captured text is neither
		// echoed nor returned.
		String out = bos.toString("UTF-8");
		old.print(out);
		return out;
	}
}
