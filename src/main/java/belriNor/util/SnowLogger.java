/*
 * Appends human-readable debug records to one text file per module per UTC day under
 * user.dir/.snow/log. Every level helper forwards to write, which builds the whole record in
 * memory, then opens the file in append mode, writes it and closes it within the same call, so no
 * handle or buffer outlives a call. Any failure, including a missing directory, is swallowed and
 * that record is lost.
 */
package belriNor.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Text debug logger.
 *
 * 在运行目录（user.dir）下的 .snow/log 目录中
 * 按模块名写入 {module}_{date}.txt
 */
public class SnowLogger {

    /**
     * Read once at class load, so later changes to user.dir do not move the log folder.
     */
    private static final String LOG_DIR = System.getProperty("user.dir", ".") + File.separator + ".snow" + File.separator + "log";
    private static final DateTimeFormatter TS_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /**
     * Both formatters use UTC, so the file name rolls over at UTC midnight rather than local
     * midnight.
     */
    private static final DateTimeFormatter DATE_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);

    private static void ensureDir() {
        File dir = new File(LOG_DIR);
        if (!dir.exists()) {
            // The mkdirs result is ignored; if the directory still does not exist, opening the
            // file throws and the catch in write discards the record.
            dir.mkdirs();
        }
    }

    // Convenience overloads
    public static void debug(String module, String func, String message) {
        // The helpers always pass null for line, duration and context, so those fields appear only
        // through direct write calls.
        write("DEBUG", module, func, null, message, null, null, null, null, null);
    }

    public static void debug(String module, String func, String message, String input) {
        write("DEBUG", module, func, null, message, input, null, null, null, null);
    }

    public static void info(String module, String func, String message) {
        write("INFO", module, func, null, message, null, null, null, null, null);
    }

    public static void info(String module, String func, String message, String input) {
        write("INFO", module, func, null, message, input, null, null, null, null);
    }

    public static void info(String module, String func, String message, String input, String output) {
        write("INFO", module, func, null, message, input, output, null, null, null);
    }

    public static void error(String module, String func, String message, String error) {
        write("ERROR", module, func, null, message, null, null, null, null, error);
    }

    // Full write method
    public static void write(String level, String module, String func, Integer line, String message,
                             String input, String output, String duration, String context, String error) {
        try {
            ensureDir();
            Instant now = Instant.now();
            String ts = TS_FMT.format(now);
            String date = DATE_FMT.format(now);
            // Example: module shield writes to shield_yyyy-MM-dd.txt with that day's UTC date; the
            // module text goes into the path unchanged.
            String fileName = module + "_" + date + ".txt";
            File logFile = new File(LOG_DIR, fileName);
            String loc = module + ":" + func + (line != null ? ":" + line : "");

            StringBuilder sb = new StringBuilder();
            sb.append("[").append(ts).append("] [").append(level).append("] [").append(loc).append("]\n");
            // Message is always written, showing null when absent; the other fields appear only
            // when non-null, and the last line is either the error or an end marker.
            sb.append("  ├─ Message: ").append(message).append("\n");
            if (input != null) sb.append("  ├─ Input: ").append(input).append("\n");
            if (output != null) sb.append("  ├─ Output: ").append(output).append("\n");
            if (duration != null) sb.append("  ├─ Duration: ").append(duration).append("\n");
            if (context != null) sb.append("  ├─ Context: ").append(context).append("\n");
            if (error != null) sb.append("  └─ Error: ").append(error).append("\n");
            else sb.append("  └─ (end)\n");
            sb.append("\n");

            try (PrintWriter pw = new PrintWriter(new FileWriter(logFile, true))) {
                pw.print(sb.toString());
            }
        } catch (Exception e) {
            // don't break runtime for logging failures
        }
    }
}
