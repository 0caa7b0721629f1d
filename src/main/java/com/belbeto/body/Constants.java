package com.belbeto.body;

/**
 * Shared data directory names for exception and stack-trace records.
 */
public class Constants {

    public static final String EXCEPTION_DATADIR = "exception";
    public static final String STACKTRACE_DATADIR = "stacktrace";
}
