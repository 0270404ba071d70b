package com.syrania.battery.proc;

/**
 * One running app process: its pid and the package it runs.
 */
public class AndroidAppProcess {
    public int pid;
    private final String packageName;

    public AndroidAppProcess(int pid, String packageName) {
        this.pid = pid;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
