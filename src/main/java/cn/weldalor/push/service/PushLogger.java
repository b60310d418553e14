/*
 * Sends each log line to logcat and, when file logging is enabled, queues it to one background
 * handler thread that appends it to a per-day file. Before each write the handler runs
 * ensureWriter, so the static writer and its path are replaced only when the day changes or no
 * writer is open. Each file line is stamped with month, day and time and flushed at once.
 */
package cn.weldalor.push.service;

import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import cn.weldalor.push.client.PushManager;

import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PushLogger {

	private static final Handler WRITE_HANDLER;

	static {
		// The thread starts itself in its initializer, so getLooper below returns a looper rather
		// than null for an unstarted thread.
		HandlerThread thread = new HandlerThread("write_log") {
			{
				start();
			}
		};

		WRITE_HANDLER = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				try {
					ensureWriter();
				}
				catch (RuntimeException e) {
					// A failure while opening drops the writer, so this message is skipped and the
					// next one tries to open the file again.
					setWriter(null);
				}

				if (getWriter() == null) {
					return;
				}
				try {
					getWriter().write(MD_HMS.format(new Date()) + " : " + msg.obj + "\n");
					getWriter().flush();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		};

	}

	static FileWriter getWriter() {
		return sWriter;
	}

	private static void asyncWriteLog(String message) {
		WRITE_HANDLER.sendMessage(WRITE_HANDLER.obtainMessage(0, message));
	}

	static void setWriter(FileWriter writer) {
		sWriter = writer;
	}

	private static FileWriter sWriter;
	private static String sWriterPath;

	static final SimpleDateFormat MD = new SimpleDateFormat("MM-dd");
	static final SimpleDateFormat MD_HMS = new SimpleDateFormat("MM-dd HH:mm:ss");

	static void ensureWriter() {
		try {
			checkWriter();
		}
		catch (DeadObjectException e) {
			throw new RuntimeException(e);
		}
		catch (RuntimeException e) {
			throw e;
		}

	}

	private static void checkWriter() throws DeadObjectException {
		String dir = PathManager.instance().fileSaveDir() + PushManager.sLogTag;
		File dirFile = new File(dir);
		dirFile.mkdirs();

		// One file per month and day, such as 03-14.log, so the first line of a new day fails the
		// reuse check and reopens.
		String path = dir + "/" + MD.format(new Date()) + ".log";
		if (sWriter != null && path.equals(sWriterPath)) {
			return;
		}

		NetworkUtils.closeQuiteCompat(sWriter);

		NetworkUtils.deleteExceededFiles(dirFile, 7);

		try {
			// The path is stored before opening, but a null writer still fails the reuse check
			// above, so a failed open is retried on the next line.
			sWriterPath = path;
			sWriter = new FileWriter(path, true);
		}
		catch (IOException e1) {
			e1.printStackTrace();
			sWriter = null;
		}

	}

	/** Verbose lines go the way of info lines. */
	public static void v(String format, Object... args) {
		info(format, args);
	}

	public static void exception(Throwable e) {
		info(Log.getStackTraceString(e));
	}

	public static void info(String format, Object... args) {
		String msg = Thread.currentThread().getId() + " ";

		try {
			// A pattern that String.format rejects, such as the trailing percent sign in 100%,
			// falls back to the raw text.
			msg += String.format(format, args);
		}
		catch (Exception e) {
			msg += format;
		}

		Log.i(PushManager.sLogTag, msg);
		if (PushManager.sLogToFile) {
			asyncWriteLog(msg);
		}
	}

}
