/*
 * Runs the system chmod command in a separate process and blocks the calling thread until that
 * process exits.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.io.IOException;

/**
 * 执行 shell 命令
 */
public class Cmd {

    /**
     * chmod mode path，等命令结束
     */
    public static void chmod(String mode, String path) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec(new String[]{"chmod", mode, path});
        process.waitFor();
    }
}
